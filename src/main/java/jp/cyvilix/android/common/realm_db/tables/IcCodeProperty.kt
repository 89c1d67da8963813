/*
 * Wraps Card's icCode as a mutable property reference for shared get and set access.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class IcCodeProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = IcCodeProperty(
            Card::class.java,
            "icCode",
            "getIcCode()Ljava/lang/String;",
            0
        )
    }

    /**
     * Get and set each cast the receiver to Card first, so any other receiver throws
     * ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as Card).icCode
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).icCode = (value as String?)
    }
}
