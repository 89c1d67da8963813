/*
 * Holds the fields of an air charge request and maps each property to a short wire key through
 * Gson's SerializedName on the backing field. The primary constructor takes every value
 * explicitly. The secondary constructor fills the revision, device, carrier, app version, OS
 * version and sequence-number fields itself, so callers supply only the transaction data. The
 * class implements Codable and is the payload type that AirCharge.postAirCharge accepts.
 */
package jp.cyvilix.android.system_teregram.api.air_charge

import com.google.gson.annotations.SerializedName
import jp.cyvilix.android.common.ios_bridge.Codable
import jp.cyvilix.android.system_teregram.common.CardInfoRequest
import jp.cyvilix.android.util.NDeviceUtil
import jp.cyvilix.android.util.NDataUtil

/**
 * The secondary constructor passes its values to this constructor by position, and most of them
 * are Strings, so reordering these parameters would misassign fields without a compile error.
 * Every property is a var, so a built request can still be changed before it is serialized.
 * cardInfo is the only property without a SerializedName, so its key comes from Gson's field
 * naming rather than a short code.
 */
data class ApiAirChargeRequest(@field:SerializedName("BDRV") var bizDataRev: String,
                               @field:SerializedName("MOCD") var mbTelModelCd: String,
                               @field:SerializedName("CACD") var carrierCd: String,
                               @field:SerializedName("IAPV") var icAplVer: String,
                               @field:SerializedName("IDM") var idm: String,
                               @field:SerializedName("MTNO") var mbTrmlProcSeqno: String,
                               @field:SerializedName("TRTY") var tradeType: String,
                               @field:SerializedName("ATK") var accessToken: String,
                               @field:SerializedName("CCTK") var crdtChrgToken: String,
                               @field:SerializedName("CCAM") var crdtChrgAmt: String,
                               var cardInfo: CardInfoRequest,
                               @field:SerializedName("OSV") var osVer: String,
                               @field:SerializedName("ICD") var icCd: String,
                               @field:SerializedName("CII") var cntnrIssueInf: String) : Codable {
  /**
   * bizDataRev is fixed at "01", and device fields are read from NDeviceUtil when the object is
   * built. isResent only feeds NDataUtil.mbTrmlProcSeqno and is not stored in the request.
   */
  constructor(idm: String,
              tradeType: String,
              accessToken: String,
              crdtChrgToken: String,
              crdtChrgAmt: String,
              cardInfo: CardInfoRequest,
              icCd: String,
              cntnrIssueInf: String,
              isResent: Boolean
  ) : this("01" /** bizDataRev */,
           NDeviceUtil.getTelegramDeviceName() /** mbTelModelCd */,
           NDeviceUtil.getTelegramCarrierCode() /** carrierCd */,
           NDeviceUtil.getTelegramAppVersion() /** icAplVer */,
           idm,
           NDataUtil.mbTrmlProcSeqno(isResent) /** mbTrmlProcSeqno */,
           tradeType,
           accessToken,
           crdtChrgToken,
           crdtChrgAmt,
           cardInfo,
           NDeviceUtil.getTelegramOSVersion() /** osVer */,
           icCd,
           cntnrIssueInf)
}
