/*
 * Runnable that holds a target view model and three query values, then runs one of two static
 * tasks on them. The operation code picks the task: 0 posts archive sessions, and any other value
 * runs the course pay task.
 */
package com.selmetec.dls.features.videoarchive;

import androidx.lifecycle.ViewModel;

import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseViewModel;

public final class ExtendCoursePayRunnable implements Runnable {
    public final int operation;
    public final int playlistId;

    public final int filter;
    public final String searchQuery;
    public final ViewModel target;


    public  ExtendCoursePayRunnable(ViewModel target, int playlistId, int filter, String searchQuery, int operation) {
        this.operation = operation;
        this.target = target;
        this.playlistId = playlistId;
        this.filter = filter;
        this.searchQuery = searchQuery;
    }

    @Override
    public final void run() {
        switch (operation) {
            case 0:
                // The target is cast to the view model each branch needs, so a target of the other
                // type throws ClassCastException.
                VideoArchiveViewModel.postArchiveVideoSessions(
                        (VideoArchiveViewModel) target, playlistId, filter, searchQuery
                );
                break;
            default:
                ExtendCourseViewModel.extendCoursePayTask(
                        (ExtendCourseViewModel) target, playlistId, filter, searchQuery
                );
                break;
        }
    }
}
