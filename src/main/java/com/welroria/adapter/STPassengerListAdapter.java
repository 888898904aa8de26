/*
 * Builds one data-entry row per passenger, with the count fixed at construction; each row has
 * name, age and gender fields under a "Passenger N" heading. Items and ids are just positions.
 * Each position gets its own view type, so the list hands a recycled row back only to the position
 * it was made for.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sujav.welroria.R;

public class STPassengerListAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	Context ctx;
	int cnt;
	public STPassengerListAdapter(Activity ctx, int cnt) {
		
		this.ctx = ctx;
		
		this.cnt=cnt;
		mInflater = ctx.getLayoutInflater();
	}
	
	public int getCount() {

		return cnt;
	}

	public Object getItem(int position) {
	
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		
		// Returning the position as the type, with getViewTypeCount equal to cnt, keeps types in
		// the range 0 to cnt-1 and stops one passenger's row from being reused for another.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		
		return cnt;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		getItemViewType(position);
		// This fresh holder is filled only when a row is inflated; in both cases it is then
		// replaced by the holder read from the tag below.
		ViewHolder holder=new ViewHolder();
		// The holder is stored as a tag, so a recycled row is reused with its entered details
		if (convertView == null || convertView.getTag() == null ) {
			
			convertView = mInflater.inflate(R.layout.list_st_passenger_row,null);
			holder.passengerdetail = (TextView)convertView.findViewById(R.id.lblPassenger);
			holder.fullname = (EditText)convertView.findViewById(R.id.txtFirstname);
			holder.age = (EditText)convertView.findViewById(R.id.txtAge);
			holder.rbmale = (RadioButton)convertView.findViewById(R.id.rbMale);
			holder.rbfemale = (RadioButton)convertView.findViewById(R.id.rbFemale);
			convertView.setTag(holder);
			
		}
		
		
		holder = (ViewHolder) convertView.getTag();
		// Headings are 1-based: position 0 shows "Passenger 1", position 2 shows "Passenger 3".
		holder.passengerdetail.setText("Passenger "+(position+1));
	
		return convertView;
	}
	
	static private class ViewHolder
	{
		EditText fullname,age;
		TextView passengerdetail;
		RadioButton rbmale,rbfemale;
		
	}

}
