/*
 * Contract for the card-delete call: it suspends, takes the nested header and request payload, and
 * returns the wrapped response result.
 */
package jp.cyvilix.android.system_teregram.api.card_delete

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface CardDelete {

    /**
     * カード削除要求API
     */
    suspend fun postCardDelete(
        header: SysOpeApi.NestedHeader,
        payload: ApiCardDeleteRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiCardDeleteResponse>>

}
