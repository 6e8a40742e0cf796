/*
 * Handles taps in list-based popups, picked by kind. Kind 0 forwards the tapped position to a
 * dialog's click listener and closes the dialog unless asked to stay open; any other kind treats
 * owner as a popup, selects the row in its adapter view, replays the click there and dismisses it.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

public final class AlertItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final Object owner;
    public final Object holder;

    public AlertItemClickListener(int kind, Object owner, Object holder) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (kind) {
            case 0 -> {
                AlertParams alertParams = (AlertParams) owner;
                alertParams.onClickListener.onClick(((AlertDialogHolder) holder).dialog, i);
                // keepOpen leaves the dialog showing after the listener runs.
                if (!alertParams.keepOpen) {
                    ((AlertDialogHolder) holder).dialog.dismiss();
                }
            }
            default -> {
                androidx.appcompat.widget.r0_2 spinnerPopup = (androidx.appcompat.widget.r0_2) owner;
                spinnerPopup.Z.setSelection(i);
                AdapterView adapterView2 = spinnerPopup.Z;
                // The click is replayed only when the adapter view has its own listener, using the
                // item id reported by W.
                if (adapterView2.getOnItemClickListener() != null) {
                    adapterView2.performItemClick(view, i, spinnerPopup.W.getItemId(i));
                }
                spinnerPopup.dismiss();
            }
        }
    }
}
