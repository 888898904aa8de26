/*
 * Shows the plans for one operator and circle as swipeable tabs, with one tab and one page for
 * each plan category the server returns. onCreate reads the ids and names from the intent and
 * requests the plans. onDelieverResponse parses the reply with Gson into a generic map, rebuilds
 * the tabs and the page list, and installs a new pager adapter. Tab changes move the pager, and
 * page scrolls move the current tab and recentre the tab strip, so tab index and page index must
 * match. Tapping the title opens OperatorList for a new choice, whose result reloads the plans.
 * The selection is handed back on back press.
 */
package com.welroria.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.welroria.adapter.AllServicesAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.MyTabFactory;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.PlanArrayBean;
import com.welroria.model.PlanBean;
import com.google.gson.Gson;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanActivty extends BaseActivty implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener, WsResponseListener {
    TextView plansname;
    /**
     * Static, so these values outlive the screen and can be read from other classes. They are
     * reassigned on each create that has extras and on each returned selection.
     */
    public static String companyId = "",circleId = "", operatorname = "", circlename = "";
    /**
     * Static; after each successful reply it is cleared and holds at most one PlanBean, added only
     * when the plan map has entries.
     */
    static ArrayList<PlanBean> arPlansList = new ArrayList<>();
    LinearLayout btnBack;
    TabHost.TabSpec tabSpec;
    private ViewPager mViewPager;
    TabHost tabHost;
    HorizontalScrollView mHorizontalScroll;
    AllServicesAdapter pageAdapter;
    /**
     * "operator,circle" text shown in the title and passed to each plan page.
     */
    String operator_circle_name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_plan);
        initView();
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mHorizontalScroll = (HorizontalScrollView) findViewById(R.id.mHorizontal);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because this TabHost is found by id rather
        // than supplied by a TabActivity.
        tabHost.setup();
        //getting values from previous activity using bundle..........
        Bundle b = getIntent().getExtras();
        // Without extras no plans are requested. Each id must be a numeric string, because
        // getPlanDetail parses it.
        if (b != null) {
            companyId = b.getString(AppConstant.COMPANY_ID);
            circleId = b.getString(AppConstant.CIRCLE_ID);
            operatorname = b.getString(AppConstant.OEPRATOR_NAME);
            circlename = b.getString(AppConstant.CIRCLE_NAME);
            operator_circle_name = b.getString(AppConstant.OPERATOR_CIRCLE_NAME);
            plansname.setText(operator_circle_name);
            getPlanDetail(companyId, circleId);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        plansname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the case handled in onActivityResult; service id 1 is the
                // value OperatorList reads.
                Intent i = new Intent(PlanActivty.this, OperatorList.class);
                i.putExtra(AppConstant.Service_ID, 1);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
            }
        });
        tabHost.setOnTabChangedListener(this);
    }

    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initView() {
        plansname = (TextView) findViewById(R.id.spnPlan);
        plansname.setTypeface(getRobotoRegular());
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
    }

    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric or null id, and the
     * JSONException handler does not catch it.
     */
    protected void getPlanDetail(String cmpId, String cirId) {
        if (AppGlobal.isNetwork(PlanActivty.this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("companyId", Integer.parseInt(cmpId));
                data.put("circleId", Integer.parseInt(cirId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            // The "getplans" tag is not checked; onDelieverResponse treats every reply as a plan
            // response.
            new AsyncApiCall(PlanActivty.this, "getplans", params, true).execute("https://api.rechargedesk.example/api/v1/recharge/getplans");
        } else {
            AppGlobal.showToast(PlanActivty.this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Every tab gets the tag "tab1", so tabs are told apart only by index. The indicator is a
     * layout_tab_offers view titled with the category.
     */
    private void AddTab(Context activity, TabHost tabHost, String tag, String title, int icon) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title));
        tabSpec.setContent(new MyTabFactory(activity, null, 0));
        tabHost.addTab(tabSpec);
    }


    private View getTabIndicator(Context context, String title) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_offers, null);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);
        tv.setTypeface(getRobotoRegular());
        return view;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The current tab follows the pager's current item, while the strip is centred on the tab
        // at the page being scrolled from.
        int pos = mViewPager.getCurrentItem();
        tabHost.setCurrentTab(pos);
        // keep the tab of the scrolled page centred in the strip
        View tabView = tabHost.getTabWidget().getChildAt(position);
        if (tabView != null) {
            int width = mHorizontalScroll.getWidth();
            // Example: a strip 400 wide and a tab at left 500 with width 100 give 500 - (400 -
            // 100) / 2 = 350, so the tab sits at 150 to 250 on screen, centred.
            int scrollPos = tabView.getLeft() - (width - tabView.getWidth()) / 2;
            mHorizontalScroll.scrollTo(scrollPos, 0);
        }
        else
            mHorizontalScroll.scrollBy(positionOffsetPixels,0);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab index is used directly as the page index, which holds only while both were built
        // in the same order.
        int pos = tabHost.getCurrentTab();
        mViewPager.setCurrentItem(pos);
    }

    /**
     * Builds five TopUpPlanFragment pages, one for each fixed category, in fixed order.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();
        TopUpPlanFragment f1 = TopUpPlanFragment.newInstance("topup");
        TopUpPlanFragment f2 = TopUpPlanFragment.newInstance("other");
        TopUpPlanFragment f3 = TopUpPlanFragment.newInstance("fulltalktime");
        TopUpPlanFragment f4 = TopUpPlanFragment.newInstance("gprs");
        TopUpPlanFragment f5 = TopUpPlanFragment.newInstance("threeg");
        fList.add(f1);
        fList.add(f2);
        fList.add(f3);
        fList.add(f4);
        fList.add(f5);
        return fList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects the OEPRATOR_ID, CIRCLE_ID, OEPRATOR_NAME and CIRCLE_NAME extras.
                    // The plans and the title are refreshed from them.
                    companyId = data.getStringExtra(AppConstant.OEPRATOR_ID);
                    circleId = data.getStringExtra(AppConstant.CIRCLE_ID);
                    // Joined with a bare comma and no space; this becomes the title, which each
                    // new page receives.
                    operator_circle_name = data.getStringExtra(AppConstant.OEPRATOR_NAME) + "," + data.getStringExtra(AppConstant.CIRCLE_NAME);
                    getPlanDetail(companyId, circleId);
                    plansname.setText(operator_circle_name);
                    operatorname = data.getStringExtra(AppConstant.OEPRATOR_NAME);
                    circlename = data.getStringExtra(AppConstant.CIRCLE_NAME);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with the current ids and names and an empty "result", even
        // if nothing changed. btnBack closes without setting any result.
        Intent intent = new Intent();
        intent.putExtra(AppConstant.CIRCLE_ID, circleId);
        intent.putExtra(AppConstant.CIRCLE_NAME, circlename);
        intent.putExtra(AppConstant.OEPRATOR_ID, companyId);
        intent.putExtra(AppConstant.OEPRATOR_NAME, operatorname);
        intent.putExtra("result", "");
        setResult(Activity.RESULT_OK, intent);
        finishAct();
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        // Any reply without a transport error ends with a new pager adapter, even when parsing
        // fails, so a bad reply leaves an empty pager.
        if (error == null) {
            List<Fragment> fList = new ArrayList<Fragment>();
            String json = data;
            Gson g = new Gson();
            // Raw Map parse: MESSAGE must be "SUCCESS", and DATA must hold a "plan" map from
            // category to plans, plus imageUrl, service and circle.
            Map status = g.fromJson(json, Map.class);
            Map data1;
            Map<String, ArrayList<PlanArrayBean>> plan;
            try {
                // A missing MESSAGE throws NullPointerException here. The outer catch absorbs it
                // and control skips to the adapter setup.
                if (status.get("MESSAGE").equals("SUCCESS")) {
                    try {
                        data1 = (Map) status.get("DATA");
                        arPlansList.clear();
                        if (data1 != null && !data1.isEmpty()) {
                            if(data1.containsKey("plan")) {
                                plan = (Map) data1.get("plan");
                                if (plan.size() != 0) {
                                    // Tabs are cleared only when a non-empty plan map arrives, so
                                    // tab i and page i come from the same loop pass.
                                    tabHost.clearAllTabs();
                                    for (Map.Entry entry : plan.entrySet()) {
                                        AddTab(PlanActivty.this, tabHost, "tab1", entry.getKey().toString().toUpperCase(), 0);
                                        // Each page gets the raw category key and the current
                                        // title text; the tab shows the key upper-cased.
                                        TopUpPlanDetail f1 = TopUpPlanDetail.newInstance(entry.getKey().toString(), plansname.getText().toString());
                                        fList.add(f1);
                                    }
                                    // A missing imageUrl, service or circle throws after the tabs
                                    // and pages are built. The pages still appear, but the static
                                    // list stays empty.
                                    arPlansList.add(new PlanBean(data1.get("imageUrl").toString(), data1.get("service").toString(), data1.get("circle").toString(), plan));
                                }
                                else
                                {
                                    AppGlobal.showToast(PlanActivty.this, "no Data available..", 2);
                                }
                            }else
                                AppGlobal.showToast(PlanActivty.this, "no plane available..", 2);
                        }
                        else
                            AppGlobal.showToast(PlanActivty.this, "no plane available..", 2);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    AppGlobal.showToast(PlanActivty.this, "No Data Found..", 2);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // fList is empty whenever no plan map was read, giving a pager with no pages.
            pageAdapter = new AllServicesAdapter(getSupportFragmentManager(), fList);
            mViewPager.setAdapter(pageAdapter);
            mViewPager.setOnPageChangeListener(this);
            AppGlobal.hideProgressDialog(this);
        } else {
            // A transport error only shows its message; the tabs and pager stay as they were.
            AppGlobal.showToast(PlanActivty.this, error.getLocalizedMessage(), 2);
        }
    }
}
