package com.selmetec.dls.gcm;

import android.content.Intent;

/**
 * Callback invoked with the Intent that describes a received push message.
 */
public interface GcmMessageListener {

    void onGcmMessageReceived(Intent intent);

}
