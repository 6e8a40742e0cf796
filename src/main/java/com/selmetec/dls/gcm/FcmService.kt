/*
 * Receives Firebase Cloud Messaging payloads, posts them as notifications on one "default"
 * channel, and keeps the device token registered with the backend. onMessageReceived parses the
 * JSON under the "message" key into a Notification and drops a repeat of a stored message. It
 * stores the new message, checks the user's notification settings, then routes chat and live-class
 * messages to sendNotification and PPC messages to sendPPCNotification. Chat and live-class
 * notifications carry click and dismiss intents aimed at NotificationService, while PPC
 * notifications open their link and fetch an optional picture on the app executor.
 */
package com.selmetec.dls.gcm

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import android.util.Patterns
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.selmetec.dls.DlsApp
import com.selmetec.dls.R
import com.selmetec.dls.features.WebApiManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.picasso.Picasso
import java.io.IOException

class FcmService : FirebaseMessagingService() {
    companion object {
        const val TAG = "FcmService"
        const val EXTRA_NOTIF_ID = "notificationId"
    }

    /**
     * These are lazy so the Context they need is read only after the service is attached; building
     * them at construction would run before the base context exists.
     */
    private val webApiManager: WebApiManager by lazy { WebApiManager.get(this) }
    private val fcmPreferences: FcmPreferences by lazy {
        FcmPreferences.getInstance(PreferenceManager.getDefaultSharedPreferences(this))
    }
    private val fcmRepository: FcmRepository by lazy {
        FcmRepository.getInstance(webApiManager, fcmPreferences)
    }

