/*
 * Forwards a click on a duty row to one of two static DutyHolder dialog openers, passing along the
 * duty and the view. Kind 0 opens the recommended-date dialog, and any other kind opens the
 * planned-date dialog.
 */
package com.selmetec.dls.features.userservices.learning_diary;

import android.view.View;

public final class DutyClickListener implements View.OnClickListener {
    public final LearningDiaryPosDuty duty;
    public final int kind;

    public DutyClickListener(LearningDiaryPosDuty duty, int kind) {
        this.kind = kind;
        this.duty = duty;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LearningDiaryDutyAdapter.DutyHolder.openRecommendedDateDialog(duty, view);
                break;
            default:
                LearningDiaryDutyAdapter.DutyHolder.openPlannedDateDialog(duty, view);
        }
    }
}
