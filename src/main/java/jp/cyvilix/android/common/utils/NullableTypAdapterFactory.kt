/*
 * Gson factory that gives Kotlin classes, recognised by their kotlin.Metadata annotation, a
 * null-checking adapter. For every other type it returns null, so Gson uses its normal adapter.
 */
package jp.cyvilix.android.common.utils

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

class NullableTypAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // The delegate skips this factory, so the wrapper never wraps itself.
        val delegate = gson.getDelegateAdapter(this, type)
        for (annotation in type.rawType.declaredAnnotations) {
            if (annotation.annotationClass.qualifiedName == "kotlin.Metadata") {
                return NullCheckAdapter(delegate, type)
            }
        }
        return null
    }

}
