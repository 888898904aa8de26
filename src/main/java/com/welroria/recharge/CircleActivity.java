/*
 * Lets the user pick a circle from a list and returns its id and name to the caller as a RESULT_OK
 * intent. The list is always displayed from a cache. If a cache exists, it is shown at once and a
 * change check starts. Without a cache, the current date is stored as the circle timestamp and the
 * list is fetched with a loader. Each fetched list is written to the cache and then read back for
 * display. A "checkchanges" reply compares the server's time with the stored
 * PREF_PREPAID_CIRCLE_TIME and refetches silently when the server is newer. pendingCircleTime
 * carries that server time across the refetch.
 */
package com.welroria.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.OperatorAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.model.DataObject;
import com.welroria.model.ResponseObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;

public class CircleActivity extends BaseActivty implements WsResponseListener {

    LinearLayout layoutBack;


    TextView lblHeaer;


    ListView listOperator;


    OperatorAdapter adapter;

    /**
     * Backs the list. Click positions index into it, so it must be the same list the adapter was
     * built with; getDataFromCache assigns both together.
     */
    ArrayList<DataObject> arrCircles = new ArrayList<DataObject>();

    LinearLayout emptyview;

    TextView txtError;

    /**
     * Server change time waiting to be saved; non-null only while a refetch started by a
     * "checkchanges" reply is outstanding.
     */
    String pendingCircleTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ope_cir);
        init();

        // Any cached object counts as present, even an empty list; that shows the empty view and
        // still runs the change check.
        if (Utils.getObjectFromCache(this, AppConstant.CACHE_CIRCLES) != null) {
            getDataFromCache();
            checkUpdateStatus(2);

        } else {
            AppGlobal.setStringPreference(CircleActivity.this,
                    getCurrentDate(), AppConstant.PREF_PREPAID_CIRCLE_TIME);
            getCircles(true);
        }

    }

    protected void init() {
        arrCircles = new ArrayList<DataObject>();
        layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
        txtError = (TextView) findViewById(R.id.txtError);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        lblHeaer = (TextView) findViewById(R.id.lblHeader);
        listOperator = (ListView) findViewById(R.id.operatorlist);
        emptyview.setVisibility(View.GONE);

        lblHeaer.setTypeface(getRobotoLight());
        lblHeaer.setText("Select Circle");
        txtError.setText("Sorry!!\nNo Circle list is available for now!");

        layoutBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        listOperator.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen circle goes back through setResult before finishing, so the caller
                // receives it in its activity result under CIRCLE_ID and CIRCLE_NAME.
                Intent intent = new Intent();
                intent.putExtra(AppConstant.CIRCLE_ID, arrCircles.get(position).getId());
                intent.putExtra(AppConstant.CIRCLE_NAME, arrCircles.get(position).getName());

                setResult(RESULT_OK, intent);
                finishAct();
            }
        });

    }

    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
    }

    /**
     * isloader is passed to AsyncApiCall: true for the first load and false for the background
     * refresh after a change check. No parameters are sent.
     */
    protected void getCircles(boolean isloader) {

        if (AppGlobal.isNetwork(CircleActivity.this)) {
            new AsyncApiCall(this, "getcircles", null, isloader)
                    .execute(new String[]{"http://mobileapp.travelbooking.example/api/v1/recharge/getcircles"});
        } else {
            AppGlobal.showToast(CircleActivity.this, getResources()
                    .getString(R.string.network_not_available), 2);
        }

    }
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("getcircles")) {
                try {

                    ResponseObject obj = getMapper().readValue(data,
                            ResponseObject.class);
                    // A missing list is treated as a failure, so the cache is not overwritten with
                    // null and the catch block shows the empty-state text as a toast.
                    if (obj == null || obj.getArrData() == null) {
                        throw new IllegalStateException("Circle list missing in response");
                    }
                    arrCircles = obj.getArrData();
                    // Cached before display, because getDataFromCache reads the list back from the
                    // cache rather than using arrCircles directly.
                    Utils.storeObjectInCache(CircleActivity.this, AppConstant.CACHE_CIRCLES, arrCircles);
                    // The new time is saved only after the list is cached. A failed refetch skips
                    // this, keeps the old time, and lets the next check ask again.
                    if (pendingCircleTime != null) {
                        AppGlobal.setStringPreference(CircleActivity.this,
                                pendingCircleTime, AppConstant.PREF_PREPAID_CIRCLE_TIME);
                        pendingCircleTime = null;
                    }

                    getDataFromCache();
                } catch (Exception e) {
                    Log.e("TAG", "Circle list could not be loaded", e);
                    AppGlobal.showToast(CircleActivity.this,
                            txtError.getText().toString(), 2);
                }


            } else if (serviceType.equalsIgnoreCase("checkchanges")) {
                Log.e("TAG", "Response : " + data);
                try {
                    CheckUpdateResponse obj = getMapper().readValue(data,
                            CheckUpdateResponse.class);
                    // Only status 1 is acted on; any parse error, including an unparsable date, is
                    // printed and leaves the stored time unchanged.
                    if (obj.getSTATUS() == 1) {
                        if (null != AppGlobal.getStringPreference(CircleActivity.this, AppConstant.PREF_PREPAID_CIRCLE_TIME)
                                && !AppGlobal
                                .getStringPreference(CircleActivity.this, AppConstant.PREF_PREPAID_CIRCLE_TIME)
                                .equals("")) {
                            Date prevDate = updateDateParse.parse(AppGlobal
                                    .getStringPreference(CircleActivity.this,
                                            AppConstant.PREF_PREPAID_CIRCLE_TIME));
                            Date currentDate = updateDateParse.parse(obj
                                    .getDATA());
                            // E.g. stored time T1 and server time T2 later than T1: T2 is held in
                            // pendingCircleTime, a silent refetch starts, and the return skips the
                            // write below, so T2 is stored only once the new list is cached. If T2
                            // is not after T1, control falls through and T2 is stored at once.
                            if (currentDate.after(prevDate)) {
                                pendingCircleTime = obj.getDATA();
                                getCircles(false);
                                return;
                            }
                        } else {
                            // With no stored time, today's date is written first, and the write
                            // after this if/else then replaces it with the server's time.
                            AppGlobal.setStringPreference(CircleActivity.this, updateDateParse.format(getCurrentDate())
                                    , AppConstant.PREF_PREPAID_CIRCLE_TIME);
                        }

                        AppGlobal.setStringPreference(CircleActivity.this,
                                obj.getDATA(), AppConstant.PREF_PREPAID_CIRCLE_TIME);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {
            AppGlobal.showToast(CircleActivity.this,
                    error.getLocalizedMessage(), 2);
        }
    }


    @Override
    public void onBackPressed() {
        finishAct();
    }


    /**
     * Reloads from the cache and rebuilds the adapter. A list of size 0 hides the list and shows
     * the empty view with the "No Circle list" text.
     */
    private void getDataFromCache() {
        arrCircles.clear();
        arrCircles = (ArrayList<DataObject>) Utils.getObjectFromCache(CircleActivity.this, AppConstant.CACHE_CIRCLES);
        if (arrCircles.size() > 0) {
            emptyview.setVisibility(View.GONE);
            listOperator.setVisibility(View.VISIBLE);
            adapter = new OperatorAdapter(CircleActivity.this, arrCircles);
            listOperator.setAdapter(adapter);
        } else {
            emptyview.setVisibility(View.VISIBLE);
            listOperator.setVisibility(View.GONE);
        }
    }
}
