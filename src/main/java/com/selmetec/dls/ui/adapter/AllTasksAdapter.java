/*
 * Shows a mixed list of Test, Assignment, Task and plain String items, each as a single text row
 * from item_test_list. getView inflates a row only when no recycled view is given and stores a
 * ViewHolder in the view's tag. ViewHolder.set then picks the text by the item's runtime type.
 */
package com.selmetec.dls.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.data.Test;

import java.util.List;

@SuppressLint("ViewConstructor")
public class AllTasksAdapter extends BaseListAdapter<Object> {
    public AllTasksAdapter(Context context, int viewResourceId, List<Object> objects) {
        super(context, viewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_test_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.txtTestItemName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns Object, so the holder, not the adapter, decides what to show through
        // instanceof checks.
        viewHolder.set(getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private TextView name;

        private void set(Object o) {
            if (o instanceof Test) {
                this.name.setText(((Test) o).name);
            } else if (o instanceof Assignment) {
                this.name.setText(((Assignment) o).name);
            } else if (o instanceof Task) {
                this.name.setText(((Task) o).name);
            } else {
                // Every other item must be a String, since it is cast here; only this branch sets
                // a text color, total_black.
                this.name.setText((String)o);
                this.name.setTextColor(ContextCompat.getColor(this.name.getContext(), R.color.total_black));
            }
        }
    }
}
