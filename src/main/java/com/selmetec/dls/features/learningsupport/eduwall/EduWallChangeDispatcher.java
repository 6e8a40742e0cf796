package com.selmetec.dls.features.learningsupport.eduwall;

import androidx.lifecycle.Observer;

import com.selmetec.dls.ui.BaseActivity;

import java.util.List;

/**
 * 0 delivers a loaded wall list. Any other id delivers a compose save result, and the value must then be
 * a Boolean.
 */
public final class EduWallChangeDispatcher implements Observer {
    public final int lambdaId;
    public final BaseActivity activity;

    public EduWallChangeDispatcher(BaseActivity baseActivity, int i) {
        this.lambdaId = i;
        this.activity = baseActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int target = this.lambdaId;
        BaseActivity baseActivity = this.activity;
        switch (target) {
            case 0:
                EduWallListActivity.dispatchListLoaded((EduWallListActivity) baseActivity, (List) value);
                return;
            default:
                EduWallPostComposeActivity.dispatchSaveResult((EduWallPostComposeActivity) baseActivity, (Boolean) value);
                return;
        }
    }
}
