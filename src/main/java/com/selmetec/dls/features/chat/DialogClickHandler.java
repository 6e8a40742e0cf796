/*
 * Routes AlertDialog item clicks to a static handler in one of three activities, chosen by the
 * kind given at construction: 0 goes to LiveChatActivity, 1 to SendEmailActivity, any other value
 * to LiveClassSessionsActivity. The activity, payload and item are stored untyped and cast at
 * click time, so each caller must pass the types its kind expects.
 */
package com.selmetec.dls.features.chat;

import android.content.DialogInterface;

import com.selmetec.dls.data.ChatMessage;
import com.selmetec.dls.data.LiveClassSession;
import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;

import java.io.Serializable;
import java.util.List;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    private final int kind;
    private final BaseActivity activity;
    private final Serializable item;
    private final Object payload;

    public DialogClickHandler(BaseActivity activity, Object payload, Serializable item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.item = item;
    }

    /**
     * Fixes kind 1 for SendEmailActivity; the arguments are reordered, so the int array becomes
     * the payload and the string array the item.
     */
    public DialogClickHandler(SendEmailActivity activity, String[] item, int[] payload) {
        this(activity, payload, item, 1);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0 -> LiveChatActivity.handleDialogClick((LiveChatActivity) activity, (int[]) payload, (ChatMessage) item, dialog, which);
            case 1 -> SendEmailActivity.onTypeChosen((SendEmailActivity) activity, (String[]) item, (int[]) payload, dialog, which);
            default -> LiveClassSessionsActivity.dispatchStreamChoice((LiveClassSessionsActivity) activity, (List) payload, (LiveClassSession) item, dialog, which);
        }
    }
}
