/*
 * Wraps Card's updatedAtTimestamp as a mutable property reference, giving shared get and set
 * access to that nullable Long.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class UpdatedAtTimestampProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = UpdatedAtTimestampProperty(
            Card::class.java,
            "updatedAtTimestamp",
            "getUpdatedAtTimestamp()Ljava/lang/Long;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).updatedAtTimestamp
    /**
     * Only a Long or null is accepted; an Int value fails the cast rather than widening.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).updatedAtTimestamp = (value as Long?)
    }
}
