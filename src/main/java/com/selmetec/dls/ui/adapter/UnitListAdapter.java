/*
 * Renders course units as rows with a name and an icon tinted by whether the unit has been
 * watched. The constructor resolves two colors from resources into static fields. The static
 * nested ViewHolder reads those colors through static getters, because it holds no reference to
 * the adapter. getView caches the name and icon views of each inflated row in a tagged ViewHolder,
 * and bind sets the name and the tint.
 */
package com.selmetec.dls.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Unit;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.List;

public class UnitListAdapter extends BaseListAdapter<Unit> {
	
	/**
	 * Both colors are static, so all adapter instances share them and the most recently
	 * constructed adapter sets their values; until a constructor runs they stay 0.
	 */
	private static int colorPrimary = 0;
	private static int colorVeryLightGray = 0;
	
	public UnitListAdapter(Context context, int itemViewResourceId, List<Unit> data) {
		super(context, itemViewResourceId, data);
		colorPrimary = ContextCompat.getColor(context, R.color.dls_primary);
		colorVeryLightGray = ContextCompat.getColor(context, R.color.very_light_gray);
	}
	
	
	public static int getColorPrimary() {
		return colorPrimary;
	}
	
	public static int getColorVeryLightGray() {
		return colorVeryLightGray;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_unit_list, parent, false);
		
			viewHolder = new ViewHolder();
			ViewHolder.setName(viewHolder, (TextView) convertView.findViewById(R.id.txtUnitListitemName));
			ViewHolder.getName(viewHolder).setTypeface(DlsApp.fonts.getRegularTypeface());

			ViewHolder.setWatched(viewHolder, (ImageView) convertView.findViewById(R.id.unit_module_list_item_watched));


			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ViewHolder.bind(viewHolder, getItem(position));
		
		return convertView;
	}
	
	public static class ViewHolder {
		private TextView name;
		private ImageView watched;
		
		public static TextView getName(ViewHolder viewHolder) {
			return viewHolder.name;
		}
		
		public static void setName(ViewHolder viewHolder, TextView name) {
			viewHolder.name = name;
		}
		
		public static void setWatched(ViewHolder viewHolder, ImageView watched) {
			viewHolder.watched = watched;
		}
		
		
		public static void bind(ViewHolder viewHolder, Unit value) {
			viewHolder.set(value);
		}
		
		
		private void set(Unit value) {
			name.setText(value.name);

			// Watched units get the primary color and all others very light gray.
			int tintColor = value.watched() ? getColorPrimary() : getColorVeryLightGray();
			// mutate gives this ImageView's drawable its own state, so tinting it does not also
			// recolor drawables loaded from the same resource in other rows.
			Drawable icon = watched.getDrawable().mutate();
			// The tint is set on every bind, so a recycled row never keeps the previous unit's
			// color.
			DrawableCompat.setTint(icon, tintColor);

		}
	}
	
}
