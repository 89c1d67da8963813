/*
 * Provides one shared mutable property reference for Card's nextPointTransactionsUpdateDate, used
 * to get or set that String on any Card.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class NextPointTransactionsUpdateDateProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = NextPointTransactionsUpdateDateProperty(
            Card::class.java,
            "nextPointTransactionsUpdateDate",
            "getNextPointTransactionsUpdateDate()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).nextPointTransactionsUpdateDate
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).nextPointTransactionsUpdateDate = (value as String?)
    }
}
