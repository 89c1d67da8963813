/*
 * Wraps a Gson TypeAdapter so that each object it reads is checked by Kotlin reflection before it
 * is returned. The delegate parses first. Then the result itself, and every member property whose
 * type is not marked nullable, must be non-null, or the read fails with JsonParseException.
 * Writing goes straight to the delegate with no checks.
 */
package jp.cyvilix.android.common.utils

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException
import kotlin.reflect.KProperty
import kotlin.reflect.full.memberProperties
import logging.Logger

/**
 * The adapter is the delegate that does the real parsing. The token supplies the class name used
 * in the null-result message.
 */
internal class NullCheckAdapter<T>(
        private val adapter: TypeAdapter<T>,
        private val token: TypeToken<T>
) : TypeAdapter<T>() {


    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: T) = adapter.write(out, value)

    @Throws(IOException::class)
    override fun read(input: JsonReader): T? {
        Logger.debug(TAG, "TypeAdapter  read start")
        // The delegate runs outside the try below, so its own parse errors bypass the debug log in
        // the catch.
        val result = adapter.read(input)
        try {
            //解析された結果がnullである場合は、例外発生
            if (result == null) {
                Logger.debug(TAG, "parse result is null : " + token.rawType.simpleName)
                throw JsonParseException("parse result is null : " + token.rawType.simpleName)
            }

            //各メンバのnullチェックを実行
            //失敗した場合は、例外発生
            result::class.memberProperties.forEach { member ->
                val propertyObj = member as? KProperty<*>

                Logger.debug(TAG, "item name : ${member.name}")
                Logger.debug(TAG, "\treturn type : ${member.returnType}")
                Logger.debug(TAG, "\tis Nullable : ${member.returnType.isMarkedNullable}")

                Logger.debug(TAG, "\tis property : ${if (propertyObj != null) {"YES"} else "NO"}")
                if (propertyObj != null) {
                    // The getter is called here for logging and again in the check below, so each
                    // property is read twice.
                    Logger.debug(TAG, "\tproperty value : ${propertyObj.call(result)}")
                }

                // A property typed String that came back null, for instance when the field was
                // absent from the JSON, fails here. A property typed String? is skipped even when
                // it is null.
                if (propertyObj != null
                    && !member.returnType.isMarkedNullable
                    && propertyObj.call(result) == null
                ) {
                    throw JsonParseException("Value of non-nullable member [${member.name}] cannot be null")
                }
            }

            Logger.debug(TAG, "TypeAdapter  read end")
            return result
        } catch (e: Exception) {
            // The exception is only logged and rethrown, so callers receive the original
            // exception, including the ones thrown above.
            Logger.debug(TAG, "TypeAdapter read exception ${e.message}")
            throw e
        }
    }

    companion object {
        /**
         * This tag is the factory's name, so this adapter's log lines appear under the factory's
         * tag.
         */
        private const val TAG = "NullableTypAdapterFactory"
    }
}
