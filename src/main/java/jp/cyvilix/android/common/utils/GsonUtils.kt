package jp.cyvilix.android.common.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.net.URLEncoder
import org.json.JSONObject

/**
 * The JSON of the API clients: requests as form fields, answers read whole (with the null checks
 * of NullableTypAdapterFactory) or part by part.
 */
object GsonUtils {
    /**
     * The object of type T that json spells; a field of T that may not be null and is missing or
     * null in json, or no json at all, throws JsonParseException.
     */
    inline fun <reified T : Any> jsonToBean(json: String?): T =
        GsonBuilder().registerTypeAdapterFactory(NullableTypAdapterFactory()).create()
            .fromJson<T>(json ?: "", object : TypeToken<T>() {}.type)
            ?: throw JsonParseException("no JSON")
    /**
     * The form fields of a request: each value of its JSON under its SerializedName key, the
     * values of nested objects on the same level, nulls left out. The services send the fields
     * unescaped (encoded = true), so each value is URL-encoded here (Shift_JIS, as the centre
     * reads forms).
     */
    fun toMap(bean: Any): MutableMap<String, Any> {
        val map = LinkedHashMap<String, Any>()
        fun put(json: JsonObject) {
            for ((key, value) in json.entrySet()) {
                when {
                    value.isJsonObject -> put(value.asJsonObject)
                    value.isJsonPrimitive -> map[key] = URLEncoder.encode(value.asString, "Shift_JIS")
                    value.isJsonArray -> map[key] = URLEncoder.encode(value.toString(), "Shift_JIS")
                }
            }
        }
        put(Gson().toJsonTree(bean).asJsonObject)
        return map
    }

    /**
     * The object under dataName in json ("header", "payload"), as T. Throws JSONException when
     * json is not an object or has no dataName.
     */
    inline fun <reified T> jsonToBeanByData(json: String, dataName: String): T? =
        Gson().fromJson(JSONObject(json).getString(dataName), object : TypeToken<T>() {}.type)
}
