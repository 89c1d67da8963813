/*
 * Builds the request body for the view point history call, and Gson writes each property under the
 * short key in its @SerializedName. The secondary constructor fixes the revision to "01" and reads
 * model, carrier, app version and OS version from NDeviceUtil. Callers then supply only the IDm,
 * token, dates and paging values.
 */
package jp.cyvilix.android.system_teregram.api.view_point_history

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

import jp.cyvilix.android.util.NDeviceUtil

/**
 * Every property is a non-null String except clctDate, which may be null. Counts and the start
 * record number are strings too, so nothing here checks their format. Device values are read once,
 * when the secondary constructor runs, so an existing instance keeps them.
 */
data class ApiViewPointHistoryRequest(
    /** 業務データリビジョン */
    @SerializedName("BDRV")
    var bizDataRev: String,
    /** 携帯端末機種コード */
    @SerializedName("MOCD")
    var mbTelModelCd: String,
    /** キャリアコード */
    @SerializedName("CACD")
    var carrierCd: String,
    /** アプリバージョン */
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
    /** 収集日時 */
    @SerializedName("CDT")
    var clctDate: String?,
    /** 取得対象日 */
    @SerializedName("TDT")
    var targetDate: String,
    /** 取得対象数 */
    @SerializedName("GTN")
    var getTargetNum: String,
    /** 取得レコード件数 */
    @SerializedName("GTRN")
    var getTargetRecNum: String,
    /** 取得開始レコード番号 */
    @SerializedName("GSRN")
    var getStRecNo: String,
) : Codable {
    /**
     * 端末情報は NDeviceUtil から補完する。
     *
     * @param idm カードのIDm値
     * @param accessToken アクセストークン
     * @param clctDate 収集日時
     * @param targetDate 取得対象日
     * @param getTargetNum 取得対象数
     * @param getTargetRecNum 取得レコード件数
     * @param getStRecNo 取得開始レコード番号
     */
    constructor(
        idm: String,
        accessToken: String,
        clctDate: String?,
        targetDate: String,
        getTargetNum: String,
        getTargetRecNum: String,
        getStRecNo: String,
    ) : this(
        "01",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        NDeviceUtil.getTelegramAppVersion(),
        idm,
        NDeviceUtil.getTelegramOSVersion(),
        accessToken,
        clctDate,
        targetDate,
        getTargetNum,
        getTargetRecNum,
        getStRecNo,
    )
}
