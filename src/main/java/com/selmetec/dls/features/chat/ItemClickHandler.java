/*
 * Forwards list item clicks to a static handler chosen by kind: 0 reaches ChatSessionsActivity,
 * any other value LiveChatActivity, casting the stored activity to match, so kind must agree with
 * the activity passed in.
 */
package com.selmetec.dls.features.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.ui.BaseActivity;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    private final int kind;
    private final BaseActivity activity;

    public ItemClickHandler(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (kind) {
            case 0 -> ChatSessionsActivity.handleItemClick((ChatSessionsActivity) activity, parent, view, position, id);
            default -> LiveChatActivity.handleItemClick((LiveChatActivity) activity, parent, view, position, id);
        }
    }
}
