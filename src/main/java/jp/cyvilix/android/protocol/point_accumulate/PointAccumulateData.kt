/*
 * Groups the four lists of items shown for point accumulation and moves them through a Parcel as
 * one value. writeToParcel writes each list as its size followed by its items, in the fixed order
 * campaigns, alliances, exchange-point items, charge items. createFromParcel reads the sections
 * back in that same order. Items are written with their own writeToParcel rather than
 * writeParcelable, so no class name is stored, and the reader must call each item type's CREATOR
 * directly.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.os.Parcel
import android.os.Parcelable

data class PointAccumulateData(
    val campaignItems: List<PointAccumulateServiceCampaign>,
    val allianceItems: List<PointAccumulateAllianceItem>,
    val exchangePointItems: List<PointAccumulateExchangePointItem>,
    val chargeItems: List<PointAccumulateChargeItem>
): Parcelable {

    class DataCreator : Parcelable.Creator<PointAccumulateData> {

        override fun createFromParcel(parcel: Parcel): PointAccumulateData {
            // Example: two campaigns and no alliances are read as count 2, then two campaign
            // records, then count 0, which yields an empty alliance list without reading any
            // alliance record.
            val campaignCount = parcel.readInt()
            // Records carry no length prefix. Each creator must read exactly what the matching
            // writeToParcel wrote, or every later section is misread.
            val campaignItems = ArrayList<PointAccumulateServiceCampaign>(campaignCount).apply {
                repeat(campaignCount) {
                    add(PointAccumulateServiceCampaign.CREATOR.createFromParcel(parcel))
                }
            }

            val allianceCount = parcel.readInt()
            val allianceItems = ArrayList<PointAccumulateAllianceItem>(allianceCount).apply {
                repeat(allianceCount) {
                    add(PointAccumulateAllianceItem.CREATOR.createFromParcel(parcel))
                }
            }

            val exchangePointCount = parcel.readInt()
            val exchangePointItems = ArrayList<PointAccumulateExchangePointItem>(exchangePointCount).apply {
                repeat(exchangePointCount) {
                    add(PointAccumulateExchangePointItem.CREATOR.createFromParcel(parcel))
                }
            }

            val chargeCount = parcel.readInt()
            val chargeItems = ArrayList<PointAccumulateChargeItem>(chargeCount).apply {
                repeat(chargeCount) {
                    add(PointAccumulateChargeItem.CREATOR.createFromParcel(parcel))
                }
            }

            return PointAccumulateData(
                campaignItems = campaignItems,
                allianceItems = allianceItems,
                exchangePointItems = exchangePointItems,
                chargeItems = chargeItems
            )
        }

        override fun newArray(size: Int): Array<PointAccumulateData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PointAccumulateData> = DataCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // apply makes dest the receiver, so this inside the loops refers to the destination
        // parcel, not to this data object.
        dest.apply {
            writeInt(campaignItems.size)
            campaignItems.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(allianceItems.size)
            allianceItems.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(exchangePointItems.size)
            exchangePointItems.forEach {
                it.writeToParcel(this, flags)
            }

            writeInt(chargeItems.size)
            chargeItems.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }
}
