/*
 * Wraps one of three static actions on a posts loader as a Runnable. The action is chosen by an
 * integer fixed at construction, so one class can serve several posted tasks.
 */
package com.selmetec.dls.features.learningsupport.forum;

public final class ForumPostsLoaderRunnable
    implements Runnable
{

    public final int actionIndex;
    public final ForumPostListActivity.ForumsPostsLoader loader;

    @Override
    public final void run()
    {
        int i = actionIndex;
        ForumPostListActivity.ForumsPostsLoader forumspostsloader = loader;
        // 0 starts the background fetch and 1 hides the empty notice. 2 and any other value finish
        // the ping UI, e.g. actionIndex 7 runs finishPingUi.
        switch (i)
        {
        case 0:
            ForumPostListActivity.ForumsPostsLoader.fetchInBackground(forumspostsloader);
            return;

        case 1:
            ForumPostListActivity.ForumsPostsLoader.hideEmptyNotice(forumspostsloader);
            return;

        case 2:
            ForumPostListActivity.ForumsPostsLoader.finishPingUi(forumspostsloader);
            return;

        default:
            ForumPostListActivity.ForumsPostsLoader.finishPingUi(forumspostsloader);
            return;
        }
    }

    public ForumPostsLoaderRunnable(ForumPostListActivity.ForumsPostsLoader forumspostsloader, int i)
    {
        actionIndex = i;
        loader = forumspostsloader;
    }
}
