/*
 * Runnable that performs one step of an EduWallPostListActivity loader, picked by the mode given
 * at construction, so each step can be handed to a thread or the UI thread as its own object.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

public final class EduWallPostsLoaderRunner
implements Runnable {
    public final EduWallPostListActivity.EduWallPostsLoader loader;
    public final int mode;

    public EduWallPostsLoaderRunner(EduWallPostListActivity.EduWallPostsLoader eduWallPostsLoader, int n) {
        this.mode = n;
        this.loader = eduWallPostsLoader;
    }

    @Override
    public final void run() {
        // The mode selects which loader step runs.
        switch (this.mode) {
            // Every mode other than 0, 1 or 2, for example 3, runs the fetch step.
            default: {
                EduWallPostListActivity.EduWallPostsLoader.fetchPosts(this.loader);
                break;
            }
            // Modes 1 and 2 take the same path.
            case 2: {
                EduWallPostListActivity.EduWallPostsLoader.finishPing(this.loader);
                break;
            }
            case 1: {
                EduWallPostListActivity.EduWallPostsLoader.finishPing(this.loader);
                break;
            }
            case 0: {
                EduWallPostListActivity.EduWallPostsLoader.hideEmptyNotice(this.loader);
            }
        }
    }
}
