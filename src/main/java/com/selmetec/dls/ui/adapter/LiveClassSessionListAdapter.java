/*
 * Renders live-class sessions as rows with a name, a formatted date, an optional description and a
 * status icon. Unlike the other list adapters here, getView applies no custom typefaces. It finds
 * the four child views once per inflated row, stores them in a ViewHolder as the row's tag, and
 * reuses them for recycled rows. bind then sets the text, toggles the description and picks the
 * icon from the session's play status.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.R;
import com.selmetec.dls.data.LiveClassSession;

import java.util.List;

public class LiveClassSessionListAdapter extends BaseListAdapter<LiveClassSession> {
	
	public LiveClassSessionListAdapter(Context context, int itemViewResourceId, List<LiveClassSession> data) {
		super(context, itemViewResourceId, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_live_class_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveClassListitemName));
			ViewHolder.setDesc(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveClassListitemDesc));
			ViewHolder.setTime(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveClassListitemTime));
			ViewHolder.setIcon(viewHolder, (ImageView) convertView.findViewById(R.id.live_class_list_item_icon));
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, so a recycled row never keeps the previous session's status
		// icon.
		ViewHolder.bind(viewHolder, getItem(position));
		return convertView;
	}
	
	/**
	 * This holder has setters only; set reads the fields directly.
	 */
	public static class ViewHolder {
		private TextView desc;
		private ImageView icon;
		private TextView name;
		private TextView time;
		
		public static void setDesc(ViewHolder viewHolder, TextView desc) {
			viewHolder.desc = desc;
		}
		
		public static void setIcon(ViewHolder viewHolder, ImageView icon) {
			viewHolder.icon = icon;
		}
		
		public static void setName(ViewHolder viewHolder, TextView name) {
			viewHolder.name = name;
		}
		
		public static void setTime(ViewHolder viewHolder, TextView time) {
			viewHolder.time = time;
		}
		
		
		public static void bind(ViewHolder viewHolder, LiveClassSession value) {
			viewHolder.set(value);
		}
		
		private void set(LiveClassSession value) {
			name.setText(value.getName());
			time.setText(value.getDateFmt());

			// Only null hides the description; an empty string still leaves the line visible, with
			// no text.
			if (value.getDescription() != null) {
				desc.setVisibility(View.VISIBLE);
				desc.setText(value.getDescription());
			} else  {
				desc.setVisibility(View.GONE);
			}

			// play status: 1 = playing, 2 = paused, 3 = stopped
			if (value.getPlayStatus() == LiveClassSession.STATUS_STARTED) {
				// Each shown branch also sets VISIBLE, since a recycled row may have had its icon
				// hidden by an earlier session.
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.ic_play_arrow_black_24dp);
			} else if (value.getPlayStatus() == LiveClassSession.STATUS_PAUSED) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.ic_pause_black_24dp);
			} else if (value.getPlayStatus() == LiveClassSession.STATUS_ENDED) {
				icon.setVisibility(View.VISIBLE);
				icon.setImageResource(R.drawable.ic_stop_black_24dp);
			} else {
				// Any status other than the three constants hides the icon entirely.
				icon.setVisibility(View.GONE);
			}
		}
	}
	
}
