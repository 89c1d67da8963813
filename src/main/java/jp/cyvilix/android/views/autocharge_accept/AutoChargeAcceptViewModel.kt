/*
 * Empty ViewModel with no state or methods of its own.
 */
package jp.cyvilix.android.views.autocharge_accept

import androidx.lifecycle.ViewModel

class AutoChargeAcceptViewModel : ViewModel()
