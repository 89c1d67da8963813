/*
 * Lists the ways a password can fail validation and gives each one an error code, whose message
 * text is fetched through ErrorMapper. A value is sent through a Parcel as its constant name and
 * read back with valueOf, so renaming a constant breaks parcels written under the old name. No
 * case has a title; only the description carries text.
 */
package jp.cyvilix.android.protocol.yellow_password_setup

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import errormapping.ErrorMapper
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class YellowPasswordValidationError : LocalizedTitledError, Parcelable {

    passwordIsEmpty,                    // R02000
    tooShort,                           // R02010
    tooLong,                            // R02011
    insufficientCharacterType,          // R02090
    hasInvalidCharacters,               // R02020
    hasUnsafeCharacters,                // R02091
    sameWithOldMemberMenuPassword,      // R60100
    ;

    class YellowPasswordValidationErrorCreator : Parcelable.Creator<YellowPasswordValidationError> {
        /**
         * valueOf throws if the name matches no constant, and the !! throws if the parcel holds a
         * null string.
         */
        override fun createFromParcel(parcel: Parcel): YellowPasswordValidationError = YellowPasswordValidationError.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<YellowPasswordValidationError?> = arrayOfNulls(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeString(name) }
    override fun describeContents(): Int = 0

    override fun title(context: Context): String? = null

    // Screens 320 wide or narrower use the "_SE" variant of the message key.
    override fun errorDescription(context: Context): String = ErrorMapper.errorMessage(context, when (this) {
        passwordIsEmpty -> "R02000"
        // Example: at exactly 320dp this key becomes "R02010_SE", and at 321dp it stays "R02010".
        tooShort -> "R02010" + (if (context.resources.configuration.screenWidthDp <= 320) "_SE" else "")
        tooLong -> "R02011" + (if (context.resources.configuration.screenWidthDp <= 320) "_SE" else "")
        insufficientCharacterType -> "R02090" + (if (context.resources.configuration.screenWidthDp <= 320) "_SE" else "")
        hasInvalidCharacters -> "R02020" + (if (context.resources.configuration.screenWidthDp <= 320) "_SE" else "")
        // This case, passwordIsEmpty and sameWithOldMemberMenuPassword use the same key at every
        // screen width.
        hasUnsafeCharacters -> "R02091"
        sameWithOldMemberMenuPassword -> "R60100"
    }, false)

    companion object {
        // Android finds the Parcelable creator through a static field named CREATOR, and @JvmField
        // exposes it as that field instead of a companion getter.
        @JvmField val CREATOR: Parcelable.Creator<YellowPasswordValidationError> = YellowPasswordValidationErrorCreator()
    }
}
