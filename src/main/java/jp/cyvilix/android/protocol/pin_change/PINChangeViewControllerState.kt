/*
 * Tracks which stage of the PIN change flow a view controller is at and flattens it into a Parcel
 * for save and restore. The single field, step, is stored only as its enum constant's name and
 * rebuilt from that name.
 */
package jp.cyvilix.android.protocol.pin_change

import android.os.Parcel
import android.os.Parcelable

import viewcontroller.ViewControllerState

data class PINChangeViewControllerState(var step: Step = Step.initial) : ViewControllerState, Parcelable {

    enum class Step : Parcelable {

        initial,
        check,
        setup;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<Step> {
            /**
             * valueOf throws for a name that is no longer declared, so renaming a constant breaks
             * parcels written before the rename; the !! throws if the string slot held null.
             */
            override fun createFromParcel(parcel: Parcel): Step = Step.valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        step.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<PINChangeViewControllerState> {
        /**
         * Step.CREATOR is called directly because writeToParcel stores no class name ahead of the
         * step.
         */
        override fun createFromParcel(parcel: Parcel): PINChangeViewControllerState =
            PINChangeViewControllerState(Step.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<PINChangeViewControllerState?> = arrayOfNulls(size)
    }
}
