/*
 * Renders chat messages as rows with a time label, a sender name and a message body turned from
 * BBCode into HTML. getView inflates item_chat_message_list once per recycled row, applies
 * typefaces and keeps the views in a ViewHolder tag; ViewHolder.set then fills them for each
 * message. Highlight colors for one user role live in static fields written by the constructor and
 * read through static getters. One BBCode processor per adapter is passed into every set call, and
 * a [color=name] tag picks the body color via matching string and color arrays.
 */
package com.selmetec.dls.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.ChatMessage;
import com.selmetec.dls.ui.views.ChatHtmlTextView;

import java.util.List;

import org.kefirsf.bb.BBProcessorFactory;
import org.kefirsf.bb.TextProcessor;

@SuppressLint("ViewConstructor")
public class ChatListAdapter extends BaseListAdapter<ChatMessage> {
    /**
     * Static, so every ChatListAdapter shares it and the most recently constructed adapter's
     * context decides its value.
     */
    private static int adminBackColor;

    private static int adminTextColor;

    private TextProcessor processor;

    public ChatListAdapter(Context context, int viewResourceId, List<ChatMessage> objects) {
        super(context, viewResourceId, objects);
        adminBackColor = ContextCompat.getColor(context, R.color.sky_blue);
        adminTextColor = ContextCompat.getColor(context, R.color.total_white);

        // Created once here and handed to each ViewHolder.set call, so rows reuse one processor
        // instead of building one per bind.
        processor = BBProcessorFactory.getInstance().create();
    }

    public static int getAdminBackColor() {
        return adminBackColor;
    }

    public static int getAdminTextColor() {
        return adminTextColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_message_list, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.msgTime = (TextView) convertView
                    .findViewById(R.id.txtChatMessageListitemTime);
            // Typefaces are set only at inflation; a recycled row keeps them, so set never touches
            // them.
            viewHolder.msgTime.setTypeface(DlsApp.fonts.getCondensedTypeface());
            viewHolder.msgName = (TextView) convertView
                    .findViewById(R.id.txtChatMessageListitemName);
            viewHolder.msgName.setTypeface(DlsApp.fonts.getBoldTypeface());
            viewHolder.msgText = (ChatHtmlTextView) convertView
                    .findViewById(R.id.txtChatMessageListitemText);
            viewHolder.msgText.setTypeface(DlsApp.fonts.getRegularTypeface());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.set(getItem(position), processor);
        return convertView;
    }

    public static class ViewHolder {

        /**
         * Prefix searched for in the message text; its length gives where the color name starts.
         */
        private static final String COLOR = "[color=";
        private TextView msgName;
        private ChatHtmlTextView msgText;
        private TextView msgTime;

        /**
         * Finds colorName in R.array.colorNames and returns the resource at the same index in
         * R.array.colors, so both arrays must stay in the same order. Entries and colorName are
         * both lowercased before comparing, so the match ignores case. Unknown names
         * fall back to elegant_gray.
         */
        private int getColorResIdByName(Context context, String colorName) {
            final String[] colorNames = context.getResources().getStringArray(R.array.colorNames);
            for (int i = 0; i < colorNames.length; i++) {
                if (colorNames[i].toLowerCase().equals(colorName.toLowerCase())) {
                    TypedArray typedArray = context.getResources()
                            .obtainTypedArray(R.array.colors);
                    int retVal = typedArray.getResourceId(i, 0);
                    // recycle returns the TypedArray to the resource system once the id has been
                    // read, so it must not be used after this.
                    typedArray.recycle();
                    return retVal;
                }
            }
            return R.color.elegant_gray;
        }

        private void set(ChatMessage chatMessage, TextProcessor processor) {
            // A time value t is shown as "[t] " and a user name u as " u ".
            this.msgTime.setText(String.format("[%s] ", chatMessage.getTime()));
            this.msgName.setText(String.format(" %s ", chatMessage.getUserName()));
            TextView textView;
            int resId;
            // Role value 3 gets the shared highlight background and text color; every other role
            // gets background 0, which as an ARGB color is fully transparent, and total_black
            // text, so a recycled row never keeps the highlight.
            if (chatMessage.getUserRole() == 3) {
                this.msgName.setBackgroundColor(
                        getAdminBackColor());

                textView = this.msgName;
                resId = getAdminTextColor();
            } else {
                this.msgName.setBackgroundColor(0);
                textView = this.msgName;
                resId = ContextCompat.getColor(this.msgName.getContext(), R.color.total_black);
            }
            // Both branches point textView at msgName, so only the name label's text color changes
            // here; the body is colored below.
            textView.setTextColor(resId);

            String text = chatMessage.getText();
            // Tint the message text with the color named in its [color=...] tag
            if (text.contains(COLOR)) {
                try {
                    // For "hi [color=red]x", k points just past "[color=" and the substring up to
                    // the next "]" is "red". With no closing "]", indexOf returns -1 and substring
                    // throws, which is caught and logged. In that case the text uses the time
                    // label's current color.
                    int k = text.indexOf(COLOR) + COLOR.length();
                    String colorName = text.substring(k, text.indexOf("]", k));
                    msgText.setTextColor(ContextCompat.getColor(msgText.getContext(),
                            getColorResIdByName(msgText.getContext(), colorName)));
                } catch (IndexOutOfBoundsException e) {
                    Log.e("ChatListAdapter", e.getMessage(), e);
                    msgText.setTextColor(this.msgTime.getCurrentTextColor());
                }
            } else {
                // Resetting to the time label's color on every bind keeps a recycled row from
                // showing a previous message's tag color.
                msgText.setTextColor(this.msgTime.getCurrentTextColor());
            }
            // The processed text is rendered as HTML.
            this.msgText.setHtml(processor.process(text));
        }
    }
}
