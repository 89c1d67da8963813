/*
 * Declares abstract bindings that pair each implementation class with the interface it provides,
 * one for web enrollment and one, internal to this module, for address search.
 */
package jp.cyvilix.android.web_teregram.api

import jp.cyvilix.android.web_teregram.api.search_address.SearchAddress
import jp.cyvilix.android.web_teregram.api.search_address.SearchAddressImpl
import jp.cyvilix.android.web_teregram.api.web_enrollment.WebEnrollment
import jp.cyvilix.android.web_teregram.api.web_enrollment.WebEnrollmentImpl

abstract class WebEntryApiModel {
    abstract fun bindWebEnrollment(enrollMembershipImpl: WebEnrollmentImpl)
            : WebEnrollment

    internal abstract fun bindSearchAddress(searchAddressImpl: SearchAddressImpl)
            : SearchAddress
}
