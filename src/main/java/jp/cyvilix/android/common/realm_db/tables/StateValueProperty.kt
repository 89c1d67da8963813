/*
 * Exposes Card's non-null Int stateValue through a shared mutable property reference.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class StateValueProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = StateValueProperty(
            Card::class.java,
            "stateValue",
            "getStateValue()I",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).stateValue
    /**
     * toInt narrows any Number: a Long of 4294967297 becomes 1 and a Double 7.5 becomes 7, while
     * null fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).stateValue = (value as Number).toInt()
    }
}
