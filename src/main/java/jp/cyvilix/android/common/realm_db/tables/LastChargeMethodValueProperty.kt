/*
 * Gives get and set access to Card's lastChargeMethodValue, a nullable Integer, through the shared
 * instance of this mutable property reference.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class LastChargeMethodValueProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = LastChargeMethodValueProperty(
            Card::class.java,
            "lastChargeMethodValue",
            "getLastChargeMethodValue()Ljava/lang/Integer;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).lastChargeMethodValue
    /**
     * Unlike the Number-based setters, this cast accepts only an Int or null, so a Long fails.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).lastChargeMethodValue = (value as Int?)
    }
}
