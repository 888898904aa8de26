/*
 * Shows the questions of one FAQ category in an expandable list, keeping at most one question
 * open. onCreate reads the category id and title from the launching intent, then getFaqQuestions
 * posts the id to the server. The reply returns through onDelieverResponse tagged "faqbycategory"
 * and either rebuilds the adapter or shows the empty view. Without intent extras no request is
 * made, the header stays empty and the empty view stays hidden.
 */
package com.welroria.others;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.FaqQuestionListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.FAQquestionDataObject;
import com.welroria.model.FAQquestionResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQquestionActivity extends BaseActivty implements WsResponseListener {

    ExpandableListView termslist;
    LinearLayout btnBack, emptyview;
    TextView lblHeader, txtError;

    ArrayList<FAQquestionDataObject> arTermsList = new ArrayList<FAQquestionDataObject>();
    FaqQuestionListAdapter objAdpater;

    /**
     * -1 means no group has been expanded yet, so the first expansion collapses nothing.
     */
    private int lastExpandedPosition = -1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_termsandconditions);
        termslist = (ExpandableListView) findViewById(R.id.termslist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        txtError = (TextView) findViewById(R.id.txtError);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        txtError.setTypeface(getRobotoRegular());
        txtError.setText("Sorry!!\nNo Question list is available for now!");

        lblHeader.setText("");
        lblHeader.setTypeface(getRobotoLight());
        emptyview.setVisibility(View.GONE);
        // The extras come from the category screen and carry the category id and the title.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            lblHeader.setText(b.getString(AppConstant.TITLE));
            // Bundle.getInt returns 0 when the key is absent, so a missing id still sends a
            // request, with 0 as the category.
            getFaqQuestions(b.getInt(AppConstant.FAQ_CATEGORYID));
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        // Keep only one question expanded at a time
        termslist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Example: with group 2 open, expanding group 5 collapses 2 and records 5.
                // Reopening the recorded group collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    termslist.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Wraps the id in a JSON object such as {"categoryId": 7} and sends its text as the single
     * form field "data". The reply is tagged "faqbycategory".
     */
    private void getFaqQuestions(int id) {
        if (AppGlobal.isNetwork(FAQquestionActivity.this)) {
            String stringResult = null;
            JSONObject data = new JSONObject();
            try {
                data.put("categoryId", id);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            stringResult = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", stringResult));
            // true shows a loader while the request runs.
            AsyncApiCall objService = new AsyncApiCall(FAQquestionActivity.this, "faqbycategory", params, true);
            objService.execute("http://app.backend.example/api/v1/support/faqbycategory");

        } else {
            AppGlobal.showToast(FAQquestionActivity.this, getString(R.string.network_not_available), 2);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equals("faqbycategory")) {
                Log.e("TAG", "Response : " + data);
                try {
                    FAQquestionResponse obj = getMapper().readValue(data, FAQquestionResponse.class);
                    if (obj.getSTATUS()==1) {
                        // Each successful reply builds a new adapter, which also receives the list
                        // view itself, and replaces the previous one.
                        arTermsList = obj.getDATA();
                        objAdpater = new FaqQuestionListAdapter(FAQquestionActivity.this, arTermsList,termslist);
                        termslist.setAdapter(objAdpater);
                        if (arTermsList.size() > 0) {
                            emptyview.setVisibility(View.GONE);
                            termslist.setVisibility(View.VISIBLE);
                        } else {
                            emptyview.setVisibility(View.VISIBLE);
                            termslist.setVisibility(View.GONE);
                        }
                    }else{
                        emptyview.setVisibility(View.VISIBLE);
                        termslist.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // There is no cached copy here, so any parse failure shows the empty view.
                    e.printStackTrace();
                    emptyview.setVisibility(View.VISIBLE);
                    termslist.setVisibility(View.GONE);
                }
            }
        } else {
            // A transport error only shows its message; the list keeps whatever it showed before.
            AppGlobal.showToast(FAQquestionActivity.this, error.getLocalizedMessage(), 2);
        }
    }
}
