/*
 * Wraps Card's brandIdentification as a mutable property reference, letting callers read or write
 * that field on any Card through one shared object.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class BrandIdentificationProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = BrandIdentificationProperty(
            Card::class.java,
            "brandIdentification",
            "getBrandIdentification()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).brandIdentification
    /**
     * A non-Card receiver or a value that is neither a String nor null fails its cast with
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).brandIdentification = (value as String?)
    }
}
