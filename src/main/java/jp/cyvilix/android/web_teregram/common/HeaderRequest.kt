/*
 * Models the common header of an outgoing request, with each field serialized by Gson under the
 * short key in its @SerializedName. The secondary constructor is the usual entry point: it fixes
 * the revision and channel literals, leaves the two corporate ids and the card id empty, and
 * stamps the send time when the object is built.
 */
package jp.cyvilix.android.web_teregram.common

import android.annotation.SuppressLint

import com.google.gson.annotations.SerializedName

import java.util.Date

import constants.EnrollStep
import jp.cyvilix.android.constant.state.NGwRequestType

import util.CalendarUtils

open class HeaderRequest(
  @SerializedName("XHRV") val sysCommonHdrRev: String,
  @SerializedName("XCHID") val chId: String,
  @SerializedName("XTMID") var tgmType: String,
  @SerializedName("XFCID") val srcCorpId: String,
  @SerializedName("XTCID") val dstCorpId: String,
  @SerializedName("XTID") var upperTrmlId: String,
  @SerializedName("XSDT") @SuppressLint("SimpleDateFormat") val reqtGmSndDate: String,
  @SerializedName("XCID") val cardId: String,
  @SerializedName("XRTY") var reSndDiv: String
) {

  /**
   * The send time comes from the current clock as a 14-digit yyyyMMddHHmmss string, so it reflects
   * construction time rather than the moment of sending. Telegram type and resend division are
   * taken from the enums' telegramDiv and code.
   */
  constructor(
    tgmType: NGwRequestType,
    upperTrmlId: String,
    reSndDiv: EnrollStep
  ) : this(
    "01",
    "FMT",
    tgmType.telegramDiv,
    "",
    "",
    upperTrmlId,
    CalendarUtils.format(Date(), "yyyyMMddHHmmss"),
    "",
    reSndDiv.code
  )
}
