package jp.cyvilix.android.system_teregram.api.member_site_sso

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * メンバーズサイトSSO API
 */
interface MemberSiteSso {
    /**
     * メンバーズサイトSSO API
     */
    suspend fun postMemberSiteSso(
        header: SysOpeApi.NestedHeader,
        payload: ApiMemberSiteSsoRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiMemberSiteSsoResponse>>
}
