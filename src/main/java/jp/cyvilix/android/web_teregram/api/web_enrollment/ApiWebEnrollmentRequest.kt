/*
 * Models the member-registration request that Gson serializes under the short keys given by each
 * SerializedName. The primary constructor passes the HeaderRequest superclass the registration
 * request type, an id made of "11" plus the carrier code plus the terminal individual id, and the
 * first enrollment step. The secondary constructor takes only user input, fills fixed codes,
 * device model and carrier, and a time-based sequence number.
 */
package jp.cyvilix.android.web_teregram.api.web_enrollment

import com.google.gson.annotations.SerializedName
import constants.EnrollStep
import jp.cyvilix.android.constant.state.NGwRequestType
import jp.cyvilix.android.constant.value.NMemberJobType
import jp.cyvilix.android.web_teregram.common.HeaderRequest
import logging.Logger
import jp.cyvilix.android.util.NDataUtil
import jp.cyvilix.android.util.NDeviceUtil

/**
 * The header id is computed once from the constructor values, so later reassigning the var
 * mbTrmlIndivId does not change the id already passed to HeaderRequest.
 */
data class ApiWebEnrollmentRequest(
    @SerializedName("BDRV")
    val bizDataRev: String,
    @SerializedName("APID")
    val icAplId: String,
    @SerializedName("MOCD")
    val mbTelModelCd: String,
    @SerializedName("CACD")
    val carrierCd: String,
    @SerializedName("IAPV")
    val icAplVer: String,
    @SerializedName("MTII")
    var mbTrmlIndivId: String,
    @SerializedName("MTNO")
    val mbTrmlProcSeqno: String,
    @SerializedName("TRTY")
    val tradeType: String,
    @SerializedName("CNM")
    var custName: String,
    @SerializedName("CKNM")
    var custKanaName: String,
    @SerializedName("PNUM")
    var postalNum: String,
    @SerializedName("CADR1")
    var custAddr1: String,
    @SerializedName("CADR2")
    var custAddr2: String,
    @SerializedName("CADR3")
    var custAddr3: String,
    @SerializedName("CTEL")
    var custTelNum: String,
    @SerializedName("CSEX")
    var custSex: String,
    @SerializedName("CBIR")
    var custBirth: String,
    @SerializedName("COCD")
    var custOccuCode: String,
    @SerializedName("DMFLG")
    var custDmFlg: String,
    @SerializedName("MADR")
    var custMailAddr: String,
    @SerializedName("PWD")
    var custPwd: String
) : HeaderRequest(NGwRequestType.REGIST_MEMBER, "11" + carrierCd + mbTrmlIndivId, EnrollStep.FIRST) {
    /**
     * Kept in the companion because arguments to this(...) in the secondary constructor are
     * evaluated before an instance exists, so only non-instance functions can be called there.
     */
    companion object {
        /** Current Unix time in seconds, zero-padded to 10 digits. */
        private fun padSeqno(): String {
            // Integer division drops the milliseconds, e.g. 1234567890999 ms becomes 1234567890.
            val unixTime = System.currentTimeMillis() / 1000L
            Logger.debug(NDataUtil::class.java.simpleName, "NDataUtil.padZero time: $unixTime")
            // Throws IllegalArgumentException if the clock reports a negative time, before any
            // padding.
            require(unixTime >= 0L)
            // Yields an empty sequence number when padZero returns null.
            return NDataUtil.padZero(unixTime.toString(), 10) ?: ""
        }
    }

    /** 入力項目をコンストラクタに渡す */
    constructor(
        mbTrmlIndivId: String,
        custName: String,
        custKanaName: String,
        postalNum: String,
        custAddr1: String,
        custAddr2: String,
        custAddr3: String,
        custTelNum: String,
        custSex: String,
        custBirth: String,
        custOccuCode: NMemberJobType,
        custDmFlg: String,
        custMailAddr: String,
        custPwd: String
    ) : this(
        "01",
        "0",
        NDeviceUtil.getTelegramDeviceName(),
        NDeviceUtil.getTelegramCarrierCode(),
        "",
        mbTrmlIndivId,
        padSeqno(),
        "002",
        custName,
        custKanaName,
        postalNum,
        custAddr1,
        custAddr2,
        custAddr3,
        custTelNum,
        custSex,
        custBirth,
        custOccuCode.div,
        custDmFlg,
        custMailAddr,
        custPwd
    )
}
