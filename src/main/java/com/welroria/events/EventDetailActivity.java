/*
 * Shows one event's details as three swipeable pages under the tabs Detail, Venue and T&C. init
 * builds the tabs, reads the event extras and requests the event details. The ViewPager has no
 * adapter until onDelieverResponse gets a status-1 reply and builds the three fragments from it.
 * Tabs and pages are linked only by index: onTabChanged moves the pager, and onPageScrolled
 * selects the matching tab and centres it in the horizontal strip. fragmentManager and lblHeader
 * are static, so every instance shares them and each onCreate reassigns them.
 */
package com.welroria.events;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.welroria.adapter.AllServicesAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.MyTabFactory;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.EventDetailResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailActivity extends BaseActivty implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener, WsResponseListener {

	
	HorizontalScrollView mHorizontalScroll;
	private TabHost mTabHost;
	private ViewPager mViewPager;
	/**
	 * Static, so it is shared across instances and holds whichever activity ran onCreate last.
	 */
	public static FragmentManager fragmentManager;
	AllServicesAdapter pageAdapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	static TextView lblHeader;
	LinearLayout btnBack;
	
	int eventId=0,eventTypeID=1;
	String evenname="",imagename="",eventlocation="";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_movie_details);
		fragmentManager = getSupportFragmentManager();
		init();
	}
	protected void init() {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		lblHeader.setTypeface(getRobotoLight());
		lblHeader.setSelected(true);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mHorizontalScroll = (HorizontalScrollView) findViewById(R.id.mHorizontal);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// A TabHost obtained with findViewById needs setup() before any addTab call.
		mTabHost.setup();
		// The tabs are added in order at indexes 0 to 2, and each gets icon 0. This order must
		// match the fragment order in onDelieverResponse, because tab and page are paired only by
		// index.
		AddTab(this, mTabHost, "tab1", "Detail", 0);
		AddTab(this, mTabHost, "tab2", "Venue", 0);
		AddTab(this, mTabHost, "tab3", "T&C", 0);
		Bundle b=getIntent().getExtras();
		if(b!=null){
			// Missing keys fall back to id 0 and type 1. The type default matters because
			// EventDetailFragment forwards it to the booking screen.
			eventId=b.getInt(AppConstant.EVENT_ID,0);
			eventTypeID=b.getInt(AppConstant.EVENT_TYPE_ID,1);
			evenname=b.getString(AppConstant.EVENT_NAME);
			eventlocation=b.getString(AppConstant.EVENT_VENUE);
			imagename=b.getString(AppConstant.EVENT_IMAGE);
			// The request is sent only when extras exist; otherwise the pager never gets pages.
			getEventDetail(eventId);
		}
		lblHeader.setSelected(true);
		lblHeader.setText(evenname);
		// The listeners are registered after the tabs exist, so the TabHost's own selection of tab
		// 0 during addTab does not reach onTabChanged.
		mViewPager.setOnPageChangeListener(this);
		mTabHost.setOnTabChangedListener(this);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}
	
	private void getEventDetail(int eventId) {
		if(AppGlobal.isNetwork(this)){
			JSONObject data=new JSONObject();
			try {
				data.put("eventId", eventId);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json=data.toString();
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(this, "eventdetails",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://mobileapp.eventbooking.example/api/v1/event/eventdetails"});
			}else{
				new AsyncApiCall(this, "eventdetails",params,true).execute(new String[]{"http://mobileapp.eventbooking.example/api/v1/event/eventdetails"});
			}
			Log.e("TAG", "Web url : http://mobileapp.eventbooking.example/api/v1/event/eventdetails"+json.toString());
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	
	private void AddTab(EventDetailActivity activity, TabHost tabHost, String tag, String title, int icon) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
		// Each tab gets its own MyTabFactory for content; the visible pages are the fragments held
		// by the ViewPager.
		tabSpec.setContent(new MyTabFactory(activity, null, 0));
		tabHost.addTab(tabSpec);
	}
	
	private View getTabIndicator(Context context, String title, int icon) {
		// Inflated with a null parent, so the root's layout attributes are not applied at inflate
		// time.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_offers, null);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView);
		iv.setImageResource(icon);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		tv.setText(title);
		tv.setTypeface(getRobotoRegular());
		return view;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
		// During a swipe, position is the left page of the pair on screen, while getCurrentItem is
		// the selected page. The tab follows the selected page, and the strip centres on the tab
		// at position.
		int pos=mViewPager.getCurrentItem();
		mTabHost.setCurrentTab(pos);
		// keep the current tab centred in the horizontal scroll view
		View tabView = mTabHost.getTabWidget().getChildAt(position);
		if (tabView != null) {
			int width = mHorizontalScroll.getWidth();
			// Worked example: a tab at left 300 and 120 wide, in a 480-wide strip, gives 300 -
			// (480-120)/2 = 120. The tab then spans 180 to 300 on screen, centred on 240.
			// HorizontalScrollView clamps a negative result to 0.
			int scrollPos = tabView.getLeft()
					- (width - tabView.getWidth()) / 2;
			mHorizontalScroll.scrollTo(scrollPos, 0);
		}else{
			mHorizontalScroll.scrollBy(position, 0);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
	}
	
	@Override
	public void onTabChanged(String tabId) {
		// Before a reply sets an adapter, the pager has no pages for this index to select.
		int pos=mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(pos);
	}
	
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error==null){
			if(serviceType.equals("eventdetails")){
				try {
					Log.e("TAG", "Response : "+data.toString());
					// All three pages are built from this single reply. Any STATUS other than 1
					// leaves the pager empty and only shows the server's message.
					EventDetailResponse obj=getMapper().readValue(data, EventDetailResponse.class);
					if(obj.getSTATUS()==1){
						List<Fragment> fList = new ArrayList<Fragment>();
						// The image URL, name, venue and type come from this activity's extras;
						// the description and the detail object come from the reply.
						EventDetailFragment f1 = EventDetailFragment.newInstance(eventId, imagename, obj.getDATA().getDescription(),evenname,eventlocation,eventTypeID, obj.getDATA());
						EventVenueFragment f2 = EventVenueFragment.newInstance(eventId,evenname,obj.getDATA().getArVenueList());
						EventTNCFragment f3 = EventTNCFragment.newInstance(eventId, obj.getDATA().getArTermsList());

						// Added in tab order so index 0, 1, 2 lines up with Detail, Venue, T&C.
						fList.add(f1);
						fList.add(f2);
						fList.add(f3);
						try {

							pageAdapter = new AllServicesAdapter(
									getSupportFragmentManager(), fList);
							mViewPager.setAdapter(pageAdapter);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						AppGlobal.showToast(this, obj.getMESSAGE(), 2);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
					AppGlobal.showToast(this, "Unable to load event details", 2);
				} catch (JsonMappingException e) {
					e.printStackTrace();
					AppGlobal.showToast(this, "Unable to load event details", 2);
				} catch (IOException e) {
					e.printStackTrace();
					AppGlobal.showToast(this, "Unable to load event details", 2);
				}
			}
		}else if("eventdetails".equals(serviceType)){
			AppGlobal.showToast(this, "Unable to load event details", 2);
		}
	}
	
	@Override
	public void onBackPressed() {
		finishAct();
	}
	
}
