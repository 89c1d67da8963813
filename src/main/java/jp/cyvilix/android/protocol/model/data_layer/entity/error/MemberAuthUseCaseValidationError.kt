/*
 * Describes input validation failures for password fields: each case records whether the value was
 * empty or broke a policy, and for which CheckItem. Cases parcel as a chain of nested Parcelables,
 * with password writing its ErrorType and each ErrorType writing its CheckItem. errorDescription
 * picks a message code from that pair and hands it to ErrorMapper to get the text, while title
 * returns a fixed empty string.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import errormapping.ErrorMapper

sealed class MemberAuthUseCaseValidationError : LocalizedTitledError {

    data class password(val type: ErrorType) : MemberAuthUseCaseValidationError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<password> = PasswordCreator()
        }

        class PasswordCreator : Parcelable.Creator<password> {
            override fun createFromParcel(source: Parcel): password {
                // Rebuilds the ErrorType written by writeToParcel. The loader must resolve
                // whichever ErrorType subclass was written, and a null entry makes !! throw.
                val model: ErrorType = source.readParcelable<ErrorType>(password::class.java.classLoader)!!
                return password(model)
            }

            override fun newArray(size: Int): Array<password?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(type, flags)
        }

    }

    /**
     * Each subclass supplies its own CREATOR and writes its CheckItem, so adding a subclass means
     * adding both.
     */
    sealed class ErrorType : Parcelable {
        data class empty(val item: CheckItem) : ErrorType(), Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<empty> = EmptyErrorTypeCreator()
            }

            class EmptyErrorTypeCreator : Parcelable.Creator<empty> {
                override fun createFromParcel(source: Parcel): empty {
                    val model: CheckItem = source.readParcelable<CheckItem>(empty::class.java.classLoader)!!
                    return empty(model)
                }

                override fun newArray(size: Int): Array<empty?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(item, flags)
            }
        }
        data class policy(val item: CheckItem) : ErrorType(), Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<policy> = PolicyErrorTypeCreator()
            }

            class PolicyErrorTypeCreator : Parcelable.Creator<policy> {
                override fun createFromParcel(source: Parcel): policy {
                    val model: CheckItem = source.readParcelable<CheckItem>(policy::class.java.classLoader)!!
                    return policy(model)
                }

                override fun newArray(size: Int): Array<policy?> = arrayOfNulls(size)
            }

            override fun describeContents(): Int = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeParcelable(item, flags)
            }
        }
    }

    final override fun errorDescription(context: Context): String {
        return when (this) {
            is password -> {
                // Binding the property to a local val in the when subject lets each branch read
                // type.item through the smart-cast subtype.
                val code = when (val type = type) {
                    is ErrorType.empty -> {
                        when (type.item) {
                            is CheckItem.menuPasswordNew -> ""
                            is CheckItem.menuPasswordOld -> ""
                            else -> ""
                        }
                    }
                    is ErrorType.policy -> {
                        // Of the items listed here, only creditChargePassword maps to a code that
                        // differs from the else branch.
                        when (type.item) {
                            is CheckItem.menuPasswordNew -> ""
                            is CheckItem.menuPasswordSetting -> ""
                            is CheckItem.menuPasswordOld -> ""
                            is CheckItem.creditChargePassword -> "R26090"
                            else -> ""
                        }
                    }
                }
                // Every path of the when above ends here, so the mapper is called exactly once per
                // call with whichever code was chosen.
                ErrorMapper.errorMessage(context, code, false)
            }
        }
    }

    final override fun title(context: Context): String {
        return ""
    }
}
