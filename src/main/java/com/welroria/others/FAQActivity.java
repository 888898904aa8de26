/*
 * Shows FAQ categories in a list, drawn from a cached copy when one exists and from a server call
 * otherwise, and opens the questions screen for a tapped category. Both server replies arrive
 * through onDelieverResponse, keyed by service name. "faqcategory" replaces the cached list and
 * redraws it. "checkchanges" compares the server's change time with the stored preference and
 * starts a silent refetch when the server is newer. pendingFaqTime carries that server stamp
 * across the refetch, so the preference only moves forward once the new list has been cached.
 */
package com.welroria.others;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.FAQListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.model.FAQDataObject;
import com.welroria.model.FAQResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;

public class FAQActivity extends BaseActivty implements WsResponseListener{

   ListView faqlist;
    LinearLayout btnBack,emptyview;
    TextView lblHeader,txtError;

    /**
     * Both the network handler and getDataFromCache replace this list rather than filling it in
     * place. The click listener indexes it by row position, so it must be the same list the
     * current adapter was built from.
     */
    ArrayList<FAQDataObject> arFaqList=new ArrayList<FAQDataObject>();
    /**
     * Stays null until a non-empty list has been bound. The parse-failure branch relies on that to
     * decide whether an empty view is needed.
     */
    FAQListAdapter objAdpater;
    /**
     * Server change time to store once the refetched categories have been cached.
     */
    private String pendingFaqTime;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_faq);
        faqlist=(ListView)findViewById(R.id.faqlist);
        btnBack=(LinearLayout)findViewById(R.id.btnBack);
        lblHeader=(TextView)findViewById(R.id.lblHeader);
        txtError=(TextView)findViewById(R.id.txtError);
        emptyview=(LinearLayout)findViewById(R.id.emptyview);

        lblHeader.setTypeface(getRobotoLight());
        // The empty view starts hidden, and each load path decides later whether to show it.
        emptyview.setVisibility(View.GONE);

        txtError.setText("Sorry!!\nNo FAQs list is available for now!");
        txtError.setTypeface(getRobotoRegular());


        // Show cached categories and check for server-side changes, otherwise load from the server
        if (Utils.getObjectFromCache(FAQActivity.this, AppConstant.CACHE_FAQ_CATEGORIES) != null) {
            // The cached list is drawn before the change check, so the screen has content while
            // the check runs; a later reload redraws it in place.
            getDataFromCache();
            checkUpdateStatus(24);
        } else {
            // A first load stamps the preference with the current date before fetching, which
            // gives later change checks a baseline to compare against.
            AppGlobal.setStringPreference(FAQActivity.this, getCurrentDate(), AppConstant.PREF_FAQ_CATEGORY_TIME);
            // true requests the loader for this visible first load, unlike the background refetch,
            // which passes false.
            getFAQS(true);
        }

        faqlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(FAQActivity.this,FAQquestionActivity.class);
                // The row position indexes arFaqList directly. The category id and name go to the
                // question screen, which uses the id for its request and the name as its header.
                intent.putExtra(AppConstant.FAQ_CATEGORYID,arFaqList.get(position).getId());
                intent.putExtra(AppConstant.TITLE,arFaqList.get(position).getName());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    /**
     * Sends the category request only when a network is available. The reply comes back tagged
     * "faqcategory", and that tag must match the check in onDelieverResponse. Without a network
     * only a toast appears and any list already shown stays.
     */
    private void getFAQS(boolean isLoader) {
        if (AppGlobal.isNetwork(FAQActivity.this)) {

            // No parameters are passed for this request; isLoader decides whether a loader
            // accompanies it.
            AsyncApiCall objService = new AsyncApiCall(FAQActivity.this, "faqcategory", null,isLoader);
            objService.execute("http://app.backend.example/api/v1/support/faqcategory");
            Log.e("TAG", "Webservice url : http://app.backend.example/api/v1/support/faqcategory");

        } else {
            AppGlobal.showToast(FAQActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void finishAct() {
        finish();
        // The reverse slide mirrors the animation used when screens open from here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equals("faqcategory")) {
                Log.e("TAG", "Response : " + data);
                try {
                    FAQResponse obj = getMapper().readValue(data, FAQResponse.class);
                    // A STATUS of 1 counts as success. Any other value swaps in the empty view.
                    if (obj.getSTATUS()==1) {
                        arFaqList.clear();
                        arFaqList = obj.getDATA();
                        // The list is written to the cache and then read back through
                        // getDataFromCache, so the network path and the cached path share one
                        // drawing step.
                        Utils.storeObjectInCache(FAQActivity.this, AppConstant.CACHE_FAQ_CATEGORIES, arFaqList);
                        getDataFromCache();
                        // The server stamp is saved only after the new list is cached. If parsing
                        // failed earlier, the stored time stays old and the next check asks for a
                        // reload again.
                        if (pendingFaqTime != null) {
                            AppGlobal.setStringPreference(FAQActivity.this, pendingFaqTime, AppConstant.PREF_FAQ_CATEGORY_TIME);
                            pendingFaqTime = null;
                        }
                    }else{
                        emptyview.setVisibility(View.VISIBLE);
                        faqlist.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse failure, the empty view appears only if nothing was ever
                    // bound. A failed background refresh therefore leaves the cached list visible.
                    if (objAdpater == null) {
                        emptyview.setVisibility(View.VISIBLE);
                        faqlist.setVisibility(View.GONE);
                    }
                }
            } else {
                if(serviceType.equalsIgnoreCase("checkchanges")){
                    Log.e("TAG", "Response : " + data);
                    try {
                        CheckUpdateResponse obj = getMapper().readValue(data, CheckUpdateResponse.class);
                        if (obj.getSTATUS()==1) {
                            // Reload the categories when the server reports a newer change time than the stored one
                            if (AppGlobal.getStringPreference(FAQActivity.this,AppConstant.PREF_FAQ_CATEGORY_TIME) == null || AppGlobal.getStringPreference(FAQActivity.this,AppConstant.PREF_FAQ_CATEGORY_TIME).equals("")) {
                                AppGlobal.setStringPreference(FAQActivity.this, getCurrentDate(), AppConstant.PREF_FAQ_CATEGORY_TIME);
                            } else {
                                // Both stamps go through updateDateParse, so the stored value and
                                // the server value must share its format. A parse failure lands in
                                // the catch below and leaves the preference untouched.
                                Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(FAQActivity.this,AppConstant.PREF_FAQ_CATEGORY_TIME));
                                Date currentDate = updateDateParse.parse(obj.getDATA());
                                // Example: if the stored stamp is earlier than the server's, a
                                // reload starts. Equal stamps make after() false, so no reload
                                // happens and the stamp is simply saved again below.
                                if (currentDate.after(prevDate)) {
                                    pendingFaqTime = obj.getDATA();
                                    // false refreshes without a loader. The return skips the
                                    // immediate save below, leaving pendingFaqTime to be stored
                                    // after caching.
                                    getFAQS(false);
                                    return;
                                }
                            }
                            // Without a reload the server's time is saved here, so the next check
                            // compares against the latest server stamp; after a reload it is saved
                            // once the categories are cached.
                            AppGlobal.setStringPreference(FAQActivity.this, obj.getDATA(), AppConstant.PREF_FAQ_CATEGORY_TIME);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            AppGlobal.showToast(FAQActivity.this, error.getLocalizedMessage(), 2);
        }
    }

    /**
     * Reads the category list back from the cache and binds a fresh adapter to it. An empty list
     * hides the ListView and shows the empty view instead.
     */
    private void getDataFromCache(){
        arFaqList.clear();
        arFaqList = (ArrayList<FAQDataObject>) Utils.getObjectFromCache(FAQActivity.this, AppConstant.CACHE_FAQ_CATEGORIES);
        if(arFaqList.size()>0){
            emptyview.setVisibility(View.GONE);
            faqlist.setVisibility(View.VISIBLE);
            objAdpater= new FAQListAdapter(FAQActivity.this, arFaqList);
            faqlist.setAdapter(objAdpater);
        }else{
            emptyview.setVisibility(View.VISIBLE);
            faqlist.setVisibility(View.GONE);
        }
    }
}
