/*
 * Renders archived live-class sessions as rows showing the name, the creation date, the course
 * name and a description. The course and description lines are hidden when they have no text.
 * getView inflates a row and caches its child views in a tagged ViewHolder only for new rows,
 * applying the regular typeface to all four. Recycled rows read the holder back from the tag. bind
 * then sets every view from the session at that position.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.LiveClassSessionArchived;

import java.util.List;

public class LiveClassArchiveListAdapter extends BaseListAdapter<LiveClassSessionArchived> {
	
	public LiveClassArchiveListAdapter(Context context, int itemViewResourceId, List<LiveClassSessionArchived> data) {
		super(context, itemViewResourceId, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the four lookups happen once per row view; later calls reuse the cached
		// holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_live_session_archived_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedName));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());
			
			ViewHolder.setTime(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedTime));
			ViewHolder.getTime(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());
			
			ViewHolder.setKurs(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedCourse));
			ViewHolder.getKurs(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());
			
			ViewHolder.setOpis(viewHolder, (TextView) convertView.findViewById(R.id.txtLiveSessionArchivedDesc));
			ViewHolder.getOpis(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ViewHolder.bind(viewHolder, getItem(position));
		return convertView;
	}
	
	/**
	 * Caches the course, name, description and time views of one row.
	 */
	public static class ViewHolder {
		private TextView kurs;
		private TextView name;
		private TextView opis;
		private TextView time;
		
		public static TextView getKurs(ViewHolder viewHolder) {
			return viewHolder.kurs;
		}
		
		public static TextView getName(ViewHolder viewHolder) {
			return viewHolder.name;
		}
		
		public static TextView getOpis(ViewHolder viewHolder) {
			return viewHolder.opis;
		}
		
		public static TextView getTime(ViewHolder viewHolder) {
			return viewHolder.time;
		}
		
		public static void setKurs(ViewHolder viewHolder, TextView kurs) {
			viewHolder.kurs = kurs;
		}
		
		public static void setName(ViewHolder viewHolder, TextView name) {
			viewHolder.name = name;
		}
		
		public static void setOpis(ViewHolder viewHolder, TextView opis) {
			viewHolder.opis = opis;
		}
		
		public static void setTime(ViewHolder viewHolder, TextView time) {
			viewHolder.time = time;
		}
		
		
		public static void bind(ViewHolder viewHolder, LiveClassSessionArchived value) {
			viewHolder.set(value);
		}
		
		private void set(LiveClassSessionArchived value) {
			name.setText(value.getName());
			// The date created value is passed straight to setText, with no formatting here.
			time.setText(value.getDateCreated());

			// The course line shows only for non-null, non-empty text. Visibility is set in both
			// branches because a recycled row may still carry GONE or VISIBLE from its previous
			// session.
			if (value.getCourseName() != null && value.getCourseName().length() > 0) {
				kurs.setVisibility(View.VISIBLE);
				kurs.setText(value.getCourseName());

			} else {
				// GONE rather than INVISIBLE, so the hidden line takes no space and the row
				// shrinks.
				kurs.setVisibility(View.GONE);
			}

			// Same rule as for the course: a null or "" description collapses the line.
			if (value.getDescription() != null && value.getDescription().length()>0) {
				opis.setVisibility(View.VISIBLE);
				opis.setText(value.getDescription());
			} else {
				opis.setVisibility(View.GONE);
			}
		}
	}
	
}
