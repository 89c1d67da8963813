/*
 * Builds the JSON body for a postal-code address lookup, with each property written under a short
 * Gson key. It passes three values to HeaderRequest: the SEARCH_ADDRESS request type, "1100"
 * joined to appID, and EnrollStep.FIRST. The secondary constructor lets callers give only the app
 * ID and the postal code.
 */
package jp.cyvilix.android.web_teregram.api.search_address

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.web_teregram.common.HeaderRequest
import constants.EnrollStep
import jp.cyvilix.android.constant.state.NGwRequestType
import jp.cyvilix.android.util.NDeviceUtil

/** 郵便番号を元に住所情報を取得する */
internal data class ApiAddressSearchRequest(
    /** 業務データリビジョン */
    @SerializedName("BDRV") var bizDataRev: String,
    /** ICアプリ識別 */
    @SerializedName("APID") var icAplId: String,
    /** 携帯端末機種コード */
    @SerializedName("MOCD") var mbTelModelCd: String,
    /** キャリアコード */
    @SerializedName("CACD") var carrierCd: String,
    /** ICアプリバージョン */
    @SerializedName("IAPV") var icAplVer: String,
    /** 移動機端末ID */
    @SerializedName("MTII") var appID: String,
    /** 携帯端末処理通番 */
    @SerializedName("MTNO") var mbTrmlProcSeqno: String,
    /** 取引種別 */
    @SerializedName("TRTY") var tradeType: String,
    /** 郵便番号 */
    @SerializedName("PNUM") var postalNum: String
) : HeaderRequest(
    NGwRequestType.SEARCH_ADDRESS,
    "1100" + appID,
    EnrollStep.FIRST
) {
    /**
     * All other fields get fixed values, and the device model comes from NDeviceUtil. For example,
     * appID "ABC" gives the header "1100ABC". That header string is built once, at construction,
     * so changing appID later does not update it.
     */
    constructor(appID: String, postalNum: String) : this(
        bizDataRev = "01",
        icAplId = "0",
        mbTelModelCd = NDeviceUtil.getTelegramDeviceName(),
        carrierCd = "00",
        icAplVer = "",
        appID = appID,
        mbTrmlProcSeqno = "0000000000",
        tradeType = "001",
        postalNum = postalNum
    )
}
