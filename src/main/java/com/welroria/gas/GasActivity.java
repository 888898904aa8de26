/*
 * Hosts the gas bill screens: a TabHost strip of three labelled tabs kept in step with a ViewPager
 * of three fragments. A tab change moves the pager through onTabChanged. Pager scrolling moves the
 * tab selection and recentres the scrollable tab strip through onPageScrolled, so the tab order
 * here and the fragment order in getFragments must match. The info button opens GeneratedBillNote
 * for the current page, and both the back button and the system back key close the activity with a
 * slide animation.
 */
package com.welroria.gas;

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
import com.welroria.base.BaseActivty;
import com.welroria.extras.MyTabFactory;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

public class GasActivity extends BaseActivty implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,
		WsResponseListener {
	LinearLayout btnBack, btnInfo;
	TextView txtHeader;
	TabHost tabHost;
	HorizontalScrollView mHorizontalScroll;
	private ViewPager mViewPager;
	AllServicesAdapter pageAdapter;
	TabHost.TabSpec tabSpec;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once the content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_gas);
		init();
	}
	protected void init() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnInfo = (LinearLayout) findViewById(R.id.btnInfo);
		txtHeader = (TextView) findViewById(R.id.lblHeader);
		txtHeader.setTypeface(getRobotoLight());
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages and a limit of three, no page falls outside the kept range while
		// swiping, so each fragment keeps its view and loaded data.
		mViewPager.setOffscreenPageLimit(3);
		mHorizontalScroll = (HorizontalScrollView) findViewById(R.id.mHorizontal);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before any tab is added, because this TabHost is found by id rather than
		// hosted by a TabActivity.
		tabHost.setup();
		AddTab(this, this.tabHost, "tab1", "Bill Pay", 0);
		AddTab(this, this.tabHost, "tab2", "Manage Biller", 0);
		AddTab(this, this.tabHost, "tab3", "Generated Bill", 0);
		// getFragments passes mViewPager to GeneratedBillFragment, so it must run after the pager
		// is looked up above.
		pageAdapter = new AllServicesAdapter(getSupportFragmentManager(),
				getFragments());
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOnPageChangeListener(this);
		tabHost.setOnTabChangedListener(this);
		btnInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(GasActivity.this,
						GeneratedBillNote.class);
				// The pager index, 0 to 2, selects which set of notes GeneratedBillNote shows.
				i.putExtra("page", mViewPager.getCurrentItem());
				startActivity(i);
				overridePendingTransition(R.anim.slide_top_to_bottom,
						R.anim.stay);
			}
		});
	}
	/**
	 * Adds one tab whose indicator is the label view from getTabIndicator and whose content comes
	 * from MyTabFactory. Tabs are indexed in the order they are added, and that index is what
	 * onTabChanged passes to the pager.
	 */
	private void AddTab(Context activity, TabHost tabHost, String sTabSpec,
			String szLabel, int drawableId) {
       TabHost.TabSpec	tabSpec = tabHost.newTabSpec(sTabSpec);
		tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), szLabel));
		tabSpec.setContent(new MyTabFactory(activity, null, 0));
		tabHost.addTab(tabSpec);
	}
	private View getTabIndicator(Context context, String title) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_tab_offers, null);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		tv.setText(title);
		tv.setTypeface(getRobotoRegular());

		return view;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The tab follows getCurrentItem rather than position, because during a swipe position is
		// the leftmost visible page, which may differ from the selected one.
		int pos = mViewPager.getCurrentItem();
		this.tabHost.setCurrentTab(pos);
		// Keep the current tab centred in the horizontal tab strip
		View tabView = tabHost.getTabWidget().getChildAt(position);
		if (tabView != null) {
			final int width = mHorizontalScroll.getWidth();
			// Worked example: a tab at left 300 and 200 wide in a 600-wide strip gives 300 - (600
			// - 200) / 2 = 100. The strip then shows 100 to 700, and the tab, at 300 to 500, sits
			// in its middle.
			int scrollPos = tabView.getLeft()
					- (width - tabView.getWidth()) / 2;
			mHorizontalScroll.scrollTo(scrollPos, 0);
		} else {
			// When there is no tab view for this position, the strip is moved by the pager's pixel
			// offset instead.
			mHorizontalScroll.scrollBy(positionOffsetPixels, 0);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onTabChanged(String arg0) {
		// Mirrors the tab selection into the pager, the reverse of what onPageScrolled does.
		int pos = this.tabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
	}

	private List<Fragment> getFragments() {
		List<Fragment> fList = new ArrayList<Fragment>();
		BillPayFragment f1 = BillPayFragment.newInstance();
		ManageBillerFragment f2 = ManageBillerFragment.newInstance();
		GeneratedBillFragment f3 = GeneratedBillFragment
				.newInstance(mViewPager);
		fList.add(f1);
		fList.add(f2);
		fList.add(f3);
		return fList;
	}


	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Both the back button and the system back key call this, so the closing animation is the same
	 * either way.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
