/*
 * Fills rows of item_forum_list with a forum's name, description, last post summary and counts of
 * themes and posts, all in the light typeface. getView inflates and tags a ViewHolder only when
 * there is no recycled view. ViewHolder.set then writes the forum's fields into the five labels on
 * every bind.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Forum;

import java.util.List;

public class ForumListAdapter extends BaseListAdapter<Forum> {
    public ForumListAdapter(Context context, int viewResourceId, List<Forum> objects) {
        super(context, viewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_forum_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.txtForumListitemName);
            viewHolder.name.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.desc = (TextView) convertView.findViewById(R.id.txtForumListitemDesc);
            viewHolder.desc.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.lastPost = (TextView) convertView
                    .findViewById(R.id.txtForumListitemLastPost);
            viewHolder.lastPost.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.themeCount = (TextView) convertView
                    .findViewById(R.id.txtForumListitemThemeCount);
            viewHolder.themeCount.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.postCount = (TextView) convertView
                    .findViewById(R.id.txtForumListitemPostCount);
            viewHolder.postCount.setTypeface(DlsApp.fonts.getLightTypeface());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.set((Forum) getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private TextView desc;
        private TextView lastPost;
        private TextView name;
        private TextView postCount;
        private TextView themeCount;

        private void set(Forum forum) {
            this.name.setText(forum.getName());
            this.desc.setText(forum.getDescription());
            // With a last post, the label is built from the post's entry date through
            // toMsgListDate and from getLastPostUsername; for date d and user u it shows "d, u".
            if (forum.getLastPost() != null) {
                this.lastPost.setText(String.format("%s, %s",
                        forum.getLastPost().getDateOfEntry().toMsgListDate(),
                        forum.getLastPostUsername()));
            } else {
                // The label is set to an empty string rather than left alone, so a recycled row
                // never shows another forum's last post.
                this.lastPost.setText("");
            }
            // Both counts go through String.valueOf, since setText(int) would treat the number as
            // a string resource id.
            this.themeCount.setText(String.valueOf(forum.getNumberOfThemes()));
            this.postCount.setText(String.valueOf(forum.getNumberOfPosts()));
        }
    }
}
