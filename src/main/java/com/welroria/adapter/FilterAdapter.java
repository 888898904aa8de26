/*
 * Lists a fixed array of filter labels in an AdapterView, one TextView row per string, set in the
 * regular Roboto font from the owning BaseActivty.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

public class FilterAdapter extends BaseAdapter {

	String[] filterArr;
	Context ctx;
	private LayoutInflater mInflater = null;

	public FilterAdapter(Activity ctx, String[] filterArr) {
		this.ctx = ctx;
		this.filterArr = filterArr;

		// The inflater is taken from the Activity once and reused for every row.
		mInflater = ctx.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return filterArr.length;
	}

	@Override
	public Object getItem(int position) {
		return filterArr[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;

		// A recycled view that carries no holder tag is not reused; a fresh row is inflated in its
		// place.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			vi = mInflater.inflate(R.layout.filter_row, parent, false);
			holder.itemname = (TextView) vi.findViewById(R.id.txtFilter);
			vi.setTag(holder);
		} else
			// view already defined, retrieve view holder
			holder = (ViewHolder) vi.getTag();

		holder.itemname.setText(filterArr[position].toString());
		holder.itemname
				.setTypeface(((BaseActivty) ctx).getRobotoRegular());
		return vi;
	}

	private static class ViewHolder {
		TextView itemname;
	}

}
