/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification. Tapping
 * the notification opens a copy of the shared contentIntent, carrying the push's data fields as
 * extras. State is shared through companion properties. App code must set contentIntent and
 * tokenListener before messages or tokens arrive; otherwise the message is only logged and new
 * tokens are dropped. getNotificationStatus lets callers check whether notifications on the
 * configured channel can currently be shown.
 */
package jp.cyvilix.android.common.messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import appcontext.AppContext
import jp.cyvilix.android.R
import jp.cyvilix.android.util.NDataUtil
import logging.Logger
import java.lang.ref.WeakReference

class CyvilixRemoteMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        with(TAG) {
            Logger.debug(this, "onMessageReceived start")
            Logger.debug(this, "From: ${remoteMessage.from}")
            // Data-only messages have no notification payload, so title and body fall back to
            // empty strings.
            val title = remoteMessage.notification?.title ?: ""
            Logger.debug(this, "title: $title")
            val body = remoteMessage.notification?.body ?: ""
            Logger.debug(this, "body: $body")

            // Copying the base intent leaves the shared template unchanged between messages; when
            // contentIntent is null nothing is posted and control reaches the log below.
            contentIntent?.let { baseIntent ->
                Intent(baseIntent).apply {
                    // isOpenBrowser is always present, as the string "false" when the payload
                    // lacks it, so the opened activity can read it without a null check.
                    remoteMessage.data["isOpenBrowser"]?.let {
                        Logger.debug(this@with, "isOpenBrowser: $it")
                        putExtra("isOpenBrowser", it)
                    } ?: putExtra("isOpenBrowser", "false")
                    remoteMessage.data["url"]?.let {
                        Logger.debug(this@with, "url: $it")
                        putExtra("url", it)
                    }
                    remoteMessage.data["af_push_link"]?.let {
                        Logger.debug(this@with, "af_push_link: $it")
                        putExtra("af_push_link", it)
                    }

                    // A non-numeric value gives 0 (for example "abc"), and toInt keeps only the
                    // low 32 bits, so "4294967297" gives 1.
                    val notificationId = NDataUtil.notificationId().toLongOrNull()?.toInt() ?: 0
                    Logger.debug(this@with, "Notification ID: $notificationId")
                    // Intents that differ only in extras match the same PendingIntent, so the
                    // request code is what keeps each notification's extras apart.
                    val pendingIntent = PendingIntent.getActivity(
                        this@CyvilixRemoteMessagingService,
                        notificationId,
                        this,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    // On Android 8 and later the channel's own settings govern the notification;
                    // setPriority and setSound take effect only on older versions.
                    val channelId = AppContext.environment.notificationChannelId
                    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    val notificationBuilder =
                        NotificationCompat.Builder(this@CyvilixRemoteMessagingService, channelId).apply {
                            setSmallIcon(R.drawable.ic_notif_icon)
                            setContentTitle(title)
                            setContentText(body)
                            setContentIntent(pendingIntent)
                            setAutoCancel(true)
                            setPriority(Notification.PRIORITY_HIGH)
                            setSound(defaultSoundUri)
                        }
                    val notificationManager = getSystemService(NotificationManager::class.java)!!
                    notificationManager.notify(notificationId, notificationBuilder.build())
                    Logger.debug(this@with, "onMessageReceived end")
                    // This is a non-local return through the inline lambdas, so it exits
                    // onMessageReceived and skips the missing-intent log.
                    return
                }
            }
            Logger.debug(
                this@with,
                "Notification content intent class has not be initializing."
            )
        }
    }

    override fun onNewToken(token: String) {
        with(TAG) {
            Logger.debug(this, "onNewToken start")
            Logger.debug(this, "New Token received")

            // With no listener registered, the token is neither delivered nor stored.
            tokenListener?.invoke(token)
            Logger.debug(this, "onNewToken end")
        }
    }

    companion object {
        private const val TAG = "CyvilixRemoteMessagingService"

        /**
         * Returns true only if app notifications are enabled and, on Android 8 and later, the
         * configured channel exists with importance other than IMPORTANCE_NONE; a missing channel
         * gives false.
         */
        fun getNotificationStatus(context: Context): Boolean {
            val notificationSwitch = NotificationManagerCompat.from(context).areNotificationsEnabled()
            Logger.debug(TAG, "start CyvilixRemoteMessagingService.getNotificationStatus notificationSwitch: $notificationSwitch")
            var channel: NotificationChannel? = null
            var result = false
            if (notificationSwitch) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    channel = notificationManager.getNotificationChannel(AppContext.environment.notificationChannelId)
                    Logger.debug(TAG, "CyvilixRemoteMessagingService.getNotificationStatus channel: ${if (channel != null) {"not null"} else null}, importance: ${channel?.importance}")
                    if (channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE) {
                        result = true
                    }
                } else {
                    result = true
                }
            }
            Logger.debug(TAG, "end CyvilixRemoteMessagingService.getNotificationResult result: $result")
            return result
        }

        /**
         * Template intent copied for each message; while it is null, pushes are logged but never
         * shown.
         */
        var contentIntent: Intent? = null
        /**
         * Called with each new token from onNewToken.
         */
        var tokenListener: ((String) -> Unit)? = null

        /**
         * Held weakly, so storing a Context here does not stop it from being garbage-collected.
         */
        var contextRef: WeakReference<Context>? = null
    }
}
