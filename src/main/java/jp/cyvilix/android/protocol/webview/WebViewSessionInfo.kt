/*
 * Holds what a finished web view session leaves behind: an optional list of cookies and the final
 * location string. It writes itself into a Parcel by hand, and its creator reads the fields back
 * in the same order.
 */
package jp.cyvilix.android.protocol.webview

import android.os.Parcel
import android.os.Parcelable

data class WebViewSessionInfo(
    val cookies: ArrayList<CyvilixHttpCookie>?,
    val location: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewSessionInfo> = WebViewSessionInfoCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * For example, two cookies produce 1, 2, four strings, then location. A null list produces 0,
     * then location. An empty list produces 1, 0, then location, and it reads back as an empty
     * list, not as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading flag marks whether the cookie list is present
        cookies?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            // Cookies are written inline without class names, so the reader calls
            // CyvilixHttpCookie.CREATOR directly.
            it.forEach { s -> s.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)

        dest.writeString(location)
    }

    class WebViewSessionInfoCreator : Parcelable.Creator<WebViewSessionInfo> {
        override fun createFromParcel(parcel: Parcel): WebViewSessionInfo {
            val cookies = if (parcel.readInt() == 0) null
            else {
                val size = parcel.readInt()
                val list = ArrayList<CyvilixHttpCookie>(size)

                for (i in 0 until size) {
                    list.add(CyvilixHttpCookie.CREATOR.createFromParcel(parcel))
                }

                list
            }

            val location = parcel.readString()!!

            return WebViewSessionInfo(cookies, location)
        }
        override fun newArray(size: Int) = arrayOfNulls<WebViewSessionInfo>(size)
    }
}
