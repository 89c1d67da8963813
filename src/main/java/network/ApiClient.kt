package network

import com.google.gson.Gson
import java.net.URLEncoder

/**
 * Form helpers of the web entry clients (card centre CGI, Shift_JIS).
 */
object ApiClient {
    /**
     * The request's fields as a form map for a @FieldMap(encoded = true): each key is the field's
     * @SerializedName (the header's fields with the body's), each value its text URL-encoded in
     * Shift_JIS; null fields are left out.
     */
    fun toRequestMap(request: Any): Map<String, Any> =
        Gson().toJsonTree(request).asJsonObject.entrySet()
            .associate { (key, value) -> key to URLEncoder.encode(value.asString, "Shift_JIS") }
}
