/*
 * Routes ListView item clicks to one of three eduwall screens, picked by the id given at
 * construction. Id 0 goes to the static EduWallListActivity.dispatchItemClick, id 1 to
 * EduWallPostListActivity.forwardItemClick, and any other id to
 * EduWallThreadListActivity.dispatchItemClick. The activity passed in must match its id, or the
 * cast throws ClassCastException when an item is clicked.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.ui.BaseActivity;

public final class EduWallItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int lambdaId;
    public final BaseActivity activity;

    public EduWallItemClickDispatcher(BaseActivity baseActivity, int i) {
        this.lambdaId = i;
        this.activity = baseActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int target = this.lambdaId;
        BaseActivity baseActivity = this.activity;
        switch (target) {
            case 0:
                EduWallListActivity.dispatchItemClick((EduWallListActivity) baseActivity, adapterView, view, i, j);
                return;
            case 1:
                ((EduWallPostListActivity) baseActivity).forwardItemClick(adapterView, view, i, j);
                return;
            default:
                ((EduWallThreadListActivity) baseActivity).dispatchItemClick(adapterView, view, i, j);
                return;
        }
    }
}
