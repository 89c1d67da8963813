/*
 * Wraps Card's shouldSuggestResetOfCooperationServices, a nullable Boolean, as a shared mutable
 * property reference for reading and writing it.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ShouldSuggestResetCooperationProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        /**
         * The class name is shorter than the property, and the reference reports the full property
         * name given here.
         */
        @JvmField
        val instance = ShouldSuggestResetCooperationProperty(
            Card::class.java,
            "shouldSuggestResetOfCooperationServices",
            "getShouldSuggestResetOfCooperationServices()Ljava/lang/Boolean;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).shouldSuggestResetOfCooperationServices
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).shouldSuggestResetOfCooperationServices = (value as Boolean?)
    }
}
