/*
 * Renders forum themes as list rows with the theme name, the author's full name, a last-post
 * summary and the post count. getView inflates a row and looks up its child views only when no
 * recycled row is supplied. It sets the light typeface on each child view and keeps them in a
 * ViewHolder stored as the row's tag, and reused rows fetch the holder back from that tag.
 * ViewHolder.bind then rewrites all four text views from the theme at that position, so no value
 * from an earlier theme survives in a recycled row.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.ForumTheme;

import java.util.List;

public class ForumThemeListAdapter extends BaseListAdapter<ForumTheme> {
	
	public ForumThemeListAdapter(Context context, int itemViewResourceId, List<ForumTheme> data) {
		super(context, itemViewResourceId, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row needs its views looked up and styled; a recycled row already
		// carries its holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_theme_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtForumThemeListitemName));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			ViewHolder.setAuthor(viewHolder, (TextView) convertView.findViewById(R.id.txtForumThemeListitemAutor));
			ViewHolder.getAuthor(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			ViewHolder.setLastPost(viewHolder, (TextView) convertView.findViewById(R.id.txtForumThemeListitemLastPost));
			ViewHolder.getLastPost(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			ViewHolder.setPostCount(viewHolder, (TextView) convertView.findViewById(R.id.txtForumThemeListitemPostCount));
			ViewHolder.getPostCount(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// getItem(position) supplies the theme, and bind overwrites every field of the row.
		ViewHolder.bind(viewHolder, getItem(position));
		return convertView;
	}
	
	/**
	 * Caches one row's four text views so that binding needs no findViewById calls.
	 */
	public static class ViewHolder {
		private TextView author;
		private TextView lastPost;
		private TextView name;
		private TextView postCount;
		
		public static TextView getAuthor(ViewHolder viewHolder) {
			return viewHolder.author;
		}
		
		public static TextView getLastPost(ViewHolder viewHolder) {
			return viewHolder.lastPost;
		}
		
		public static TextView getName(ViewHolder viewHolder) {
			return viewHolder.name;
		}
		
		public static TextView getPostCount(ViewHolder viewHolder) {
			return viewHolder.postCount;
		}
		
		public static void setAuthor(ViewHolder viewHolder, TextView author) {
			viewHolder.author = author;
		}
		
		public static void setLastPost(ViewHolder viewHolder, TextView lastPost) {
			viewHolder.lastPost = lastPost;
		}
		
		public static void setName(ViewHolder viewHolder, TextView name) {
			viewHolder.name = name;
		}
		
		public static void setPostCount(ViewHolder viewHolder, TextView postCount) {
			viewHolder.postCount = postCount;
		}
		
		
		public static void bind(ViewHolder viewHolder, ForumTheme value) {
			viewHolder.set(value);
		}
		
		private void set(ForumTheme value) {
			name.setText(value.getName());
			// The author is shown as given name and last name joined by one space.
			author.setText(String.format("%s %s", value.getAuthor().getName(), value.getAuthor().getLastName()));
			// The formatted date comes first, then a comma and a space, then the last post's name:
			// a date "D" and name "Re: exam" give "D, Re: exam".
			lastPost.setText(String.format("%s, %s", value.getLastPostDate().toMsgListDate(), value.getLastPostName()));
			// The int count is turned into text first, because setText with a plain int would be
			// read as a string resource id.
			postCount.setText(String.valueOf(value.getNumberOfPosts()));
		}
	}
	
}
