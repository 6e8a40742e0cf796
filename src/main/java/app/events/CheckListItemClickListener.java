/*
 * Keeps a multi-choice dialog's checked-item array in step with the list view and then notifies
 * the dialog's multi-choice listener with the dialog, position and new checked state.
 */
package app.events;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController$RecycleListView;

public final class CheckListItemClickListener implements AdapterView.OnItemClickListener {

    public final AlertParams dialog;
    public final AlertController$RecycleListView listView;
    public final AlertDialogHolder holder;

    public CheckListItemClickListener(AlertParams dialog,
                                      AlertController$RecycleListView listView,
                                      AlertDialogHolder holder) {
        this.dialog = dialog;
        this.listView = listView;
        this.holder = holder;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        AlertParams alertParams = dialog;
        boolean[] zArr = alertParams.checkedItems;
        AbsListView absListView = listView;
        // The array is updated before the listener runs, so the listener reads current state; when
        // present it must be at least as long as the list or an out-of-bounds exception follows.
        if (zArr != null) {
            zArr[i] = absListView.isItemChecked(i);
        }
        alertParams.onMultiChoiceClickListener.onClick(holder.dialog, i, absListView.isItemChecked(i));
    }
}
