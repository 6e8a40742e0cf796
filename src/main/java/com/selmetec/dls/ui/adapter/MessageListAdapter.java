/*
 * Renders mailbox messages as rows with a photo, a name, the title and a time, and bolds the title
 * of unread messages. getView caches the four child views in a ViewHolder tagged on each newly
 * inflated row and reads the holder back for recycled ones. After bind fills the views from the
 * message, getView sets the title's typeface style from isRead. That step runs on every row, new
 * or reused.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Message;

import java.util.List;

import com.squareup.picasso.Picasso;

public class MessageListAdapter extends BaseListAdapter<Message> {
	
	public MessageListAdapter(Context context, int itemViewResourceId, List<Message> data) {
		super(context, itemViewResourceId, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The regular typeface set here is replaced by the style-aware call after binding.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setImage(viewHolder, (ImageView) convertView.findViewById(R.id.imgMailboxMessageItemIcon));
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtMailboxMessageItemFrom));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			ViewHolder.setTitle(viewHolder, (TextView) convertView.findViewById(R.id.txtMailboxMessageItemText));
			ViewHolder.getTitle(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());
			
			ViewHolder.setTime(viewHolder, (TextView) convertView.findViewById(R.id.txtMailboxMessageItemTime));
			ViewHolder.getTime(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Message item = getItem(position);
		ViewHolder.bind(viewHolder, item);
		// The style is reapplied on every call: read messages get NORMAL and unread ones BOLD, so
		// a recycled row cannot keep bold from an earlier unread message.
		ViewHolder.getTitle(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface(), item.isRead ? Typeface.NORMAL : Typeface.BOLD);

		return convertView;
	}
	
	/**
	 * Caches one row's image and three text views; the image has no getter and is used only inside
	 * set.
	 */
	public static class ViewHolder {
		private ImageView image;
		private TextView name;
		private TextView time;
		private TextView title;
		
		public static TextView getName(ViewHolder viewHolder) {
			return viewHolder.name;
		}
		
		public static TextView getTime(ViewHolder viewHolder) {
			return viewHolder.time;
		}
		
		public static TextView getTitle(ViewHolder viewHolder) {
			return viewHolder.title;
		}
		
		public static void setImage(ViewHolder viewHolder, ImageView image) {
			viewHolder.image = image;
		}
		
		public static void setName(ViewHolder viewHolder, TextView name) {
			viewHolder.name = name;
		}
		
		public static void setTime(ViewHolder viewHolder, TextView time) {
			viewHolder.time = time;
		}
		
		public static void setTitle(ViewHolder viewHolder, TextView title) {
			viewHolder.title = title;
		}
		
		
		public static void bind(ViewHolder viewHolder, Message value) {
			viewHolder.set(value);
		}
		
		private void set(Message value) {
			// A null or empty photo URL uses the placeholder; a non-empty one has its spaces
			// percent-encoded, so "a b.png" becomes "a%20b.png".
			if (value.fromPhoto != null && value.fromPhoto.length() > 0) {
				String temp = value.fromPhoto.replaceAll(" ", "%20");
				Picasso.get().load(temp).into(image);
			} else {
				// Cancelling a pending Picasso load for this ImageView stops a request made for
				// the row's previous message from finishing later and replacing the placeholder.
				Picasso.get().cancelRequest(image);
				image.setImageResource(R.drawable.no_profile_image);
			}
			
			// A non-empty recipient is shown instead of the sender: with to "X" and from "Y" the
			// row shows "X"; with to null or "" it shows "Y".
			if (value.to != null && value.to.length() > 0) {
				name.setText(value.to);
			} else {
				name.setText(value.from);
			}
			
			// The title is parsed as HTML; null is cleared to "" so a recycled row does not keep
			// the old title.
			if (value.title != null) {
				title.setText(Html.fromHtml(value.title));
			} else {
				title.setText("");
			}
			
			time.setText(value.toMsgListDate());
		}

	}
	
}
