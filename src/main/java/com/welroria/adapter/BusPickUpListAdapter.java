/*
 * Shows pickup points in a ListView, one row per PickUpPointObject with its name and pickup time.
 * Rows are recycled through a ViewHolder stored in the row's tag, so id lookups happen only when a
 * row is first inflated.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.model.PickUpPointObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class BusPickUpListAdapter extends BaseAdapter {
	
	Context ctx;
	private LayoutInflater mInflater = null;
	ArrayList<PickUpPointObject> arPickUpList = new ArrayList<PickUpPointObject>();
    
    public  BusPickUpListAdapter(Activity activity, ArrayList<PickUpPointObject> list) {
		this.ctx = activity;
		this.arPickUpList = list;
		mInflater = activity.getLayoutInflater();
	}
	
    public int getCount() {
        return arPickUpList.size();
    }

    public Object getItem(int position) {
        return arPickUpList.get(position);
    }

    /**
     * Every row reports id 0, so ids carry no information and rows can only be told apart by
     * position.
     */
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        ViewHolder holder;
        
	    // A view without a tag holds no ViewHolder, so it is handled like a missing view and a
	    // fresh row is inflated.
	    if ((convertView==null) || (convertView.getTag()==null)){
	         
	         holder = new ViewHolder();
	         // Inflated with a null parent, so the root's XML layout params are not resolved
	         // against the list.
	         convertView = mInflater.inflate(R.layout.list_picup_point_row, null);
	         
	         holder.pickuppoint = (TextView)convertView.findViewById(R.id.lblPickupPoint);
	         holder.selectpickup = (TextView)convertView.findViewById(R.id.lblSelectPickup);
	         
	         convertView.setTag(holder);
	     }
	     else {
	         holder = (ViewHolder)convertView.getTag();
	     }
	     
	     // Both labels are rebound on every call, since a recycled row still shows the values from
	     // its previous position.
	     holder.pickuppoint.setText(arPickUpList.get(position).getName());
	     holder.selectpickup.setText(arPickUpList.get(position).getPickupTime());
	     
        return convertView;
    }
    
    private static class ViewHolder{
    
    	TextView pickuppoint, selectpickup;

    }
}
