/*
 * A Codable model with one string field, sent and read under the JSON key EMAM.
 */
package jp.cyvilix.android.system_teregram.api.check_before_charge

import com.google.gson.annotations.SerializedName

import jp.cyvilix.android.common.ios_bridge.Codable

data class CardEmInfo(
    @SerializedName("EMAM") var emAmt: String
) : Codable
