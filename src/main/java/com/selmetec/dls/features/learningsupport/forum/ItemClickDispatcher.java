/*
 * Routes list item taps to the static handler of the forum screen that created the dispatcher,
 * chosen by an int kind.
 */
package com.selmetec.dls.features.learningsupport.forum;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.ui.BaseActivity;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final BaseActivity activity;
    public final int kind;

    public ItemClickDispatcher(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The activity must be the type its kind names, or the cast fails: 0 is ForumListActivity,
        // 1 is ForumPostListActivity, and any other value, such as the 2 used by
        // ForumThemeListActivity, goes to ForumThemeListActivity.
        switch (this.kind) {
            case 0:
                ForumListActivity.onForumItemClick((ForumListActivity) this.activity, adapterView, view, position, id);
                return;
            case 1:
                ForumPostListActivity.dispatchItemClick((ForumPostListActivity) this.activity, adapterView, view, position, id);
                return;
            default:
                ForumThemeListActivity.dispatchItemClick((ForumThemeListActivity) this.activity, adapterView, view, position, id);
                return;
        }
    }
}
