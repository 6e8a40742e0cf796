/*
 * Renders teachers as single-line rows with each teacher's name in the light typeface. New rows
 * are inflated and their name view is cached in a ViewHolder stored as the row's tag. Recycled
 * rows reuse that holder, and bind rewrites the text on every call.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Teacher;

import java.util.List;

public class TeacherListAdapter extends BaseListAdapter<Teacher> {
	
	public TeacherListAdapter(Context context, int itemViewResourceId, List<Teacher> data) {
		super(context, itemViewResourceId, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Only new rows are inflated and styled; reused rows keep their typeface from the
			// first setup.
			convertView = inflater.inflate(R.layout.item_teacher_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtTeacherListitemName));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getLightTypeface());
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both paths, so a reused row always shows the teacher at this position.
		ViewHolder.bind(viewHolder, getItem(position));
		return convertView;
	}
	
	public static class ViewHolder {
		private TextView name;
		
		public static TextView getName(ViewHolder viewHolder) {
			return viewHolder.name;
		}
		
		public static void setName(ViewHolder viewHolder, TextView name) {
			viewHolder.name = name;
		}
		
		
		public static void bind(ViewHolder viewHolder, Teacher value) {
			viewHolder.set(value);
		}
		
		private void set(Teacher value) {
			name.setText(value.getName());
		}
	}
	
}
