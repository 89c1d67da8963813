/*
 * The top container screen's state is the displayed content plus an optional popup ad, flattened
 * into a Parcel. The content enum is written by name, then a 1 or 0 flag records whether the ad's
 * fields follow. createFromParcel reads the fields in that same order.
 */
package jp.cyvilix.android.protocol.top_container

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.protocol.view_model.VMPopupAd
import topcontainer.TopContainerContent
import viewcontroller.ViewControllerState

data class TopContainerViewControllerState(
    val content: TopContainerContent,
    val presentedPopupAd: VMPopupAd?
) : ViewControllerState, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content.name)
        // A null object cannot be passed to writeToParcel, so the flag tells the reader whether ad
        // bytes follow.
        if (presentedPopupAd != null) {
            parcel.writeInt(1)
            presentedPopupAd.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopContainerViewControllerState> {
        override fun createFromParcel(parcel: Parcel): TopContainerViewControllerState {
            return TopContainerViewControllerState(
                TopContainerContent.valueOf(parcel.readString()!!),
                VMPopupAd.CREATOR.takeIf { parcel.readInt() == 1 }?.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<TopContainerViewControllerState?> {
            return arrayOfNulls(size)
        }
    }
}
