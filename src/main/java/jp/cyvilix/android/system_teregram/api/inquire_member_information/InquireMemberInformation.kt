package jp.cyvilix.android.system_teregram.api.inquire_member_information

import jp.cyvilix.android.system_teregram.api.SysOpeApi
import jp.cyvilix.android.system_teregram.common.SystemTeregramResult

/**
 * 会員情報照会API
 */
interface InquireMemberInformation {
    /**
     * 会員情報照会API
     */
    suspend fun postInquireMemberInformation(
        header: SysOpeApi.NestedHeader,
        payload: ApiInquireMemberInformationRequest
    ): SystemTeregramResult<SysOpeApi.Res<ApiInquireMemberInformationResponse>>
}
