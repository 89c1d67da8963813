/*
 * Holds an image URL with optional basic-auth credentials as a Parcelable value, so it can travel
 * inside Intents or Bundles. The secondary constructor takes the credentials from the app
 * environment. writeToParcel and CREATOR.createFromParcel must keep the same field order, url then
 * the pair. Equality and hashing cover both fields.
 */
package jp.cyvilix.android.common.ios_bridge

import android.os.Parcel
import android.os.Parcelable
import appcontext.AppContext

class UIImage(
    val url: String,
    val basicAuthInfo: Pair<String, String>?
) : Parcelable {

    /**
     * Credentials come from the environment's basicAuth(), so two instances with the same URL are
     * equal only if both calls returned equal pairs.
     */
    constructor(url: String) : this(
        url = url,
        basicAuthInfo = AppContext.environment.basicAuth()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        // Kotlin Pair is Java-serializable, so it is written with writeSerializable and read back
        // with readSerializable.
        parcel.writeSerializable(basicAuthInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIImage) return false

        if (url != other.url) return false
        if (basicAuthInfo != other.basicAuthInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + (basicAuthInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UIImage(url=$url, basicAuthInfo=$basicAuthInfo)"
    }

    companion object CREATOR : Parcelable.Creator<UIImage> {
        override fun createFromParcel(parcel: Parcel): UIImage {
            return UIImage(
                url = parcel.readString()!!,
                basicAuthInfo = parcel.readSerializable() as Pair<String, String>?
            )
        }

        override fun newArray(size: Int): Array<UIImage?> {
            return arrayOfNulls(size)
        }
    }
}
