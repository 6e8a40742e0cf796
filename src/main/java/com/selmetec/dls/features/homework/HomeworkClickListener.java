/*
 * Sends a click to one of five static HomeworkFragment handlers, picked by the action index and
 * passing the fragment and the clicked view. 0 sends the answer, 1 chooses a file, 2 removes the
 * attachment and 3 opens the question attachment.
 */
package com.selmetec.dls.features.homework;

import android.view.View;

public final class HomeworkClickListener implements View.OnClickListener {
    public final int action;
    public final HomeworkFragment fragment;

    public HomeworkClickListener(HomeworkFragment homeworkFragment, int i) {
        this.action = i;
        this.fragment = homeworkFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomeworkFragment.sendAnswer(this.fragment, view);
                return;
            case 1:
                HomeworkFragment.chooseFile(this.fragment, view);
                return;
            case 2:
                HomeworkFragment.removeAttachment(this.fragment, view);
                return;
            case 3:
                HomeworkFragment.openQuestionAttachment(this.fragment, view);
                return;
            // Every value other than 0 to 3, including negatives, opens the answer attachment.
            default:
                HomeworkFragment.openAnswerAttachment(this.fragment, view);
                return;
        }
    }
}
