/*
 * Holds the stream description the server returns for a video session, with each field bound by
 * Gson to the JSON key named in its annotation. Every field is fixed at construction except
 * stream_name, which setStream_name can replace later. VideoSessionStreamModelKt reads the link
 * lists and stream_name from it to build a VideoSessionStream.
 */
package com.selmetec.dls.features.videoarchive.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VideoSessionStreamModel {
    @SerializedName(value = "file_names")
    private final List<String> file_names;
    @SerializedName(value = "hash")
    private final String hash;
    @SerializedName(value = "http_links")
    private final List<String> http_links;
    @SerializedName(value = "is_mp4")
    private final boolean is_mp4;
    @SerializedName(value = "rtmp_link")
    private final String rtmp_link;
    @SerializedName(value = "rtsp_links")
    private final List<String> rtsp_links;
    /**
     * Not final, unlike the other fields, so that setStream_name can change the name after the
     * object is built. toSessionStream uses whatever value is set when it runs.
     */
    @SerializedName(value = "stream_name")
    private String stream_name;
    @SerializedName(value = "suffix")
    private final String suffix;

    public VideoSessionStreamModel(List<String> file_names, String hash, List<String> http_links,
                                   boolean is_mp4, String rtmp_link, List<String> rtsp_links,
                                   String stream_name, String suffix) {
        this.file_names = file_names;
        this.hash = hash;
        this.http_links = http_links;
        this.is_mp4 = is_mp4;
        this.rtmp_link = rtmp_link;
        this.rtsp_links = rtsp_links;
        this.stream_name = stream_name;
        this.suffix = suffix;
    }

    public final List<String> getFile_names() {
        return file_names;
    }

    public final String getHash() {
        return hash;
    }

    /**
     * Returns the stored list itself, so callers share that instance. It may be null, and
     * toSessionStream checks for that before using it.
     */
    public final List<String> getHttp_links() {
        return http_links;
    }

    public final boolean is_mp4() {
        return is_mp4;
    }

    public final String getRtmp_link() {
        return rtmp_link;
    }

    public final List<String> getRtsp_links() {
        return rtsp_links;
    }

    public final String getStream_name() {
        return stream_name;
    }

    public final void setStream_name(String str) {
        stream_name = str;
    }

    public final String getSuffix() {
        return suffix;
    }
}
