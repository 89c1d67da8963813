/*
 * Holds the state of the yellow ID authentication screen: an auth request, the current Step,
 * whether the password is shown unmasked, and an optional password validation error. It saves to
 * and restores from a Parcel, except for authRequest, which is always null after restoring. Steps
 * without data write a placeholder int, presented writes its Scene name, authenticated writes the
 * password string, and failed nests its error as a Parcelable. Reading follows the write order
 * exactly: the step, the show flag, then a presence flag and the validation error.
 */
package jp.cyvilix.android.protocol.yellow_id_auth

import android.os.Parcel
import android.os.Parcelable

import auth.AuthRequest

import viewcontroller.ViewControllerState

/**
 * The defaults give the initial step, a masked password, and no request or error.
 */
data class YellowIdAuthViewControllerState(
    var authRequest: AuthRequest? = null,
    var step: Step = Step.initial,
    var showRawPassword: Boolean = false,
    var passwordValidationError: YellowPasswordAuthenticationValidationError? = null,
) : ViewControllerState, Parcelable {
    /**
     * Each argument defaults to the current value, so only the named fields change. Passing
     * passwordValidationError = null clears an error, because null is a valid argument and is
     * distinct from the default.
     */
    fun copyWith(
        authRequest: AuthRequest? = this@YellowIdAuthViewControllerState.authRequest,
        step: Step = this@YellowIdAuthViewControllerState.step,
        showRawPassword: Boolean = this@YellowIdAuthViewControllerState.showRawPassword,
        passwordValidationError: YellowPasswordAuthenticationValidationError? = this@YellowIdAuthViewControllerState.passwordValidationError
    ): YellowIdAuthViewControllerState = YellowIdAuthViewControllerState(
        authRequest = authRequest,
        step = step,
        showRawPassword = showRawPassword,
        passwordValidationError = passwordValidationError,
    )
    /**
     * Parceled by constant name; valueOf throws if a parcel holds a name that is not in this enum.
     */
    enum class Scene : Parcelable {
        yellowMenuInfo,

        memberMenuPasswordChange,
        ;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<Scene> {
            override fun createFromParcel(source: Parcel): Scene {
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): kotlin.Array<Scene?> {
                return arrayOfNulls(size)
            }
        }
    }
    sealed class Step : Parcelable {
        /**
         * The 1 written here is a placeholder that the creator reads and discards, which keeps
         * writes and reads balanced.
         */
        object initial : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            object YellowIdAuthInitialStepCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(source: Parcel): initial {
                    source.readInt()
                    return initial
                }

                override fun newArray(size: Int): Array<initial?> {
                    return arrayOfNulls(size)
                }
            }
            /**
             * Exposed as a static field because readParcelable looks up the creator through that
             * field on the step's class.
             */
            @JvmField
            val CREATOR = YellowIdAuthInitialStepCreator
        }
        data class presented(
            val scene: Scene
        ) : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                scene.writeToParcel(out, flags)
            }
            companion object CREATOR : Parcelable.Creator<presented> {
                override fun createFromParcel(source: Parcel): presented = presented(
                    scene = Scene.createFromParcel(source)
                )

                override fun newArray(size: Int): Array<presented?> {
                    return arrayOfNulls(size)
                }
            }
        }
        object authenticating : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            object YellowIdAuthAuthenticatingStepCreator : Parcelable.Creator<authenticating> {
                override fun createFromParcel(source: Parcel): authenticating {
                    source.readInt()
                    return authenticating
                }

                override fun newArray(size: Int): Array<authenticating?> {
                    return arrayOfNulls(size)
                }
            }
            @JvmField
            val CREATOR = YellowIdAuthAuthenticatingStepCreator
        }
        /**
         * The password travels in the parcel as a plain string; readString()!! throws if it reads
         * null.
         */
        data class authenticated(
            val password: String,
        ) : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(password)
            }
            companion object CREATOR : Parcelable.Creator<authenticated> {
                override fun createFromParcel(source: Parcel): authenticated = authenticated(
                    password = source.readString()!!
                )

                override fun newArray(size: Int): Array<authenticated?> {
                    return arrayOfNulls(size)
                }
            }
        }
        /**
         * The error is nested through writeParcelable, so its class name is stored and then
         * resolved on read with this class's class loader.
         */
        data class failed(
            val error: YellowIdAuthPresenterError
        ) : Step() {
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeParcelable(error, flags)
            }
            companion object CREATOR : Parcelable.Creator<failed> {
                override fun createFromParcel(source: Parcel): failed = failed(
                    error = source.readParcelable<YellowIdAuthPresenterError>(failed::class.java.classLoader)!!
                )

                override fun newArray(size: Int): Array<failed?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // authRequest is not written to the parcel
        out.writeParcelable(step, flags)
        // The Boolean is stored as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (showRawPassword) 1 else 0)
        // Writes a 0 marker for null, or a 1 marker followed by the error's name, so the reader
        // knows whether a name follows; for example, tooLong is written as 1 and then its name.
        passwordValidationError.let { passwordValidationError ->
            if (passwordValidationError == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                passwordValidationError.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<YellowIdAuthViewControllerState> {
        /**
         * authRequest is reset to null; the other fields are read in write order, and the step's
         * !! throws if a null step was read.
         */
        override fun createFromParcel(source: Parcel): YellowIdAuthViewControllerState = YellowIdAuthViewControllerState(
            authRequest = null,
            step = source.readParcelable<Step>(YellowIdAuthViewControllerState::class.java.classLoader)!!,
            showRawPassword = 0 != source.readInt(),
            passwordValidationError = when (0 != source.readInt()) {
                // Reached only when the marker read just above is nonzero; otherwise nothing
                // further was written for the error.
                true -> YellowPasswordAuthenticationValidationError.createFromParcel(source)
                else -> null
            }
        )

        override fun newArray(size: Int): Array<YellowIdAuthViewControllerState?> {
            return arrayOfNulls(size)
        }
    }
}
