/*
 * Reads and writes Card's centerPointSavedValue through a shared mutable property reference.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class CenterPointSavedValueProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        @JvmField
        val instance = CenterPointSavedValueProperty(
            Card::class.java,
            "centerPointSavedValue",
            "getCenterPointSavedValue()Ljava/lang/Integer;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).centerPointSavedValue
    /**
     * The value must be an Int or null; a Long such as 5L fails the cast rather than being
     * converted.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).centerPointSavedValue = (value as Int?)
    }
}
