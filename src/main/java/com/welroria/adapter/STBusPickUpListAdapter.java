/*
 * Shows a list of pick-up points, one row per entry, with each row's name and time read from the
 * list given to the constructor. getView reuses a recycled row through the holder stored in its
 * tag, so the two text views are looked up only once for each inflated row.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.model.STBusbordingPointMapObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class STBusPickUpListAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	
	Context ctx;
	/**
	 * The empty list is replaced in the constructor, so the adapter shows the caller's list
	 * itself, not a copy.
	 */
	ArrayList<STBusbordingPointMapObject> arPickUpList=new ArrayList<STBusbordingPointMapObject>();
	
	public STBusPickUpListAdapter(Activity ctx,ArrayList<STBusbordingPointMapObject> arPickupList) {
		
		this.ctx = ctx;
		this.arPickUpList=arPickupList;
		mInflater = ctx.getLayoutInflater();
	}
	
	public int getCount() {

		return arPickUpList.size();
	}

	public Object getItem(int position) {
	
		return arPickUpList.get(position);
	}

	public long getItemId(int position) {
		
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row without a tag is treated as new and inflated again, so only rows built here are
		// ever cast to ViewHolder.
		if (convertView == null || convertView.getTag()==null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_picup_point_row,null);
			holder.pickuppoint = (TextView)convertView.findViewById(R.id.lblPickupPoint);
			holder.selectpickup = (TextView)convertView.findViewById(R.id.lblSelectPickup);
			convertView.setTag(holder);
			
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.pickuppoint.setText(arPickUpList.get(position).getPointName());
		holder.selectpickup.setText(arPickUpList.get(position).getTime());
		
		
		return convertView;
	}
	
	static private class ViewHolder
	{
		TextView pickuppoint,selectpickup;
		
	}

}
