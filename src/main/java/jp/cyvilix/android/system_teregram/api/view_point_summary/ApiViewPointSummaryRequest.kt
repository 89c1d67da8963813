/*
 * Builds the point summary request. The four-argument constructor needs only idm, access token,
 * target date and fetch count. It fills BDRV from DEFAULT_BIZ_DATA_REV and reads the other four
 * device fields from NDeviceUtil.
 */
package jp.cyvilix.android.system_teregram.api.view_point_summary

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * Gson writes each property under its short SerializedName key, such as BDRV or GTN, so renaming a
 * Kotlin property leaves the wire format unchanged. Every field is a non-null String, including
 * getTargetNum, which carries a count as text.
 */
data class ApiViewPointSummaryRequest(
    /** ビジネスロジック共通データRev */
    @SerializedName("BDRV")
    var bizDataRev: String,
    /** 携帯電話機種コード */
    @SerializedName("MOCD")
    var mbTelModelCd: String,
    /** 通信会社コード */
    @SerializedName("CACD")
    var carrierCd: String,
    /** ICアプリバージョン */
    @SerializedName("IAPV")
    var icAplVer: String,
    /** IDm */
    @SerializedName("IDM")
    var idm: String,
    /** OSバージョン */
    @SerializedName("OSV")
    var osVer: String,
    /** アクセストークン */
    @SerializedName("ATK")
    var accessToken: String,
    /** 対象年月日 */
    @SerializedName("TDT")
    var targetDate: String,
    /** 取得件数 */
    @SerializedName("GTN")
    var getTargetNum: String
) : Codable {
    /**
     * Device fields are read from NDeviceUtil once, here; later NDeviceUtil changes never reach this
     * object.
     */
    constructor(
        idm: String,
        accessToken: String,
        targetDate: String,
        getTargetNum: String
    ) : this(
        DEFAULT_BIZ_DATA_REV,
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        idm,
        NDeviceUtil.getTelegramOSVersion(),
        accessToken,
        targetDate,
        getTargetNum
    )

    companion object {
        // BDRV value used whenever the four-argument constructor builds the request. Callers of
        // the primary constructor can pass another value.
        private const val DEFAULT_BIZ_DATA_REV = "01"
    }
}
