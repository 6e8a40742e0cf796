package com.selmetec.dls.features.learningsupport.forum;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.ui.BaseActivity;

/**
 * One click listener serves three activities, selected by kind: 0 forum list, 1 post list, and any
 * other value the theme list.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final BaseActivity activity;
    public final int kind;

    public ItemClickDispatcher(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int i2 = this.kind;
        // The activity must match kind, or the cast throws ClassCastException on the first click.
        BaseActivity baseActivity = this.activity;
        switch (i2) {
            case 0:
                ForumListActivity.onForumItemClick((ForumListActivity) baseActivity, adapterView, view, i, j);
                return;
            case 1:
                ForumPostListActivity.dispatchItemClick((ForumPostListActivity) baseActivity, adapterView, view, i, j);
                return;
            default:
                ForumThemeListActivity.dispatchItemClick((ForumThemeListActivity) baseActivity, adapterView, view, i, j);
                return;
        }
    }
}
