/*
 * Runnable that performs one EduWallThreadListActivity loader step chosen by mode: 0 hides the
 * empty notice, 1 and 2 finish the ping on the UI, and any other value runs the ping task.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

public final class EduWallThreadsLoaderRunner
implements Runnable {
    public final EduWallThreadListActivity.EduWallPostsLoader loader;
    public final int mode;

    /**
     * Only a reference to the loader is kept, so the step acts on the loader's state at the moment
     * run executes, not at construction.
     */
    public EduWallThreadsLoaderRunner(EduWallThreadListActivity.EduWallPostsLoader eduWallPostsLoader, int n) {
        this.mode = n;
        this.loader = eduWallPostsLoader;
    }

    @Override
    public final void run() {
        // The mode selects which loader step runs.
        switch (this.mode) {
            default: {
                this.loader.runPingTask();
                break;
            }
            case 2: {
                this.loader.finishPingOnUi();
                break;
            }
            case 1: {
                this.loader.finishPingOnUi();
                break;
            }
            case 0: {
                this.loader.hideEmptyNotice();
            }
        }
    }
}
