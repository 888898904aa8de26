/*
 * Shows a searchable list of city names. arCityList is the shown list and is the caller's list
 * itself, while arFilterList is a full copy taken at construction. filter rebuilds arCityList from
 * that copy and then refreshes the view, so the caller's list changes with each search.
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
import com.welroria.model.StateObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Locale;

public class SearchCityListAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	Context ctx;
	ArrayList<StateObject> arCityList=new ArrayList<StateObject>();
	/**
	 * Filled once in the constructor and not changed afterwards, so every filter pass starts from
	 * the full set of cities.
	 */
	ArrayList<StateObject> arFilterList=new ArrayList<StateObject>();
	
	public SearchCityListAdapter(Activity ctx, ArrayList<StateObject> arCityList) {
		
		this.ctx = ctx;
		this.arCityList=arCityList;
		arFilterList.addAll(arCityList);
		mInflater = ctx.getLayoutInflater();
	}
	
	public int getCount() {

		return arCityList.size();
	}

	public Object getItem(int position) {
	
		return arCityList.get(position);
	}

	public long getItemId(int position) {
		
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag()==null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_city_row,null);
			holder.itemname = (TextView)convertView.findViewById(R.id.cityname);
			convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.itemname.setText(arCityList.get(position).getName());
		// Requires the context to be a BaseActivty; another Activity throws ClassCastException
		// here.
		holder.itemname.setTypeface(((BaseActivty)ctx).getRobotoLight());
		
		return convertView;
	}
	
	static private class ViewHolder
	{
		TextView itemname;
	}
	
	/**
	 * Matching is a case-insensitive substring test in the default locale: "DEL" becomes "del" and
	 * keeps "Ardelle" but drops "Paris". An empty string restores every city.
	 */
	public void filter(String charText) {
		try{
			charText = charText.toLowerCase(Locale.getDefault());
			// The list is cleared first, so an exception partway through, such as from a null
			// name, leaves only the matches found so far; the catch ignores it and the view is
			// still refreshed.
			arCityList.clear();
			if (charText.length() == 0) {
				arCityList.addAll(arFilterList);
			} else {
				for (StateObject wp : arFilterList) {
					if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
						arCityList.add(wp);
					}
				}
			}
		}catch (Exception e) {

		}
		notifyDataSetChanged();
	}

}
