package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class LastChargeAmountProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = LastChargeAmountProperty(
            Card::class.java,
            "lastChargeAmount",
            "getLastChargeAmount()I",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).lastChargeAmount
    /**
     * Any Number is narrowed with toInt, so 2.9 becomes 2, and a null value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).lastChargeAmount = (value as Number).toInt()
    }
}
