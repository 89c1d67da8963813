/*
 * Uses Kotlin reflection to find properties marked with UrlEncode and to replace a property's
 * value on an object with its Shift_JIS URL-encoded form. Callers check a property with
 * isUrlEncodingRequired, then pass it with its owning object to encodeFieldValue. Both steps log
 * at debug level.
 */
package jp.cyvilix.android.common.encode_annotation

import encoding.UrlEncode
import java.net.URLEncoder
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.hasAnnotation
import kotlin.text.trimIndent
import logging.Logger

object UrlEncodeAnnotationProcessor {
    private val TAG = UrlEncodeAnnotationProcessor::class.java.simpleName

    /**
     * フィールドの値をURLエンコードされたものに変更する
     */
    fun encodeFieldValue(needEncodedProperties: KProperty<*>, obj: Any) {
        // The getter is called with obj as its receiver, so obj must be an instance that has this
        // property.
        val oldValue = needEncodedProperties.getter.call(obj)?.toString()

        // A null value skips encoding and logging. Otherwise the toString() text is encoded, so a
        // space becomes + and non-ASCII text becomes %XX bytes.
        oldValue?.run {
            // URLエンコード
            val newValue = URLEncoder.encode(oldValue, "shift_jis")
            // Read-only properties keep their value, but the log still shows the computed
            // newValue.
            if (needEncodedProperties is KMutableProperty<*>) {
                needEncodedProperties.setter.call(obj, newValue)
            }
            Logger.debug(
                tag = TAG, msg = """
                end UrlEncodeAnnotationProcessor.changeFieldValue 
                    needEncodedProperties: $needEncodedProperties
                    oldValue: $oldValue
                    newValue: $newValue
                    obj: $obj
                """.trimIndent()
            )
        }
    }

    /**
     * 引数のフィールドがURLエンコードの必要があるフィールドかどうか判定する
     *
     * @param field 対象のフィールド
     * @return URLエンコードが必要なフィールドの場合にtrue
     */
    fun isUrlEncodingRequired(field: KProperty<*>): Boolean {
        Logger.debug(TAG, "start UrlEncodeAnnotationProcessor.isUrlEncodingRequired field: $field")

        val result = field.hasAnnotation<UrlEncode>()

        Logger.debug(
            TAG,
            "end UrlEncodeAnnotationProcessor.isUrlEncodingRequired result: $result"
        )
        return result
    }
}
