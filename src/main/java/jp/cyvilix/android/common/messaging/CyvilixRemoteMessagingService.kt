package jp.cyvilix.android.common.messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import c3.NotificationBuilder
import c3.NotificationSettingsChecker
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ab.AppContext
import mb.NDataUtil
import wa.TokenCallback
import ya.Logger
import ya.NotificationResources
import java.lang.ref.WeakReference

class CyvilixRemoteMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        with(TAG) {
            Logger.log(this, "onMessageReceived start")
            Logger.log(this, "From: ${remoteMessage.from}")
            val title = remoteMessage.notification?.title ?: ""
            Logger.log(this, "title: $title")
            val body = remoteMessage.notification?.body ?: ""
            Logger.log(this, "body: $body")

            // A notification is posted only after contentIntent has been set. Otherwise the
            // message is dropped and the log below runs.
            contentIntent?.let { baseIntent ->
                Intent(baseIntent).apply {
                    // isOpenBrowser is always present as a string extra and defaults to "false"
                    // when missing from the data payload.
                    remoteMessage.data["isOpenBrowser"]?.let {
                        Logger.log(this@with, "isOpenBrowser: $it")
                        putExtra("isOpenBrowser", it)
                    } ?: putExtra("isOpenBrowser", "false")
                    remoteMessage.data["url"]?.let {
                        Logger.log(this@with, "url: $it")
                        putExtra("url", it)
                    }
                    remoteMessage.data["af_push_link"]?.let {
                        Logger.log(this@with, "af_push_link: $it")
                        putExtra("af_push_link", it)
                    }

                    // A non-numeric value gives 0. The Long is truncated to Int, so "4294967297"
                    // becomes 1.
                    val notificationId = NDataUtil.notificationId().toLongOrNull()?.toInt() ?: 0
                    Logger.log(this@with, "Notification ID: $notificationId")
                    // Android 12 and later reject PendingIntents that lack a mutability flag.
                    val pendingIntent = PendingIntent.getActivity(
                        this@CyvilixRemoteMessagingService,
                        notificationId,
                        this,
                        PendingIntent.FLAG_IMMUTABLE
                    )

                    val channelId = AppContext.environment.notificationChannelId
                    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                    val notificationBuilder =
                        NotificationBuilder(this@CyvilixRemoteMessagingService, channelId).apply {
                            notification.icon = NotificationResources.ic_notif_icon
                            contentTitle = NotificationBuilder.formatText(title)
                            contentText = NotificationBuilder.formatText(body)
                            contentIntent = pendingIntent
                            setAutoCancel(true)
                            // Priority and sound only apply before Android O. From O on, the
                            // channel's importance decides.
                            priority = Notification.PRIORITY_HIGH
                            setSound(defaultSoundUri)
                        }
                    val notificationManager = getSystemService(NotificationManager::class.java)
                    // Reusing an id replaces the notification already shown under it.
                    notificationManager.notify(notificationId, notificationBuilder.build())
                    Logger.log(this@with, "onMessageReceived end")
                    // Returns from onMessageReceived, skipping the uninitialised log below.
                    return
                }
            }
            Logger.log(
                this@with,
                "Notification content intent class has not be initializing."
            )
        }
    }

    override fun onNewToken(token: String) {
        with(TAG) {
            Logger.log(this, "onNewToken start")
            Logger.log(this, "New Token received")

            // If no listener is set, the token is dropped.
            tokenListener?.invoke(token)
            Logger.log(this, "onNewToken end")
        }
    }

    companion object {
        private const val TAG = "CyvilixRemoteMessagingService"

        /**
         * True only if app notifications are on and, from Android O on, the channel exists with
         * importance above NONE. Before O, the app switch alone decides.
         */
        fun getNotificationStatus(context: Context): Boolean {
            val notificationSwitch = NotificationSettingsChecker(context).isEnabled
            Logger.log(TAG, "start CyvilixRemoteMessagingService.getNotificationStatus notificationSwitch: $notificationSwitch")
            var channel: NotificationChannel? = null
            var result = false
            if (notificationSwitch) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    channel = notificationManager.getNotificationChannel(AppContext.environment.notificationChannelId)
                    Logger.log(TAG, "CyvilixRemoteMessagingService.getNotificationStatus channel: ${if (channel != null) {"not null"} else null}, importance: ${channel?.importance}")
                    if (channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE) {
                        result = true
                    }
                } else {
                    result = true
                }
            }
            Logger.log(TAG, "end CyvilixRemoteMessagingService.getNotificationResult result: $result")
            return result
        }

        var contentIntent: Intent? = null
        var tokenListener: TokenCallback? = null

        var contextRef: WeakReference<Context>? = null
    }
}
