/*
 * Lists bus trips in a ListView with one row per STtripDataObject. Each row shows the fare with a
 * currency sign, the trip code, the corporation and class, the seats available, the journey length
 * and a departure–arrival range. Rows are recycled through a ViewHolder kept in each view's tag.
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
import com.welroria.model.STtripDataObject;
import com.sujav.welroria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StateTransportBusListAdapter extends BaseAdapter {

    Context ctx;
    private LayoutInflater mInflater = null;
    ArrayList<STtripDataObject> arBusList = new ArrayList<STtripDataObject>();
    /**
     * dfCurrent reads 24-hour times from the trip data and dfParse writes them back in 12-hour
     * form, so "18:05" is shown as "06:05 PM". Both use the default locale.
     */
    SimpleDateFormat dfCurrent = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dfParse = new SimpleDateFormat("hh:mm a");

    public StateTransportBusListAdapter(Activity ctx, ArrayList<STtripDataObject> arBusList) {
        this.ctx = ctx;
        this.arBusList = arBusList;
        mInflater = ctx.getLayoutInflater();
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
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is inflated again rather than cast.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_st_bus_row, parent, false);

            holder.totaltime = (TextView) convertView.findViewById(R.id.lblTotalTime);
            holder.price = (TextView) convertView.findViewById(R.id.lblPrice);
            holder.travelsname = (TextView) convertView.findViewById(R.id.lblTravelsname);
            holder.seatno = (TextView) convertView.findViewById(R.id.lblSeats);
            holder.time = (TextView) convertView.findViewById(R.id.lblTime);
            holder.bustype = (TextView) convertView.findViewById(R.id.lblBusType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fonts are set again on every bind, including for recycled rows.
        holder.totaltime.setTypeface(((BaseActivty)ctx).getRobotoMedium());
        holder.price.setTypeface(((BaseActivty)ctx).getRobotoMedium());
        holder.travelsname.setTypeface(((BaseActivty)ctx).getRobotoRegular());
        holder.seatno.setTypeface(((BaseActivty)ctx).getRobotoRegular());
        holder.bustype.setTypeface(((BaseActivty)ctx).getRobotoRegular());
        holder.time.setTypeface(((BaseActivty)ctx).getRobotoRegular());

        //Filling Data
        try {
            holder.price.setText(ctx.getResources().getString(R.string.Rs)+arBusList.get(position).getFare());
            holder.bustype.setText("Trip code: "+arBusList.get(position).getTripCode());
            holder.travelsname.setText(arBusList.get(position).getCorpCode()+" - "+arBusList.get(position).getClassName());
                //Show the number of seats when positive, otherwise '-'
                try {
                    // A positive count shows as "N Seats"; zero, a negative count, or text that
                    // does not parse, including null, shows "-".
                    if (Integer.parseInt(arBusList.get(position).getSeatsAvailable()) > 0) {
                        holder.seatno.setText(arBusList.get(position).getSeatsAvailable() + " Seats");
                    } else {
                        holder.seatno.setText("-");
                    }
                } catch (NumberFormatException e) {
                    holder.seatno.setText("-");
                }
            // Journey hours in "H:M" form become, for example, "5h 30m" from "5:30". A value
            // without a colon throws ArrayIndexOutOfBoundsException, which the ParseException
            // catch does not cover.
            holder.time.setText(arBusList.get(position).getJourneyHours().split(":")[0]+"h "+arBusList.get(position).getJourneyHours().split(":")[1]+"m");
            // Cleared first so that a recycled row does not keep the previous trip's time range
            // when this trip's times are missing.
            holder.totaltime.setText("");
            // The range is shown only when both times are present and neither is empty or the text
            // "null".
            if (arBusList.get(position).getDepartTime()!=null && !arBusList.get(position).getDepartTime().equalsIgnoreCase("") && !arBusList.get(position).getDepartTime().equalsIgnoreCase("null")) {
                Date d1 = dfCurrent.parse(arBusList.get(position).getDepartTime());
                if (arBusList.get(position).getArrivalTime()!=null && !arBusList.get(position).getArrivalTime().equalsIgnoreCase("") && !arBusList.get(position).getArrivalTime().equalsIgnoreCase("null")) {
                    Date d2 = dfCurrent.parse(arBusList.get(position).getArrivalTime());
                    holder.totaltime.setText(dfParse.format(d1)+" - "+dfParse.format(d2));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private static class ViewHolder {

        TextView totaltime, price, travelsname, seatno, time, bustype;
    }
}
