/*
 * Gives shared get and set access to Card's shouldSuggestSettingOfCooperationServices, a nullable
 * Boolean, through a mutable property reference.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ShouldSuggestSettingCooperationProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = ShouldSuggestSettingCooperationProperty(
            Card::class.java,
            "shouldSuggestSettingOfCooperationServices",
            "getShouldSuggestSettingOfCooperationServices()Ljava/lang/Boolean;",
            0
        )
    }

    /**
     * Returns the boxed Boolean or null as stored on the Card.
     */
    override fun get(receiver: Any?): Any? = (receiver as Card).shouldSuggestSettingOfCooperationServices
    /**
     * Three states survive the cast: true, false and null; any non-Boolean value throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).shouldSuggestSettingOfCooperationServices = (value as Boolean?)
    }
}
