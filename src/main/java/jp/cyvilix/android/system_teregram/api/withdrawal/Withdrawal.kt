/*
 * Contract for sending a withdrawal request with a nested header. Callers suspend until they get a
 * SystemTeregramResult wrapping the SysOpeApi response envelope around ApiWithdrawalResponse.
 */
package jp.cyvilix.android.system_teregram.api.withdrawal

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

interface Withdrawal {
    /**
     * 退会
     *
     * @param payload apiリクエスト
     */
    suspend fun postWithdrawal(
            header: SysOpeApi.NestedHeader,
            payload: ApiWithdrawalRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiWithdrawalResponse>>
}
