/*
 * Binds ChatSession items to rows of item_chat_session_list showing a name, a date and an optional
 * course name, all in the light typeface. getView inflates and tags a ViewHolder only for new rows
 * and reuses the tagged holder for recycled ones. ViewHolder.set then copies the session's fields
 * into it.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.ChatSession;

import java.util.List;

public class ChatSessionListAdapter extends BaseListAdapter<ChatSession> {
    public ChatSessionListAdapter(Context context, int viewResourceId, List<ChatSession> objects) {
        super(context, viewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.item_chat_session_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.txtChatSessionListitemName);
            viewHolder.name.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.courseName = (TextView) convertView
                    .findViewById(R.id.txtChatSessionListitemCourseName);
            viewHolder.courseName.setTypeface(DlsApp.fonts.getLightTypeface());
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.txtChatSessionListitemTime);
            viewHolder.time.setTypeface(DlsApp.fonts.getLightTypeface());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.set((ChatSession) getItem(position));
        return convertView;
    }

    public static class ViewHolder {
        private TextView courseName;
        private TextView name;
        private TextView time;

        private void set(ChatSession chatSession) {
            this.name.setText(chatSession.getName());
            this.time.setText(chatSession.getDate());
            // A null course name hides the label with GONE, so it takes no space; a non-null one,
            // even an empty one, makes it visible. Visibility is set on each bind because a
            // recycled row may come from a session in the other state.
            if (chatSession.getCourseName() != null) {
                this.courseName.setVisibility(View.VISIBLE);
                this.courseName.setText(chatSession.getCourseName());
                return;
            }
            this.courseName.setVisibility(View.GONE);
        }
    }
}
