/*
 * Loads a list of events from a web service and lets the user filter it by typed text. onCreate
 * calls init, which finds the views, sets up the RecyclerView and starts getAllEvents. The async
 * call reports back through onDelieverResponse, which parses the JSON into EventResponse, stores
 * the events in arrEvents and binds a new EventAdapter. The search button swaps the header for a
 * text field. Each text change sends the lowercased text to the adapter's Filter, whose listener
 * then calls updateEmptyView to show either the list or the empty message. Close clears the text
 * and rebuilds the adapter over the full arrEvents.
 */
package com.welroria.events;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.welroria.adapter.EventAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.EventNowshowing;
import com.welroria.model.EventResponse;
import com.sujav.welroria.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsActivity extends BaseActivty implements WsResponseListener {

    /**
     * btnSearch and btnClose are toggled so that only one of them is visible at a time.
     */
    LinearLayout btnBack,btnSearch,btnClose;

    TextView lblHeader,txtEventError;

    RecyclerView mRecyclerView;
    /**
     * Stays null until a response or the close button creates it; the text watcher only uses it
     * when arrEvents is non-empty, which happens only after a response has set both.
     */
    EventAdapter mAdapter=null;

    LinearLayoutManager mLayoutManager;

    LinearLayout emptyview;

    /**
     * The full, unfiltered event list; a successful response replaces it with the response's own
     * list.
     */
    ArrayList<EventNowshowing> arrEvents=new ArrayList<EventNowshowing>();

    EditText txtSearch;

    // Runs after the adapter has published filtered results, so the item count is current.
    private final Filter.FilterListener filterListener = new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int count) {
            updateEmptyView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_events);

        init();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters search mode: the header is hidden in favour of the text field, and the
                // close button takes the search button's place.
                btnClose.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                txtSearch.setVisibility(View.VISIBLE);
                lblHeader.setVisibility(View.GONE);

                // The field has to be focusable and focused before showSoftInput, otherwise the
                // keyboard has no view to attach to.
                txtSearch.setFocusable(true);
                txtSearch.setFocusableInTouchMode(true);
                txtSearch.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClose.setVisibility(View.GONE);
                btnSearch.setVisibility(View.VISIBLE);
                txtSearch.setVisibility(View.GONE);
                lblHeader.setVisibility(View.VISIBLE);
                // Clearing the text fires onTextChanged with empty text before the adapter is
                // rebuilt below.
                txtSearch.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the clicked view's window token to dismiss the keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //if no list or empty list found then show blank list
                if (arrEvents.size() == 0) {
                    emptyview.setVisibility(View.VISIBLE);
                    txtEventError.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyview.setVisibility(View.GONE);
                    txtEventError.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    //set the adapter
                    mAdapter = new EventAdapter(EventsActivity.this,mRecyclerView, arrEvents);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        });

        /*
        * This listener is used to search the event based on the search string entered
         */
        txtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(Editable arg0) {}

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Empty text passes an empty constraint to the adapter's filter, but only once
                // events have been loaded.
                if (txtSearch.getText().length() == 0) {
                    if (arrEvents.size() > 0) {
                        mAdapter.getFilter().filter("", filterListener);
                    }
                } else {
                    // Shows the list before filtering starts; filterListener later decides whether
                    // the empty message replaces it.
                    emptyview.setVisibility(View.GONE);
                    txtEventError.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Lower-cased with the default locale, so typing "Jazz" sends "jazz" to the
                    // filter.
                    String text = txtSearch.getText().toString().toLowerCase(Locale.getDefault());
                    if (arrEvents.size() > 0) {
                        mAdapter.getFilter().filter(text, filterListener);
                    }
                }
                // Checks the adapter's item count at this moment; with no adapter yet, this shows
                // "No Event list found".
                updateEmptyView();
            }
        });

    }

    // Shows the list or the empty message depending on the adapter's current item count.
    private void updateEmptyView() {
                // A null adapter or zero items leads to the empty branch, which replaces the
                // initial message text.
                if (mAdapter != null && mAdapter.getItemCount() != 0) {
                    emptyview.setVisibility(View.GONE);
                    txtEventError.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    txtEventError.setText("No Event list found");
                    emptyview.setVisibility(View.VISIBLE);
                    txtEventError.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
    }

    // Shows the empty view with its message when the events could not be loaded.
    private void showLoadError() {
        // Leaves the message text unchanged, so it shows either the initial message or the last
        // one set by updateEmptyView.
        emptyview.setVisibility(View.VISIBLE);
        txtEventError.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /* Description : Initialize view objects and set font properties */
    public void init() {

        btnBack=(LinearLayout)findViewById(R.id.btnBack);
        lblHeader=(TextView)findViewById(R.id.lblHeader);

        mRecyclerView=(RecyclerView)findViewById(R.id.event_recycler_view);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        mRecyclerView.setHasFixedSize(true);

        emptyview=(LinearLayout)findViewById(R.id.emptyview);
        txtEventError=(TextView)findViewById(R.id.txtError);

        btnSearch=(LinearLayout)findViewById(R.id.btnSearch);
        btnClose=(LinearLayout)findViewById(R.id.btnClose);
        txtSearch=(EditText)findViewById(R.id.txtSearch);

        lblHeader.setText("EVENTS");
        lblHeader.setTypeface(getRobotoLight());
        txtEventError.setTypeface(getRobotoRegular());

        mLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // This default message stays until updateEmptyView overwrites it.
        txtEventError.setText("Sorry!!\nNo Event is available for now!");
        txtEventError.setVisibility(View.GONE);

        // Runs after every view above has been found, since the response handler uses them.
        getAllEvents();

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    /* Call the api call to get all the events
    *  Pass flowid as an argument in json
     */
    private void getAllEvents() {
        // Without a network connection only a toast is shown, and no request or response callback
        // follows.
        if (AppGlobal.isNetwork(this)) {
            JSONObject data=new JSONObject();
            try {
                // The request body becomes {"flowId":[1]}, an object whose flowId is a one-element
                // array.
                int [] arr={1};
                JSONArray jsonArr=new JSONArray();
                jsonArr.put(1);
                data.put("flowId", jsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json=data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The JSON is sent as a single form parameter named "data".
            params.add(new BasicNameValuePair("data", json));
            // On API 11 and up, the thread-pool executor keeps this call from queuing behind other
            // AsyncTasks. The "events" tag passed here is what onDelieverResponse checks.
            if (Build.VERSION.SDK_INT >= 11)
                new AsyncApiCall(this, "events", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://mobileapp.ticketapp.example/api/v1/event/events");
            else
                new AsyncApiCall(this, "events", params, true).execute("http://mobileapp.ticketapp.example/api/v1/event/events");
            Log.e("TAG","Web url : http://mobileapp.ticketapp.example/api/v1/event/events"+json.toString());
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }


    // Close the screen with a slide animation
    @Override
    public void onBackPressed() {
        finishAct();
    }

    // Finish the activity and play the slide-out transition
    protected void finishAct() {
        // overridePendingTransition is called right after finish so the closing uses the slide
        // animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /*
      * Handle the response of the events api call
    */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        // A failed call shows the empty view with its message.
        if(error == null ) {
            // Responses with any other service type are ignored.
            if (serviceType.equals("events")) {
                try {
                    Log.e("TAG","Response : "+data.toString());

                    // Jackson parse or mapping failures fall through to the catch blocks, each of
                    // which ends in showLoadError.
                    EventResponse obj = getMapper().readValue(data.toString(), EventResponse.class);

                    // Cleared before the status check, so a failed status or an empty result
                    // leaves no stale events behind.
                    arrEvents.clear();

                    // STATUS 1 is the success case; any other value toasts the server's message
                    // and shows the empty view.
                    if (obj.getSTATUS() == 1) {
                        // With zero events, arrEvents stays the cleared list, and an adapter is
                        // still built over it.
                        if (obj.getDATA().getArNowShowing().size() == 0) {
                            emptyview.setVisibility(View.VISIBLE);
                            txtEventError.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            txtEventError.setVisibility(View.GONE);
                            emptyview.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // arrEvents now points at the response's list, which later filtering
                            // and the close button use.
                            arrEvents = obj.getDATA().getArNowShowing();
                        }

                        // Each response replaces the adapter, dropping any filter state the
                        // previous one had.
                        mAdapter = new EventAdapter(this, mRecyclerView, arrEvents);
                        mRecyclerView.setAdapter(mAdapter);
                    } else {
                        emptyview.setVisibility(View.VISIBLE);
                        txtEventError.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        AppGlobal.showToast(EventsActivity.this, obj.getMESSAGE(), 2);
                    }

                } catch (JsonParseException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                }


            }
        } else {
            // A transport error from the async call shows the empty view without parsing anything.
            showLoadError();
        }
    }

}
