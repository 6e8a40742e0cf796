/*
 * Turns the server's stream description and its VideoSession into a VideoSessionStream. It picks
 * one list of playable links and takes the name and package id from the session.
 */
package com.selmetec.dls.features.videoarchive.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class VideoSessionStreamModelKt {

    /**
     * Uses the http list if it is non-null and non-empty, then the rtsp list under the same test.
     * If both fail it falls back to a one-element list holding the rtmp link, which may itself be
     * null. Example: http [] and rtsp [r1] gives [r1].
     */
    public static final VideoSessionStream toSessionStream(VideoSessionStreamModel videoSessionStreamModel,
                                                           VideoSession videoSession,
                                                           boolean isEnd) {
        // prednost imaju http linkovi, zatim rtsp, pa rtmp link
        List<String> streamLinks = videoSessionStreamModel.getHttp_links() == null ||
                videoSessionStreamModel.getHttp_links().isEmpty() ?
                (videoSessionStreamModel.getRtsp_links() == null ||
                        videoSessionStreamModel.getRtsp_links().isEmpty() ?
                        CollectionsKt.listOf(videoSessionStreamModel.getRtmp_link()) :
                        videoSessionStreamModel.getRtsp_links()) :
                videoSessionStreamModel.getHttp_links();
        String streamId = videoSessionStreamModel.getStream_name();
        String name = videoSession.getName();
        int packageId = videoSession.getId();
        return new VideoSessionStream(streamLinks, streamId, name, packageId, isEnd);
    }
}
