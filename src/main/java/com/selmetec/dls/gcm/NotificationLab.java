/*
 * Keeps a single shared instance that holds in-memory Notification lists for two ids: 2 for chat
 * and 3 for live class. These are the same ids BaseActivity routes to the chat and live class
 * screens. get creates the instance lazily under a lock and keeps the application context. cancel
 * removes the posted system notification with that id and then empties the matching list.
 */
package com.selmetec.dls.gcm;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationLab {

    private static volatile NotificationLab notificationLab;
    private static final Object lock = new Object();

    private Context appContext;
    private List<Notification> chatNotifications;
    private List<Notification> liveClassNotifications;

    private NotificationLab(Context appContext) {
        this.appContext = appContext;
        this.chatNotifications = new ArrayList<>();
        this.liveClassNotifications = new ArrayList<>();
    }

    public static NotificationLab get(Context c) {
        synchronized (lock) {
            if (notificationLab == null) {
                notificationLab = new NotificationLab(c.getApplicationContext());
            }
        }
        // The field is read outside the lock; volatile makes the instance created inside it
        // visible to other threads.
        return notificationLab;
    }

    public void add(Notification notification){
        if(notification.getId()==2){
            chatNotifications.add(notification);
        }

        if(notification.getId()==3){
            liveClassNotifications.add(notification);
        }
    }

    public void cancel(int channelId){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
        notificationManager.cancel(channelId);
        clear(channelId);
    }

    public void clear(int channelId){
        if (channelId == 2) {
            chatNotifications.clear();
        }

        if (channelId == 3) {
            liveClassNotifications.clear();
        }
    }

    public List<Notification> getNotifications(int channelId) {
        if (channelId == 2) {
            return chatNotifications;
        }

        if (channelId == 3) {
            return liveClassNotifications;
        }

        // Any other id gets a fresh empty list, so adding to it stores nothing. Ids 2 and 3 return
        // the live lists themselves, so callers see and change the lab's state.
        return new ArrayList<>();
    }

}
