package jp.cyvilix.android.protocol.view_model

import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.UIImage

/**
 * A parcelable popup ad whose parcel order is id, image, name, link, flag, which differs from its
 * constructor order. The creator therefore reads into locals and then passes them in constructor
 * order. hashCode and toString are written by hand, while equals is still generated over the same
 * five properties, so objects that are equal still hash alike.
 */
data class VMPopupAd(
    val id: String,
    val name: String,
    val link: String,
    val image: UIImage,
    val isOpenBrowser: Boolean
) : Parcelable {
    // Fields are hashed and printed in parcel order.
    override fun hashCode(): Int {
        var result = id.hashCode()
        // Each step multiplies the running value by 31 before adding the next field's hash, so the
        // result depends on field order.
        result = result * 31 + image.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + link.hashCode()
        return result * 31 + isOpenBrowser.hashCode()
    }

    override fun toString(): String {
        return "VMPopupAd(id=$id, image=$image, name=$name, link=$link, isOpenBrowser=$isOpenBrowser)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(image, flags)
        dest.writeString(name)
        dest.writeString(link)
        // The reader treats any nonzero int as true.
        dest.writeInt(if (isOpenBrowser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VMPopupAd> {
            override fun createFromParcel(parcel: Parcel): VMPopupAd {
                // The reads must happen in the same order as in writeToParcel, so these lines
                // cannot be reordered.
                val id = parcel.readString()!!
                val image = parcel.readParcelable<UIImage>(VMPopupAd::class.java.classLoader)!!
                val name = parcel.readString()!!
                val link = parcel.readString()!!
                val isOpenBrowser = parcel.readInt() != 0
                // Here name and link move ahead of image to fit the constructor signature.
                return VMPopupAd(id, name, link, image, isOpenBrowser)
            }

            override fun newArray(size: Int): Array<VMPopupAd?> {
                return arrayOfNulls(size)
            }
        }
    }
}
