package jp.cyvilix.android.system_teregram.api.inquire_member_information

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CntrStkPtAmtByExpirationInfo

/**
 * 会員情報照会API レスポンスクラス
 */
data class ApiInquireMemberInformationResponse(
    // eMoney残高
    var emCntrStkAmt: String?,
    // ポイント残高
    var cntrStkPtAmt: String?,
    // オートチャージ情報
    var autoChrgInfo: AutoChrgInfo?,
    // ポイント残高有効期限別金額情報
    var cntrStkPtAmtByExpirationInfo: List<CntrStkPtAmtByExpirationInfo>?,
    // エアチャージ情報
    var airChrgInfo: AirChrgInfo?,
    // 会員情報登録
    var memberInfoRegist: MemberInfoRegist?,
    // 発行事由コード
    var issueCauseCd: String?
) : Codable
