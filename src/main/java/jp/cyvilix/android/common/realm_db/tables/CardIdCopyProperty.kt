/*
 * Wraps Card's cardID as a mutable property reference that targets the same property and getter
 * descriptor as CardIdProperty.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class CardIdCopyProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = CardIdCopyProperty(
            Card::class.java,
            "cardID",
            "getCardID()Ljava/lang/String;",
            0
        )
    }

    /**
     * Throws ClassCastException when the receiver is not a Card.
     */
    override fun get(receiver: Any?): Any? = (receiver as Card).cardID
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).cardID = (value as String?)
    }
}
