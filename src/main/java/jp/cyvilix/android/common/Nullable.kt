/*
 * Represents an optional Parcelable value as a Parcelable sealed type: Null for absence, NotNull
 * holding the value.
 */
package jp.cyvilix.android.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Nullable<out T: Parcelable>: Parcelable {
    @Parcelize
    class Null<out T: Parcelable>: Nullable<T>()

    @Parcelize
    data class NotNull<out T: Parcelable>(val value: T) : Nullable<T>()
}
