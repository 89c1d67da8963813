/*
 * Wraps an assets-manage use-case error as the auto-charge setting screen's error and passes on
 * its localized title and description unchanged.
 */
package jp.cyvilix.android.protocol.auto_charge_setting

import android.content.Context
import android.os.Parcelable

import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError

import kotlinx.parcelize.Parcelize

sealed class AutochargeSettingPresenterError : LocalizedTitledError {

    @Parcelize
    data class assetsManageUseCaseError(val error: AssetsManageUseCaseError) :
        AutochargeSettingPresenterError(), Parcelable

    /**
     * The when covers every case of the sealed class, so adding a case forces both methods here to
     * handle it.
     */
    final override fun errorDescription(context: Context) = when (val e = this) {
        is assetsManageUseCaseError -> e.error.errorDescription(context)
    }
    final override fun title(context: Context) = when (val e = this) {
        is assetsManageUseCaseError -> e.error.title(context)
    }
}
