/*
 * Holds one campaign tab entry, with its display window, image and flags, and flattens it into a
 * Parcel field by field. writeToParcel and createFromParcel must agree on order: three strings,
 * four dates as serializables, the image parcelable, then ints for the flags. A nullable Boolean
 * is written as a presence int, followed by its value only when present.
 */
package jp.cyvilix.android.protocol.top_campaign

import campaign.CampaignTabListItem
import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import jp.cyvilix.android.common.ios_bridge.UIImage

/**
 * キャンペーンのタブリストを表示するための情報
 */
data class TopCampaignTabListInfo(

    /** id  */
    val id: String,

    /** タイトル  */
    val title: String?,

    /** リンク先URL  */
    override val link: String,

    /** キャンペーン開始日  */
    val campaignStartDate: Date?,

    /** キャンペーン終了日  */
    val campaignEndDate: Date?,

    /** 表示開始日時  */
    val from: Date,

    /** 表示終了日時  */
    val to: Date,

    /** 画像データ  */
    val image: UIImage,

    /** エントリー必須  */
    val needEntry: Boolean?,

    /** new情報  */
    val isNew: Boolean,

    /** ブラウザ表示  */
    override val isOpenBrowser: Boolean?

) : Parcelable, CampaignTabListItem {

    companion object {
        @JvmField
        val CREATOR = TabListInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(link)
        // writeSerializable accepts null, so the nullable dates need no presence flag.
        dest.writeSerializable(campaignStartDate)
        dest.writeSerializable(campaignEndDate)
        dest.writeSerializable(from)
        dest.writeSerializable(to)
        dest.writeParcelable(image, flags)
        // For example, needEntry true writes 1 then 1, false writes 1 then 0, and null writes a
        // single 0; the reader takes the second int only when the first is nonzero.
        if (needEntry == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (needEntry) 1 else 0)
        }
        // isNew is non-null, so it always takes exactly one int.
        dest.writeInt(if (isNew) 1 else 0)
        if (isOpenBrowser == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isOpenBrowser) 1 else 0)
        }
    }

    class TabListInfoCreator : Parcelable.Creator<TopCampaignTabListInfo> {

        override fun createFromParcel(parcel: Parcel): TopCampaignTabListInfo {
            // Kotlin evaluates these arguments left to right, which matches the write order; !! on
            // id, link and image and the non-null casts on from and to throw if the parcel holds
            // null there.
            return TopCampaignTabListInfo(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readParcelable(TopCampaignTabListInfo::class.java.classLoader)!!,
                if (parcel.readInt() == 0)  null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TopCampaignTabListInfo?> {
            return arrayOfNulls(size)
        }
    }
}
