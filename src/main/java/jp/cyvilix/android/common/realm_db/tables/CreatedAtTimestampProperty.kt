/*
 * Wraps Card's createdAtTimestamp as a mutable property reference, giving shared get and set
 * access to that nullable Long.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class CreatedAtTimestampProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = CreatedAtTimestampProperty(
            Card::class.java,
            "createdAtTimestamp",
            "getCreatedAtTimestamp()Ljava/lang/Long;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).createdAtTimestamp
    /**
     * An Int such as 0 is not widened; only a Long or null passes the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).createdAtTimestamp = (value as Long?)
    }
}
