/*
 * Response model for the device-change reissue pre-check. Only tradeType is non-null, so each
 * balance field and the list by expiration may be absent and needs a null check.
 */
package jp.cyvilix.android.system_teregram.api.check_before_device_change_reissue

import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CntrStkPtAmtByExpirationInfo

data class ApiCheckBeforeDeviceChangeReissueResponse(
    var tradeType: String,
    /** 電子マネーのセンター預かり残高 */
    var emCntrStkAmt: String?,
    /** ポイントのセンター預かり残高 */
    var cntrStkPtAmt: String?,
    /** ポイントのセンター預かり残高（有効期限別） */
    var cntrStkPtAmtByExpirationInfo: List<CntrStkPtAmtByExpirationInfo>?
) : Codable
