/*
 * Builds one passenger form per booked seat from PrivateBusSeatLayoutAct. Each form has a header
 * with passenger number and seat id, name and age fields, and three title radio buttons enabled
 * according to the seat's status. Every position is its own view type, so a list only reuses a row
 * for the same position. That keeps typed text and chosen titles attached to their seat.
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

import com.welroria.bus.PrivateBusSeatLayoutAct;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class PassengerListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater = null;
	/**
	 * The empty list is replaced by the constructor's argument.
	 */
	ArrayList<PrivateBusSeatLayoutAct.BookedSeatObject> arBookedSeatList = new ArrayList<PrivateBusSeatLayoutAct.BookedSeatObject>();
	Context ctx;	
	
	public PassengerListAdapter( Activity ctx , ArrayList<PrivateBusSeatLayoutAct.BookedSeatObject>arBookedSeatList)
	{
		this.ctx=ctx;
		this.arBookedSeatList=arBookedSeatList;
		mInflater=ctx.getLayoutInflater();
	}

	@Override
	public int getCount() 
	{
		return arBookedSeatList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the seat object.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) 
	{
		return arg0;
	}

	@Override
	public int getItemViewType(int position) 
	{
		// One view type per position, matched by getViewTypeCount returning the list size.
		return position;
	}

	@Override
	public int getViewTypeCount() 
	{
		return arBookedSeatList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		getItemViewType(position);
		ViewHolder holder = new ViewHolder();
		// A reused view without a tag is treated as new and inflated afresh.
		boolean isNew = convertView == null || convertView.getTag()==null;
		if (isNew)
		{
			// The holder fields are filled here for a new row, or taken from the tag of a reused
			// row below.
			convertView = mInflater.inflate(R.layout.list_passenger_row, null);
			convertView.setTag(holder);
			holder.passengerdetail = (TextView)convertView.findViewById(R.id.lblPassenger);
			holder.firstname = (EditText)convertView.findViewById(R.id.txtFirstname);
			holder.lastname = (EditText)convertView.findViewById(R.id.txtLastname);
			holder.age = (EditText)convertView.findViewById(R.id.txtAge);
			holder.rbmr = (RadioButton)convertView.findViewById(R.id.rbMr);
			holder.rbmiss = (RadioButton)convertView.findViewById(R.id.rbMiss);
			holder.rbmrs = (RadioButton)convertView.findViewById(R.id.rbMrs);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// Status 3 disables Mr and preselects Miss; status 4 leaves only Mr enabled and preselects
		// it; any other status enables all three and preselects Mr.
		if(arBookedSeatList.get(position).getSeatStatus() == 3)
		{
			holder.rbmr.setEnabled(false);
			// Defaults are checked only on first inflation, so a title the user picked survives
			// later getView calls for the same row.
			if (isNew) holder.rbmiss.setChecked(true);
			holder.rbmiss.setEnabled(true);
			holder.rbmrs.setEnabled(true);			
		}
		else if(arBookedSeatList.get(position).getSeatStatus() == 4)
		{
			holder.rbmr.setEnabled(true);
			if (isNew) holder.rbmr.setChecked(true);
			holder.rbmiss.setEnabled(false);
			holder.rbmrs.setEnabled(false);
		}
		else
		{
			if (isNew) holder.rbmr.setChecked(true);
			holder.rbmr.setEnabled(true);
			holder.rbmiss.setEnabled(true);
			holder.rbmrs.setEnabled(true);
		}
		// For example, position 0 with seat id 5 shows "Passenger 1 (Seat No: 5)".
		holder.passengerdetail.setText("Passenger "+(position+1)+" (Seat No: "+arBookedSeatList.get(position).getId()+")" );
		return convertView;
	}
	private static class ViewHolder 
	{
		TextView passengerdetail;
		EditText firstname, lastname, age;
		RadioButton rbmr, rbmiss, rbmrs;
	}
}
