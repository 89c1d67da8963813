/*
 * Holds the root view controller's screen state as one immutable value that can pass through an
 * Android Parcel. The outer data class writes its flags, update necessity, version info and step
 * in a fixed order. Its CREATOR reads them back in that same order. ApplicationUpdateNecessity and
 * Step are also Parcelable, so each is written with writeParcelable, which records the concrete
 * class name and lets readParcelable pick that subclass's CREATOR. Singleton variants carry no
 * data and come back as the same object instance, while data-class variants carry their fields.
 */
package jp.cyvilix.android.protocol.root

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.protocol.model.common.AppVersionInfo
import viewcontroller.ViewControllerState

/**
 * Every property has a default, so RootViewControllerState() is the starting state: no dialogs
 * shown, no update needed, not covered, no version info, and step initial. All properties are val,
 * so a change means building a new value, for example with copy.
 */
data class RootViewControllerState(
    val isPresentingPINSetup: Boolean = false,
    val isPresentingPINAuth: Boolean = false,
    val applicationUpdateNecessity: ApplicationUpdateNecessity = ApplicationUpdateNecessity.none,
    val isPresentingRootedAlert: Boolean = false,
    val isCovered: Boolean = false,
    val appVersionInfo: AppVersionInfo? = null,
    val step: Step = Step.initial
) : ViewControllerState, Parcelable {
    /**
     * Says whether the app must update, may update, or neither. forcibly and optionally write the
     * same payload, so only the class name stored by writeParcelable tells them apart when the
     * value is read back.
     */
    sealed class ApplicationUpdateNecessity : Parcelable {

        /**
         * Singleton with no payload. Its CREATOR returns this same instance, so identity
         * comparisons and when branches still match after the state is restored from a parcel.
         */
        object none : ApplicationUpdateNecessity() {
            @JvmField
            val CREATOR: Parcelable.Creator<none> = NoneNecessityCreator()

            class NoneNecessityCreator : Parcelable.Creator<none> {
                override fun createFromParcel(parcel: Parcel): none {
                    // The value is read and dropped. It only consumes the int that writeToParcel
                    // wrote, so the parcel position stays aligned for the fields that follow.
                    parcel.readInt()
                    return none
                }

                // Returns an array of the requested length filled with nulls, which is what
                // Parcelable.Creator expects for typed array reads.
                override fun newArray(size: Int) = arrayOfNulls<none?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                // Writes one int so this variant uses exactly the parcel data that
                // createFromParcel reads back; the value 1 is never inspected.
                dest.writeInt(1)
            }
        }

        /**
         * Carries the version info attached to a mandatory update.
         */
        data class forcibly(
            val info: AppVersionInfo
        ) : ApplicationUpdateNecessity() {
            /**
             * The nested writeParcelable stores AppVersionInfo's class name and contents, so the
             * reader needs a class loader that can see AppVersionInfo.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(info, flags)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<forcibly> {
                /**
                 * The !! throws NullPointerException if a null was read in the info slot;
                 * writeToParcel cannot put one there because info is non-null.
                 */
                override fun createFromParcel(parcel: Parcel) = forcibly(
                    parcel.readParcelable<AppVersionInfo>(forcibly::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<forcibly?>(size)
            }
        }

        /**
         * Same layout as forcibly; only the class name recorded in the parcel selects this CREATOR
         * on read.
         */
        data class optionally(
            val info: AppVersionInfo
        ) : ApplicationUpdateNecessity() {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeParcelable(info, flags)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<optionally> {
                override fun createFromParcel(parcel: Parcel) = optionally(
                    parcel.readParcelable<AppVersionInfo>(optionally::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<optionally?>(size)
            }
        }
    }

    /**
     * Marks where the root flow currently is. Most variants are payload-free singletons that write
     * and read a single int, while the two transfer number results carry strings.
     */
    sealed class Step : Parcelable {

        /**
         * The step of a freshly built default state.
         */
        object initial : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<initial> = InitialStepCreator()

            class InitialStepCreator : Parcelable.Creator<initial> {
                override fun createFromParcel(parcel: Parcel): initial {
                    parcel.readInt()
                    return initial
                }

                override fun newArray(size: Int) = arrayOfNulls<initial?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Restored as the same singleton, so a restored state equals one built with this step,
         * since the data-class equals compares step with equals, which is identity for an object.
         */
        object checkFelicaCircumstances : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<checkFelicaCircumstances> = CheckFelicaCircumstancesCreator()

            class CheckFelicaCircumstancesCreator : Parcelable.Creator<checkFelicaCircumstances> {
                override fun createFromParcel(parcel: Parcel): checkFelicaCircumstances {
                    parcel.readInt()
                    return checkFelicaCircumstances
                }

                override fun newArray(size: Int) = arrayOfNulls<checkFelicaCircumstances?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object checkRealmCircumstances : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<checkRealmCircumstances> = CheckRealmCircumstancesCreator()

            class CheckRealmCircumstancesCreator : Parcelable.Creator<checkRealmCircumstances> {
                override fun createFromParcel(parcel: Parcel): checkRealmCircumstances {
                    parcel.readInt()
                    return checkRealmCircumstances
                }

                override fun newArray(size: Int) = arrayOfNulls<checkRealmCircumstances?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Like every singleton step, it is matched by its class name on read, not by the int it
         * writes, since every singleton writes the same 1.
         */
        object didCheckCircumstances : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<didCheckCircumstances> = DidCheckCircumstancesCreator()

            class DidCheckCircumstancesCreator : Parcelable.Creator<didCheckCircumstances> {
                override fun createFromParcel(parcel: Parcel): didCheckCircumstances {
                    parcel.readInt()
                    return didCheckCircumstances
                }

                override fun newArray(size: Int) = arrayOfNulls<didCheckCircumstances?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Any new singleton step needs its own static CREATOR like this one, because
         * readParcelable throws when it finds no CREATOR field for the recorded class name.
         */
        object restart : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<restart> = RestartCreator()

            class RestartCreator : Parcelable.Creator<restart> {
                override fun createFromParcel(parcel: Parcel): restart {
                    parcel.readInt()
                    return restart
                }

                override fun newArray(size: Int) = arrayOfNulls<restart?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Renaming or moving a Step class changes the class name that writeParcelable records, so
         * a parcel written under the old name no longer resolves to it.
         */
        object forcedAppReset : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<forcedAppReset> = ForcedAppResetCreator()

            class ForcedAppResetCreator : Parcelable.Creator<forcedAppReset> {
                override fun createFromParcel(parcel: Parcel): forcedAppReset {
                    parcel.readInt()
                    return forcedAppReset
                }

                override fun newArray(size: Int) = arrayOfNulls<forcedAppReset?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object checkIfFelicaIsAvailable : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<checkIfFelicaIsAvailable> = CheckIfFelicaIsAvailableCreator()

            class CheckIfFelicaIsAvailableCreator : Parcelable.Creator<checkIfFelicaIsAvailable> {
                override fun createFromParcel(parcel: Parcel): checkIfFelicaIsAvailable {
                    parcel.readInt()
                    return checkIfFelicaIsAvailable
                }

                override fun newArray(size: Int) = arrayOfNulls<checkIfFelicaIsAvailable?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * Its creator follows the same pattern: read one int, return the singleton.
         */
        object checkIfMFCIsAvailable : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<checkIfMFCIsAvailable> = CheckIfMFCIsAvailableCreator()

            class CheckIfMFCIsAvailableCreator : Parcelable.Creator<checkIfMFCIsAvailable> {
                override fun createFromParcel(parcel: Parcel): checkIfMFCIsAvailable {
                    parcel.readInt()
                    return checkIfMFCIsAvailable
                }

                override fun newArray(size: Int) = arrayOfNulls<checkIfMFCIsAvailable?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object checkIfDeviceChangeNumberIsIssued : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<checkIfDeviceChangeNumberIsIssued> =
                CheckIfDeviceChangeNumberIsIssuedCreator()

            class CheckIfDeviceChangeNumberIsIssuedCreator :
                Parcelable.Creator<checkIfDeviceChangeNumberIsIssued> {
                override fun createFromParcel(parcel: Parcel): checkIfDeviceChangeNumberIsIssued {
                    parcel.readInt()
                    return checkIfDeviceChangeNumberIsIssued
                }

                override fun newArray(size: Int) =
                    arrayOfNulls<checkIfDeviceChangeNumberIsIssued?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        /**
         * 機種変更時の転送番号発行完了状態
         * @param code 転送番号
         */
        data class issueTransferNumberForModelChangeFinished(val code: String) : Step() {
            /**
             * Writes only code, so createFromParcel reads exactly one string back in the same
             * position.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(code)
            }

            override fun describeContents() = 0

            /**
             * readString()!! turns a null in this slot into NullPointerException; code is
             * non-null, so writeToParcel never puts null there.
             */
            companion object CREATOR : Parcelable.Creator<issueTransferNumberForModelChangeFinished> {
                override fun createFromParcel(parcel: Parcel) =
                    issueTransferNumberForModelChangeFinished(parcel.readString()!!)

                override fun newArray(size: Int) =
                    arrayOfNulls<issueTransferNumberForModelChangeFinished?>(size)
            }
        }

        /**
         * 機種変更時の転送番号発行失敗状態
         * @param cardNumber 転送番号発行失敗時のカード番号
         * @param errorCode エラーコード
         */
        data class issueTransferNumberForModelChangeFailed(
            val cardNumber: String,
            val errorCode: String
        ) : Step() {
            /**
             * cardNumber is written before errorCode, and createFromParcel reads the two strings
             * in that same order; swapping the order on either side would swap the values on
             * restore.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(cardNumber)
                parcel.writeString(errorCode)
            }

            override fun describeContents() = 0

            companion object CREATOR : Parcelable.Creator<issueTransferNumberForModelChangeFailed> {
                override fun createFromParcel(parcel: Parcel) =
                    issueTransferNumberForModelChangeFailed(
                        parcel.readString()!!,
                        parcel.readString()!!
                    )

                override fun newArray(size: Int) =
                    arrayOfNulls<issueTransferNumberForModelChangeFailed?>(size)
            }
        }

        object walkthrough : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<walkthrough> = WalkthroughCreator()

            class WalkthroughCreator : Parcelable.Creator<walkthrough> {
                override fun createFromParcel(parcel: Parcel): walkthrough {
                    parcel.readInt()
                    return walkthrough
                }

                override fun newArray(size: Int) = arrayOfNulls<walkthrough?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }

        object top : Step() {
            @JvmField
            val CREATOR: Parcelable.Creator<top> = TopCreator()

            class TopCreator : Parcelable.Creator<top> {
                override fun createFromParcel(parcel: Parcel): top {
                    parcel.readInt()
                    return top
                }

                override fun newArray(size: Int) = arrayOfNulls<top?>(size)
            }

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }
        }
    }

    /**
     * This field order is the parcel layout, and createFromParcel reads in exactly this sequence,
     * so a new field has to go in at the same position in both. Example: the default state writes
     * 0, 0, none (class name, then 1), 0, 0, a null marker, then initial (class name, then 1).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 and read back with != 0, so isPresentingPINSetup = true
        // writes 1 and is restored as true.
        parcel.writeInt(if (isPresentingPINSetup) 1 else 0)
        parcel.writeInt(if (isPresentingPINAuth) 1 else 0)
        // flags is passed on to the nested writeToParcel of whichever ApplicationUpdateNecessity
        // subclass is stored.
        parcel.writeParcelable(applicationUpdateNecessity, flags)
        parcel.writeInt(if (isPresentingRootedAlert) 1 else 0)
        parcel.writeInt(if (isCovered) 1 else 0)
        // appVersionInfo may be null. writeParcelable then writes a null marker, and
        // readParcelable returns null, which the nullable constructor parameter accepts.
        parcel.writeParcelable(appVersionInfo, flags)
        parcel.writeParcelable(step, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RootViewControllerState> {
        /**
         * Arguments are positional and follow both the constructor order and the write order. The
         * two !! calls throw NullPointerException if the update necessity or step slot held null,
         * which this class's own writes never produce because both properties are non-null. The
         * outer class's loader is passed so the nested sealed subclasses can be resolved by name.
         */
        override fun createFromParcel(parcel: Parcel) = RootViewControllerState(
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readParcelable<ApplicationUpdateNecessity>(RootViewControllerState::class.java.classLoader)!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readParcelable<AppVersionInfo>(RootViewControllerState::class.java.classLoader),
            parcel.readParcelable<Step>(RootViewControllerState::class.java.classLoader)!!
        )

        /**
         * Returns a null-filled array of the given size for reading arrays of this state.
         */
        override fun newArray(size: Int) = arrayOfNulls<RootViewControllerState?>(size)
    }
}
