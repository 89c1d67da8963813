/*
 * Holds a card's state as one flat record of strings that Gson writes and reads under the short
 * JSON keys given in each SerializedName, so renaming a Kotlin property leaves the JSON unchanged,
 * while editing a key string changes it.
 */
package jp.cyvilix.android.system_teregram.common

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.common.ios_bridge.Codable

/**
 * Most properties are fixed at construction, but emAmt, cashBackData, actionID, emTradeSeqno,
 * ptActFlg, custInfDiv, ptLastUseDay and the three ptValidLmt fields are var, so callers can
 * change them in place before serializing. As a data class, equals and copy cover every
 * constructor property.
 */
data class CardInfoRequest(
    @SerializedName("CTY")
    val cardType: String,
    @SerializedName("MFDY")
    val cardManufactureDay: String,
    @SerializedName("APVR")
    val aplVer: String,
    @SerializedName("STFG")
    val stFlg: String,
    @SerializedName("CIDY")
    val cardIssueDay: String,
    @SerializedName("EMFL")
    val emActFlg: String,
    @SerializedName("CHMF")
    val chrgAmtFlg: String,
    @SerializedName("ACFL")
    val autoChrgPsbtyFlg: String,
    @SerializedName("ACMF")
    val autoChrgAmtFlg: String,
    @SerializedName("EMAM")
    var emAmt: String,
    @SerializedName("CBDT")
    var cashBackData: String,
    @SerializedName("ACTID")
    var actionID: String,
    @SerializedName("MLDY")
    val emLastUseDay: String,
    @SerializedName("MTRNO")
    var emTradeSeqno: String,
    @SerializedName("MLOD")
    val emLastOlUseDay: String,
    @SerializedName("PFLG")
    var ptActFlg: String,
    @SerializedName("CIDV")
    var custInfDiv: String,
    @SerializedName("PLDY")
    var ptLastUseDay: String,
    @SerializedName("PTRNO")
    val ptTradeSeqno: String,
    @SerializedName("PAM1")
    val ptAmt1: String,
    @SerializedName("PAM2")
    val ptAmt2: String,
    @SerializedName("PAM3")
    val ptAmt3: String,
    @SerializedName("PLM1")
    var ptValidLmt1: String,
    @SerializedName("PLM2")
    var ptValidLmt2: String,
    @SerializedName("PLM3")
    var ptValidLmt3: String
) : Codable
