package com.selmetec.dls.features.offlinevideo;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ab.b_2;

import oc.f_2;

import s6.a0_2;

import w5.d_2;

public final class MyDownloadKt {
    public static final MyDownload toMyDownload(d_2 download) {
        b_2.k(download, "<this>");
        Uri uri = download.a.b;
        b_2.j(uri, "request.uri");
        String name = a0_2.o(download.a.A);
        // The (int) cast truncates toward zero, e.g. 37.9 becomes 37.
        return new MyDownload(uri, name, (int) download.h.b, download.b);
    }

    /**
     * Keeps input order and size; an empty list gives an empty list.
     */
    public static final List<MyDownload> toMyDownloads(List<d_2> downloads) {
        b_2.k(downloads, "<this>");
        ArrayList<MyDownload> myDownloads = new ArrayList<>(f_2.K(downloads));
        for (d_2 download : downloads) {
            myDownloads.add(toMyDownload(download));
        }
        return myDownloads;
    }
}
