/*
 * Listens for the download manager's completion broadcast and passes each finished download's id
 * to a Listener. register must come before unregister, on the same Context.
 */
package com.selmetec.dls.features.downloader;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class DownloadReceiver extends BroadcastReceiver {
    private final Listener listener;

    public DownloadReceiver(Listener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the extra is missing, the id is -1, and that value still reaches the listener.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        listener.downloadComplete(downloadId);
    }

    public final void register(Context context) {
        context.registerReceiver(this, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public final void unregister(Context context) {
        // Throws IllegalArgumentException if this receiver is not currently registered.
        context.unregisterReceiver(this);
    }

    public interface Listener {
        void downloadComplete(long downloadId);
    }
}
