/*
 * Shows a list of events that can be searched by name. Each row shows the event name, an image
 * loaded through Universal Image Loader, and a description. The description is either the venue or
 * a date range built from the event's date list. Tapping the row or its book button opens
 * EventDetailActivity, passing the event's id, flow id, name, venue and image. The filter always
 * searches the copy taken at construction and replaces arrEvents with the matches, so
 * getItemCount, binding and both click handlers all index into whatever list the last filter
 * published.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.events.EventDetailActivity;
import com.welroria.model.EventNowshowing;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> implements Filterable {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtEventName;
        TextView txtEventDesp;
        ImageView imgEvent;
        TextView btnBook;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtEventName = (TextView) itemView.findViewById(R.id.txtEventName);
            txtEventDesp = (TextView) itemView.findViewById(R.id.txtEventDesp);
            imgEvent = (ImageView) itemView.findViewById(R.id.imgEvent);
            btnBook = (TextView) itemView.findViewById(R.id.btnBook);
        }
    }

    Activity mContext;
    /**
     * List currently on screen; the constructor sets it to the caller's list, and each filter pass
     * replaces it with a new list of matches.
     */
    ArrayList<EventNowshowing> arrEvents = new ArrayList<EventNowshowing>();
    /**
     * Search base for the filter; it stays the full constructor list even after arrEvents is
     * replaced.
     */
    ArrayList<EventNowshowing> arrFilterEvents = new ArrayList<EventNowshowing>();
    RecyclerView mRecyclerView;
    EventAdapter eventAdapter;

    /**
     * Format of the raw date strings stored in each event's date list.
     */
    SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Display format; its output is split on spaces into day, month abbreviation and four-digit
     * year, with the month text following the default locale.
     */
    SimpleDateFormat sdfParse = new SimpleDateFormat("dd MMM yyyy");
    private ImageLoader imageLoder = ImageLoader.getInstance();
    DisplayImageOptions options;

    public EventAdapter(Activity mContext, RecyclerView mRecyclerView, ArrayList<EventNowshowing> arrEvents) {
        this.mContext = mContext;
        this.arrEvents = arrEvents;
        // Copies the element references into a separate list, so later filtering cannot shrink the
        // set being searched.
        this.arrFilterEvents.addAll(arrEvents);
        this.mRecyclerView = mRecyclerView;

        // no_preview is shown while loading, for an empty URI and on failure; RGB_565 stores two
        // bytes per pixel instead of four, halving bitmap memory.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.no_preview)
                .showImageForEmptyUri(R.drawable.no_preview)
                .showImageOnFail(R.drawable.no_preview)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getItemCount() {
        return arrEvents.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int postion) {

        // The cast requires the hosting Activity to be a BaseActivty; any other Activity throws
        // ClassCastException here.
        viewHolder.txtEventName.setTypeface(((BaseActivty) mContext).getRobotoMedium());
        viewHolder.txtEventDesp.setTypeface(((BaseActivty) mContext).getRobotoLight());
        viewHolder.btnBook.setTypeface(((BaseActivty) mContext).getRobotoRegular());

        // Putting the views in the selected state lets them scroll if the layout gives them
        // marquee ellipsizing.
        viewHolder.txtEventName.setSelected(true);
        viewHolder.txtEventDesp.setSelected(true);

        viewHolder.txtEventName.setText(arrEvents.get(postion).getName());

        // With no dates the description is simply the venue.
        if (arrEvents.get(postion).getArDateList().size() == 0) {
            viewHolder.txtEventDesp.setText(arrEvents.get(postion).getVenue());
        } else {
            // The venue is shown unless a date range is formatted below.
            viewHolder.txtEventDesp.setText(arrEvents.get(postion).getVenue());

            try {
                // The first date is skipped if it is empty or the literal text "null", leaving the
                // venue shown.
                if(!arrEvents.get(postion).getArDateList().get(0).toString().equals("") &&
                        !arrEvents.get(postion).getArDateList().get(0).toString().equals("null") &&
                        arrEvents.get(postion).getArDateList().get(0).toString() != null)
                {
                    Date start_dt = sdfCurrent.parse(arrEvents.get(postion).getArDateList().get(0).toString());

                    // Only the first and last entries are used as start and end; any dates in
                    // between are ignored.
                    if (arrEvents.get(postion).getArDateList().size() > 1) {

                        Date end_dt = sdfCurrent.parse(arrEvents.get(postion).getArDateList().get(arrEvents.get(postion).getArDateList().size() - 1).toString());

                        if (start_dt.equals(end_dt)) {
                            // Day, space, month, apostrophe, then characters 2–3 of the year
                            // token, which are its last two digits, giving a "dd MMM'yy" label.
                            viewHolder.txtEventDesp.setText(sdfParse.format(start_dt).split(" ")[0] + " " + sdfParse.format(start_dt).split(" ")[1] + "'" + sdfParse.format(start_dt).split(" ")[2].substring(2, 4));
                        } else {
                            // Distinct first and last dates produce "start - end", both in the
                            // short day-month-'yy form.
                            viewHolder.txtEventDesp.setText(sdfParse.format(start_dt).split(" ")[0] + " " + sdfParse.format(start_dt).split(" ")[1] + "'" + sdfParse.format(start_dt).split(" ")[2].substring(2, 4)
                                    + " - "
                                    + sdfParse.format(end_dt).split(" ")[0] + " " + sdfParse.format(end_dt).split(" ")[1] + "'" + sdfParse.format(end_dt).split(" ")[2].substring(2, 4));
                        }

                    } else {
                        viewHolder.txtEventDesp.setText(sdfParse.format(start_dt).split(" ")[0] + " " + sdfParse.format(start_dt).split(" ")[1] + "'" + sdfParse.format(start_dt).split(" ")[2].substring(2, 4));
                    }
                }

            } catch (ParseException e) {
                // An unparseable date leaves the venue as the description text.
                e.printStackTrace();
            }
        }

        // postion is captured at bind time; the listener is replaced on every rebind, so it
        // follows the row's current item.
        viewHolder.btnBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, EventDetailActivity.class);
                intent.putExtra(AppConstant.EVENT_ID, arrEvents.get(postion).getId());
                intent.putExtra(AppConstant.EVENT_TYPE_ID, arrEvents.get(postion).getFlowId());
                intent.putExtra(AppConstant.EVENT_NAME, arrEvents.get(postion).getName());
                intent.putExtra(AppConstant.EVENT_VENUE, arrEvents.get(postion).getVenue());
                intent.putExtra(AppConstant.EVENT_IMAGE, arrEvents.get(postion).getImagename());
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        Log.e("TAG", "Image Path : " + arrEvents.get(postion).getImagename());
        // Loads asynchronously; the placeholder stays until the image arrives or the load fails.
        imageLoder.displayImage(arrEvents.get(postion).getImagename(), viewHolder.imgEvent, options);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_event, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        // One listener per created view; it looks up the position only when clicked, so recycled
        // views open the right event.
        v.setOnClickListener(new MyOnClickListener());
        return viewHolder;
    }


    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps the tapped row view to its adapter position, which indexes the current filtered
            // arrEvents.
            int itemPosition = mRecyclerView.getChildPosition(v);

            Intent intent = new Intent(mContext, EventDetailActivity.class);
            intent.putExtra(AppConstant.EVENT_ID, arrEvents.get(itemPosition).getId());
            intent.putExtra(AppConstant.EVENT_TYPE_ID, arrEvents.get(itemPosition).getFlowId());
            intent.putExtra(AppConstant.EVENT_NAME, arrEvents.get(itemPosition).getName());
            intent.putExtra(AppConstant.EVENT_VENUE, arrEvents.get(itemPosition).getVenue());
            intent.putExtra(AppConstant.EVENT_IMAGE, arrEvents.get(itemPosition).getImagename());
            mContext.startActivity(intent);
            mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<EventNowshowing> results = new ArrayList<EventNowshowing>();
                // Falls back to the shown list when no search base exists.
                if (arrFilterEvents == null)
                    arrFilterEvents = arrEvents;
                // A null constraint leaves values unset, so publishResults receives null.
                if (constraint != null) {
                    if (arrFilterEvents != null && arrFilterEvents.size() > 0) {
                        for (final EventNowshowing event : arrFilterEvents) {
                            // The name is lowercased but the constraint is used as given; an empty
                            // constraint matches every event.
                            if (event.getName().toLowerCase().contains(constraint.toString()))
                                results.add(event);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // The Filter framework calls this on the UI thread, so swapping the list and
                // notifying here is the required order for the RecyclerView to redraw.
                arrEvents = (ArrayList<EventNowshowing>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
