/*
 * Wraps errors from the web view flow so they can be given a title and description and be
 * parcelled. Its one subclass carries a MemberAuthUseCaseError, and both localized accessors pass
 * the caller's Context through to that wrapped error.
 */
package jp.cyvilix.android.protocol.webview

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.MemberAuthUseCaseError

sealed class WebViewPresenterError : LocalizedTitledError {

    /**
     * The when is exhaustive over the sealed subclasses, so adding a subclass stops this and title
     * from compiling until the new case is handled.
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is memberAuthUseCaseError -> error.errorDescription(context)
    }

    override fun title(context: Context): String? = when (this) {
        is memberAuthUseCaseError -> error.title(context)
    }

    data class memberAuthUseCaseError(val error: MemberAuthUseCaseError) : WebViewPresenterError(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<memberAuthUseCaseError> = MemberAuthUseCaseErrorCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The wrapped error is written with its class name, and the creator reads it back
            // through this class's loader to rebuild its concrete type.
            dest.writeParcelable(error, flags)
        }

        class MemberAuthUseCaseErrorCreator : Parcelable.Creator<memberAuthUseCaseError> {
            override fun createFromParcel(parcel: Parcel): memberAuthUseCaseError {
                return memberAuthUseCaseError(
                    parcel.readParcelable(
                        memberAuthUseCaseError::class.java.classLoader
                    )!!
                )
            }

            override fun newArray(size: Int): Array<memberAuthUseCaseError?> {
                return arrayOfNulls(size)
            }
        }
    }

}
