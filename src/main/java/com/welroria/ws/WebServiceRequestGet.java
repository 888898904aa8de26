/*
 * Runs one blocking GET against a fixed URL and returns the body as text. On the way, it updates
 * shared app preferences from a JSON session header. The constructor builds the client with its
 * timeouts, and execute sends the request, stores what the header reports, checks the status and
 * reads the body. Timeouts come out as TimeOutException, and any other failure, a non-200 status
 * included, is logged and rethrown.
 */
package com.welroria.ws;

import android.util.Log;

import com.welroria.base.MyApplication;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.TimeOutException;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * GET counterpart of WebServiceRequestPost: same timeouts, same handling of the "SujavTechData"
 * session header, any status other than 200 is a failure.
 */
public class WebServiceRequestGet {

    private final static String LOG_TAG = "WebServiceRequestGet";

    private HttpClient client;
    private String url;

    public WebServiceRequestGet(String url) {
        HttpParams httpParameters = new BasicHttpParams();
        // Both the connect wait and the wait for data between packets are capped at 60000 ms each.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
        HttpConnectionParams.setSoTimeout(httpParameters, 60000);
        client = new DefaultHttpClient(httpParameters);
        this.url = url;
    }

    public <Response> String execute(Class<Response> responseType) throws Exception {
        int statusCode = 0;
        try {
            HttpResponse response = client.execute(new HttpGet(url));

            // The header is read before the status check, so even an error response updates the
            // stored city, session and sign-in state. If the header is sent more than once, the
            // last one counts.
            Header xProfile = response.getLastHeader("SujavTechData");
            if (xProfile != null) {
                JSONObject json_data = new JSONObject(xProfile.getValue());
                if (json_data.has("_SJVTCity")) {
                    // A present city entry stores its nested name, and an absent one resets the
                    // label to empty, so an old city does not outlive a response that omits it.
                    // The session id below follows the same rule.
                    AppGlobal.setStringPreference(MyApplication.getmInstance(), json_data.getJSONObject("_SJVTCity").getString("name"), "prefCityLabel");
                } else {
                    AppGlobal.setStringPreference(MyApplication.getmInstance(), "", "prefCityLabel");
                }
                if (json_data.has("_SJVTSessionId")) {
                    AppGlobal.setStringPreference(MyApplication.getmInstance(), json_data.getString("_SJVTSessionId"), "prefSessionId");
                } else {
                    AppGlobal.setStringPreference(MyApplication.getmInstance(), "", "prefSessionId");
                }
                // The signed-in flag is just whether the header carries the user key, so a header
                // without that key marks the app signed out.
                AppGlobal.setBooleanPreference(MyApplication.getmInstance(), json_data.has("_SJVTUser"), AppConstant.PREF_IS_USER_LOGIN);

                // Every top-level key of the header is copied as a string into a fresh map, which
                // is then handed to AppGlobal.saveMap.
                HashMap<String, String> map = new HashMap<>();
                Iterator<String> iter = json_data.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, json_data.getString(key));
                }
                AppGlobal.saveMap(map, MyApplication.getmInstance());
            }

            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                if (response.getEntity() != null) {
                    // The body is consumed and the connection manager shut down before the error
                    // is thrown.
                    response.getEntity().consumeContent();
                }
                client.getConnectionManager().shutdown();
                // A 404, for example, throws an Exception whose message is Error: 404 followed by
                // the reason phrase. The generic catch below then logs it with the status code and
                // rethrows the same exception.
                throw new Exception("Error: " + statusCode + " - "
                        + response.getStatusLine().getReasonPhrase());
            }
            String data = EntityUtils.toString(response.getEntity());
            Log.e(LOG_TAG, data);
            return data;
        } catch (SocketTimeoutException ste) {
            throw new TimeOutException("Socket Timeout Exception", ste);
        } catch (ConnectTimeoutException cte) {
            throw new TimeOutException("Connect Timeout Exception", cte);
        } catch (Exception e) {
            // statusCode is still 0 here when the failure came before the status was read, for
            // example on header text that is not valid JSON.
            Log.e(LOG_TAG, "Status code here: " + statusCode + " Exception thrown here: " + e.getMessage());
            throw e;
        }
    }
}
