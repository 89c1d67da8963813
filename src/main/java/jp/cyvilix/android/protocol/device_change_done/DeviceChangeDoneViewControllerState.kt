/*
 * Holds the screen state after a device change completes: the current step of the flow and an
 * optional card id. The state is parcelled as the step name followed by the card id.
 * createFromParcel must read them back in that same order.
 */
package jp.cyvilix.android.protocol.device_change_done

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState

data class DeviceChangeDoneViewControllerState(
        val step: Step = Step.initial,
        val cardId: String? = null,
) : ViewControllerState, Parcelable {

    enum class Step : Parcelable {
        initial,
        chargeSetting,
        webManagement,
        close;

        companion object CREATOR : Parcelable.Creator<Step> {
            override fun createFromParcel(parcel: Parcel) = Step.valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Step>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }
    }

    companion object CREATOR : Parcelable.Creator<DeviceChangeDoneViewControllerState> {
        /**
         * Step.createFromParcel consumes the first string and readString the second. A null cardId
         * is written and read back as null.
         */
        override fun createFromParcel(parcel: Parcel): DeviceChangeDoneViewControllerState =
                DeviceChangeDoneViewControllerState(Step.createFromParcel(parcel), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<DeviceChangeDoneViewControllerState>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        step.writeToParcel(out, flags)
        out.writeString(cardId)
    }
}
