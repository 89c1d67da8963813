/*
 * Provides a shared mutable property reference to Card's fragilePointsConfirmedDateTimestamp, so
 * generic code can read or assign that Long field on any Card.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class FragilePointsConfirmedDateTimestampProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        /**
         * The descriptor records the getter name and its Long return type to match the name
         * argument.
         */
        @JvmField
        val instance = FragilePointsConfirmedDateTimestampProperty(
            Card::class.java,
            "fragilePointsConfirmedDateTimestamp",
            "getFragilePointsConfirmedDateTimestamp()Ljava/lang/Long;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).fragilePointsConfirmedDateTimestamp
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).fragilePointsConfirmedDateTimestamp = (value as Long?)
    }
}
