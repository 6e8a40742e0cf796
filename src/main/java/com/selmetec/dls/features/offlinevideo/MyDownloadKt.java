/*
 * Converts ExoPlayer Download records into the MyDownload values that DownloadingView displays,
 * one at a time or a whole list, keeping list order.
 */
package com.selmetec.dls.features.offlinevideo;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.util.Util;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MyDownloadKt {
    public static final MyDownload toMyDownload(Download download) {
        Intrinsics.checkNotNullParameter(download, "<this>");
        Uri uri = download.request.uri;
        Intrinsics.checkNotNullExpressionValue(uri, "request.uri");
        // The request's custom data bytes are decoded as UTF-8 to get the name shown in the row.
        String name = Util.fromUtf8Bytes(download.request.data);
        // The float percentage is truncated toward zero, so 99.7 becomes 99.
        return new MyDownload(uri, name, (int) download.getPercentDownloaded(), download.state);
    }

    public static final List<MyDownload> toMyDownloads(List<Download> downloads) {
        Intrinsics.checkNotNullParameter(downloads, "<this>");
        // For a list, collectionSizeOrDefault returns its size, so the capacity matches the input
        // and the array never grows.
        ArrayList<MyDownload> myDownloads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(downloads, 10));
        for (Download download : downloads) {
            myDownloads.add(toMyDownload(download));
        }
        return myDownloads;
    }
}
