/*
 * Extracts the field named by dataName from a JSON string and deserializes it with Gson into
 * ApiAuthenticateResponse. Invalid JSON or a missing field throws JSONException.
 */
package jp.cyvilix.android.system_teregram.api.authorize_member_service

import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.io.StringReader

class PostAuthenticateJsonParser(
    private val json: String,
    private val dataName: String,
) {
    fun parse(): ApiAuthenticateResponse? {
        val type = PostAuthenticateTypeToken().type
        val jsonObj = JSONObject(json)
        val payloadStr = jsonObj.getString(dataName)
        val reader = StringReader(payloadStr)
        val response: ApiAuthenticateResponse? = GsonBuilder().create().fromJson(reader, type)
        return response
    }
}
