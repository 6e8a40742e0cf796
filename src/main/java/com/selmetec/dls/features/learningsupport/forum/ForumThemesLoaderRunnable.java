/*
 * Wraps one static action on a themes loader as a Runnable, selected by an integer fixed at
 * construction.
 */
package com.selmetec.dls.features.learningsupport.forum;

public final class ForumThemesLoaderRunnable
    implements Runnable
{

    public final int actionIndex;
    public final ForumThemeListActivity.ForumsThemesLoader loader;

    @Override
    public final void run()
    {
        int i = actionIndex;
        ForumThemeListActivity.ForumsThemesLoader forumsthemesloader = loader;
        // The mapping differs from the posts runnable: 0 hides the empty notice, and 1 and 2
        // finish the ping UI. Every other value, e.g. 3 or -1, starts the background fetch.
        switch (i)
        {
        case 0:
            ForumThemeListActivity.ForumsThemesLoader.hideEmptyNotice(forumsthemesloader);
            return;

        case 1:
            ForumThemeListActivity.ForumsThemesLoader.finishPingUi(forumsthemesloader);
            return;

        case 2:
            ForumThemeListActivity.ForumsThemesLoader.finishPingUi(forumsthemesloader);
            return;

        default:
            ForumThemeListActivity.ForumsThemesLoader.fetchInBackground(forumsthemesloader);
            return;
        }
    }

    public ForumThemesLoaderRunnable(ForumThemeListActivity.ForumsThemesLoader forumsthemesloader, int i)
    {
        actionIndex = i;
        loader = forumsthemesloader;
    }
}
