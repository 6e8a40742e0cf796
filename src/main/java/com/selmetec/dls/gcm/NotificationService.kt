/*
 * Handles notification intents on the IntentService worker thread. On a click action it hands the
 * notification id to an in-app receiver or, if none takes it, to SplashActivity. It then clears
 * that id through NotificationLab.
 */
package com.selmetec.dls.gcm

import android.app.IntentService
import android.content.Intent
import com.selmetec.dls.R
import com.selmetec.dls.features.splash.SplashActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class NotificationService : IntentService(TAG) {

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        // Only the second component of Notification is used, as the id; the cast requires every
        // intent sent here to carry a Notification under this key.
        val (_, id) = intent.getSerializableExtra("notification") as Notification

        if (intent.action == getString(R.string.intent_action_notification_click)) {

            // If a registered receiver takes the broadcast, do not forward the event to SplashActivity
            val extraIntent = Intent(getString(R.string.intent_action_gcm_message_received))
            extraIntent.putExtra("notificationId", id)
            val eventReceiverEmitted = LocalBroadcastManager.getInstance(this)
                .sendBroadcast(extraIntent)
            if (!eventReceiverEmitted) SplashActivity.startFromNotification(this, id)
        }
        // Runs for every non-null intent, not only clicks, so an intent with any other action just
        // clears the id.
        NotificationLab.get(this).clear(id)
    }

    companion object {
        private const val TAG = "NtfService"
    }
}
