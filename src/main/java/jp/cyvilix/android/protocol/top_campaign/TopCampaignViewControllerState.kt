/*
 * Holds the campaign screen's view state (a progress step, three lists of tab entries and a badge
 * flag) and flattens it to a Parcel by hand. writeToParcel writes the step, then each list as a
 * count followed by its entries, then the badge. CREATOR.createFromParcel reads the same fields in
 * the same order to rebuild an equal state, so the two methods must always change together.
 */
package jp.cyvilix.android.protocol.top_campaign

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

data class TopCampaignViewControllerState(
    val step: Step = Step.initial,
    val topItems: List<TopCampaignTabListInfo> = listOf(),
    val recommendItems: List<TopCampaignTabListInfo> = listOf(),
    val bottomItems: List<TopCampaignTabListInfo> = listOf(),
    val badge: Boolean = false,
) : ViewControllerState, Parcelable {

    /**
     * Progress of the screen; only failed carries data, the error that caused it, and its subclass
     * is recorded in the parcel by writeParcelable.
     */
    sealed class Step : Parcelable {
        @Parcelize
        object initial : Step()

        @Parcelize
        object loading : Step()

        @Parcelize
        data class failed(
            val error: TopCampaignPresenterError,
        ) : Step()
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopCampaignViewControllerState> =
            object : Parcelable.Creator<TopCampaignViewControllerState> {
                override fun createFromParcel(parcel: Parcel): TopCampaignViewControllerState {

                    // This class's loader resolves the recorded Step subclass; the !! would throw
                    // on a null entry, which writeToParcel never writes because step is non-null.
                    val step = parcel.readParcelable<Step>(TopCampaignViewControllerState::class.java.classLoader)!!

                    val topItemsCount = parcel.readInt()
                    // Capacity comes from the count read just before; a count of 0 gives an empty
                    // list and the loop below runs zero times.
                    val topItems = ArrayList<TopCampaignTabListInfo>(topItemsCount)
                    repeat(topItemsCount) {
                        // Entries are read straight through the creator because writeToParcel
                        // wrote them with their own writeToParcel, with no class header in front.
                        topItems += TopCampaignTabListInfo.CREATOR.createFromParcel(parcel)
                    }

                    val recommendItemsCount = parcel.readInt()
                    val recommendItems = ArrayList<TopCampaignTabListInfo>(recommendItemsCount)
                    repeat(recommendItemsCount) {
                        recommendItems += TopCampaignTabListInfo.CREATOR.createFromParcel(parcel)
                    }

                    val bottomItemsCount = parcel.readInt()
                    val bottemItems = ArrayList<TopCampaignTabListInfo>(bottomItemsCount)
                    repeat(bottomItemsCount) {
                        bottemItems += TopCampaignTabListInfo.CREATOR.createFromParcel(parcel)
                    }

                    // Any nonzero int reads as true, matching the 1 or 0 written for badge.
                    val badge = parcel.readInt() != 0

                    return TopCampaignViewControllerState(
                        step,
                        topItems,
                        recommendItems,
                        bottemItems,
                        badge,
                    )
                }

                override fun newArray(size: Int): Array<TopCampaignViewControllerState?> = arrayOfNulls(size)

            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Fields are written in the exact order createFromParcel reads them; swapping any two
        // would misalign every later read.
        writeParcelable(step, flags)

        // The count goes first so the reader knows how many entries follow, e.g. 2 then two entry
        // records.
        writeInt(topItems.size)
        topItems.forEach {
            it.writeToParcel(dest, flags)
        }

        writeInt(recommendItems.size)
        recommendItems.forEach {
            it.writeToParcel(dest, flags)
        }

        writeInt(bottomItems.size)
        bottomItems.forEach {
            it.writeToParcel(dest, flags)
        }

        writeInt(if (badge) {
            1
        } else {
            0
        })
    }
}
