/*
 * Empty ViewModel with no state or methods of its own.
 */
package jp.cyvilix.android.views.add_new_card

import androidx.lifecycle.ViewModel

class AddNewCardViewModel : ViewModel()
