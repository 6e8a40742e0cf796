/*
 * Holds the server's answer to a video session list request: a count, an error text and the
 * sessions under the JSON key response. VideoSessionsModelKt converts those sessions into
 * VideoSession objects.
 */
package com.selmetec.dls.features.videoarchive.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class VideoSessionsModel {
    @SerializedName(value = "cnt")
    private final int cnt;
    @SerializedName(value = "error")
    private final String error;
    /**
     * May be null, and toVideoSessions then returns a new empty list.
     */
    @SerializedName(value = "response")
    private final List<VideoSessionModel> videoSessionModels;

    public VideoSessionsModel(int cnt, String error, List<VideoSessionModel> videoSessionModels) {
        this.cnt = cnt;
        this.error = error;
        this.videoSessionModels = videoSessionModels;
    }

    public final int getCnt() {
        return cnt;
    }

    public final String getError() {
        return error;
    }

    public final List<VideoSessionModel> getVideoSessionModels() {
        return videoSessionModels;
    }
}
