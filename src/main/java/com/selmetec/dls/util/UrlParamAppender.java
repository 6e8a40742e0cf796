package com.selmetec.dls.util;

import android.net.Uri;

/**
 * Builds RPC query strings: each call appends an encoded value and then the name of the next
 * parameter.
 */
public final class UrlParamAppender {

    private UrlParamAppender() {
    }

    public static void append(String value, StringBuilder sb, String nextKey) {
        sb.append(Uri.encode(value)).append(nextKey);
    }

    public static void appendValue(String value, StringBuilder sb, String nextKey) {
        append(value, sb, nextKey);
    }

    public static void appendEncoded(String value, StringBuilder sb, String nextKey) {
        append(value, sb, nextKey);
    }
}
