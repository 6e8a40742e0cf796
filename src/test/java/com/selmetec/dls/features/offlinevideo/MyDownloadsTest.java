/*
 * Robolectric test of offline video downloads from end to end. One test follows a lecture download
 * through start, pause, resume, failure, retry, offline playback, the completion notification and
 * deletion. Robolectric records service starts but does not run them, so runDownloadService hands
 * each ExoDownloadService intent the app started to a single service controller, kept with a
 * running start id in the downloadService and startId fields. until runs that service and the main
 * looper, then checks a condition every 20 ms for up to 30 seconds. Download state is read by URI
 * from the app's ExoPlayer DownloadManager index through download and state.
 */
package com.selmetec.dls.features.offlinevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;
import com.selmetec.dls.features.splash.SplashActivity;
import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.dls.gcm.NotificationService;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * My downloads: a lecture downloaded from the archive through ExoPlayer's download service,
 * paused, resumed, retried, played offline and deleted; reached from the login screen, the home
 * screen and the download notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first download intent and reused after that, so the service keeps its state
     * across commands; startId counts the commands it has been given.
     */
    private ServiceController<ExoDownloadService> downloadService;
    private int startId;

    @Test
    public void aLectureIsDownloadedPausedResumedRetriedPlayedOfflineAndDeleted() throws IOException {
        // The network is set before any download starts, so the download requirements see Wi-Fi
        // from the first command.
        onWiFi();
        // Before logging in, the login screen's offline button shows her downloads: none yet.
        host.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class));
        // The login screen's offline button opens the downloads list without a login.
        host.settle().findViewById(R.id.loginOfflineModeButton).performClick();
        Activity downloads = host.settle();
        assertTrue(downloads instanceof MyDownloadsActivity);
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.emptyOfflineTextView).getVisibility());
        downloads.finish();

        // The recording is not on the stream server yet: the download keeps trying.
        String uri = System.getProperty(ServerAddress.PROPERTY) + "/vod/archive/sql-joins.wav";
        JsonObject recording = server.server.find("files", "path", "/vod/archive/sql-joins.wav");
        // Removing the recording's entry from the files table makes fetching it fail. The object
        // is kept so it can be added back later.
        server.server.table("files").remove(recording);
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // Position 6 is the video archive tile and 7 is my downloads, following the tile order in
        // HomeScreenTest. The download button is on the archive's row at adapter position 1.
        tile(main, 6);
        ((RecyclerView) host.current().findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.videoSessionDownloadButton).performClick();
        until("downloading", () -> state(uri) == Download.STATE_DOWNLOADING);
        host.current().finish();
        host.settle();
        tile(main, 7);
        downloads = host.current();
        // This view shows the active download. It is hidden once the download completes, as
        // checked further down.
        DownloadingView downloading = downloads.findViewById(R.id.myDownloadingView);
        until("shown downloading", () -> text(downloading, R.id.downloadStatusTextView).equals(app.getString(R.string.exo_download_downloading)));
        assertEquals("SQL joins in practice", text(downloading, R.id.offlineVideoNameTextView));

        // Stopping moves the download to STATE_STOPPED while it stays in the index, and the
        // restart button becomes visible.
        downloading.findViewById(R.id.stopDownloadButton).performClick();
        until("paused", () -> text(downloading, R.id.downloadStatusTextView).equals(app.getString(R.string.exo_download_paused)));
        assertEquals(Download.STATE_STOPPED, state(uri));
        assertEquals(View.VISIBLE, downloading.findViewById(R.id.restartDownloadButton).getVisibility());
        downloading.findViewById(R.id.restartDownloadButton).performClick();
        // With the file still missing, the restarted download ends in STATE_FAILED after its
        // retries.
        until("failed after its retries", () -> state(uri) == Download.STATE_FAILED);

        // Once the recording is there, retrying completes it; the row then plays it offline.
        server.server.table("files").add(recording);
        // A failed download is listed with a retry button; the list must hold exactly that one row
        // before the click.
        RecyclerView list = downloads.findViewById(R.id.recyclerView);
        until("listed as failed", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.retryImageButton).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.retryImageButton).performClick();
        // With the entry back in the files table, the retry completes the download.
        until("completed", () -> state(uri) == Download.STATE_COMPLETED);
        until("listed as played", () -> list.getChildAt(0).findViewById(R.id.playImageView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, downloading.getVisibility());
        assertEquals(844, download(uri).getBytesDownloaded());
        // Tapping the completed row opens OfflineVideoActivity, whose player item must point at
        // the same URI that serves as the download id.
        list.getChildAt(0).performClick();
        Activity offline = host.settle();
        assertTrue(offline instanceof OfflineVideoActivity);
        assertEquals(uri, ((PlayerView) offline.findViewById(R.id.simpleExoPlayerView)).getPlayer()
                .getCurrentMediaItem().localConfiguration.uri.toString());
        offline.finish();
        host.settle();

        // Its notification (id 50341) leads back here from the home screen.
        downloads.finish();
        assertTrue(host.settle() instanceof MainActivity);
        tapCompletedNotification();
        assertTrue(host.settle() instanceof MyDownloadsActivity);
        host.current().finish();
        host.settle();
        tile(main, 7);
        RecyclerView again = host.current().findViewById(R.id.recyclerView);
        // Deleting the only row removes the download from the index and from the list, after which
        // the empty-state text shows again.
        again.getChildAt(0).findViewById(R.id.deleteImageButton).performClick();
        until("deleted", () -> download(uri) == null && again.getChildCount() == 0);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.emptyOfflineTextView).getVisibility());
    }

    /** The device joins a validated, unmetered Wi-Fi network, as the downloads require by default. */
    private void onWiFi() {
        // Both the NetworkInfo and the NetworkCapabilities of the active network are set, so
        // either kind of check sees a connected Wi-Fi network.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(connectivity);
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadow.setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    private void tile(Activity main, int position) {
        ((RecyclerView) main.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView.performClick();
        host.settle();
    }

    private void tapCompletedNotification() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            // Only notifications with a content intent are considered; Robolectric's PendingIntent
            // shadow gives back the Intent the PendingIntent was made from.
            Intent tap = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
            // The download notification is the one whose tap starts NotificationService. That
            // service is built with the tap intent and started with flags 0 and start id 1, as the
            // system would do on a tap.
            if (tap != null && NotificationService.class.getName().equals(tap.getComponent().getClassName())) {
                Robolectric.buildService(NotificationService.class, tap).create().startCommand(0, 1);
                until("notification handled", () -> host.settle() instanceof MyDownloadsActivity);
                return;
            }
        }
        // Reached only when no notification's tap intent targets NotificationService.
        throw new AssertionError("no download notification");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Download download(String uri) {
        try {
            // The download index holds each download's state under its id, and the URI is the id
            // here.
            return Exo.getDownloadManager(app).getDownloadIndex().getDownload(uri);
        } catch (IOException e) {
            // Rethrown unchecked so that download and state can be called inside the
            // BooleanSupplier lambdas passed to until.
            throw new IllegalStateException(e);
        }
    }

    private int state(String uri) {
        Download download = download(uri);
        // -1 stands for no download in the index. It is not one of the Download.STATE_ values
        // compared in this test, so a missing download never passes a state check.
        return download == null ? -1 : download.state;
    }

    /** Runs the download service commands the app sent, as the system does. */
    private void runDownloadService() {
        Intent intent;
        // Drains every service start recorded since the last call; intents for other services are
        // taken off the queue and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (ExoDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                if (downloadService == null) {
                    // The first download intent creates the service, and later intents reuse that
                    // same instance.
                    downloadService = Robolectric.buildService(ExoDownloadService.class, intent).create();
                }
                // Each command gets the next start id: 1, 2, 3 and so on across the whole test.
                downloadService.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    private void until(String what, BooleanSupplier condition) {
        // Each wait has its own 30-second deadline. Every pass runs pending service commands and
        // then idles the main looper, so posted UI updates have happened before the condition is
        // checked.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            runDownloadService();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that first holds on the
            // last pass still succeeds.
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            try {
                // The pause between passes gives background download work time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop goes on until the condition holds
                // or the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }
}
