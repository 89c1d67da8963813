/*
 * Maps exchange and charge amount validation failures to messages from ErrorMapper, and each one
 * passes a fixed code with isSystemError false. Each value is parceled as its constant name. The
 * title is always null, so only the description text comes from this type.
 */
package jp.cyvilix.android.protocol.model.data_layer.entity.error

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import errormapping.ErrorMapper

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError

enum class AssetsManageUseCaseValidationError : LocalizedTitledError {
    exceedMaxExchangePonitAmountError,
    exceedsMaxAmountPerChargeError,
    exceedMinExchangePonitAmountError;

    /**
     * Each case hands ErrorMapper one message code. The when is exhaustive, so adding a constant
     * will not compile until it is given a code here.
     */
    override fun errorDescription(context: Context): String =
        when (this) {
            exceedMaxExchangePonitAmountError ->
                ErrorMapper.errorMessage(context, "R32201", isSystemError = false)
            exceedsMaxAmountPerChargeError ->
                ErrorMapper.errorMessage(context, "RMBE12", isSystemError = false)
            exceedMinExchangePonitAmountError ->
                ErrorMapper.errorMessage(context, "R32011", isSystemError = false)
        }

    override fun title(context: Context): String? = null

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AssetsManageUseCaseValidationError> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<AssetsManageUseCaseValidationError>(size)
        }
    }
}
