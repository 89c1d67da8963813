/*
 * Wraps an assets-management use-case error as a presenter error whose localized title and
 * description come straight from the wrapped error.
 */
package jp.cyvilix.android.protocol.point_exchange.point_exchange_input

import android.content.Context
import jp.cyvilix.android.common.ios_bridge.LocalizedTitledError
import jp.cyvilix.android.protocol.model.data_layer.entity.error.AssetsManageUseCaseError
import kotlinx.parcelize.Parcelize

internal sealed class PointExchangeInputPresenterError : LocalizedTitledError {

    @Parcelize
    data class assetsManageUseCaseError(val error: AssetsManageUseCaseError) : PointExchangeInputPresenterError()

    /**
     * Exhaustive when: adding a subclass won't compile until it has a branch here and in title.
     */
    override fun errorDescription(context: Context): String? = when (this) {
        is assetsManageUseCaseError -> error.errorDescription(context)
    }

    override fun title(context: Context): String? = when (this) {
        is assetsManageUseCaseError -> error.title(context)
    }
}
