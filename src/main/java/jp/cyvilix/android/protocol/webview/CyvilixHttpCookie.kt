/*
 * Holds one cookie string with the URL string of its domain, and writes both to a Parcel so the
 * cookie can be carried inside WebViewSessionInfo.
 */
package jp.cyvilix.android.protocol.webview

import android.os.Parcel
import android.os.Parcelable

data class CyvilixHttpCookie(
    val domainUrlString: String,
    val cookieString: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CyvilixHttpCookie> = CyvilixHttpCookieCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the two reads in createFromParcel, which forces both strings
     * non-null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(domainUrlString)
        dest.writeString(cookieString)
    }

    class CyvilixHttpCookieCreator : Parcelable.Creator<CyvilixHttpCookie> {
        override fun createFromParcel(parcel: Parcel) = CyvilixHttpCookie(parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<CyvilixHttpCookie>(size)
    }
}
