/*
 * Renders forum posts as list rows, each showing the author's photo, full name, post body and
 * entry time. getView inflates a row layout only when the list offers no recycled view. It then
 * looks up the four child views once, applies the app's light or regular typefaces, and stores the
 * views in a ViewHolder attached as the row's tag. Recycled rows just read that tag back. Every
 * row, new or reused, then goes through ViewHolder.bind, which overwrites all four views from the
 * post at that position.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.ForumPost;

import java.util.List;

import com.squareup.picasso.Picasso;

public class ForumPostListAdapter extends BaseListAdapter<ForumPost> {
	
	public ForumPostListAdapter(Context context, int itemViewResourceId, List<ForumPost> data) {
		// The item layout id goes to the base class; getView below inflates its own fixed layout.
		super(context, itemViewResourceId, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse, so the child-view lookups and
		// typeface setup are paid only once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_post_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setImage(viewHolder, (ImageView) convertView.findViewById(R.id.imgForumPostListitemAutor));
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtForumPostListitemAutorName));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			ViewHolder.setContent(viewHolder, (TextView) convertView.findViewById(R.id.txtForumPostListitemContent));
			ViewHolder.getContent(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());
			
			ViewHolder.setTime(viewHolder, (TextView) convertView.findViewById(R.id.txtForumPostListitemTime));
			ViewHolder.getTime(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, new or recycled, so no text or image from a previously shown
		// post stays in the row.
		ViewHolder.bind(viewHolder, getItem(position));
		return convertView;
	}
	
	/**
	 * Holds the child views of one row; its static accessors take the holder as an argument, and
	 * bind forwards to the private set.
	 */
	public static class ViewHolder {
		private ImageView image;
		private TextView name;
		private TextView content;
		private TextView time;
		
		public static TextView getContent(ViewHolder viewHolder) {
			return viewHolder.content;
		}
		
		public static TextView getName(ViewHolder viewHolder) {
			return viewHolder.name;
		}
		
		public static TextView getTime(ViewHolder viewHolder) {
			return viewHolder.time;
		}
		
		public static void setContent(ViewHolder viewHolder, TextView content) {
			viewHolder.content = content;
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
		
		
		public static void bind(ViewHolder viewHolder, ForumPost value) {
			viewHolder.set(value);
		}
		
		private void set(ForumPost value) {
			// A null or empty image URL falls back to the bundled placeholder drawable instead of
			// starting a load.
			if (value.getAuthor().getImageUrl() != null && value.getAuthor().getImageUrl().length() > 0) {
				// Spaces in the URL are percent-encoded before loading, so "my photo.jpg" becomes
				// "my%20photo.jpg".
				String temp = value.getAuthor().getImageUrl().replaceAll(" ", "%20");
				Picasso.get().load(temp).into(image);
			} else {
				image.setImageResource(R.drawable.no_profile_image);
			}
			name.setText(String.format("%s %s", value.getAuthor().getName(), value.getAuthor().getLastName()));
			
			// The post body is converted from BBCode to HTML and then parsed by Html.fromHtml into
			// styled text, so the tags show as formatting rather than as raw markup.
			String text = value.convertBBCodeToHtml();
			content.setText(Html.fromHtml(text));
			
			time.setText(value.getDateOfEntry().toMsgListDate());
		}
	}
	
}
