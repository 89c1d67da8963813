/*
 * Provides a mutable property reference for Card's cardID, reading and writing it through the
 * shared instance.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class CardIdProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = CardIdProperty(
            Card::class.java,
            "cardID",
            "getCardID()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).cardID
    /**
     * Null is accepted and stored as is, since the value is cast to String? rather than String.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).cardID = (value as String?)
    }
}
