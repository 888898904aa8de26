/*
 * An activity, not a fragment, that shows per-setting notification switches for this device. On
 * creation it binds the header and list views, then posts the device identifier to a
 * subscription-info endpoint. The response arrives in onDelieverResponse. When the parsed status
 * is 1, the returned map fills the list through a NotificationSettingAdapter. Nothing is cached,
 * so each creation issues a fresh request, and offline only a toast is shown.
 */
package com.welroria.pushnotification;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.NotificationSettingAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.SubscriptionInfoResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingFragment extends BaseActivty implements WsResponseListener {

    LinearLayout btnBack;

    TextView lblHeader;

    ListView notificationList;

    LinearLayout btnSettings;

    NotificationSettingAdapter objAdapter;

    /**
     * Setting key to flag as parsed from the last successful response; a LinkedHashMap iterates in
     * insertion order, so the adapter sees entries in the order the map was filled.
     */
    LinkedHashMap<String, Boolean> dataHash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_notification_settinng);

        // Must run before the request starts, because the response handler writes straight into
        // notificationList and would fail on an unbound view.
        initView();

        getSubscriptionInfo();
    }


    /**
     * Builds {"deviceId": <id>} and sends it as the single form field "data". An offline check
     * comes first, so no request object is created without a network.
     */
    private void getSubscriptionInfo() {
        if (AppGlobal.isNetwork(NotificationSettingFragment.this)) {
            JSONObject data = new JSONObject();
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

                String imeiNumber =  telephonyManager.getDeviceId();
                // If this put throws, the handler below only prints it and the request still goes
                // out with whatever data already holds.
                data.put("deviceId", imeiNumber);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String finalData = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", finalData));
            // From API 11 a plain execute() runs AsyncTasks one at a time, so the thread pool
            // executor lets this call run alongside other tasks; older platforms have only
            // execute().
            if (Build.VERSION.SDK_INT >= 11) {
                new AsyncApiCall(NotificationSettingFragment.this,
                        "subscriptioninfo", params, false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{"http://mobileapp.travelbooking.example/api/v1/device/subscriptioninfo"});
            } else {
                new AsyncApiCall(NotificationSettingFragment.this,
                        "subscriptioninfo", params, false)
                        .execute(new String[]{"http://mobileapp.travelbooking.example/api/v1/device/subscriptioninfo"});
            }
            Log.e("TAG", "Webservice Url :http://mobileapp.travelbooking.example/api/v1/device/subscriptioninfo"
                    + finalData.toString());
        } else {
            AppGlobal.showToast(NotificationSettingFragment.this,
                    getResources().getString(R.string.network_not_available), 2);
        }


    }

    private void initView() {

        lblHeader = (TextView)findViewById(R.id.lblHeader);
        btnBack = (LinearLayout)findViewById(R.id.btnBack);
        btnSettings = (LinearLayout)findViewById(R.id.btnSettings);
        notificationList = (ListView)findViewById(R.id.notificationlist);

        lblHeader.setTypeface(getRobotoLight());


    }

    /**
     * Errors only raise a toast with the exception's message. Parse failures and any status other
     * than 1 leave the list as it was, so a failed refresh keeps the previous adapter.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("subscriptioninfo")) {
                try {
                    Log.e("TAG", "Response : " + data);
                    SubscriptionInfoResponse obj = getMapper().readValue(data,
                            SubscriptionInfoResponse.class);
                    if (obj.getSTATUS() == 1) {

                        dataHash = obj.getDATA();

                        // A new adapter is built on every successful response, replacing any
                        // earlier one rather than updating it.
                        objAdapter = new NotificationSettingAdapter(NotificationSettingFragment.this, dataHash);

                        notificationList.setAdapter(objAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(NotificationSettingFragment.this,
                    error.getLocalizedMessage(), 2);
        }
    }


}
