package jp.cyvilix.android.common.utils

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

/**
 * JSON helpers of the API clients, with the null checks of NullableTypAdapterFactory.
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
}
