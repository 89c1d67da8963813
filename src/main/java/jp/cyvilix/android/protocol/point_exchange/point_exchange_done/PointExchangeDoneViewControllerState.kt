/*
 * Holds the step of the point-exchange-done screen as saved view-controller state and flattens it
 * to a Parcel. The parcel carries just the step's constant name, so writeToParcel and
 * CREATOR.createFromParcel must stay paired. Restoring uses that name to pick the enum constant
 * again.
 */
package jp.cyvilix.android.protocol.point_exchange.point_exchange_done

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

data class PointExchangeDoneViewControllerState(val step: Step = Step.initial) : ViewControllerState, Parcelable {

    enum class Step : Parcelable {
        initial,
        showReview;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Stored by name, so renaming or removing a constant makes valueOf throw when an older
            // parcel is restored, and readString()!! throws if no string is there.
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Step> {
                override fun createFromParcel(parcel: Parcel): Step = Step.valueOf(parcel.readString()!!)

                override fun newArray(size: Int): Array<Step?> = arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        step.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PointExchangeDoneViewControllerState> {
            override fun createFromParcel(parcel: Parcel): PointExchangeDoneViewControllerState =
                PointExchangeDoneViewControllerState(Step.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<PointExchangeDoneViewControllerState?> = arrayOfNulls(size)
        }
    }
}
