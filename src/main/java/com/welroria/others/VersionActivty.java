/*
 * Shows the version screen: the installed version name, a numbered what's-new list taken from
 * AppConstant.objVersion, and a footer with the current year. init binds the views and fills them
 * in when the screen is created. getVersionInfo posts the version and platform to the
 * "checkversion" service, and the reply reaches onDelieverResponse. On STATUS 1, that method
 * replaces the version and what's-new text and may show a forced or an optional update dialog that
 * opens a store listing.
 */
package com.welroria.others;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionActivty extends BaseActivty implements WsResponseListener {

    LinearLayout btnBack;
    TextView txtHeader, txtVersionName, txtWhatsNew, txtFooter, txtDetail;
    /**
     * Set to the installed versionName in init; stays "" if the package lookup fails, so the label
     * then reads "Version ".
     */
    String version = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_version);
        init();
    }

    /**
     * Sends one form field named data holding a JSON string with version and platform, for example
     * version "2.1" with AppConstant.PLATFORM. A JSONException from put is only printed and the
     * request still goes out. Offline, a toast is shown instead of a request.
     */
    private void getVersionInfo(String version) {
        if (AppGlobal.isNetwork(VersionActivty.this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("version", version);
                data.put("platform", AppConstant.PLATFORM);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            new AsyncApiCall(this, "checkversion", params, true).execute(new String[]{"https://api.service.example/api/v1/others/checkversion"});
            Log.e("TAG", "Webservice url : https://api.service.example/api/v1/others/checkversion" + json);
        } else {
            AppGlobal.showToast(VersionActivty.this, getResources().getString(R.string.network_not_available), 2);
        }
    }


    /**
     * Both back paths end here; the transition override slides this screen out to the right as it
     * closes.
     */
    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void init() {
        btnBack = (LinearLayout) findViewById(R.id.btnback);
        txtHeader = (TextView) findViewById(R.id.lblHeader);
        txtVersionName = (TextView) findViewById(R.id.txtVersionName);
        txtWhatsNew = (TextView) findViewById(R.id.txtWhatsNew);
        txtFooter = (TextView) findViewById(R.id.txtFooter);
        txtDetail = (TextView) findViewById(R.id.txtDetail);
        txtHeader.setTypeface(getRobotoLight());
        txtVersionName.setTypeface(getRobotoBold());
        txtWhatsNew.setTypeface(getRobotoMedium());
        txtFooter.setTypeface(getRobotoLight());
        txtDetail.setTypeface(getRobotoLight());
        // The footer year comes from the device clock each time the screen is created.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        txtFooter.setText("@" + year + " Acme Business Pvt. Ltd");
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version label and list are filled only when objVersion was set beforehand; otherwise
        // both keep their layout text.
        if (AppConstant.objVersion != null) {
            txtVersionName.setText("Version " + version);
            String detail = "";
            for (int i = 0; i < AppConstant.objVersion.getWhatsNew().size(); i++) {
                // i + 1 is summed before the string join, so index 0 gives "1. "; entries A and B
                // produce "1. A\n2. B\n".
                detail += i + 1 + ". "+AppConstant.objVersion.getWhatsNew().get(i) + "\n";
            }
            txtDetail.setText(detail);
        }
    }

    /**
     * Only the "checkversion" type is handled; a transport error just shows a toast.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equals("checkversion")) {
                Log.e("TAG", "Response : " + data);
                try {
                    JSONObject json = new JSONObject(data);
                    // DATA is read before STATUS is checked, so a reply without a DATA object
                    // throws into the catch and nothing on screen changes.
                    JSONObject dataObj = json.getJSONObject("DATA");
                    if (json.getInt("STATUS") == 1) {
                        // Server values overwrite what init showed; whatsNew is rendered as HTML
                        // and replaces the numbered plain list.
                        if(dataObj.has("version") && dataObj.getString("version")!=null)
                        {
                            txtVersionName.setText("Version " + dataObj.getString("version"));
                        }
                        if(dataObj.has("whatsNew") && dataObj.getString("whatsNew")!=null)
                        {
                            txtDetail.setText(Html.fromHtml(dataObj.getString("whatsNew")));
                        }
                        // forceUpdate is checked first and wins over askUpdate; if the key is
                        // missing getBoolean throws, the text updates above stay, and no dialog
                        // appears. The forced dialog can't be cancelled and offers only the store
                        // button.
                        if (dataObj.getBoolean("forceUpdate")) {
                            new AlertDialog.Builder(VersionActivty.this)
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setMessage(dataObj.getString("message"))
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setCancelable(false)
                                    .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // Opens the store listing through a market: URI, then
                                            // slides the current screen out to the left.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ticketapp"));
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    }).show();
                        } else if (dataObj.getBoolean("askUpdate")) {
                            // This prompt can be cancelled, and its Later button does nothing
                            // beyond the dialog's default dismissal.
                            new AlertDialog.Builder(VersionActivty.this)
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setMessage(dataObj.getString("message"))
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setPositiveButton("Update Now", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ticketapp"));
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    })
                                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(VersionActivty.this, error.getLocalizedMessage(), 2);
        }
    }

}
