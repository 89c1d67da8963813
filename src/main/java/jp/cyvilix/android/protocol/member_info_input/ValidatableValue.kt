package jp.cyvilix.android.protocol.member_info_input

import android.content.Context
import android.os.Parcelable

import hb.Describable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

import kotlinx.parcelize.Parcelize

import ya.ViewControllerState

/**
 * The empty-string default is cast unchecked to Value, so leave value out only when Value is
 * String.
 */
@Suppress("UNCHECKED_CAST")
@Parcelize
data class ValidatableValue<Value, Error> constructor(
    val value: Value = "" as Value,
    val error: Error? = null
) : ViewControllerState, Describable, Parcelable where Error : Parcelable, Error : LocalizedTitledError {

    override fun describe(context: Context): String {
        // Prints nil when there is no error.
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
}
