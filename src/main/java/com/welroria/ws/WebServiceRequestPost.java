/*
 * Sends one HTTP POST and returns the response body as text. execute picks the body: the request
 * object written as JSON when one is given, otherwise form fields made from the caller's pairs
 * plus values stored earlier through AppGlobal.loadMap. After the call it reads a JSON response
 * header, writes city, session and login preferences from it, and saves every key through
 * AppGlobal.saveMap, so later form requests send the non-JSON values again. The client's
 * connection manager is shut down when execute ends, so an instance serves a single execute.
 */
package com.welroria.ws;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welroria.base.MyApplication;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.TimeOutException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceRequestPost {

    private final static String LOG_TAG = "WebServiceRequestPost";

    /**
     * This static lock and the mapper below are shared by every instance; only getMapper touches
     * them.
     */
    private final static Lock lock = new ReentrantLock();

    private HttpParams httpParameters;
    private HttpClient client;
    private HttpPost httpPost;
    private HttpResponse response;

    private static ObjectMapper mapper = null;

    private String url;
    /**
     * Holds the last successful response body.
     */
    String data;

    /**
     * Both the connect and the read timeouts are 60000 ms (60 s); hitting either surfaces from
     * execute as TimeOutException.
     */
    public WebServiceRequestPost(String url) {
        httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
        HttpConnectionParams.setSoTimeout(httpParameters, 60000);
        client = new DefaultHttpClient(httpParameters);
        this.url = url;
    }

    /**
     * A non-null nameValuePairs list is changed in place: stored values and the platform marker
     * are appended to the caller's own list.
     */
    public <Request, Response> String execute(List<NameValuePair> nameValuePairs,
                                              Class<Response> responseType,
                                              Request request)
            throws Exception {

        // Stays 0 in the error log when the failure happens before any response arrives.
        int statusCode = 0;
        Exception exception = null;
        try {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG, "Executing url: " + url);
            }
            httpPost = new HttpPost(url);
            ObjectWriter writer = getMapper().writer();
            // With a request object the body is JSON only, and nameValuePairs and the stored map
            // are ignored.
            if (request != null) {

                String json = "";
                if (request != null) {
                    json = writer.writeValueAsString(request);
                }
                StringEntity se = new StringEntity(json, "UTF-8");
                httpPost.setEntity(se);
            } else {
                Map<String, String> maps = AppGlobal.loadMap(MyApplication.getmInstance());

                if (maps.size() > 0) {

                    Iterator it = maps.entrySet().iterator();

                    while (it.hasNext()) {
                        Map.Entry<String, String> pair = (Map.Entry<String, String>) it.next();

                        String key = pair.getKey();
                        String value = pair.getValue();

                        try {
                            // The list is created only when the stored map has entries, so with
                            // null pairs and an empty map no entity is set and the POST has no
                            // body.
                            if (nameValuePairs == null) {
                                nameValuePairs = new ArrayList<>();
                            }
                            // stored JSON values are not sent as form parameters
                            if (!isJSONValid(value)) {
                                nameValuePairs.add(new BasicNameValuePair(key, value));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                if (nameValuePairs != null) {
                    // The marker is added on every form body, after the stored values.
                    nameValuePairs.add(new BasicNameValuePair("_SJVTPlatform", "2"));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                }
            }

            try {
                response = client.execute(httpPost);

                HashMap<String, String> tributatorInfoList = new HashMap<>();
                // If the header appears more than once, only the last one is read.
                Header xProfile = response.getLastHeader("SujavTechData");
                if (xProfile != null) {

                    String headerValue = xProfile.getValue();

                    // A header that is not a JSON object throws JSONException here, which ends in
                    // the generic catch and is rethrown after cleanup.
                    JSONObject json_data = new JSONObject(headerValue);

                    // Absent keys reset the preference to "" or false, so a session or login flag
                    // from an earlier response does not remain.
                    if (json_data.has("_SJVTCity")) {
                        AppGlobal.setStringPreference(MyApplication.getmInstance(), json_data.getJSONObject("_SJVTCity").getString("name"), "prefCityLabel");
                    } else {
                        AppGlobal.setStringPreference(MyApplication.getmInstance(), "", "prefCityLabel");
                    }

                    if (json_data.has("_SJVTSessionId")) {
                        AppGlobal.setStringPreference(MyApplication.getmInstance(), json_data.getString("_SJVTSessionId"), "prefSessionId");
                    } else {
                        AppGlobal.setStringPreference(MyApplication.getmInstance(), "", "prefSessionId");
                    }

                    if (json_data.has("_SJVTUser")) {
                        AppGlobal.setBooleanPreference(MyApplication.getmInstance(), true, AppConstant.PREF_IS_USER_LOGIN);
                    } else {
                        AppGlobal.setBooleanPreference(MyApplication.getmInstance(), false, AppConstant.PREF_IS_USER_LOGIN);
                    }

                    // Each top-level value is stored as a string. A nested object such as
                    // _SJVTCity becomes its JSON text, which isJSONValid later keeps out of the
                    // form parameters.
                    Iterator iter = json_data.keys();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();
                        String value = json_data.getString(key);
                        tributatorInfoList.put(key, value);
                    }

                    // This runs before the status check, so a non-200 response carrying the header
                    // still updates stored state.
                    AppGlobal.saveMap(tributatorInfoList, MyApplication.getmInstance());
                }


                if (httpPost.isAborted()) {
                    throw new Exception(String.format("Operation [%s] is aborted.", url));
                }

            } catch (SocketException e) {
                e.printStackTrace();
                throw e;
            }

            // Any code other than 200, including other 2xx codes, is a failure; the entity is
            // consumed first so the connection is released.
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                if (response.getEntity() != null) {
                    response.getEntity().consumeContent();
                }
                throw new Exception("Error: " + statusCode
                        + " - "
                        + response.getStatusLine().getReasonPhrase());
            }


            HttpEntity httpEntity = response.getEntity();

            data = EntityUtils.toString(httpEntity);
            Log.e(LOG_TAG, data);

            // Cleared so that a later abort does nothing once the response is read.
            httpPost = null;
            return data;

        } catch (SocketTimeoutException ste) {
            throw new TimeOutException("Socket Timeout Exception", ste);
        } catch (ConnectTimeoutException ste) {
            throw new TimeOutException("Connect Timeout Exception", ste);
        } catch (Exception e) {
            // Saved so that finally can log it with the status code; it is rethrown unchanged
            // below.
            exception = e;
        } finally {
            // Runs on every path, including success, so the client cannot send again after this.
            client.getConnectionManager().shutdown();
            if (exception != null) {
                Log.e(LOG_TAG, "Status code here: " + Integer.toString(statusCode)
                        + " Exception thrown here: " + exception.getMessage());
            }
        }
        // Reached only through the generic catch, so exception is non-null here.
        throw exception;
    }


    /**
     * Cancels the current post if one is still set; after execute returns successfully it has no
     * effect.
     */
    public void abort() throws Exception {
        if (httpPost != null) {
            httpPost.abort();
            httpPost = null;
        }
    }

    /**
     * The field is checked before locking, then checked again under the static lock, so only one
     * mapper is ever built. WRITE_NULL_MAP_VALUES is turned off, so map entries with null values
     * are left out of the JSON.
     */
    protected synchronized ObjectMapper getMapper() {
        if (mapper != null) {
            return mapper;
        }
        Exception ex = null;
        try {
            lock.lock();
            if (mapper == null) {
                mapper = new ObjectMapper();
                mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
            }
            lock.unlock();
        } catch (Exception e) {
            ex = e;
        } finally {
            if (ex != null)
                Log.e(LOG_TAG, "Mapper Initialization Failed. Exception :: " + ex.getMessage());
        }
        return mapper;
    }


    /**
     * Returns true when the text parses as a JSON object or array. For example, "{\"a\":1}" and
     * "[1]" pass, while "abc" fails both parses and returns false.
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
}
