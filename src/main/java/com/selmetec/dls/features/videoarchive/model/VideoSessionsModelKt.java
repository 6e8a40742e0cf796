/*
 * Maps a whole VideoSessionsModel to a list of VideoSession, converting each element in order with
 * VideoSessionModelKt.toVideoSession.
 */
package com.selmetec.dls.features.videoarchive.model;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class VideoSessionsModelKt {
    public static final List<VideoSession> toVideoSessions(VideoSessionsModel videoSessionsModel) {
        List<VideoSession> list;
        Iterable iterable = videoSessionsModel.getVideoSessionModels();
        if (iterable != null) {
            // Presizes the result to the source size when the source is a Collection, otherwise to
            // 10. A null source skips this branch and yields an empty list.
            Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

            for (Object o : iterable) {
                VideoSessionModel it = (VideoSessionModel) o;
                arrayList.add(VideoSessionModelKt.toVideoSession(it));
            }

            list = (List) arrayList;
        } else {
            list = new ArrayList();
        }
        return list;
    }
}
