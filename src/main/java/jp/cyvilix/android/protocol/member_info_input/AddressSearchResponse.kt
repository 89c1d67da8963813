/*
 * Holds the two parts of an address search result and joins them into one string with surrounding
 * double quotes removed. It also crosses process boundaries as a Parcelable that writes and reads
 * both strings in a fixed order.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.Codable

data class AddressSearchResponse(
  val prefecturesStr: String,
  val municipalityStr: String
) : Codable, Parcelable {

    /**
     * Each part has double quotes trimmed only from its ends before the two are joined, so "\"A\""
     * and "\"B\"" give AB.
     */
    fun trimQuotes() = "${prefecturesStr.trim('"')}${municipalityStr.trim('"')}"

    /**
     * The reads must stay in the order writeToParcel writes. A null string in the parcel makes the
     * `!!` throw.
     */
    constructor(parcel: Parcel) : this(
      prefecturesStr = parcel.readString()!!,
      municipalityStr = parcel.readString()!!)


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prefecturesStr)
        parcel.writeString(municipalityStr)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AddressSearchResponse> {
        override fun createFromParcel(parcel: Parcel) = AddressSearchResponse(parcel)

        override fun newArray(size: Int) = arrayOfNulls<AddressSearchResponse>(size)
    }


}
