/*
 * Runs a form-encoded POST off the UI thread and hands the raw response text, the service type and
 * any caught exception to a WsResponseListener taken from the fragment or context given at
 * construction. Construction also checks the stored session map. Unless the service type is
 * "register", a missing device, session or time key starts a separate device registration on its
 * own thread. That registration posts device details plus the plain-string entries of the stored
 * map, then copies the JSON fields of a response header into the stored map and into preferences
 * for city label, session id and login flag. Nothing orders the registration thread against the
 * task, so the main request may go out before the map is refilled.
 */
package com.welroria.async;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.welroria.base.MyApplication;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.ws.RequestWs;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class AsyncApiCall extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = AsyncApiCall.class.getSimpleName();
    Context mContext;
    String serviceType;
    List<NameValuePair> nameValuePair;
    boolean isloaderEnable;
    WsResponseListener wsResponseListener;
    /**
     * Set in doInBackground when the request throws and passed to the listener, so the listener
     * can tell a failed call from one that returned text.
     */
    Exception error = null;
    private Activity activity;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Written by callRegReq on the registration thread, not by the AsyncTask path.
     */
    private HttpResponse response;
    /**
     * Body of the registration response, stored only after the status check passes.
     */
    String data1;


    /**
     * The fragment is cast to WsResponseListener here, so a fragment that does not implement it
     * fails with ClassCastException at construction rather than when the response arrives.
     */
    public AsyncApiCall(Context mContext, Fragment fragment, String serviceType, List<NameValuePair> nameValuePair, boolean isloaderEnable) {
        this.mContext = mContext;
        this.serviceType = serviceType;
        this.nameValuePair = nameValuePair;
        this.isloaderEnable = isloaderEnable;
        wsResponseListener = (WsResponseListener) fragment;
        Map<String, String> map = AppGlobal.loadMap(MyApplication
                .getmInstance());
        // The comparison ignores case, so "REGISTER" or "Register" also skips the session check
        // and no extra registration starts.
        if (!serviceType.equalsIgnoreCase("register")) {
            if (!map.containsKey("_SJVTDevice")
                    || !map.containsKey("_SJVTSessionId")
                    || !map.containsKey("_SJVTTime") || map.size() == 0) {
                callDeviceReg();
            }
        }
    }

    /**
     * Same as the fragment variant, but the context itself must implement WsResponseListener.
     */
    public AsyncApiCall(Context mContext, String serviceType, List<NameValuePair> nameValuePair, boolean isloaderEnable) {
        this.mContext = mContext;
        this.serviceType = serviceType;
        this.nameValuePair = nameValuePair;
        this.isloaderEnable = isloaderEnable;
        wsResponseListener = (WsResponseListener) mContext;
        Map<String, String> map = AppGlobal.loadMap(MyApplication
                .getmInstance());
        if (!serviceType.equalsIgnoreCase("register")) {
            if (!map.containsKey("_SJVTDevice")
                    || !map.containsKey("_SJVTSessionId")
                    || !map.containsKey("_SJVTTime") || map.size() == 0) {
                callDeviceReg();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The same flag decides hiding in onPostExecute, so the dialog shown here is always the
        // one dismissed there.
        if (isloaderEnable) {
            AppGlobal.showProgressDialog(mContext, "Please Wait..");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonStr = null;
        try {
            // Only params[0], the endpoint passed to execute(), is used and the constructor's
            // pairs form the body; calling execute() with no argument throws
            // ArrayIndexOutOfBoundsException, which is caught and stored as error.
            jsonStr = new RequestWs().getPostRequest(params[0], null, null, nameValuePair);
        } catch (Exception ex) {
            ex.printStackTrace();
            error = ex;
            Log.e(LOG_TAG, "Error: " + ex);
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (isloaderEnable) {
            AppGlobal.hideProgressDialog(mContext);
        }
        // Runs on the UI thread on success and failure alike; on failure result is null and error
        // is set.
        wsResponseListener.onDelieverResponse(serviceType, result, error);
    }


    /**
     * Runs the registration on a plain thread so the network call stays off the caller's thread;
     * its exceptions are only printed and no result reaches the caller.
     */
    public void callDeviceReg() {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    callRegReq();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        t.start();
    }

    public void callRegReq() {
        HttpClient httpRegistrationclient = new DefaultHttpClient();
        try {
            JSONObject data = new JSONObject();
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException, which the outer
            // catch prints, so nothing is posted or stored.
            String deviceId = telephonyManager.getDeviceId();
            data.put("deviceId", deviceId);
            data.put("registrationId",
                    AppGlobal.getStringPreference(mContext, "prefDeviceToken"));
            data.put("platform", AppConstant.PLATFORM);// 2: For Android
            data.put("name", Build.PRODUCT);
            data.put("version", Build.VERSION.RELEASE);
            data.put("model", Build.MODEL);
            data.put("pushpref", true);
            String jsonData = data.toString();

            // The form body carries the device JSON as one "data" field plus a fixed platform
            // field.
            List<NameValuePair> data_nameValuePair = new ArrayList<NameValuePair>();
            data_nameValuePair.add(new BasicNameValuePair("data", jsonData));
            data_nameValuePair.add(new BasicNameValuePair("_SJVTPlatform", "2"));
            HttpPost httpRegistrationPost = new HttpPost("https://mobileapp.ticketapp.example/api/v1/device/register");
            Map<String, String> map = AppGlobal.loadMap(MyApplication
                    .getmInstance());
            // Stored map entries are sent back as extra form fields, but values that parse as a
            // JSON object or array are left out, so only plain string values such as the session
            // id go along.
            if (map.size() > 0) {
                Iterator myVeryOwnIterator = map.keySet().iterator();
                while (myVeryOwnIterator.hasNext()) {
                    String key = (String) myVeryOwnIterator.next();
                    String value = map.get(key);
                    try {
                        if (!this.isJSONValid(value))
                            data_nameValuePair.add(new BasicNameValuePair(key,
                                    value));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            httpRegistrationPost.setEntity(new UrlEncodedFormEntity(
                    data_nameValuePair, "UTF-8"));
            try {
                response = httpRegistrationclient.execute(httpRegistrationPost);
                HashMap<String, String> map1 = new HashMap<>();
                // Only the last copy of this header is read; when it is absent, neither the stored
                // map nor the preferences below change.
                Header h = response.getLastHeader("SujavTechData");
                if (h != null) {
                    String headerValue = h.getValue();
                    JSONObject obj_data = new JSONObject(headerValue);
                    // A missing city key clears the label to an empty string instead of keeping
                    // the old one.
                    if (obj_data.has("_SJVTCity")) {
                        // saving city name into shared preference
                        JSONObject objCity = obj_data.getJSONObject("_SJVTCity");
                        AppGlobal.setStringPreference(MyApplication
                                        .getmInstance(),
                                objCity.getString("name"), "prefCityLabel");

                    } else {
                        AppGlobal.setStringPreference(MyApplication
                                .getmInstance(), "", "prefCityLabel");
                    }
                    if (obj_data.has("_SJVTSessionId")) {
                        // saving session Id into shared preference
                        AppGlobal.setStringPreference(MyApplication
                                        .getmInstance(),
                                obj_data.getString("_SJVTSessionId"),
                                "prefSessionId");
                    } else {
                        AppGlobal.setStringPreference(MyApplication
                                .getmInstance(), "", "prefSessionId");

                    }
                    // Only the presence of the user key matters; its value is never read.
                    if (obj_data.has("_SJVTUser")) {
                        // saving user login boolean into shared preference
                        AppGlobal.setBooleanPreference(MyApplication
                                .getmInstance(), true, AppConstant.PREF_IS_USER_LOGIN);
                    } else {

                        AppGlobal.setBooleanPreference(MyApplication
                                .getmInstance(), false,
                                AppConstant.PREF_IS_USER_LOGIN);
                    }


                    Iterator<String> iter = obj_data.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        // getString turns nested objects into their JSON text, so the city object
                        // is saved as a JSON string, which is why such values are dropped when the
                        // map is sent back above.
                        String value = obj_data.getString(key);
                        map1.put(key, value);
                    }
                    AppGlobal.saveMap(map1, MyApplication.getmInstance());
                    Log.e("LOG_TAG", "" + AppGlobal.loadMap(MyApplication.getmInstance()));
                }
                if (httpRegistrationPost.isAborted()) {
                    throw new Exception(String.format("Operation [%s] is aborted.", "exception"));
                }
            } catch (SocketException se) {
                se.printStackTrace();
            }

            // The header has already been saved by now, so a non-200 reply still updates the
            // stored map and preferences before this throws.
            int STATUS = response.getStatusLine().getStatusCode();

            if (STATUS != HttpStatus.SC_OK) {
                throw new Exception("Error: " + STATUS + " - "
                        + response.getStatusLine().getReasonPhrase());
            }

            // The body is read only after the status passed, so data1 keeps its old value on any
            // failure.
            data1 = EntityUtils.toString(response.getEntity());
            Log.e("TEST REG", data1);

        } catch (Exception mobilehardwareException) {
            mobilehardwareException.printStackTrace();
        } finally {
            // Runs on every path, releasing the connections of this one-off client even after an
            // exception.
            httpRegistrationclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Tries an object first, then an array; true if either parses. For example "{\"a\":1}" and
     * "[1]" give true, while "abc" gives false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when fine location has been granted to mContext.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a toast when the system says a rationale should be shown, otherwise asks for fine
     * location with request code 1.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION)) {
            AppGlobal.showToast(activity, "", Toast.LENGTH_LONG);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                break;
        }
    }

}
