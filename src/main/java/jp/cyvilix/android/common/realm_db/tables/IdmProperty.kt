/*
 * Wraps Card's idm as a mutable property reference, reached through the static instance field.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class IdmProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = IdmProperty(
            Card::class.java,
            "idm",
            "getIdm()Ljava/lang/String;",
            0
        )
    }

    /**
     * Returns the stored String or null unchanged, typed as Any? as the base class requires.
     */
    override fun get(receiver: Any?): Any? = (receiver as Card).idm
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).idm = (value as String?)
    }
}
