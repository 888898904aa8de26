/*
 * Fills one row per bus with departure and arrival clock times, fare, operator name, bus type,
 * available seats and trip length. Times arrive as millisecond strings and are formatted in the
 * device's default time zone, and the trip length is the difference between them. The host
 * activity must be a BaseActivty for its typefaces.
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
import com.welroria.model.PrivateBusObject;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PrivateBusListAdapter extends BaseAdapter {

	Context ctx;
	private LayoutInflater mInflater = null;
	ArrayList<PrivateBusObject> arBusList = new ArrayList<PrivateBusObject>();

	public PrivateBusListAdapter(Activity actitiy,
			ArrayList<PrivateBusObject> arlist) {
		super();
		this.ctx = actitiy;
		this.arBusList = arlist;
		mInflater = actitiy.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return arBusList.size();
	}

	@Override
	public Object getItem(int position) {
		return arBusList.get(position);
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
			convertView = mInflater
					.inflate(R.layout.list_bus_row, parent, false);

			holder.totaltime = (TextView) convertView
					.findViewById(R.id.lblTotalTime);
			holder.price = (TextView) convertView.findViewById(R.id.lblPrice);
			holder.travelsname = (TextView) convertView
					.findViewById(R.id.lblTravelsname);
			holder.seatno = (TextView) convertView.findViewById(R.id.lblSeats);
			holder.time = (TextView) convertView.findViewById(R.id.lblTime);
			holder.bustype = (TextView) convertView
					.findViewById(R.id.lblBusType);
			convertView.setTag(holder);
		}
		// Typefaces are set on every bind, recycled rows included.
		holder.totaltime.setTypeface(((BaseActivty) ctx).getRobotoMedium());
		holder.price.setTypeface(((BaseActivty) ctx).getRobotoMedium());
		holder.travelsname.setTypeface(((BaseActivty) ctx).getRobotoRegular());
		holder.seatno.setTypeface(((BaseActivty) ctx).getRobotoRegular());
		holder.bustype.setTypeface(((BaseActivty) ctx).getRobotoRegular());
		holder.time.setTypeface(((BaseActivty) ctx).getRobotoRegular());

		// Any exception below is printed, and the row is returned filled only up to that point;
		// the remaining fields stay blank.
		holder.totaltime.setText("");
		// Clearing first matters because a recycled row still holds the previous bus's text, which
		// would otherwise show through wherever the try block stops early.
		holder.price.setText("");
		holder.bustype.setText("");
		holder.travelsname.setText("");
		holder.seatno.setText("");
		holder.time.setText("");
		try {
			// Twelve-hour clock with an AM/PM marker, for example 09:30 PM.
			String pattern = "hh:mm a";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);

			// A null, empty or "null" departure string leaves this at 0, so the time shown is the
			// epoch in the local time zone; a non-numeric string throws and ends the row fill
			// here.
			long from_millis = 0;
			if (arBusList.get(position).getDepartureTimeInMilliSecond() != null
					&& !arBusList.get(position).getDepartureTimeInMilliSecond()
							.equalsIgnoreCase("")
					&& !arBusList.get(position).getDepartureTimeInMilliSecond()
							.equalsIgnoreCase("null"))
				from_millis = Long.parseLong(arBusList.get(position)
						.getDepartureTimeInMilliSecond());
			Date fromdate = new Date(from_millis);

			long to_millis = 0;
			if (arBusList.get(position).getArrivalTimeInMilliSecond() != null
					&& !arBusList.get(position).getArrivalTimeInMilliSecond()
							.equalsIgnoreCase("")
					&& !arBusList.get(position).getArrivalTimeInMilliSecond()
							.equalsIgnoreCase("null"))
				to_millis = Long.parseLong(arBusList.get(position)
						.getArrivalTimeInMilliSecond());
			Date todate = new Date(to_millis);

			holder.totaltime.setText(sdf.format(fromdate) + " - "
					+ sdf.format(todate));
			// A sleeper fare other than "" or "0" is shown after the seat fare, so seat 450 and
			// sleeper 800 give the rupee string then "450/800"; otherwise only the seat fare
			// appears.
			if(!arBusList.get(position).getSleeperFare().equals("") && !arBusList.get(position).getSleeperFare().equals("0"))
			{
				holder.price.setText(ctx.getResources().getString(R.string.Rs)
				+ arBusList.get(position).getSeatFare() + "/"
				+ arBusList.get(position).getSleeperFare());
			}
			else{
				holder.price.setText(ctx.getResources().getString(R.string.Rs)
						+ arBusList.get(position).getSeatFare());
			}

			holder.bustype.setText(arBusList.get(position).getBusType());

			holder.travelsname.setText(arBusList.get(position).getCompany());

			// A count of zero or less shows "-"; a non-numeric count throws, leaving the seat and
			// duration fields blank.
			if (Integer.parseInt(arBusList.get(position).getAvailableSeats()) > 0) {
				holder.seatno.setText(arBusList.get(position).getAvailableSeats()
						+ " Seats");
			} else {
				holder.seatno.setText("-");

			}
			// Duration in whole hours and leftover minutes: 9,000,000 ms gives 9,000,000 /
			// 3,600,000 = 2 hours and 150 % 60 = 30 minutes, shown as "2h 30m".
			long mills = todate.getTime() - fromdate.getTime();
			int Hours = (int) (mills / (1000 * 60 * 60));
			int Mins = (int) (mills / (1000 * 60)) % 60;
			holder.time.setText(Hours + "h " + Mins + "m");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView totaltime;
		TextView price;
		TextView bustype;
		TextView travelsname;
		TextView seatno;
		TextView time;
	}
}
