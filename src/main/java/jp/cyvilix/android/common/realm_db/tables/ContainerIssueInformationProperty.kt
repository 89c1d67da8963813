/*
 * Offers one shared mutable property reference for Card's containerIssueInformation, so code can
 * get or set that String field on any Card without naming the property directly.
 */
package jp.cyvilix.android.common.realm_db.tables

import kotlin.jvm.internal.MutablePropertyReference1Impl

class ContainerIssueInformationProperty(
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : MutablePropertyReference1Impl(owner, name, signature, flags) {
    companion object {
        /**
         * The name and descriptor must match Card's property, because the base class reports this
         * name and signature.
         */
        @JvmField
        val instance = ContainerIssueInformationProperty(
            Card::class.java,
            "containerIssueInformation",
            "getContainerIssueInformation()Ljava/lang/String;",
            0
        )
    }

    override fun get(receiver: Any?): Any? = (receiver as Card).containerIssueInformation
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Card).containerIssueInformation = (value as String?)
    }
}
