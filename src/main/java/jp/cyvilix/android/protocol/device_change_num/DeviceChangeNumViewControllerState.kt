/*
 * Holds the screen state of a device-change number flow and makes all of it Parcelable so it can
 * be saved and restored. The state is the current step, a card id, the device-change or reissue
 * info, and two optional validation errors. Step is a sealed set of singleton stages plus three
 * stages that carry a presenter error. The outer writeToParcel and its creator must stay in
 * lock-step: first the step, then the card id, then three optional values, each behind a presence
 * flag, in a fixed order. Each singleton step writes one marker int, which its creator reads and
 * discards.
 */
package jp.cyvilix.android.protocol.device_change_num

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.protocol.yellow_password_setup.YellowPasswordValidationError
import viewcontroller.ViewControllerState

data class DeviceChangeNumViewControllerState(
    val step: Step,
    val cardId: String?,
    val deviceChangeOrReissueInfo: DeviceChangeOrReissueInfo?,
    val succeedNoValidationError: DeviceChangeSucceedNumberValidationError?,
    val passwordValidationError: YellowPasswordValidationError?
) : ViewControllerState, Parcelable {

    /**
     * This is the starting state: the initial step with nothing loaded. Parcelling it writes the
     * step, a null string and three 0 flags.
     */
    constructor() : this(
        step = Step.initial,
        cardId = null,
        deviceChangeOrReissueInfo = null,
        succeedNoValidationError = null,
        passwordValidationError = null
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceChangeNumViewControllerState> =
            DeviceChangeNumViewControllerStateCreator()
    }

    /**
     * Steps are Parcelable in their own right because the outer state writes the step with
     * writeParcelable. That call records the concrete class name, and reading it back looks up
     * that class's CREATOR.
     */
    sealed class Step : Parcelable {

        object initial : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<initial> = InitialStepCreator()

            override fun describeContents() = 0

            // Stateless step: only a marker int is written
            override fun writeToParcel(dest: Parcel, flags: Int) {
                // InitialStepCreator reads this int back and ignores its value. Writing and
                // reading must change together, or the card id and flags read after the step would
                // be shifted.
                dest.writeInt(1)
            }
        }

        object confirmation : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<confirmation> = ConfirmationStepCreator()

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object canceled : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<canceled> = CanceledStepCreator()

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object issueProcessing : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<issueProcessing> = IssueProcessingStepCreator()

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object numberCheckProcessing : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<numberCheckProcessing> = NumberCheckProcessingStepCreator()

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object completed : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<completed> = CompletedStepCreator()

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * The three error-carrying steps share one layout: a single nested parcelable holding the
         * presenter error.
         */
        data class failed(val error: DeviceChangeNumPresenterError) : Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<failed> = FailedStepCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // The error goes through writeParcelable, so the class name of its concrete
                // subtype travels with it, and that subtype's CREATOR rebuilds it on read.
                dest.writeParcelable(error, flags)
            }

            class FailedStepCreator : Parcelable.Creator<failed> {
                override fun createFromParcel(parcel: Parcel): failed {
                    // The read uses this class's loader, and the !! throws if null was written in
                    // place of the error.
                    return failed(
                        parcel.readParcelable(failed::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<failed>(size)
            }
        }

        /**
         * Has the same single-error layout as failed; only the step type differs, so code that
         * switches on Step must handle it separately.
         */
        data class deviceChangeRetry(val error: DeviceChangeNumPresenterError) : Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<deviceChangeRetry> = DeviceChangeRetryStepCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(error, flags)
            }

            class DeviceChangeRetryStepCreator : Parcelable.Creator<deviceChangeRetry> {
                override fun createFromParcel(parcel: Parcel): deviceChangeRetry {
                    return deviceChangeRetry(
                        parcel.readParcelable(deviceChangeRetry::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<deviceChangeRetry>(size)

            }
        }

        data class deviceChangeFailed(val error: DeviceChangeNumPresenterError): Step() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<deviceChangeFailed> = DeviceChangeFailedStepCreator()
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(error, flags)
            }

            class DeviceChangeFailedStepCreator : Parcelable.Creator<deviceChangeFailed> {
                override fun createFromParcel(parcel: Parcel): deviceChangeFailed {
                    return deviceChangeFailed(
                        parcel.readParcelable(deviceChangeFailed::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<deviceChangeFailed>(size)
            }
        }
    }

    /**
     * Nothing written by this state is a file descriptor.
     */
    override fun describeContents() = 0

    /**
     * The field order here is the wire format that DeviceChangeNumViewControllerStateCreator
     * reads. Each nullable object is preceded by an int flag, 0 for null and 1 for present,
     * because these objects are written with their own writeToParcel rather than writeParcelable
     * and so carry no null marker of their own. Example: with step confirmation, a card id set and
     * only passwordValidationError present, the output is the step, the string, 0, 0, 1, then the
     * password error's fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(step, flags)
        // writeString accepts null, so cardId needs no flag, and readString returns null for it.
        dest.writeString(cardId)
        if (deviceChangeOrReissueInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            deviceChangeOrReissueInfo.writeToParcel(dest, flags)
        }
        if (succeedNoValidationError == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            succeedNoValidationError.writeToParcel(dest, flags)
        }
        if (passwordValidationError == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            passwordValidationError.writeToParcel(dest, flags)
        }
    }

    class DeviceChangeNumViewControllerStateCreator : Parcelable.Creator<DeviceChangeNumViewControllerState> {
        override fun createFromParcel(parcel: Parcel): DeviceChangeNumViewControllerState {
            // Reads fields in exactly the order writeToParcel writes them. Named arguments are
            // evaluated in the order written here, so reordering these arguments would reorder the
            // reads and misalign the parcel.
            return DeviceChangeNumViewControllerState(
                step = parcel.readParcelable(DeviceChangeNumViewControllerState::class.java.classLoader)!!,
                cardId = parcel.readString(),
                deviceChangeOrReissueInfo = if (parcel.readInt() == 0) {
                    // A flag of 0 means the value was null and no further bytes follow for it.
                    null
                } else {
                    // A flag of 1 means the info's own creator consumes the fields its
                    // writeToParcel wrote, leaving the parcel positioned at the next flag.
                    DeviceChangeOrReissueInfo.CREATOR.createFromParcel(parcel)
                },
                succeedNoValidationError = if (parcel.readInt() == 0) {
                    null
                } else {
                    DeviceChangeSucceedNumberValidationError.CREATOR.createFromParcel(parcel)
                },
                passwordValidationError = if (parcel.readInt() == 0) {
                    null
                } else {
                    YellowPasswordValidationError.CREATOR.createFromParcel(parcel)
                }
            )
        }

        /**
         * Returns an empty array of the requested size, which Parcel fills when reading typed
         * arrays.
         */
        override fun newArray(size: Int) = arrayOfNulls<DeviceChangeNumViewControllerState>(size)
    }

    /**
     * The singleton creators read the marker int only to move past it, then return the shared
     * object instead of building a new one, so restored steps are the same instances the rest of
     * the code compares against.
     */
    class InitialStepCreator : Parcelable.Creator<Step.initial> {
        override fun createFromParcel(parcel: Parcel): Step.initial {
            parcel.readInt()
            return Step.initial
        }

        override fun newArray(size: Int) = arrayOfNulls<Step.initial>(size)
    }

    class ConfirmationStepCreator : Parcelable.Creator<Step.confirmation> {
        override fun createFromParcel(parcel: Parcel): Step.confirmation {
            parcel.readInt()
            return Step.confirmation
        }

        override fun newArray(size: Int) = arrayOfNulls<Step.confirmation>(size)
    }

    class CanceledStepCreator : Parcelable.Creator<Step.canceled> {
        override fun createFromParcel(parcel: Parcel): Step.canceled {
            parcel.readInt()
            return Step.canceled
        }

        override fun newArray(size: Int) = arrayOfNulls<Step.canceled>(size)
    }

    class IssueProcessingStepCreator : Parcelable.Creator<Step.issueProcessing> {
        override fun createFromParcel(parcel: Parcel): Step.issueProcessing {
            parcel.readInt()
            return Step.issueProcessing
        }

        override fun newArray(size: Int) = arrayOfNulls<Step.issueProcessing>(size)
    }

    class CompletedStepCreator : Parcelable.Creator<Step.completed> {
        override fun createFromParcel(parcel: Parcel): Step.completed {
            parcel.readInt()
            return Step.completed
        }

        override fun newArray(size: Int) = arrayOfNulls<Step.completed>(size)
    }

    /**
     * Follows the same read-and-discard pattern as the other singleton creators; the order in
     * which these creator classes are declared has no effect on parcelling.
     */
    class NumberCheckProcessingStepCreator : Parcelable.Creator<Step.numberCheckProcessing> {
        override fun createFromParcel(parcel: Parcel): Step.numberCheckProcessing {
            parcel.readInt()
            return Step.numberCheckProcessing
        }

        override fun newArray(size: Int) = arrayOfNulls<Step.numberCheckProcessing>(size)
    }
}
