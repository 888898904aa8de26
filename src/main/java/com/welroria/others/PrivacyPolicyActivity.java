/*
 * Shows the privacy policy as an expandable list of uppercased headings and texts, cached between
 * visits and fetched again only when the server reports a newer change date. On create, a cached
 * list is shown at once and checkUpdateStatus(28) is called; with no cache, the current date is
 * stored as the reference time and the policy is fetched with a loader. onDelieverResponse handles
 * both replies. A policy reply is cached and redrawn through getDataFromCache. A newer change date
 * starts a silent refetch whose date is stored only after the new policy is cached. The first
 * group stays expanded, and at most one other group is open at a time.
 */
package com.welroria.others;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.TermsandConditionListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.model.CheckUpdateResponse;
import com.google.gson.Gson;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class PrivacyPolicyActivity extends BaseActivty {

    ExpandableListView termslist;
    LinearLayout btnBack;
    TextView lblHeader; // controls
    TextView txtError;
    LinearLayout emptyview;
    ArrayList<TermsAndCondiotionActivity.TermsObject> arTermsList = new ArrayList<>();
    TermsandConditionListAdapter objAdpater; // Object decleration
    /**
     * Index of the open group other than group 0, or -1 before any such group has been expanded;
     * group 0 is never recorded here.
     */
    private int lastExpandedPosition = -1;
    /**
     * Server change date to store as the reference time once the fetched policy has been cached.
     */
    private String pendingPrivacyTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_termsandconditions);
        termslist = (ExpandableListView) findViewById(R.id.termslist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        txtError = (TextView) findViewById(R.id.txtError);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        lblHeader.setTypeface(getRobotoLight());
        txtError.setTypeface(getRobotoRegular());
        lblHeader.setText("Privacy Policy");
        txtError.setText("Sorry!!\nNo Privacy policy is available for now!");


        emptyview.setVisibility(View.GONE);
        // A cached list can be shown without waiting on the network; the change-date reply then
        // decides whether a refetch is needed.
        if (Utils.getObjectFromCache(this, AppConstant.CACHE_PRIVACY) != null) {
            getDataFromCache();
            checkUpdateStatus(28);
        }
        else {
            // Storing today's date before the first fetch gives later change-date replies a
            // reference to compare against.
            AppGlobal.setStringPreference(PrivacyPolicyActivity.this, getCurrentDate(), AppConstant.PREF_PRIVACY_TIME);
            getAboutUs(true);
        }

        termslist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click on group 0, so the user cannot collapse the
                // group that getDataFromCache expands.
                if (groupPosition == 0) {
                    return true; // This way the expander cannot be collapsed

                }

                return false;
            }
        });

        termslist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Accordion rule for groups after the first: expanding group 3 while group 2 is
                // open collapses 2 and records 3. Group 0 is left out, so it stays open alongside.
                if (groupPosition != 0) {
                    if (lastExpandedPosition != -1
                            && groupPosition != lastExpandedPosition) {
                        termslist.collapseGroup(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }


    protected void finishAct() {
        finish();
        // Called right after finish so the closing screen slides out to the right while the
        // previous one slides in from the left; the back button and back press both come here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Fetches the policy with no request parameters. isLoader is handed to AsyncApiCall: true on
     * the first load and false for the refetch after a newer change date. Without a network only a
     * toast is shown, so nothing is cached or redrawn.
     */
    private void getAboutUs(boolean isLoader) {
        if (AppGlobal.isNetwork(this)) {
            String url = "http://mobileapp.busbooking.example/api/v1/others/privacypolicy";
            new AsyncApiCall(PrivacyPolicyActivity.this, "privacypolicy", null, isLoader).execute(url);
            Log.e("TAG", "Webservice url : " + url);
        } else {
            AppGlobal.showToast(PrivacyPolicyActivity.this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equals("privacypolicy")) {
                Log.e("TAG", "Response : " + data);
                try {
                    Gson gson = new Gson();
                    // DATA is read as a JSON object of heading to text. A non-object DATA throws
                    // ClassCastException, and the catch below shows the empty view when no policy
                    // is on screen. Values go through toString, so non-string values still render.
                    Map<String, String> mData = (Map<String, String>) gson.fromJson(data, Map.class).get("DATA");
                    // A null or empty DATA leaves arTermsList untouched, so the list already held
                    // (empty on a first load, the cached one otherwise) is what gets cached again.
                    if (mData != null && !mData.isEmpty()) {
                        arTermsList.clear();
                        for (Map.Entry entry : mData.entrySet()) {
                            arTermsList.add(new TermsAndCondiotionActivity.TermsObject(entry.getKey().toString().toUpperCase(), entry.getValue().toString()));
                        }
                    }

                    // The parsed list goes through the cache and is read back by getDataFromCache,
                    // so the screen shows what was just cached.
                    Utils.storeObjectInCache(PrivacyPolicyActivity.this, AppConstant.CACHE_PRIVACY, arTermsList);
                    getDataFromCache();
                    // Reached only if parsing and caching succeeded, so a failed reply leaves the
                    // old reference time in place and the next check asks again.
                    if (pendingPrivacyTime != null) {
                        AppGlobal.setStringPreference(PrivacyPolicyActivity.this, pendingPrivacyTime, AppConstant.PREF_PRIVACY_TIME);
                        pendingPrivacyTime = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The empty view replaces the list only when nothing is on screen yet; a
                    // failed refresh keeps an already shown cached policy.
                    if (objAdpater == null) {
                        emptyview.setVisibility(View.VISIBLE);
                        termslist.setVisibility(View.GONE);
                    }
                }
            } else if (serviceType.equalsIgnoreCase("checkchanges")) {
                Log.e("TAG", "Response : " + data);
                try {
                    CheckUpdateResponse obj = getMapper().readValue(data, CheckUpdateResponse.class);
                    if (obj.getSTATUS() == 1) {
                        // With a stored reference time, the server date wins only if it is
                        // strictly later. An equal or earlier date falls through and is stored as
                        // the new reference, and a parse failure on either date lands in the catch
                        // and stores nothing.
                        if(AppGlobal.getStringPreference(PrivacyPolicyActivity.this, AppConstant.PREF_PRIVACY_TIME) != null && !AppGlobal.getStringPreference(PrivacyPolicyActivity.this, AppConstant.PREF_PRIVACY_TIME).equals("")) {
                            Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(PrivacyPolicyActivity.this, AppConstant.PREF_PRIVACY_TIME));
                            Date currentDate = updateDateParse.parse(obj.getDATA());
                            if(currentDate.after(prevDate)) {
                                pendingPrivacyTime = obj.getDATA();
                                getAboutUs(false);
                                return;
                            }
                        }
                        else
                            AppGlobal.setStringPreference(PrivacyPolicyActivity.this, getCurrentDate(), AppConstant.PREF_PRIVACY_TIME);

                        // The server's date replaces the reference time, so the next check
                        // compares against it; after a reload it is stored once the policy is cached.
                        AppGlobal.setStringPreference(PrivacyPolicyActivity.this, obj.getDATA(), AppConstant.PREF_PRIVACY_TIME);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(PrivacyPolicyActivity.this, error.getLocalizedMessage(), 2);
        }
    }

    private void getDataFromCache() {
        arTermsList.clear();
        // The field is replaced by the cached object, so from here on arTermsList refers to
        // whatever list the cache returns.
        arTermsList = (ArrayList<TermsAndCondiotionActivity.TermsObject>) Utils.getObjectFromCache(this, AppConstant.CACHE_PRIVACY);
        if (arTermsList.size() > 0) {
            emptyview.setVisibility(View.GONE);
            termslist.setVisibility(View.VISIBLE);
            // A new adapter is built on each call. A non-null objAdpater is how onDelieverResponse
            // tells that a policy is already on screen.
            objAdpater = new TermsandConditionListAdapter(PrivacyPolicyActivity.this, arTermsList, termslist);
            termslist.setAdapter(objAdpater);
            termslist.expandGroup(0); // Expand first Group by default
        } else {
            emptyview.setVisibility(View.VISIBLE);
            termslist.setVisibility(View.GONE);
        }
    }
}
