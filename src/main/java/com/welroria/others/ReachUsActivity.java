/*
 * Lists contact addresses fetched from the server and shows the selected one as a marker on a map.
 * onCreate binds the views and the map and starts the "reachus" request. onDelieverResponse then
 * fills the list, marks the first address and toggles the empty view. mSelectedPosition is shared
 * by the click listener, which updates it and moves the marker, and the inner adapter, which reads
 * it in getView to highlight that row. The map is taken synchronously in initView, and setMarker
 * is only called when gMap is not null.
 */
package com.welroria.others;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.ReachUsObject;
import com.welroria.model.ReachUsResponse;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ReachUsActivity extends BaseActivty implements WsResponseListener, OnMapReadyCallback {
    // controls
    ListView reachuslist;
    LinearLayout btnBack;
    TextView txtError;
    LinearLayout emptyview;
    TextView lblHeader;
    ArrayList<ReachUsObject> arReachUsList = new ArrayList<ReachUsObject>();
    ReachUsListAdapter objAdapter;
    /**
     * Row index drawn as selected. It starts at 0 to match the marker placed for the first
     * address, and it is not reset when a new list arrives.
     */
    int mSelectedPosition = 0;
    private GoogleMap gMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_reachus);
        initView(); // initialise variable
        getReachUsPoint(); // get contacts from server
        reachuslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The new index shows on screen only after notifyDataSetChanged makes the adapter
                // redraw the rows with the highlight moved.
                mSelectedPosition = position;
                if (gMap != null)
                    setMarker(arReachUsList.get(position));

                objAdapter.notifyDataSetChanged();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }


    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    private void initView() {
        // getMap returns the map directly instead of through onMapReady, so gMap may be null; both
        // callers of setMarker check it first.
        gMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        reachuslist = (ListView) findViewById(R.id.reachuslist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        txtError = (TextView) findViewById(R.id.txtError);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        lblHeader.setTypeface(getRobotoLight());
        emptyview.setVisibility(View.GONE);
        txtError.setText("Sorry!!\nNo Contacts is available for now!");
        txtError.setTypeface(getRobotoRegular());
    }

    private void getReachUsPoint() {
        if (AppGlobal.isNetwork(this)) {
            // The request body is an empty JSON object, sent as the string "{}" under the form
            // field "data".
            JSONObject data = new JSONObject();

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            // The tag "reachus" is what onDelieverResponse matches to recognise this reply.
            AsyncApiCall asynCall = new AsyncApiCall(this, "reachus", params, true);
            String url = "http://mobileapp.busbooking.example/api/v1/others/reachus";
            asynCall.execute(url);
            Log.e("TAG", "WebService url : " + url + json);
        } else {
            AppGlobal.showToast(this, getString(R.string.network_not_available), 2);
        }

    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            Log.e("TAG", "Response : " + data);
            if (serviceType.equals("reachus")) {
                try {
                    ReachUsResponse obj = getMapper().readValue(data, ReachUsResponse.class);
                    // Only STATUS 1 fills the list; any other status, like a parse failure, shows
                    // the empty view. A new adapter is created because arReachUsList now refers to
                    // the list from the response.
                    if (obj.getSTATUS() == 1) {
                        arReachUsList = obj.getDATA();
                        objAdapter = new ReachUsListAdapter(ReachUsActivity.this, arReachUsList);
                        reachuslist.setAdapter(objAdapter);
                        // The first address gets the marker, matching the starting value 0 of
                        // mSelectedPosition.
                        if (arReachUsList.size() > 0 && gMap != null)
                            setMarker(arReachUsList.get(0));
                        if (arReachUsList.size() > 0) {
                            emptyview.setVisibility(View.GONE);
                            reachuslist.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.VISIBLE);
                            reachuslist.setVisibility(View.GONE);
                        }
                    } else {
                        emptyview.setVisibility(View.VISIBLE);
                        reachuslist.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emptyview.setVisibility(View.VISIBLE);
                    reachuslist.setVisibility(View.GONE);
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }

    /**
     * Inner (non-static) adapter, so getView can read the activity's mSelectedPosition and call
     * getRobotoLight directly.
     */
    public class ReachUsListAdapter extends BaseAdapter {
        Context mContext;
        ArrayList<ReachUsObject> arrContact;
        /**
         * The holder is an adapter field reassigned on every getView call, so it only refers to
         * the row currently being bound.
         */
        ViewHolder holder;

        public ReachUsListAdapter(Context mContext, ArrayList<ReachUsObject> arrContact) {
            this.mContext = mContext;
            this.arrContact = arrContact;
        }

        @Override
        public int getCount() {
            return arrContact.size();
        }

        @Override
        public Object getItem(int position) {
            return arrContact.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row gets its views looked up once; a recycled row reuses the holder stored in
            // its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.list_reachus, parent, false);

                holder.contactName = (TextView) convertView
                        .findViewById(R.id.txtStatename);
                holder.bgwrap = (LinearLayout) convertView
                        .findViewById(R.id.bgwrap);
                holder.iconindicator = (ImageView) convertView
                        .findViewById(R.id.iconindicator);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contactName.setText(arrContact.get(position).getAddress());
            // The selected row gets white text on orange with one arrow icon, and the others get
            // dark text on white with another. Both branches set all three views, because a
            // recycled row may carry either style.
            if (position == mSelectedPosition) {
                holder.contactName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.bgwrap.setBackgroundColor(mContext.getResources().getColor(R.color.orange_light));
                holder.iconindicator.setImageResource(R.drawable.right_arrow);
            } else {
                holder.contactName.setTextColor(mContext.getResources().getColor(R.color.black_light));
                holder.bgwrap.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.iconindicator.setImageResource(R.drawable.ic_right_arrow);
            }
            holder.contactName.setTypeface(getRobotoLight());
            // Tagging after binding also covers freshly inflated rows, whose holder is first
            // stored here and read back on reuse.
            convertView.setTag(holder);
            return convertView;
        }

        class ViewHolder {
            TextView contactName;
            LinearLayout bgwrap;
            ImageView iconindicator;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Lat and longitude are strings. A non-numeric or null value leaves the map without a
     * marker. Earlier markers are removed, so only the latest one is shown.
     */
    private void setMarker(ReachUsObject reachUsObject) {
        gMap.clear();
        final LatLng POSITION;
        try {
            POSITION = new LatLng(Double.parseDouble(reachUsObject.getLat()), Double.parseDouble(reachUsObject.getLongitude()));
        } catch (NumberFormatException e) {
            return;
        } catch (NullPointerException e) {
            return;
        }
        gMap.addMarker(new MarkerOptions().position(POSITION).title("Busbooking"));
        // The camera jumps to the point at zoom 15, then animates out to zoom 10 over 2000 ms,
        // with no completion callback.
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(POSITION, 15.0f));
        gMap.animateCamera(CameraUpdateFactory.zoomTo(10), 2000, null);
    }
}
