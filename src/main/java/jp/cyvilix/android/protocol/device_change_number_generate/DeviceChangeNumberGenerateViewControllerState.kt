/*
 * Screen state for number generation: the current step, an optional presenter error and a
 * processing flag. All three are parcelled so the state can be saved and restored. The step and
 * the error are written with writeParcelable, which stores each concrete class so the reader can
 * rebuild the matching subclass. Step has three forms: a shared initial singleton, a generated
 * step carrying a code, and a removed step carrying a card number and an error code.
 */
package jp.cyvilix.android.protocol.device_change_number_generate

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

data class DeviceChangeNumberGenerateViewControllerState(
    val step: Step = Step.initial.instance,
    val error: DeviceChangeNumberGeneratePresenterError? = null,
    val isProcessing: Boolean = false
) : ViewControllerState, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(step, flags)
        // A null error is written as a null marker and restores as null.
        parcel.writeParcelable(error, flags)
        // Written as 1 or 0 and decoded in createFromParcel as `!= 0`.
        parcel.writeInt(if (isProcessing) 1 else 0)
    }

    sealed class Step : Parcelable {
        /**
         * Because this class is not a data class, equality is by identity, so the single shared
         * instance is what makes comparisons against `Step.initial.instance` work.
         */
        class initial private constructor() : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // This placeholder int is read and discarded at restore, so the write and the read
                // must stay paired.
                dest.writeInt(1)
            }

            companion object {
                val instance = initial()

                @JvmField
                val CREATOR: Parcelable.Creator<initial> = object : Parcelable.Creator<initial> {
                    override fun createFromParcel(source: Parcel): initial {
                        source.readInt()
                        // Returning the shared instance, instead of building a new one, keeps
                        // identity equality intact after a restore.
                        return instance
                    }

                    override fun newArray(size: Int) = arrayOfNulls<initial>(size)
                }
            }
        }

        data class generated(val code: String) : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(code)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<generated> = object : Parcelable.Creator<generated> {
                    override fun createFromParcel(source: Parcel): generated {
                        // code is non-null, so a string is always written, and the !! only guards
                        // against a malformed parcel.
                        return generated(source.readString()!!)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<generated>(size)
                }
            }
        }

        data class removed(
            val cardNumber: String,
            val errorCode: String
        ) : Step() {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(cardNumber)
                dest.writeString(errorCode)
            }

            override fun describeContents(): Int = 0

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<removed> = object : Parcelable.Creator<removed> {
                    override fun createFromParcel(source: Parcel): removed {
                        // cardNumber is read before errorCode, matching the order used in
                        // writeToParcel.
                        return removed(source.readString()!!, source.readString()!!)
                    }

                    override fun newArray(size: Int) = arrayOfNulls<removed>(size)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceChangeNumberGenerateViewControllerState> =
            object : Parcelable.Creator<DeviceChangeNumberGenerateViewControllerState> {
                override fun createFromParcel(source: Parcel): DeviceChangeNumberGenerateViewControllerState {
                    // The arguments follow the write order (step, error, flag). This class's
                    // loader is used to find the Step and error subclasses named in the parcel,
                    // and the !! requires a step to be present.
                    return DeviceChangeNumberGenerateViewControllerState(
                        source.readParcelable(
                            DeviceChangeNumberGenerateViewControllerState::class.java.classLoader
                        )!!,
                        source.readParcelable(
                            DeviceChangeNumberGenerateViewControllerState::class.java.classLoader
                        ),
                        source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<DeviceChangeNumberGenerateViewControllerState?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
