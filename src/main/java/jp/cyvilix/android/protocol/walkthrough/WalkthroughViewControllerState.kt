/*
 * The walkthrough screen's state holds only the current step, which is parcelled as the enum
 * constant's name and restored with valueOf.
 */
package jp.cyvilix.android.protocol.walkthrough

import android.os.Parcel
import android.os.Parcelable
import viewcontroller.ViewControllerState
import walkthrough.WalkthroughStep

data class WalkthroughViewControllerState(
    val step: WalkthroughStep
) : ViewControllerState, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(step.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WalkthroughViewControllerState> {
        override fun createFromParcel(parcel: Parcel): WalkthroughViewControllerState {
            // A null string, or a name that WalkthroughStep no longer contains, throws here
            // instead of producing a state.
            return WalkthroughViewControllerState(WalkthroughStep.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<WalkthroughViewControllerState?> {
            return arrayOfNulls(size)
        }
    }
}
