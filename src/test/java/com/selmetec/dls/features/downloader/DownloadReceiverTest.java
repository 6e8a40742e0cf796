/*
 * Checks that the app reacts to the system's download-complete broadcast only for a download it
 * queued itself. With DownloadManager shadowed by SystemDownloads, the test opens the video screen
 * for a lecture, shows its files and taps one to queue a download. A broadcast for a foreign
 * download id must start nothing. Completing download 0 through the shadow must start a view
 * intent for that download's content URI. The file saved in the downloads directory must then
 * match the server's base64 copy byte for byte.
 */
package com.selmetec.dls.features.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.SystemDownloads;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.web.ServerAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

/** The download-complete broadcast for the app's own request opens the downloaded file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SystemDownloads.class)
public class DownloadReceiverTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    @Test
    public void onlyTheCompletionOfItsOwnRequestOpensTheDownloadedFile() throws Exception {
        HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        Application app = RuntimeEnvironment.getApplication();
        // The video URL is built from the server address system property, so the screen talks to
        // the same server the rule provides.
        Activity video = host.launch(new Intent(app, VideoActivity.class).putExtra(VideoActivity.VIDEO_PARAMS_EXTRA,
                new VideoParams(new ArrayList<>(Collections.singletonList(System.getProperty(ServerAddress.PROPERTY)
                        + "/vod/archive/sql-joins.wav")), "SQL joins in practice", "archive/sql-joins", 307)));
        host.settle();
        video.findViewById(R.id.filesButton).performClick();
        host.settle();
        ListView files = video.findViewById(R.id.filesListView);
        // Tapping row 1 queues the download whose completion is checked below; the id argument is
        // 0.
        files.performItemClick(files.getChildAt(1), 1, 0);

        // Another download finishing is not the app's.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        // Broadcasts are delivered on the main looper, so it is idled before checking that nothing
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Shadow.extract returns the SystemDownloads instance behind the download service, so the
        // test can finish the queued download itself.
        SystemDownloads downloads = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        // complete(0) finishes download id 0, the id that ends the content URI expected below.
        downloads.complete(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://downloads/all_downloads/0", open.getDataString());
        assertEquals("application/pdf", open.getType());
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "joins-exercises.pdf");
        // Encoding the saved bytes to base64 compares them with the server's stored copy without
        // treating binary data as text.
        assertEquals(server.server.find("files", "path", "/dl/lecturefiles/sql-joins/joins-exercises.pdf").get("base64").getAsString(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
    }
}
