/*
 * Shows an event's venues as a selectable list next to a map. newInstance packs the event id,
 * event name and venue list into the fragment arguments, and onCreateView inflates the layout and
 * calls initView. initView reads those arguments back, fills the list through the inner adapter
 * and marks the first venue on the map. Tapping a row stores its index in mSelectedPosition,
 * places a marker for that venue when it has coordinates, and refreshes the adapter. The adapter
 * shares the venue list and mSelectedPosition with the fragment, and getView highlights the row
 * whose position matches.
 */
package com.welroria.events;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.EventVenueObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class EventVenueFragment extends Fragment {

    ListView eventvenuelist;

    /**
     * Starts empty so the size check in initView still works when no arguments were set; initView
     * replaces it with the list from the arguments.
     */
    ArrayList<EventVenueObject> arEventVenueList = new ArrayList<EventVenueObject>();

    EventVenueListAdapter objAdapter;

    /**
     * mSelectedPosition starts at 0, matching the first venue that initView marks on the map.
     */
    int mSelectedPosition = 0, eventId = 0;

    LinearLayout emptyview;

    TextView lblHeader, txtError;

    String eventName="";
    LinearLayout btnBack;

    /**
     * Can be null when the map is not available, so each marker call is guarded by a null check.
     */
    private GoogleMap gMap;

    // newInstance constructor for creating fragment with arguments
    public static final EventVenueFragment newInstance(int eventid,String eventname, ArrayList<EventVenueObject> arVenueList) {
        EventVenueFragment f = new EventVenueFragment();
        // Keeping the values in the arguments Bundle lets the fragment read them again after
        // recreation; the AppConstant keys must match those read in initView.
        Bundle b = new Bundle();
        b.putInt(AppConstant.EVENT_ID, eventid);
        b.putString(AppConstant.EVENT_NAME, eventname);
        b.putSerializable(AppConstant.EVENT_VENUE, arVenueList);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.layout_event_venue, container, false);

        // Must run before the click listener is set, because it assigns eventvenuelist.
        initView(v);

        eventvenuelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
                Log.e("TAG","Latitude longitude on click: "+arEventVenueList.get(position).getLatitude()+" "+arEventVenueList.get(position).getLongitude());
                // Stored before notifyDataSetChanged so the redraw highlights the new row and
                // returns the old one to normal colours.
                mSelectedPosition = position;
                EventVenueObject obj=arEventVenueList.get(position);
                if(gMap!=null)
                {
                    // setMarker parses both strings with Double.parseDouble, which throws on null
                    // or empty text, so those venues are skipped.
                    if (obj.getLatitude() != null && obj.getLongitude() != null && !obj.getLatitude().equals("") && !obj.getLongitude().equals(""))
                        setMarker(obj,eventName);
                }
                objAdapter.notifyDataSetChanged();
            }
        });

        return v;
    }

    /* Description : Initialize view objects and set font properties */
    private void initView(View v) {
        // The map fragment is nested inside this fragment's layout, so it is looked up through the
        // child fragment manager.
        FragmentManager fm = getChildFragmentManager();
        SupportMapFragment fragment = (SupportMapFragment) fm.findFragmentById(R.id.venuemap);
        gMap = fragment.getMap();

        eventvenuelist = (ListView) v.findViewById(R.id.reachuslist);
        txtError=(TextView)v.findViewById(R.id.txtError);
        emptyview=(LinearLayout)v.findViewById(R.id.emptyview);
        emptyview.setVisibility(View.GONE);
        txtError.setText("Sorry!!\nNo Venue is available for now!");
        txtError.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());

        Bundle b=getArguments();
        if(b!=null)
        {
            eventId=b.getInt(AppConstant.EVENT_ID);
            eventName=b.getString(AppConstant.EVENT_NAME);
            // From here the fragment and the adapter built below use this same list instance.
            arEventVenueList=(ArrayList)b.getSerializable(AppConstant.EVENT_VENUE);
        }

        if(arEventVenueList.size()>0)
        {
            emptyview.setVisibility(View.GONE);
            eventvenuelist.setVisibility(View.VISIBLE);
            objAdapter=new EventVenueListAdapter(getActivity(),arEventVenueList);
            eventvenuelist.setAdapter(objAdapter);
            // Marks venue 0 so the map opens on the row that starts out highlighted.
            if(gMap!=null) {
                EventVenueObject obj = arEventVenueList.get(0);
                if (obj.getLatitude() != null && obj.getLongitude() != null && !obj.getLatitude().equals("") && !obj.getLongitude().equals(""))
                    setMarker(obj,eventName);
            }
        }
        else
        {
            // No adapter is set in this branch, so the list has no rows to click.
            emptyview.setVisibility(View.VISIBLE);
            eventvenuelist.setVisibility(View.GONE);
        }

    }

    /*
    * Set the marker on the map with latitude and longitude
     */
    private void setMarker(EventVenueObject reachUsObject,String title) {
        Log.e("TAG","Latitude longitude : "+Double.parseDouble(reachUsObject.getLatitude())+" "+Double.parseDouble(reachUsObject.getLongitude()));
        LatLng POSITION =
                new LatLng(Double.parseDouble(reachUsObject.getLatitude()),Double.parseDouble(reachUsObject.getLongitude()));
        // Each marker is titled with the event name passed in, not with the venue's own name.
        gMap.addMarker(new MarkerOptions().position(POSITION).title(title));
        // Jumps the camera straight to the venue at zoom level 15 before the animated zoom below.
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(POSITION, 15));
        // Zoom to level 15, animating with a duration of 2 seconds.
        gMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
    }

    /* Custom class for setting list values */
    public class EventVenueListAdapter extends BaseAdapter {

        Context mContext;

        ArrayList<EventVenueObject> arrContact;

        ViewHolder holder;

        public EventVenueListAdapter(Context mContext, ArrayList<EventVenueObject> arrContact) {
            this.mContext = mContext;
            // Keeps the caller's list reference, so it reads the same venues the fragment's click
            // handler uses.
            this.arrContact = arrContact;
        }

        @Override
        public int getCount() {
            return arrContact.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arrContact.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row position doubles as the item id.
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates and looks up the child views only when there is no recycled row; a recycled
            // row brings back the holder stored as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                convertView = mInflater.inflate(R.layout.list_event_venue, parent, false);
                holder.contactName = (TextView) convertView.findViewById(R.id.txtStatename);
                holder.locationname = (TextView) convertView.findViewById(R.id.txtLocationname);
                holder.bgwrap = (LinearLayout) convertView.findViewById(R.id.bgwrap);
                holder.iconindicator = (ImageView) convertView.findViewById(R.id.iconindicator);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The address goes into the txtStatename view and the location into txtLocationname.
            holder.contactName.setText(arrContact.get(position).getAddress());
            holder.locationname.setText(arrContact.get(position).getLocation());

            // The selected row gets white text on orange_light with right_arrow, and others get
            // black_light on white with ic_right_arrow. Both branches set every property because a
            // recycled row may still show the other state.
            if (position == mSelectedPosition) {
                holder.contactName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.locationname.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.bgwrap.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));
                holder.iconindicator.setImageResource(R.drawable.right_arrow);
            } else {
                holder.contactName.setTextColor(mContext.getResources().getColor(R.color.black_light));
                holder.locationname.setTextColor(mContext.getResources().getColor(R.color.black_light));
                holder.bgwrap.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.iconindicator.setImageResource(R.drawable.ic_right_arrow);
            }

            holder.contactName.setTypeface(((BaseActivty) getActivity()).getRobotoLight());

            // Stores the holder so the else branch above can reuse it the next time this view is
            // recycled.
            convertView.setTag(holder);

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView contactName,locationname;
            LinearLayout bgwrap;
            ImageView iconindicator;
        }

    }


}
