/*
 * Wraps Card's dispCreditCardNo as a mutable property reference whose shared instance reads and
 * writes that field on a given Card.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class DispCreditCardNoProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = DispCreditCardNoProperty(
            Card::class.java,
            "dispCreditCardNo",
            "getDispCreditCardNo()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).dispCreditCardNo
    /**
     * Writing null is allowed and stores null in the field, since the cast targets String?.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).dispCreditCardNo = (value as String?)
    }
}
