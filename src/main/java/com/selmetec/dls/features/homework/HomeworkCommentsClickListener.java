/*
 * Sends a click to one of three static HomeworkCommentsFragment handlers, picked by the action
 * index: 0 to onSendClick$lambda$5, 1 to onChooseFileClick$lambda$2, and any other value to
 * onRemoveAttachmentClick$lambda$1.
 */
package com.selmetec.dls.features.homework;

import android.view.View;

public final class HomeworkCommentsClickListener implements View.OnClickListener {
    public final int action;
    public final HomeworkCommentsFragment fragment;

    public HomeworkCommentsClickListener(HomeworkCommentsFragment homeworkCommentsFragment, int i) {
        this.action = i;
        this.fragment = homeworkCommentsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomeworkCommentsFragment.onSendClick$lambda$5(this.fragment, view);
                return;
            case 1:
                HomeworkCommentsFragment.onChooseFileClick$lambda$2(this.fragment, view);
                return;
            // Values other than 0 and 1 all fall through here.
            default:
                HomeworkCommentsFragment.onRemoveAttachmentClick$lambda$1(this.fragment, view);
                return;
        }
    }
}
