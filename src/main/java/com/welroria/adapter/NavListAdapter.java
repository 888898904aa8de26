/*
 * Drives the navigation drawer list from two parallel arrays, with each label and the icon
 * resource at the same index forming one row. getView inflates list_drawer only when the recycled
 * view carries no holder tag, then sets the label, icon and light typeface. The context must be an
 * Activity, and a BaseActivty because of the font cast.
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

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

//Adapter for navigation view.
public class NavListAdapter extends BaseAdapter {

	Context ctx;
	String[] arList;
	int[] arListIcon;

	public NavListAdapter(Activity context, String[] arListMovie,
			int[] iconlist) {
		ctx = context;
		// These new arrays are replaced at once by the passed ones, so the adapter reads the
		// caller's arrays directly.
		arList = new String[arListMovie.length];
		arListIcon = new int[iconlist.length];
		arList = arListMovie;
		arListIcon = iconlist;
		// Set from the activity here, although the field is declared further down the class.
		mInflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return arList.length;
	}

	@Override
	public Object getItem(int position) {
		return arList[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A recycled view without a holder tag is treated like no view, and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_drawer, parent, false);

			holder.itemname = (TextView) convertView
					.findViewById(R.id.option);
			holder.icon = (ImageView) convertView
					.findViewById(com.facebook.android.R.id.icon);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.itemname.setText(arList[position].toString());

		// Rows are counted by arList, so arListIcon must be at least as long as arList.
		holder.icon.setImageResource(arListIcon[position]);

		holder.itemname.setTypeface(((BaseActivty) ctx)
				.getRobotoLight());

		return convertView;

	}

	private LayoutInflater mInflater = null;

	private static class ViewHolder {

		TextView itemname;
		ImageView icon;

	}

}
