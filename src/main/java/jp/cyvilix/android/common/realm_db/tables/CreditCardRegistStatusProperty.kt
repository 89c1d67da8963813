/*
 * Lets callers get or set Card's creditCardRegistStatus on any Card through the single shared
 * instance of this mutable property reference.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class CreditCardRegistStatusProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = CreditCardRegistStatusProperty(
            Card::class.java,
            "creditCardRegistStatus",
            "getCreditCardRegistStatus()Ljava/lang/String;",
            0
        )
    }

    /**
     * Returns the field's current String or null; no copying or conversion is done here.
     */
    override fun get(receiver: Any?): Any? = (receiver as Card).creditCardRegistStatus
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).creditCardRegistStatus = (value as String?)
    }
}
