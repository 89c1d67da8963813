/*
 * Carries one campaign's text, image, link, flags and dates, and makes it Parcelable.
 * writeToParcel writes each field in declaration order, and CREATOR.createFromParcel reads them
 * back in exactly that order. Adding, removing or reordering a field means changing both methods
 * together. The nullable Boolean uses an extra presence int, while every Date goes through Java
 * serialization.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import jp.cyvilix.android.common.ios_bridge.UIImage

/**
 * キャンペーン情報
 * @param id キャンペーンID
 * @param title キャンペーンタイトル
 * @param image キャンペーンのイメージソース
 * @param link URL
 * @param isOpenBrowser 外部ブラウザ
 * @param isNew Newフラグ
 * @param needEntry 要エントリーか
 * @param campaignStartDate キャンペーン開始日
 * @param campaignEndDate キャンペーン終了日
 * @param from 表示を開始する日時
 * @param to 表示を終了する日時
 */
data class PointAccumulateServiceCampaign(
    val id: String,
    val title: String,
    val image: UIImage,
    val link: String,
    val isOpenBrowser: Boolean?,
    val isNew: Boolean,
    val needEntry: Boolean,
    val campaignStartDate: Date?,
    val campaignEndDate: Date?,
    val from: Date,
    val to: Date
) : Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeParcelable(image, flags)
        parcel.writeString(link)
        // Presence marker for the nullable flag: a non-null value writes 1 from inside let and
        // then the value, so true gives 1,1 and false gives 1,0, while null writes only 0.
        parcel.writeInt(isOpenBrowser?.let {
            parcel.writeInt(1)
            if (isOpenBrowser) 1 else 0
        } ?: 0)
        parcel.writeInt(if (isNew) 1 else 0)
        parcel.writeInt(if (needEntry) 1 else 0)
        // Nullable dates are written as serialized objects; from and to use the same call and are
        // cast back to non-null Date when read.
        parcel.writeSerializable(campaignStartDate)
        parcel.writeSerializable(campaignEndDate)
        parcel.writeSerializable(from)
        parcel.writeSerializable(to)
    }

    companion object CREATOR : Parcelable.Creator<PointAccumulateServiceCampaign> {
        /**
         * The !! reads hold because every String and the image are written from non-null
         * properties.
         */
        override fun createFromParcel(parcel: Parcel): PointAccumulateServiceCampaign =
            PointAccumulateServiceCampaign(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<UIImage>(PointAccumulateServiceCampaign::class.java.classLoader)!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date?,
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )

        override fun newArray(size: Int): Array<PointAccumulateServiceCampaign?> =
            arrayOfNulls(size)
    }
}
