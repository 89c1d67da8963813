/*
 * Holds the tutorial screen's view state, which is only its Step, and flattens it to a Parcel by
 * hand. writeToParcel writes the step as a Parcelable, and CREATOR reads it back in the same way.
 */
package jp.cyvilix.android.protocol.tutorial

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

data class TutorialViewControllerState(
    val step: Step = Step.Initial,
) : ViewControllerState, Parcelable {
    /**
     * Initial is the default step; Present is the only other one.
     */
    sealed class Step : Parcelable {
        @Parcelize
        object Initial : Step()

        @Parcelize
        object Present : Step()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TutorialViewControllerState> =
            object : Parcelable.Creator<TutorialViewControllerState> {
                override fun createFromParcel(parcel: Parcel): TutorialViewControllerState {
                    // Reads the one Step written by writeToParcel, using this class's loader; the
                    // !! throws if the parcel held null.
                    val step = parcel.readParcelable<Step>(TutorialViewControllerState::class.java.classLoader)!!
                    return TutorialViewControllerState(step)
                }

                override fun newArray(size: Int): Array<TutorialViewControllerState?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(step, flags)
    }
}
