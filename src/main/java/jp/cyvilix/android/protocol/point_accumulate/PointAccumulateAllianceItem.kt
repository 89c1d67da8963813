/*
 * Carries one alliance entry for the point accumulation screen and moves it through a Parcel. A
 * Parcel is read back by position, not by name. So writeToParcel and createFromParcel must handle
 * the five fields in the same order: id, title, image, link, isNew. The named constructor
 * arguments let that order differ from the constructor's.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.UIImage

data class PointAccumulateAllianceItem(
    val id: String,
    val title: String,
    val link: String,
    val image: UIImage,
    val isNew: Boolean
): Parcelable {

    class AllianceItemCreator : Parcelable.Creator<PointAccumulateAllianceItem> {

        override fun createFromParcel(parcel: Parcel): PointAccumulateAllianceItem {
            return PointAccumulateAllianceItem(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                image = parcel.readParcelable<UIImage>(PointAccumulateAllianceItem::class.java.classLoader)!!,
                link = parcel.readString()!!,
                isNew = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PointAccumulateAllianceItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PointAccumulateAllianceItem> = AllianceItemCreator()
    }

    // toString and hashCode list image before link, unlike the constructor
    override fun toString(): String =
        "PointAccumulateAllianceItem(id=$id, title=$title, image=$image, link=$link, isNew=$isNew)"

    /**
     * Mixes the fields with the usual multiply-by-31 scheme. It uses exactly the fields the
     * generated equals compares, so equal items still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + link.hashCode()
        result = 31 * result + isNew.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeParcelable(image, flags)
        dest.writeString(link)
        // Stores the flag as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isNew) 1 else 0)
    }
}
