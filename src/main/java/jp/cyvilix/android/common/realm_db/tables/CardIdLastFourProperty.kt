/*
 * Gives shared get and set access to Card's cardIDLastFour through a mutable property reference
 * object.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class CardIdLastFourProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = CardIdLastFourProperty(
            Card::class.java,
            "cardIDLastFour",
            "getCardIDLastFour()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).cardIDLastFour
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).cardIDLastFour = (value as String?)
    }
}
