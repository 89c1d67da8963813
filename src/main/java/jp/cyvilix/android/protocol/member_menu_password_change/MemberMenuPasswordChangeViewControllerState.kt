/*
 * Holds the password-change screen state: the flow step, validation errors for the current and new
 * password fields, whether each field shows its text unmasked, and pending one-off actions. Step
 * is a sealed hierarchy whose singleton objects parcel a one-int marker by hand, while its
 * data-carrying cases use @Parcelize. Each validation-error wrapper maps a
 * YellowPasswordValidationError case to an error code, passes it to ErrorMapper.errorMessage for
 * the description, and supplies no title.
 */
package jp.cyvilix.android.protocol.member_menu_password_change

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.yellow_password_setup.YellowPasswordValidationError
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

@Parcelize
data class MemberMenuPasswordChangeViewControllerState(
    val step: Step = Step.initial,
    val currentPasswordValidationError: CurrentPasswordValidationError? = null,
    val newPasswordValidationError: NewPasswordValidationError? = null,
    val showRawCurrentPassword: Boolean = false,
    val showRawNewPassword: Boolean = false,
    val actionRequests: List<Action> = emptyList(),
) : ViewControllerState, Parcelable {

    sealed class Step: Parcelable {
        object initial : Step() {
            // Only a marker is written; reading always yields the single instance.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<initial> = object : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel) =
                    initial.also {
                        // Consuming the marker keeps the parcel's read position matched to what
                        // writeToParcel wrote, so the fields after step still deserialize
                        // correctly.
                        parcel.readInt()
                    }

                override fun newArray(size: Int): Array<initial?> =
                    arrayOfNulls(size)
            }
        }

        /**
         * Parcels exactly like initial, writing one int and returning the same object on read.
         */
        object changing : Step() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<changing> = object : Parcelable.Creator<changing> {
                override fun createFromParcel(parcel: Parcel) =
                    changing.also {
                        parcel.readInt()
                    }

                override fun newArray(size: Int): Array<changing?> =
                    arrayOfNulls(size)
            }
        }

        @Parcelize
        data class presented(
            val scene: Scene,
        ) : Step()

        object cancelled : Step() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int = 0

            @JvmField
            val CREATOR: Parcelable.Creator<cancelled> = object : Parcelable.Creator<cancelled> {
                override fun createFromParcel(parcel: Parcel) =
                    cancelled.also {
                        parcel.readInt()
                    }

                override fun newArray(size: Int): Array<cancelled?> =
                    arrayOfNulls(size)
            }
        }

        @Parcelize
        data class failed(
            val error: MemberMenuPasswordChangePresenterError,
        ) : Step()
    }

    /**
     * Parcelled by constant name, so renaming a constant makes a previously saved name fail
     * valueOf on restore.
     */
    enum class Scene: Parcelable {
        changeConfirmSheet,
        changed,
        ;

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Scene> {
            override fun createFromParcel(parcel: Parcel): Scene =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<Scene?> =
                arrayOfNulls(size)
        }
    }

    enum class Action {
        openForgotPasswordWebPage,
    }

    @Parcelize
    data class CurrentPasswordValidationError(
        val error: YellowPasswordValidationError,
    ) : LocalizedTitledError {
        /**
         * Only three validation cases get a code of their own, and every other case reaches the
         * else branch and passes an empty code. For example, tooShort gets no current-password
         * code of its own.
         */
        override fun errorDescription(context: Context): String =
            when (error) {
                YellowPasswordValidationError.passwordIsEmpty -> "R21000"
                YellowPasswordValidationError.tooLong -> "R21011"
                YellowPasswordValidationError.hasInvalidCharacters -> "R21020"
                else -> ""
            }.let { ErrorMapper.errorMessage(context, it, false) }

        override fun title(context: Context): String? = null
    }

    @Parcelize
    data class NewPasswordValidationError(
        val error: YellowPasswordValidationError,
    ) : LocalizedTitledError {
        /**
         * This when has no else, so it must cover every YellowPasswordValidationError case. Adding
         * a case to that type stops compilation here until the new case gets a code, unlike the
         * current-password mapping above.
         */
        override fun errorDescription(context: Context): String =
            when (error) {
                YellowPasswordValidationError.passwordIsEmpty -> "R22000"
                YellowPasswordValidationError.tooLong -> "R22011"
                YellowPasswordValidationError.tooShort -> "R22010"
                YellowPasswordValidationError.hasInvalidCharacters -> "R22020"
                YellowPasswordValidationError.insufficientCharacterType -> "R22090"
                YellowPasswordValidationError.sameWithOldMemberMenuPassword -> "R60100"
                YellowPasswordValidationError.hasUnsafeCharacters -> "R22091"
            }.let { ErrorMapper.errorMessage(context, it, false) }

        /**
         * Returns no title, which leaves the mapped description as the error's only text.
         */
        override fun title(context: Context): String? = null
    }
}
