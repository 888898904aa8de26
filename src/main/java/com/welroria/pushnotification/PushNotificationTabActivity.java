/*
 * Hosts two tabs, "Notifications" and "Messages", over a ViewPager whose pages are a
 * NotificationFragment and a BusSelectionFragment. The TabHost only draws the indicators, while
 * the pager supplies the visible pages. Two listeners keep them on the same index: a tab change
 * moves the pager, and pager scrolling moves the tab. Tab order in onCreate must therefore match
 * fragment order in getFragments. The back button and system back both close with a slide-out
 * animation.
 */
package com.welroria.pushnotification;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.welroria.adapter.AllServicesAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.bus.BusSelectionFragment;
import com.welroria.extras.MyTabFactory;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

public class PushNotificationTabActivity extends BaseActivty implements
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private TabHost mTabHost;

    private ViewPager mViewPager;

    AllServicesAdapter pageAdapter;

    LinearLayout btnBack;

    TextView lblHeader;

    LinearLayout btnSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_pushnotification_tabactivity);

        initView();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost looked up by id needs setup() before any addTab call, or adding tabs fails.
        mTabHost.setup();

        // Drawable id 0 reaches setImageResource(0), which leaves the indicator image without a
        // drawable, so these tabs show text only.
        AddTab(PushNotificationTabActivity.this, mTabHost, "tab1",
                "Notifications", 0);
        AddTab(PushNotificationTabActivity.this, mTabHost, "tab2",
                "Messages", 0);


        List<Fragment> fragments = getFragments();
        pageAdapter = new AllServicesAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pageAdapter);
        // Both listeners are attached after the adapter is set, so page and tab changes made
        // before this point raise no sync callbacks.
        mViewPager.setOnPageChangeListener(this);
        mTabHost.setOnTabChangedListener(this);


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
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initView() {

        lblHeader = (TextView) findViewById(R.id.lblHeader);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnSettings = (LinearLayout) findViewById(R.id.btnSettings);

        lblHeader.setTypeface(getRobotoLight());

    }

    /**
     * Builds one tab from an inflated indicator view; MyTabFactory supplies the TabHost content,
     * while the page the user sees comes from the ViewPager.
     */
    private void AddTab(PushNotificationTabActivity activity, TabHost tabHost, String tabId, String name,
                        int drawableId) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabId);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), name,
                drawableId));
        tabSpec.setContent(new MyTabFactory(activity, null, 0));
        tabHost.addTab(tabSpec);
    }

    private View getTabIndicator(Context context, String name, int imgId) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_tab_offers, null);

        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(imgId);

        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(name);
        tv.setTypeface(getRobotoRegular());

        return view;
    }

    /**
     * Reads the pager's current item rather than the scroll position argument. setCurrentTab then
     * fires onTabChanged, which calls setCurrentItem with that same index; both setters return
     * early on an unchanged index, so the pair does not loop.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pos = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * A tapped tab moves the pager to the same index, e.g. tapping "Messages" (tab 1) shows the
     * BusSelectionFragment page.
     */
    @Override
    public void onTabChanged(String tabId) {
        int pos = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(pos);
    }

    /**
     * List order defines page indexes: 0 is the notification page and 1 is the messages page,
     * matching the order the tabs were added.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fList = new ArrayList<Fragment>();

        NotificationFragment notificationFragment = NotificationFragment.newInstance();
        BusSelectionFragment messageFragment = BusSelectionFragment.newInstance(true);


        fList.add(notificationFragment);
        fList.add(messageFragment);


        return fList;
    }


}
