/*
 * Builds two tab indicators and a two-page pager in the same order, so tab i and page i share
 * index i. Two listeners keep them in step: choosing a tab moves the pager, and swiping the pager
 * selects the tab. The tabs' own content is never shown, because the pages come from the ViewPager
 * through AllServicesAdapter. The back button and the system back key both go through finishAct.
 */
package com.welroria.bus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.welroria.adapter.AllServicesAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.extras.MyTabFactory;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry screen of the state transport (ST) bus search: two tabs, "One Way" and "Round Trip", whose pages
 * are BusSelectionFragment in its one-way and its round-trip form. The fragment hides its own header, so
 * this screen shows the header and back button.
 */
public class BusStateTransportActivity extends BaseActivty implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	LinearLayout btnBack;
	TextView lblHeader;
	TabHost mTabHost;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws when the feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_bus_state_transport);

		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader.setTypeface(getRobotoLight());

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by findViewById needs setup() before any addTab call.
		mTabHost.setup();
		String[] names = {"One Way", "Round Trip"};
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (int i = 0; i < names.length; i++) {
			// Inflated with no parent, since the TabHost attaches the indicator itself.
			View indicator = LayoutInflater.from(this).inflate(R.layout.layout_tab_offers, null);
			TextView tv = (TextView) indicator.findViewById(R.id.textView);
			tv.setText(names[i]);
			tv.setTypeface(getRobotoRegular());
			// Tags are "tab0" and "tab1". The content comes from MyTabFactory, while the ViewPager
			// shows the pages.
			mTabHost.addTab(mTabHost.newTabSpec("tab" + i).setIndicator(indicator).setContent(new MyTabFactory(this, null, 0)));
			// i == 1 picks the round-trip form: i = 0 gives newInstance(false) for One Way, and i
			// = 1 gives newInstance(true) for Round Trip.
			fragments.add(BusSelectionFragment.newInstance(i == 1));
		}
		mViewPager.setAdapter(new AllServicesAdapter(getSupportFragmentManager(), fragments));
		// The listeners are attached only after the adapter is set.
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
	public void onTabChanged(String tabId) {
		// Tab index equals page index. Selecting the page fires onPageSelected, whose
		// setCurrentTab on the tab that is already current does nothing, so the two calls do not
		// loop.
		mViewPager.setCurrentItem(mTabHost.getCurrentTab());
	}

	@Override
	public void onPageSelected(int position) {
		mTabHost.setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		// Called after finish so the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