    /**
     * The request code is the notification id and the click and dismiss actions differ, so they
     * are two distinct PendingIntents. A later notification with the same id and action replaces
     * the earlier one's extras through FLAG_UPDATE_CURRENT.
     */
    private fun makePendingIntent(action: String, notification: Notification): PendingIntent {
        val intent = Intent(this, NotificationService::class.java)
        intent.putExtra("notification", notification)
        intent.action = action
        return PendingIntent.getService(
            this,
            notification.id,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun sendNotification(notification: Notification) {
        // Chat (2) and live class (3) each get their own group and icon; any other id falls back
        // to an empty group and the launcher icon.
        val (group, smallIcon) = when (notification.id) {
            Notification.CHAT_ID -> Pair("chat", R.drawable.ic_chat_bubble_black_24dp)
            Notification.LIVE_CLASS_ID -> Pair(
                "liveclass",
                R.drawable.ic_ondemand_video_black_24dp
            )
            else -> Pair("", R.mipmap.ic_launcher)
        }

        val channelId = "default"
        // Creating a channel that already exists only updates its name, so repeating this on every
        // message still leaves a single channel.
        val channel = NotificationChannel(
            channelId,
            "Default",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(notification.title)

        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(notification.message)
        builder.setStyle(bigTextStyle)
        builder.setContentText(notification.message)

        val action =
            makePendingIntent(getString(R.string.intent_action_notification_click), notification)
        builder.setContentIntent(action)

        val pendingIntent =
            makePendingIntent(getString(R.string.intent_action_notification_dismiss), notification)
        // The timeout is 20 × 60 × 1000 = 1,200,000 ms, so an untouched notification is withdrawn
        // after 20 minutes.
        builder.setDeleteIntent(pendingIntent)
            .setAutoCancel(true)
            .setTimeoutAfter(20 * 60 * 1000L)
            .setCategory(androidx.core.app.NotificationCompat.CATEGORY_EVENT)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setGroup(group)
            .setGroupSummary(true)
            .setSmallIcon(smallIcon)

        // With two or more stored messages for this id, an inbox listing of every non-null message
        // replaces the big-text style; for example, three chat messages give three lines under the
        // app name.
        val notifications = NotificationLab.get(this).getNotifications(notification.id)
        if (notifications.size > 1) {
            val style = NotificationCompat.InboxStyle()
                .setSummaryText(getString(R.string.app_name))
            for (n in notifications) {
                if (n.message != null) {
                    style.addLine(n.message)
                }
            }
            builder.setStyle(style)
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        // Sound defaults to on and vibration to off when the user has never set them.
        if (sharedPref.getBoolean(getString(R.string.settings_notifications_sound_key), true)) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
        if (sharedPref.getBoolean(getString(R.string.settings_notifications_vibration_key), false)) {
            // The pattern alternates off and on durations: wait 1000 ms, then vibrate for 1000 ms.
            builder.setVibrate(longArrayOf(1000, 1000))
        }
        // Posting under the type id means each new chat or live-class message replaces the
        // previous notification of that type instead of stacking.
        NotificationManagerCompat.from(this).notify(notification.id, builder.build())
    }

    private fun sendPPCNotification(notification: Notification) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // A missing link becomes an empty URI; the intent is attached below only when the link
        // matches a web URL, otherwise tapping does nothing.
        intent.data = Uri.parse(notification.link ?: "")
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val channelId = "default"
        val channel = NotificationChannel(
            channelId,
            "Default",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val builder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(notification.title)
        builder.setContentText(notification.message)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)

        if (Patterns.WEB_URL.matcher(notification.link ?: "").matches()) {
            builder.setContentIntent(pendingIntent)
        }

        val notificationManager2 = NotificationManagerCompat.from(this)
        val app = application as DlsApp
        // The picture is downloaded off the main thread before posting.
        app.executor.execute {
            var bitmap: Bitmap? = null
            try {
                // Picasso's synchronous get() must not run on the main thread; IOException and
                // IllegalArgumentException are caught.
                bitmap = Picasso.get().load(notification.bigPicturePath).get()
            } catch (e: IOException) {
                // Posted without a picture.
            } catch (e: IllegalArgumentException) {
                // Posted without a picture.
            }
            if (bitmap != null) {
                builder.setLargeIcon(bitmap)
                builder.setStyle(
                    NotificationCompat.BigPictureStyle().run {
                        // A null large icon in the expanded view leaves only the big picture
                        // showing.
                        bigLargeIcon(null as Bitmap?)
                        setSummaryText(notification.message)
                        bigPicture(bitmap)
                    }
                )
            }
            // This runs on the executor thread after the download, so the notification appears
            // only once the image fetch ends or fails.
            notificationManager2.notify(notification.id, builder.build())
        }
    }

    /**
     * Called when message is received.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, remoteMessage.data["message"] ?: "null")
        val repo = NotificationLab.get(this)
        // A malformed payload is logged and gives null, and Gson also returns null when the
        // "message" key is absent.
        val notification = try {
            Gson().fromJson(remoteMessage.data["message"], Notification::class.java)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "", e)
            null
        }
        val pk = fcmPreferences.getUserUid()

        if (notification != null) {
            Log.d(TAG, notification.userUid)
            Log.d(TAG, pk)
            // With no stored user uid, PPC messages are posted at once, bypassing the duplicate
            // check, storage and the enable setting.
            if (pk.isEmpty() && notification.id == Notification.PPC_ID) {
                sendPPCNotification(notification)
                return
            }
            Log.d(TAG, (notification.userUid != pk).toString())
            // A message whose text matches one already stored under the same id is dropped without
            // being stored or posted again.
            val notifications = repo.getNotifications(notification.id)
            for (n in notifications) {
                if (n.message == notification.message) {
                    return
                }
            }
            repo.add(notification)
        }

        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        // The master switch defaults to on; when it is off, the message is still stored above but
        // nothing is posted.
        if (!settings.getBoolean(getString(R.string.settings_notifications_enable_key), true)) {
            return
        }
        val chat = settings.getBoolean(getString(R.string.settings_notifications_chat_key), true)
        val liveClass = settings.getBoolean(
            getString(R.string.settings_notifications_liveclass_key),
            true
        )

        notification?.let {
            // && binds tighter than ||, so this reads as (chat id and chat on) or (live class id
            // and live class on).
            if (it.id == Notification.CHAT_ID && chat || it.id == Notification.LIVE_CLASS_ID && liveClass) {
                sendNotification(it)
            }
            // PPC messages for a logged-in user are posted whatever the chat and live-class
            // settings say.
            if (it.id == Notification.PPC_ID) {
                sendPPCNotification(it)
            }
        }
    }

    /**
     * Called when a new FCM token is generated.
     */
    @SuppressLint("ApplySharedPref")
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        // With no pk, the token goes through the non-logged-in path. Otherwise the sent flag is
        // cleared, an older, different token is deleted, and the new token is saved.
        if (webApiManager.pk().isEmpty()) {
            fcmRepository.saveTokenForNonLoggedInUsers(token)
        } else {
            val existingToken = fcmPreferences.getToken()
            fcmPreferences.setSent(false)
            if (existingToken.isNotEmpty() && existingToken != token) {
                // An empty stored token means none was registered, so there is nothing to delete.
                fcmRepository.deleteToken(existingToken)
            }
            fcmRepository.saveToken("", token)
        }
    }
}
