/*
 * Declares a ViewModel with no members, constructor arguments or state of its own.
 */
package jp.cyvilix.android.views.terms_of_member

import androidx.lifecycle.ViewModel

class TermsOfMemberViewModel : ViewModel()
