/*
 * Converts one VideoSessionModel from the server into the VideoSession used by the screens. It
 * formats both dates with Utils and turns a missing watch date or course name into an empty
 * string.
 */
package com.selmetec.dls.features.videoarchive.model;

import com.selmetec.dls.features.Utils;

public final class VideoSessionModelKt {
    public static final VideoSession toVideoSession(VideoSessionModel videoSessionModel) {
        // The id arrives as text, so a non-numeric value makes Integer.parseInt throw
        // NumberFormatException and the whole conversion fails.
        int id = Integer.parseInt(videoSessionModel.getId());
        String name = videoSessionModel.getName();
        String date = videoSessionModel.getWatchDate() != null ? Utils.formatDateAndTime(videoSessionModel.getWatchDate()) : "";
        String createdAt = Utils.formatDateAndTime(videoSessionModel.getDate());
        String description = videoSessionModel.getDescription();
        String streamId = videoSessionModel.getStream();
        String category = videoSessionModel.getCourseName();
        if (category == null) {
            category = "";
        }
        return new VideoSession(id, name, date, createdAt, description, streamId, category);
    }
}
