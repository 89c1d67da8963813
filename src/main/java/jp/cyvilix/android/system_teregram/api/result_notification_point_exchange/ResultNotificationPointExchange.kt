package jp.cyvilix.android.system_teregram.api.result_notification_point_exchange

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * インターフェース API 結果通知連絡（ポイント移行・交換）
 */
internal interface ResultNotificationPointExchange {
    /**
     * API 結果通知連絡（ポイント移行・交換）を呼び出す
     *
     * @param header NestedHeader
     * @param payload ApiResultNotificationPointExchangeRequest
     * @return Result<Res<ApiResultNotificationPointExchangeResponse>>
     * 【成功】Result<Res<ApiResultNotificationPointExchangeResponse>>
     * 【失敗】Result<Exception>
     */
    suspend fun postResultNotificationPointExchange(
        header: SysOpeApi.NestedHeader,
        payload: ApiResultNotificationPointExchangeRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiResultNotificationPointExchangeResponse>>
}
