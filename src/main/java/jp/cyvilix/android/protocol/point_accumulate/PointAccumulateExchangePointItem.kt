/*
 * Carries one exchange-point entry (an id, description, image and link) and moves it through a
 * Parcel. createFromParcel reads the fields in the order writeToParcel writes them: id,
 * description, image, link. When nested inside PointAccumulateData, its records are written and
 * read directly, without a class name.
 */
package jp.cyvilix.android.protocol.point_accumulate

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.UIImage

data class PointAccumulateExchangePointItem(
    val id: String,
    val description: String,
    val image: UIImage,
    val link: String
): Parcelable {

    class ExchangePointItemCreator : Parcelable.Creator<PointAccumulateExchangePointItem> {
        override fun createFromParcel(parcel: Parcel): PointAccumulateExchangePointItem {
            return PointAccumulateExchangePointItem(
                id = parcel.readString()!!,
                description = parcel.readString()!!,
                image = parcel.readParcelable<UIImage>(PointAccumulateExchangePointItem::class.java.classLoader)!!,
                link = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PointAccumulateExchangePointItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PointAccumulateExchangePointItem> = ExchangePointItemCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        // writeParcelable stores the image's class name along with its content. readParcelable
        // needs that name, loaded with this class's loader, to pick the right creator.
        dest.writeParcelable(image, flags)
        dest.writeString(link)
    }
}
