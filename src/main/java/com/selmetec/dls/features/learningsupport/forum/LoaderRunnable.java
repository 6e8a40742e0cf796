/*
 * Runs one step of a ForumListActivity.ForumLoader load, picked by an int kind, through the
 * loader's static call methods.
 */
package com.selmetec.dls.features.learningsupport.forum;

public final class LoaderRunnable implements Runnable {
    public final int kind;
    public final ForumListActivity.ForumLoader loader;

    public LoaderRunnable(ForumListActivity.ForumLoader forumLoader, int i) {
        this.kind = i;
        this.loader = forumLoader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 1 and 2 make the same call; 0 calls callHideEmptyNotice, and every other value, 3
        // included, calls callLoadForumsInBackground.
        switch (this.kind) {
            case 0:
                ForumListActivity.ForumLoader.callHideEmptyNotice(this.loader);
                return;
            case 1:
                ForumListActivity.ForumLoader.callFinishPingUi(this.loader);
                return;
            case 2:
                ForumListActivity.ForumLoader.callFinishPingUi(this.loader);
                return;
            default:
                ForumListActivity.ForumLoader.callLoadForumsInBackground(this.loader);
                return;
        }
    }
}
