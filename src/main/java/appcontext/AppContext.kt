package appcontext

import android.content.Context
import jp.cyvilix.android.R
import jp.cyvilix.android.app.NApplication
import jp.cyvilix.android.util.NAppUtil

/**
 * The settings of the environment the Kotlin layers run against, read from the app's resources.
 */
object AppContext {
    /** The application's context; null before the Application is created. */
    val context: Context? get() = NApplication.getInstance()?.applicationContext

    val environment = Environment

    object Environment {
        /** The channel push notifications are posted on (created by NApplication). */
        val notificationChannelId: String get() = NAppUtil.getResourceString(R.string.notification_channel_id)

        /** The user and password for servers behind basic auth; null: none asks for it. */
        fun basicAuth(): Pair<String, String>? = null
    }
}
