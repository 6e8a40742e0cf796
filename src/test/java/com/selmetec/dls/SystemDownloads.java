package com.selmetec.dls;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Pair;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the system's download service for the app under Robolectric (whose own DownloadManager
 * only keeps the requests): fetches an enqueued request with its headers into its destination,
 * answers queries with the status and media type, and broadcasts the completion as the system does.
 */
@Implements(DownloadManager.class)
public class SystemDownloads extends ShadowDownloadManager {

    private final Map<Long, String> mediaTypes = new HashMap<>();

    /** Downloads the request with the given id and sends ACTION_DOWNLOAD_COMPLETE for it. */
    public void complete(long id) throws IOException {
        ShadowRequest request = Shadow.extract(getRequest(id));
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        File file = new File(request.getDestination().getPath());
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        mediaTypes.put(id, connection.getContentType());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_LOCAL_URI});
        for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
            ShadowRequest request = Shadow.extract(getRequest(id));
            cursor.addRow(new Object[]{id, request.getStatus(), mediaTypes.get(id), Uri.fromFile(
                    new File(request.getDestination().getPath())).toString()});
        }
        return cursor;
    }
}
