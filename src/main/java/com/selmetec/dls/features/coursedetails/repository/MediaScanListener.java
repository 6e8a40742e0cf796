/*
 * Forwards each media-scan completion to CourseRepositoryRepository, passing the uri first and the
 * path second.
 */
package com.selmetec.dls.features.coursedetails.repository;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        CourseRepositoryRepository.access$onMediaScanned(uri, path);
    }
}
