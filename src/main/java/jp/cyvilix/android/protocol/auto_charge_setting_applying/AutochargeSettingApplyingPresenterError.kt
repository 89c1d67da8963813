/*
 * Defines the errors the auto-charge setting applying screen can report. Each is either a failure
 * that carries an error code or a wrapped use-case error whose text is passed on.
 */
package jp.cyvilix.android.protocol.auto_charge_setting_applying

import android.content.Context
import android.os.Parcelable

import jp.cyvilix.android.felica_networks_protocol.common.localized

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError

import kotlinx.parcelize.Parcelize


sealed class AutochargeSettingApplyingPresenterError : LocalizedTitledError {

    /**
     * Parcelize generates the parcel code, so errors of either case can be saved in a bundle and
     * restored.
     */
    @Parcelize
    data class failed(val errorCode: String) : AutochargeSettingApplyingPresenterError(), Parcelable
    @Parcelize
    data class assetsManageUseCaseError(val error: AssetsManageUseCaseError) :
        AutochargeSettingApplyingPresenterError(), Parcelable

    /**
     * A failed error always shows fixed localized text, and its errorCode does not appear in the
     * message.
     */
    final override fun errorDescription(context: Context) = when (val e = this) {
        is failed -> "AUTO_CHARGE_SETTING_APPLYING_FAILED_ERROR_DESCRIPTION".localized(context)
        is assetsManageUseCaseError -> e.error.errorDescription(context)
    }
    /**
     * The failed title and description are looked up by resource name.
     */
    final override fun title(context: Context) = when (val e = this) {
        is failed -> "AUTO_CHARGE_SETTING_APPLYING_FAILED_ERROR_TITLE".localized(context)
        is assetsManageUseCaseError -> e.error.title(context)
    }
}
