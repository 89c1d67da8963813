/*
 * Holds the common header fields of a response. Unlike the request header it has no Gson
 * annotations, so a Gson mapping would use the property names as keys. The secondary constructor
 * fixes the prefix and revision literals and stamps the current time.
 */
package jp.cyvilix.android.web_teregram.common

import android.annotation.SuppressLint

import java.util.Date

import util.CalendarUtils

open class HeaderResponse(
  val rPreFix: String,
  val rSysCommonHdrRev: String,
  val rTgmType: String,
  val rSrcCorpId: String,
  val rDstCorpId: String,
  var rUpperTrmlId: String,
  @SuppressLint("SimpleDateFormat") val rRestGmSndDate: String,
  val rSessionId: String,
  var rResType: String,
  var rProcGw: String,
  var rHdrErrCd: String
) {

  /**
   * Telegram type, both corporate ids and the session id are left empty here, so code that needs
   * them must use the primary constructor.
   */
  constructor(
    rUpperTrmlId: String,
    rResType: String,
    rProcGw: String,
    rHdrErrCd: String
  ) : this(
    "X-S",
    "01",
    "",
    "",
    "",
    rUpperTrmlId,
    CalendarUtils.format(Date(), "yyyyMMddHHmmss"),
    "",
    rResType,
    rProcGw,
    rHdrErrCd
  )
}
