/*
 * Fills rows of item_eduwall_list with each EduWall's name and its count of unread posts. getView
 * inflates a row and tags a ViewHolder only when there is no recycled view, and rebinds the holder
 * on every call.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.EduWall;

import java.util.List;

public class EduWallListAdapter extends BaseListAdapter<EduWall> {
    public EduWallListAdapter(Context context, int viewResourceId, List<EduWall> objects) {
        super(context, viewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_eduwall_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.txtEduWallListitemName);
            viewHolder.name.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.unreadPostCount = (TextView) convertView
                    .findViewById(R.id.txtEduWallListitemUnreadPostCount);
            viewHolder.unreadPostCount.setTypeface(DlsApp.fonts.getLightTypeface());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.set((EduWall) getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private TextView name;
        private TextView unreadPostCount;

        private void set(EduWall eduWall) {
            // The name is trimmed, so leading or trailing whitespace from the data never shows.
            this.name.setText(eduWall.getWallName().trim());
            // The count becomes a String first because TextView.setText(int) would treat a bare
            // int as a string resource id; 5 is shown as "5".
            this.unreadPostCount.setText(String.valueOf(eduWall.getNumberOfUnreadPosts()));
        }
    }
}
