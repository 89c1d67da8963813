package labels

import android.content.Context

/**
 * A value that has a text to show for it.
 */
interface LabelProvider {
    fun label(context: Context): String
}
