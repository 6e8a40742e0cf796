/*
 * Sends clicks on the learning diary screen to one of two static LearningDiaryFragment methods,
 * passing the fragment and the view. Kind 0 toggles the legend, and any other kind opens the
 * chart.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import android.view.View;

public final class LearningDiaryClickListener implements View.OnClickListener {
    public final LearningDiaryFragment fragment;
    public final int kind;

    public LearningDiaryClickListener(LearningDiaryFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LearningDiaryFragment.toggleLegend(fragment, view);
                break;
            default:
                LearningDiaryFragment.openChart(fragment, view);
        }
    }
}
