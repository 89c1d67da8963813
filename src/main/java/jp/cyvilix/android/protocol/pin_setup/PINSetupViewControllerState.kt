/*
 * Holds the PIN setup flow's state for a view controller: mode tells registration from change, and
 * step tells where the flow stands. Both fields survive save and restore through a Parcel. Mode is
 * written bare as its constant name, then step is written with writeParcelable, so reading must
 * take them in that same order. Every Step subtype except failed is a singleton whose parcel body
 * is a single placeholder int, while failed carries a nested error parcelable.
 */
package jp.cyvilix.android.protocol.pin_setup

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

/**
 * The defaults describe a fresh registration flow starting at decide. Both fields are mutable, so
 * an instance can be updated in place rather than copied.
 */
data class PINSetupViewControllerState(
    var mode: Mode = Mode.registration,
    var step: Step = Step.decide,
) : ViewControllerState, Parcelable {

    enum class Mode : Parcelable {
        registration, change;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Mode> {
            /**
             * The !! throws if the string slot holds null, and valueOf throws for any name other
             * than registration or change.
             */
            override fun createFromParcel(parcel: Parcel): Mode = Mode.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<Mode?> = arrayOfNulls(size)
        }
    }

    sealed class Step : Parcelable {

        object decide : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The int carries no meaning. It only gives the object a body for createFromParcel
                // to consume, which keeps the stream aligned for whatever is read next.
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<decide> = object : Parcelable.Creator<decide> {
                override fun createFromParcel(parcel: Parcel): decide {
                    parcel.readInt()
                    // Returns the existing singleton rather than a new instance, so identity
                    // comparisons and when-branches on Step still match after restore.
                    return decide
                }

                override fun newArray(size: Int): Array<decide?> = arrayOfNulls(size)
            }
        }

        object confirm : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<confirm> = object : Parcelable.Creator<confirm> {
                override fun createFromParcel(parcel: Parcel): confirm {
                    parcel.readInt()
                    return confirm
                }

                override fun newArray(size: Int): Array<confirm?> = arrayOfNulls(size)
            }
        }

        object mismatched : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<mismatched> = object : Parcelable.Creator<mismatched> {
                override fun createFromParcel(parcel: Parcel): mismatched {
                    parcel.readInt()
                    return mismatched
                }

                override fun newArray(size: Int): Array<mismatched?> = arrayOfNulls(size)
            }
        }

        object cancelled : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<cancelled> = object : Parcelable.Creator<cancelled> {
                override fun createFromParcel(parcel: Parcel): cancelled {
                    parcel.readInt()
                    return cancelled
                }

                override fun newArray(size: Int): Array<cancelled?> = arrayOfNulls(size)
            }
        }

        object saving : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<saving> = object : Parcelable.Creator<saving> {
                override fun createFromParcel(parcel: Parcel): saving {
                    parcel.readInt()
                    return saving
                }

                override fun newArray(size: Int): Array<saving?> = arrayOfNulls(size)
            }
        }

        data class failed(val error: PINSetupPresenterError) : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                // writeParcelable stores the error's own class name, so it is read back through
                // that class's CREATOR.
                out.writeParcelable(error, flags)
            }

            companion object CREATOR : Parcelable.Creator<failed> {
                override fun createFromParcel(parcel: Parcel): failed =
                    failed(parcel.readParcelable<PINSetupPresenterError>(failed::class.java.classLoader)!!)

                override fun newArray(size: Int): Array<failed?> = arrayOfNulls(size)
            }
        }

        object saved : Step() {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<saved> = object : Parcelable.Creator<saved> {
                override fun createFromParcel(parcel: Parcel): saved {
                    parcel.readInt()
                    return saved
                }

                override fun newArray(size: Int): Array<saved?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        mode.writeToParcel(out, flags)
        // Example: mode change with step saved writes the string change, then saved's class name,
        // then the placeholder int 1. createFromParcel reads them back in that order.
        out.writeParcelable(step, flags)
    }

    companion object CREATOR : Parcelable.Creator<PINSetupViewControllerState> {
        override fun createFromParcel(parcel: Parcel): PINSetupViewControllerState =
            PINSetupViewControllerState(
                Mode.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<Step>(PINSetupViewControllerState::class.java.classLoader)!!,
            )

        override fun newArray(size: Int): Array<PINSetupViewControllerState?> = arrayOfNulls(size)
    }
}
