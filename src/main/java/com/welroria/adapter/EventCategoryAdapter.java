/*
 * Lists the show options of one event, with the date and time, location and price of each row.
 * Tapping a row opens EventQtySelectionActivity, passing the event id given to the constructor and
 * the tapped row's category object as a Serializable extra. The price is a single figure or a
 * min–max range, built from the object's two rates.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.events.EventQtySelectionActivity;
import com.welroria.model.EventCategoryDetailObject;
import com.sujav.welroria.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class EventCategoryAdapter extends RecyclerView.Adapter<EventCategoryAdapter.MyViewHolder> {

    Activity mContext;
    RecyclerView mRecyclerView;
    /**
     * The caller's list is kept by reference, so changes to it show after the next notify.
     */
    private ArrayList<EventCategoryDetailObject> arrEvents;

    /**
     * Uses the default locale pattern, so 1500.0 formats as "1,500" in an English locale, with no
     * trailing ".0".
     */
    DecimalFormat format = new DecimalFormat();

    /**
     * The same event id is sent for every row, and only the category object differs per tap.
     */
    int eventId ;

    /*
    * Constructor to initialized  on class
    * */
    public EventCategoryAdapter(Activity mContext, ArrayList<EventCategoryDetailObject> arrEvents, RecyclerView mRecyclerView, int eventId) {
        this.arrEvents = arrEvents;
        this.mContext = mContext;
        this.mRecyclerView = mRecyclerView;
        this.eventId = eventId;
    }

    /*
    * create a new view
    * @retun MyViewHolder as a viewHolder with xml design
    * */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_event_category_row, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(v);

        v.setOnClickListener(new MyOnClickListener());
        return viewHolder;
    }

    /*
   * create on item click listener
   * */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            try {
                // Position is resolved at click time from the tapped view, so it stays correct for
                // recycled rows.
                int itemPosition = mRecyclerView.getChildPosition(v);

                Intent intent = new Intent(mContext, EventQtySelectionActivity.class);
                intent.putExtra(AppConstant.EVENT_ID, eventId);
                // The category object is cast to Serializable for the extra; if the cast or the
                // start fails, the catch below only prints the exception and nothing opens.
                intent.putExtra(AppConstant.EVENT_CATEGORYOBJ, (Serializable) arrEvents.get(itemPosition));
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
    * Binds the viewHolder with arraylist of item
    * */
    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int postion) {
        EventCategoryDetailObject obj = arrEvents.get(postion);
        viewHolder.txttime.setText(obj.getDateTime());
        viewHolder.txtLocation.setText(obj.getLocation());
        // A zero max rate or equal rates show one price; for example min 200 and max 500 give the
        // Rs string, "200 - ", the Rs string, "500".
        if (obj.getMaxRate() == 0.0 || obj.getMinRate() == obj.getMaxRate()) {
            viewHolder.txtPrice.setText(mContext.getResources().getString(R.string.Rs) + format.format(obj.getMinRate()));
        } else {
            viewHolder.txtPrice.setText(mContext.getResources().getString(R.string.Rs) + format.format(obj.getMinRate()) + " - " + mContext.getResources().getString(R.string.Rs) + format.format(obj.getMaxRate()));
        }

        viewHolder.txttime.setSelected(true);
        viewHolder.txtLocation.setSelected(true);
        viewHolder.txtPrice.setSelected(true);

        // The typeface calls require mContext to be a BaseActivty.
        viewHolder.txttime.setTypeface(((BaseActivty) mContext).getRobotoMedium());
        viewHolder.txtLocation.setTypeface(((BaseActivty) mContext).getRobotoLight());
        viewHolder.txtPrice.setTypeface(((BaseActivty) mContext).getRobotoMedium());
    }

    /*
   * get a size of arraylist
   * @return size of arrEvents
   * */
    @Override
    public int getItemCount() {
        return arrEvents.size();
    }

    /*
    * link the xml layout element with the ViewHolder
    * */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txttime, txtPrice, txtLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            txttime = (TextView) itemView.findViewById(R.id.txtTime);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
        }
    }
}
