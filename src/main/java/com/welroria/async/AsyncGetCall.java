/*
 * Performs a GET through RequestWs off the UI thread and delivers the raw response text, the
 * service type and any caught exception to a WsResponseListener, optionally showing a progress
 * dialog around the call. It follows the same flow as AsyncApiCall but has no form parameters and
 * no device-registration check.
 */
package com.welroria.async;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.ws.RequestWs;

public class AsyncGetCall extends AsyncTask<String, Void, String> {

    private final String LOG_TAG = AsyncApiCall.class.getSimpleName();
    Context mContext;
    String serviceType;
    boolean isloaderEnable;
    WsResponseListener wsResponseListener;
    Exception error = null;

    /**
     * The fragment must implement WsResponseListener, otherwise the cast throws ClassCastException
     * at construction.
     */
    public AsyncGetCall(Context mContext, Fragment fragment, String serviceType, boolean isloaderEnable) {
        this.mContext = mContext;
        this.serviceType = serviceType;
        this.isloaderEnable = isloaderEnable;
        wsResponseListener = (WsResponseListener) fragment;
    }

    public AsyncGetCall(Context mContext, String serviceType, boolean isloaderEnable) {
        this.mContext = mContext;
        this.serviceType = serviceType;
        this.isloaderEnable = isloaderEnable;
        wsResponseListener = (WsResponseListener) mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isloaderEnable) {
            AppGlobal.showProgressDialog(mContext, "Please Wait..");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonStr = null;
        try {
            // params[0] is the URL passed to execute(); a missing argument throws inside the try
            // and is stored as error.
            jsonStr = new RequestWs().getGetRequest(params[0], null);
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
        // Called on success and failure alike; on failure result is null and error is set.
        wsResponseListener.onDelieverResponse(serviceType, result, error);
    }

}
