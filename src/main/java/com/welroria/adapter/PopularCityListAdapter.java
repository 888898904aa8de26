/*
 * Lists city names and narrows them by typed search text. The list passed in is both the shown
 * list and the one filter rewrites, while a copy taken at construction keeps the full set to
 * filter from.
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
import com.welroria.model.CityObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Locale;

public class PopularCityListAdapter extends BaseAdapter {

	Context ctx;

	private LayoutInflater mInflater = null;
	ArrayList<CityObject> arCityList = new ArrayList<CityObject>();
	/**
	 * Full set of cities, copied once at construction; filter reads from it and never changes it.
	 */
	ArrayList<CityObject> arFilterList = new ArrayList<CityObject>();

	public PopularCityListAdapter(Activity actitiy,
			ArrayList<CityObject> arCityList) {
		super();
		this.ctx = actitiy;
		// The caller's list object is kept, not copied, so filter clears and refills the caller's
		// own list.
		this.arCityList = arCityList;
		arFilterList.addAll(arCityList);
		mInflater = actitiy.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return arCityList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arCityList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_city_row, null);
			holder.itemname = (TextView) convertView
					.findViewById(R.id.cityname);
			convertView.setTag(holder);
		}
		holder.itemname.setText(arCityList.get(position).getName());
		holder.itemname.setTypeface(((BaseActivty) ctx).getRobotoLight());

		return convertView;
	}

	private static class ViewHolder {
		TextView itemname;
	}

	/**
	 * Keeps cities whose lower-cased name contains the lower-cased text, using the default locale;
	 * "del" keeps both "Delhi" and "New Delhi", and an empty string restores every city. A null
	 * text throws before the clear, so the list stays as it was and the view is still refreshed.
	 */
	public void filter(String charText) {
		try {

			charText = charText.toLowerCase(Locale.getDefault());
			arCityList.clear();
			if (charText.length() == 0) {
				arCityList.addAll(arFilterList);
			} else {
				for (CityObject item : arFilterList) {
					if (item.getName().toLowerCase(Locale.getDefault())
							.contains(charText)) {
						arCityList.add(item);
					}
				}
			}

		} catch (Exception ex) {
		}
		notifyDataSetChanged();
	}
}
