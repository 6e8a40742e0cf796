/*
 * Runnable that tells a stored web task to show its progress indicator, casting the task to the
 * type the mode names: mode 0 to the post list's EduWallGetPostsByKursId, mode 1 to
 * EduWallCheckPostOptions, and any other value to the thread list's EduWallGetPostsByKursId.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import com.selmetec.dls.web.DlsWebTask;

public final class EduWallTaskRunner
implements Runnable {
    public final int mode;
    public final DlsWebTask task;

    /**
     * The task's runtime type must match the mode, or run throws ClassCastException.
     */
    public EduWallTaskRunner(DlsWebTask dlsWebTask, int n) {
        this.mode = n;
        this.task = dlsWebTask;
    }

    @Override
    public final void run() {
        // The mode selects which task type the stored task is handed to.
        switch (this.mode) {
            default: {
                ((EduWallThreadListActivity.EduWallGetPostsByKursId)this.task).showProgress();
                break;
            }
            case 1: {
                ((EduWallThreadListActivity.EduWallCheckPostOptions)this.task).showProgress();
                break;
            }
            case 0: {
                EduWallPostListActivity.EduWallGetPostsByKursId.showProgressBar((EduWallPostListActivity.EduWallGetPostsByKursId)this.task);
            }
        }
    }
}
