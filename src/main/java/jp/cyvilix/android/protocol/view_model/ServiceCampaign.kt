/*
 * A campaign entry that adds two flags and a title to the Campaign fields and can be parcelled.
 * writeToParcel writes the fields in a fixed order, and createFromParcel reads them back in that
 * same order as constructor arguments. The nullable isOpenBrowser is stored as a presence int
 * followed by its value, and the dates are stored as serializable objects.
 */
package jp.cyvilix.android.protocol.view_model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import jp.cyvilix.android.common.ios_bridge.UIImage

data class ServiceCampaign(
    val isNew: Boolean,
    val isRequiredEntry: Boolean,
    val title: String,
    override val id: String,
    override val name: String,
    override val image: UIImage,
    override val link: String,
    override val isOpenBrowser: Boolean?,
    override val from: Date?,
    override val to: Date?
) : Campaign,
    Parcelable {
    /**
     * The write order must match the argument order in createFromParcel exactly, and each boolean
     * is written as 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isNew) 1 else 0)
        dest.writeInt(if (isRequiredEntry) 1 else 0)
        dest.writeString(title)
        dest.writeString(id)
        dest.writeString(name)
        dest.writeParcelable(image, flags)
        dest.writeString(link)
        // A presence flag precedes the optional value.
        val openBrowser = isOpenBrowser
        // Examples: null is written as [0], true as [1, 1] and false as [1, 0].
        if (openBrowser == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (openBrowser) 1 else 0)
        }
        // A null Date is written as a serializable null and reads back as null, which the Date?
        // cast allows.
        dest.writeSerializable(from)
        dest.writeSerializable(to)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceCampaign> {
            override fun createFromParcel(parcel: Parcel): ServiceCampaign {
                // Each string read is asserted non-null, so a null value in the parcel throws
                // here.
                return ServiceCampaign(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable(ServiceCampaign::class.java.classLoader)!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readSerializable() as Date?,
                    parcel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<ServiceCampaign?> {
                return arrayOfNulls(size)
            }
        }
    }
}
