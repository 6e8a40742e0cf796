/*
 * Renders modules as single-line rows showing each module's name in the regular typeface. getView
 * inflates a row and caches its name view in a tagged ViewHolder only for new rows, reusing the
 * holder for recycled ones. bind sets the text on every call.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Module;

import java.util.List;

public class ModuleListAdapter extends BaseListAdapter<Module> {
	
	public ModuleListAdapter(Context context, int itemViewResourceId, List<Module> data) {
		super(context, itemViewResourceId, data);
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new row, which needs its lookup and typeface done once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_module_list, parent, false);
			
			viewHolder = new ViewHolder();
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtModuleListitemName));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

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
		
		
		public static void bind(ViewHolder viewHolder, Module value) {
			viewHolder.set(value);
		}
		
		private void set(Module value) {
			// The name is read from the module's public field, not through a getter.
			name.setText(value.name);
		}
	}

}
