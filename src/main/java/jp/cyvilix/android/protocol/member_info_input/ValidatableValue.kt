/*
 * Pairs an input field's value with an optional localized validation error and parcelizes both, so
 * a screen can restore what was typed along with why it was rejected.
 */
package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.parcelize.parcelableCreator

import viewcontroller.ViewControllerState

/**
 * The default value is cast unchecked because of erasure, so leaving value out only fits when
 * Value is String.
 */
@Suppress("UNCHECKED_CAST")
@Parcelize
data class ValidatableValue<Value, Error> constructor(
    val value: @RawValue Value = "" as Value,
    val error: Error? = null
) : ViewControllerState, Describable, Parcelable where Error : Parcelable, Error : LocalizedTitledError {

    override fun describe(context: Context): String {
        // A missing error prints as nil, e.g. ValidatableValue [value: abc, error: nil].
        val errorDescription = error?.errorDescription(context) ?: "nil"
        return buildString {
            append("ValidatableValue [")
            append("value: ")
            append(value)
            append(", ")
            append("error: ")
            append(errorDescription)
            append(']')
        }
    }

    /**
     * The cast is unchecked, so the caller must ask for the same Value and Error types that were
     * written.
     */
    companion object {
        /** Reads back what writeToParcel wrote (for the states that parcel their fields one by one). */
        fun <Value, Error> createFromParcel(parcel: Parcel): ValidatableValue<Value, Error>
            where Error : Parcelable, Error : LocalizedTitledError =
            parcelableCreator<ValidatableValue<*, *>>().createFromParcel(parcel) as ValidatableValue<Value, Error>
    }
}
