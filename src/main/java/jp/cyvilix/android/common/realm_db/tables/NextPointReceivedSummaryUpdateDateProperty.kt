/*
 * Wraps Card's nextPointReceivedSummaryUpdateDate as a mutable property reference, letting code
 * read or assign that String field on any Card through one shared object.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class NextPointReceivedSummaryUpdateDateProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = NextPointReceivedSummaryUpdateDateProperty(
            Card::class.java,
            "nextPointReceivedSummaryUpdateDate",
            "getNextPointReceivedSummaryUpdateDate()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).nextPointReceivedSummaryUpdateDate
    /**
     * The value is stored as given; no date format is checked, and null passes the String? cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).nextPointReceivedSummaryUpdateDate = (value as String?)
    }
}
