/*
 * Runs the progress-display step of one of three forum web tasks, picked by an index fixed at
 * construction.
 */
package com.selmetec.dls.features.learningsupport.forum;

import com.selmetec.dls.web.DlsWebTask;

public final class ForumTaskDispatcher
    implements Runnable
{

    public final int taskIndex;
    public final DlsWebTask task;

    @Override
    public final void run()
    {
        int i = taskIndex;
        DlsWebTask dlswebtask = task;
        // The index must match the task's concrete type, because each case casts task. 0 expects a
        // ForumsGetForumsTask, 1 a ForumsGetPostsTask, and any other value a ForumsGetThemesTask;
        // a mismatch throws ClassCastException.
        switch (i)
        {
        case 0:
            ForumListActivity.ForumsGetForumsTask.callShowProgressBar((ForumListActivity.ForumsGetForumsTask)dlswebtask);
            return;

        case 1:
            ForumPostListActivity.ForumsGetPostsTask.showProgress((ForumPostListActivity.ForumsGetPostsTask)dlswebtask);
            return;

        default:
            ForumThemeListActivity.ForumsGetThemesTask.showProgress((ForumThemeListActivity.ForumsGetThemesTask)dlswebtask);
            return;
        }
    }

    public ForumTaskDispatcher(DlsWebTask dlswebtask, int i)
    {
        taskIndex = i;
        task = dlswebtask;
    }
}
