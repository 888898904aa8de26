/*
 * Lists operator names as one text row per DataObject in an AdapterView. Each row keeps its
 * TextView in its view tag, so a reused row skips the lookup.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.model.DataObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class OperatorAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<DataObject> arrOperator;
	
	/**
	 * Shared by all calls and reassigned on every getView, so it is meaningful only during that
	 * call.
	 */
	ViewHolder holder;
	public OperatorAdapter(Context ctx, ArrayList<DataObject> dataObject)
	{
		mContext = ctx;
		this.arrOperator = dataObject;
	}
	@Override
	public int getCount() {
		return arrOperator.size();
	}

	@Override
	public Object getItem(int position) {
		return arrOperator.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever items before them are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_child_city, parent, false);
			
			holder.txt = (TextView) convertView.findViewById(R.id.cityname);
			
		}
		else
		{
			// A reused row carries the holder stored in its tag by an earlier call; setting the
			// tag again below covers both branches.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt.setText(arrOperator.get(position).getName());
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder
	{
		TextView txt;
	}
}
