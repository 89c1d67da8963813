/*
 * Exchange point figures nested in the point-exchange response, marked Codable like that response.
 */
package jp.cyvilix.android.system_teregram.api.point_exchange

import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * All amounts and rates are nullable strings, so parse and null-check them before any arithmetic.
 */
data class ExchgPointInfo(
    /** 両替対象チャージ金額 */
    var exchgEmChrgAmt: String?,
    /** 両替可能ポイント数 */
    var exchgPsblPtAmt: String?,
    /** 両替最低ポイント数 */
    var minExchgPsblPtAmt: String?,
    /** 手数料ポイント数 */
    var feePt: String?,
    /** ポイント両替レート */
    var ptExchgRate: String?,
    /** ポイント両替手数料レート */
    var ptExchgFeeRate: String?,
    /** 両替ポイントレート計算区分 */
    var ptExchgRateCalcDiv: String?,
    /** 両替手数料レート計算区分 */
    var ptExchgFeeRateCalcDiv: String?,
) : Codable
