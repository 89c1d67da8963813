/*
 * Defines the three gender choices, each turned into display text by looking up a fixed key
 * through localized, and parcelled by writing its constant name and restoring it with valueOf.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import labels.LabelProvider
import jp.cyvilix.android.felica_networks_protocol.common.localized

enum class Gender: Parcelable, LabelProvider {
    male,
    female,
    none,
    ;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
    override fun describeContents(): Int = 0

    override fun label(context: Context): String =
        when (this) {
            Gender.male -> "SP02010402_004".localized(context)
            Gender.female -> "SP02010402_005".localized(context)
            Gender.none -> "SP02010402_006".localized(context)
        }

    companion object CREATOR : Parcelable.Creator<Gender> {
        /**
         * A null or unrecognized name throws here instead of falling back to a default constant.
         */
        override fun createFromParcel(parcel: Parcel): Gender =
            valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<Gender?> =
            arrayOfNulls(size)
    }
}
