/*
 * Shows a row per rating name with its icon, reading both from two parallel arrays given at
 * construction. The name array sets the row count, so the icon array must be at least as long or
 * binding a row throws.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sujav.welroria.R;

/**
 * 
 * adapter class for returning name and rating icons of travels or any such
 *
 */
public class RatingListAdapter extends BaseAdapter {

	Context ctx;
	private final String[] ratingName;
	private final Integer[] ratingIcon;
	private LayoutInflater mInflater = null;

	/**
	 * Icons come before names in the parameters; index i of one must match index i of the other.
	 */
	public RatingListAdapter(Activity context, Integer[] ratingIcon,String[] foodname) {
		this.ctx = context;
		this.ratingIcon=ratingIcon;
		this.ratingName=foodname;
		mInflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return ratingName.length;
	}

	/**
	 * Returns the name only; the icon is reachable solely through the array.
	 */
	@Override
	public Object getItem(int index) {
		return ratingName[index];
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_rating_item, parent,false);
			holder.itemname = (TextView) convertView
					.findViewById(R.id.rating_name);
			holder.imgSelect = (ImageView) convertView
					.findViewById(R.id.rating_icon);

			convertView.setTag(holder);
		}
		holder.itemname.setText(ratingName[position].toString());
		// Each icon entry is a drawable resource id.
		holder.imgSelect.setImageResource(ratingIcon[position]);

		return convertView;
	}

	private static class ViewHolder {
		TextView itemname;
		ImageView imgSelect;
	}

}
