/*
 * Shows the operators and circles for one service, taking each list from a local cache when one
 * exists and from the server otherwise. In onCreate, each cached list is shown at once and then
 * checked with a checkchanges request (id 1 for operators, id 2 for circles). A missing list is
 * fetched after the current date is stored as its last-update time. Every response returns through
 * onDelieverResponse, routed by its service-type tag: list responses are cached and reloaded into
 * the adapter, while change-check responses compare the server's time with the stored one and
 * refetch when it is newer. A RESULT_OK on request code 1 is passed on to this screen's caller.
 */
package com.welroria.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.OperatorListAdapter;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorList extends BaseActivty implements WsResponseListener {

    TextView lblHeader, txtError, lblOperatorlabel;
    LinearLayout btnBack, btnSearch, emptyview;
    EditText txtSearch;
    ExpandableListView operatorList;
    /**
     * getDataFromCache replaces this reference with the cached list, so it can be null afterwards;
     * readers check for that.
     */
    ArrayList<DataObject> arOperatorList = new ArrayList<>();
    ArrayList<DataObject> arCircleList = new ArrayList<>();
    OperatorListAdapter objAdapter;
    /**
     * These tags route change-check responses in onDelieverResponse, so they must differ from
     * "getoperators" and "getcircles".
     */
    String REQ_CIRCLE = "req_circle";
    String REQ_OPERATOR = "req_operator";
    /**
     * Read from the launching intent and sent as serviceId in the operator request; Bundle.getInt
     * yields 0 if the key is absent.
     */
    int serviceId = 0;
    /**
     * Server times held between a change check that found newer data and the refetch it started.
     * Each is non-null only while that refetch is outstanding.
     */
    String pendingOperatorTime, pendingCircleTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_circle_operator);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws.
        serviceId = getIntent().getExtras().getInt(AppConstant.Service_ID);
        initView();
        // A cached operator list is shown first and then checked for changes. Without a cache,
        // today's date becomes the reference time and the list is fetched with the loader shown.
        if (Utils.getObjectFromCache(OperatorList.this, AppConstant.CACHE_PREPAID_OPERATORS) != null) {
            getDataFromCache();
            checkUpdateStatusForPlan(1, REQ_OPERATOR);
        } else {
            String str_date = getCurrentDate();
            AppGlobal.setStringPreference(OperatorList.this, str_date, AppConstant.PREF_PREPAID_OPERATOR_TIME);
            getOperators(true);
        }
        //get circle...
        if (Utils.getObjectFromCache(OperatorList.this, AppConstant.CACHE_CIRCLES) != null) {
            getDataFromCacheCircle();
            checkUpdateStatusForPlan(2, REQ_CIRCLE);
        } else {
            String str_date = getCurrentDate();
            AppGlobal.setStringPreference(OperatorList.this, str_date, AppConstant.PREF_PREPAID_CIRCLE_TIME);
            getCircles(false);
        }
    }

    /**
     * The empty view stays hidden until a load decides otherwise. The back button and the header
     * both close the screen.
     */
    private void initView() {
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        lblOperatorlabel = (TextView) findViewById(R.id.lblStateList);
        operatorList = (ExpandableListView) findViewById(R.id.operatorlist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnSearch = (LinearLayout) findViewById(R.id.btnSearch);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        txtError = (TextView) findViewById(R.id.txtError);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        emptyview.setVisibility(View.GONE);
        txtError.setText("Sorry!!\nNo Operator list is available for now!");
        lblHeader.setTypeface(getRobotoLight());
        lblOperatorlabel.setTypeface(getRobotoMedium());
        txtSearch.setTypeface(getRobotoRegular());

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        lblHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    /**
     * Called after either list loads, so the adapter is rebuilt once per load with both current
     * lists, one of which may still be empty.
     */
    public void setView() {
        objAdapter = new OperatorListAdapter(this, arOperatorList, arCircleList, operatorList);
        operatorList.setAdapter(objAdapter);
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    /**
     * overridePendingTransition is called right after finish() so the slide-to-bottom exit
     * animation applies to this close.
     */
    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
    }

    /**
     * Only request code 1 with RESULT_OK is handled: the child's "result" string is passed back
     * with RESULT_OK and this screen closes. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("result");
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", result);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finishAct();
                }
                break;
        }
    }

    /**
     * Posts a single form field, data={"serviceId":n}, and isLoader is passed through to
     * AsyncApiCall. Without a network only a toast appears, and no request or state change
     * follows.
     */
    protected void getOperators(boolean isLoader) {
        if (AppGlobal.isNetwork(OperatorList.this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("serviceId", serviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            new AsyncApiCall(OperatorList.this, "getoperators", params, isLoader).execute("https://api.rechargedesk.example/api/v1/recharge/getoperators");
        } else {
            AppGlobal.showToast(OperatorList.this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Sends no parameters; the reply arrives tagged "getcircles".
     */
    protected void getCircles(boolean isLoader) {
        if (AppGlobal.isNetwork(OperatorList.this)) {
            new AsyncApiCall(OperatorList.this, "getcircles", null, isLoader).execute("https://api.rechargedesk.example/api/v1/recharge/getcircles");
        } else {
            AppGlobal.showToast(OperatorList.this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Routes on serviceType, ignoring case. A transport error only shows its message, leaving the
     * lists, cache and stored times unchanged.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("getoperators")) {
                try {
                    // The parsed arrData goes to the cache first, and the screen then reloads from
                    // that cache.
                    ResponseObject obj = getMapper().readValue(data, ResponseObject.class);
                    Utils.storeObjectInCache(OperatorList.this, AppConstant.CACHE_PREPAID_OPERATORS, obj.getArrData());
                    // The pending time is committed only after the list is cached. If parsing
                    // fails, the old time stays, so the next check finds the server newer and
                    // refetches.
                    if (pendingOperatorTime != null) {
                        AppGlobal.setStringPreference(OperatorList.this, pendingOperatorTime, AppConstant.PREF_PREPAID_OPERATOR_TIME);
                        pendingOperatorTime = null;
                    }
                    getDataFromCache();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse shows the empty view only when no operators are listed yet.
                    if (arOperatorList == null || arOperatorList.isEmpty())
                        emptyview.setVisibility(View.VISIBLE);
                }
            }     //operator........
            else if (serviceType.equalsIgnoreCase("getcircles")) {
                // Mirrors the operator branch, except that a parse failure is only logged and the
                // empty view is left alone.
                try {
                    ResponseObject obj = getMapper().readValue(data, ResponseObject.class);
                    Utils.storeObjectInCache(OperatorList.this, AppConstant.CACHE_CIRCLES, obj.getArrData());
                    if (pendingCircleTime != null) {
                        AppGlobal.setStringPreference(OperatorList.this, pendingCircleTime, AppConstant.PREF_PREPAID_CIRCLE_TIME);
                        pendingCircleTime = null;
                    }
                    getDataFromCacheCircle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }    //circles............
            else if (serviceType.equalsIgnoreCase(REQ_OPERATOR)) {
                Log.e("TAG", "Response : " + data);
                try {
                    CheckUpdateResponse obj = getMapper().readValue(data, CheckUpdateResponse.class);
                    if (obj.getSTATUS() == 1) {
                        // With no stored time (null or empty), today's date is stored and no
                        // refetch happens on this check.
                        if (AppGlobal.getStringPreference(OperatorList.this, AppConstant.PREF_PREPAID_OPERATOR_TIME) == null || AppGlobal.getStringPreference(OperatorList.this, AppConstant.PREF_PREPAID_OPERATOR_TIME).equals("")) {
                            String str_date = getCurrentDate();
                            AppGlobal.setStringPreference(OperatorList.this, str_date, AppConstant.PREF_PREPAID_OPERATOR_TIME);
                        } else {
                            // updateDateParse must read both the stored time and DATA. A parse
                            // failure falls into the catch, storing nothing and refetching
                            // nothing.
                            Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(OperatorList.this, AppConstant.PREF_PREPAID_OPERATOR_TIME));
                            Date currentDate = updateDateParse.parse(obj.getDATA());

                            // Example: if the stored time is earlier than the server's, the
                            // server's time becomes pending and operators are refetched without
                            // the loader. The return skips the store below. If the times are equal
                            // or the server's is earlier, the server's time is stored at once.
                            if (currentDate.after(prevDate)) {
                                pendingOperatorTime = obj.getDATA();
                                getOperators(false);
                                return;
                            }
                        }
                        // Stored here when no refetch ran; a refetch stores it once its list is
                        // cached, so the next check compares against the server's time.
                        AppGlobal.setStringPreference(OperatorList.this, obj.getDATA(), AppConstant.PREF_PREPAID_OPERATOR_TIME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase(REQ_CIRCLE)) {
                // Same flow as the operator check, using the circle preference and
                // pendingCircleTime.
                Log.e("TAG", "Response : " + data);
                try {
                    CheckUpdateResponse obj = getMapper().readValue(data, CheckUpdateResponse.class);
                    if (obj.getSTATUS() == 1) {
                        if (AppGlobal.getStringPreference(OperatorList.this, AppConstant.PREF_PREPAID_CIRCLE_TIME) == null || AppGlobal.getStringPreference(OperatorList.this, AppConstant.PREF_PREPAID_CIRCLE_TIME).equals("")) {
                            String str_date = getCurrentDate();
                            AppGlobal.setStringPreference(OperatorList.this, str_date, AppConstant.PREF_PREPAID_CIRCLE_TIME);
                        } else {
                            Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(OperatorList.this, AppConstant.PREF_PREPAID_CIRCLE_TIME));
                            Date currentDate = updateDateParse.parse(obj.getDATA());

                            if (currentDate.after(prevDate)) {
                                pendingCircleTime = obj.getDATA();
                                getCircles(false);
                                return;
                            }
                        }
                        // Same rule as in the operator branch: reached only when no refetch was
                        // started.
                        AppGlobal.setStringPreference(OperatorList.this, obj.getDATA(), AppConstant.PREF_PREPAID_CIRCLE_TIME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(OperatorList.this, error.getLocalizedMessage(), 2);
        }
    }

    /**
     * Shows the adapter only when the cached list is non-empty; a null or empty cache shows the
     * empty view.
     */
    private void getDataFromCache() {
        arOperatorList.clear();
        arOperatorList = (ArrayList<DataObject>) Utils.getObjectFromCache(
                OperatorList.this, AppConstant.CACHE_PREPAID_OPERATORS);
        // Both loaders rebuild the adapter and drive the same empty view; the circle loader hides
        // it only while operators are listed.
        if (arOperatorList != null && arOperatorList.size() > 0) {
            emptyview.setVisibility(View.GONE);
            setView();
        } else
            emptyview.setVisibility(View.VISIBLE);
    }

    private void getDataFromCacheCircle() {
        arCircleList.clear();
        arCircleList = (ArrayList<DataObject>) Utils.getObjectFromCache(
                OperatorList.this, AppConstant.CACHE_CIRCLES);
        // With no circles the empty view is shown even if operators are listed. With circles but
        // no operators, the adapter is rebuilt and the empty view stays as it was.
        if (arCircleList != null && arCircleList.size() > 0) {
            if (arOperatorList != null && !arOperatorList.isEmpty())
                emptyview.setVisibility(View.GONE);
            setView();
        } else
            emptyview.setVisibility(View.VISIBLE);
    }

    /**
     * Posts {"id":id} to checkchanges without the loader. The reply is tagged req_change, so
     * onDelieverResponse routes it to the matching change branch; onCreate pairs id 1 with
     * REQ_OPERATOR and id 2 with REQ_CIRCLE.
     */
    public void checkUpdateStatusForPlan(int id, String req_change) {
        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            new AsyncApiCall(OperatorList.this, req_change, params, false).execute("https://api.rechargedesk.example/api/v1/others/checkchanges");
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

}
