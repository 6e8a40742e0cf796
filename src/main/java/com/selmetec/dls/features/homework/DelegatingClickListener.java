/*
 * One click listener class serving two screens, picked by action. Action 0 casts first to UiState
 * and second to HomeworkFragment and calls HomeworkFragment.showComments. Any other value casts
 * them to CommentListAdapter and HomeworkComment and calls CommentListAdapter.onFileClick.
 */
package com.selmetec.dls.features.homework;

import android.view.View;

import com.selmetec.dls.common.UiState;

public final class DelegatingClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The runtime types of first and second must match the action, or the casts in onClick throw
     * ClassCastException when the click happens.
     */
    public final Object first;
    public final Object second;

    public DelegatingClickListener(int i, Object first, Object second) {
        this.action = i;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HomeworkFragment.showComments((UiState) this.first, (HomeworkFragment) this.second, view);
                return;
            default:
                CommentListAdapter.onFileClick((CommentListAdapter) this.first, (HomeworkComment) this.second, view);
                return;
        }
    }
}
