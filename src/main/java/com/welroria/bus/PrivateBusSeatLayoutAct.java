/*
 * Shows the seat layout for one private bus trip and lets the user move on with the seats already
 * booked. On creation it reads the trip extras, posts the trip id and reference key to the
 * seat-layout service, and on a successful reply adds a tab for each non-empty deck and fills a
 * ViewPager with the lower and upper deck fragments. Tab and page listeners keep the TabHost and
 * the pager on the same index. The confirm and done buttons go on only when at least one seat is
 * booked. On destroy, static references to this instance's views are dropped.
 */
package com.welroria.bus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.welroria.model.BusDeckObject;
import com.welroria.model.BusSeatResponse;
import com.welroria.model.PrivateBusDeckObj;
import com.welroria.model.PrivateBusObject;
import com.sujav.welroria.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seat selection (arBookedList, arSeatNo, totalprice, seatType) lives in static fields, so it
 * outlives this activity and is shared by any other instance; onBackPressed and the header back
 * button reset it.
 */
public class PrivateBusSeatLayoutAct extends BaseActivty implements WsResponseListener, TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	 TextView lblHeader;
	 LinearLayout btnBack;
	 Button btnConfirmSeat;
	 /**
	  * Static view references point at the views of whichever instance last ran initView;
	  * onDestroy nulls each one only if it still refers to that instance's own view.
	  */
	 static LinearLayout bottomwrap;
	 ImageView btnLegend;
	 private ViewPager mViewPager;
	 private TabHost mTabHost;
	 
	 static int maxSelect=6;
	 static Button btnDone;
	 static TextView txtSeatno,txtPrice;
	 public static  ArrayList<BookedSeatObject>arBookedList=new ArrayList<BookedSeatObject>();
	 /**
	  * Running fare for the booked seats; both back paths reset it to 0.0 together with the seat
	  * lists and seatType.
	  */
	 static double totalprice=0;
	 static ArrayList<String>arSeatNo=new ArrayList<String>();
	static String seatType="";
	 String fromPlace,referenceKey,toPlace,currentDate;
	 PrivateBusObject objBus;
	 
	 BusSeatResponse obj;
	 BusDeckObject deckObj;
	 AllServicesAdapter pageAdapter;
	 /**
	  * Replaced on each successful response by the lower-deck list from the parsed deck object.
	  */
	 ArrayList<ArrayList<PrivateBusDeckObj>>arrLowerDeckRoot=new ArrayList<ArrayList<PrivateBusDeckObj>>();
	    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must run before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_pt_bus_seatlayout);
			// initView also starts the seat-layout request; the tab host looked up below must have
			// had setup() called before onDelieverResponse adds tabs to it.
			initView();
			mViewPager=(ViewPager)findViewById(R.id.viewpager);
			mTabHost =(TabHost)findViewById(android.R.id.tabhost);
			// A TabHost found with findViewById, outside a TabActivity, needs setup() before any
			// addTab call.
			mTabHost.setup();
			
			btnBack.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Returns result "1" to the caller; like onBackPressed, this path clears the
					// static selection state.
					arBookedList.clear();
					arSeatNo.clear();
					totalprice=0.0;
					seatType="";
					Intent returnIntent = new Intent();
					returnIntent.putExtra("result","1");
					setResult(RESULT_OK, returnIntent);
					finishAct();
				}
			});
			
			btnConfirmSeat.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty booking list stops here with a toast, so PassengerDetail is never
					// opened with a count of zero.
					if(arBookedList.size()==0)
						AppGlobal.showToast(PrivateBusSeatLayoutAct.this, "Please select seat to confirm",2);
					else
					{
					Intent i=new Intent(PrivateBusSeatLayoutAct.this, PassengerDetail.class);
					// One passenger form per booked seat, e.g. three booked seats give
					// passenger_count 3.
					i.putExtra("passenger_count", arBookedList.size());
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			});
			btnDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(arBookedList.size()==0)
						AppGlobal.showToast(PrivateBusSeatLayoutAct.this, "Please select seat to confirm",2);
					else
					{
						// Passes on the trip extras this screen received, plus the parsed response
						// and deck layout from the last successful seat-layout reply.
						Intent intent = new Intent(PrivateBusSeatLayoutAct.this,BusTripSelection.class);
						intent.putExtra(AppConstant.BUS_REF_ID, referenceKey);
						intent.putExtra(AppConstant.SEL_DATE, currentDate);
						intent.putExtra(AppConstant.FROM_PLACE, fromPlace);
						intent.putExtra(AppConstant.TO_PLACE, toPlace);
						intent.putExtra(AppConstant.BUS_TRIP_OBJECT, obj);
						intent.putExtra(AppConstant.BusDeckLayoutObject, deckObj);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			});
			btnLegend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showLengendDialog();
				}
			});
		}
		private void showLengendDialog(){
			// The legend dialog gets a transparent window background, and its close text is its
			// only dismiss handler wired here.
			final Dialog dialog = new Dialog(this, R.style.FullHeightDialog); 
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			dialog.setContentView(R.layout.layout_legend);
			TextView btnClose=(TextView)dialog.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		private void initView() {
			lblHeader=(TextView)findViewById(R.id.lblHeader);
			btnBack=(LinearLayout)findViewById(R.id.btnBack);
			btnConfirmSeat=(Button)findViewById(R.id.btnConfirmSeat);
			txtSeatno=(TextView)findViewById(R.id.txtSeatno);
			txtPrice=(TextView)findViewById(R.id.txtPrice);
			btnDone=(Button)findViewById(R.id.btnDone);
			
		    bottomwrap = (LinearLayout) findViewById(R.id.bottomwrap);
		    
		    btnLegend=(ImageView)findViewById(R.id.btnLegend);
		    lblHeader.setTypeface(getRobotoLight());
		    
			// Precondition: the launching intent must carry extras, including the trip object,
			// whose trip id getBusSeatLayout sends.
			Bundle b = getIntent().getExtras();
			fromPlace = b.getString(AppConstant.FROM_PLACE);
			toPlace = b.getString(AppConstant.TO_PLACE);
			currentDate = b.getString(AppConstant.SEL_DATE);
			objBus = (PrivateBusObject) b.get(AppConstant.BUS_TRIP_OBJECT);
			referenceKey = b.getString(AppConstant.BUS_REF_ID);
			getBusSeatLayout();
		}
		/**
		 * The tag names the tab; the pager, which the tab listener keeps in step, shows the deck
		 * views.
		 */
		private void AddTab(PrivateBusSeatLayoutAct activity, TabHost tabHost, String tag, int title, int icon ) { 
	        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag); 
	        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title, icon)); 
	        tabSpec.setContent(new MyTabFactory(activity,null,0)); 
	        tabHost.addTab(tabSpec); 
	    } 
		private View getTabIndicator( Context context, int title, int icon ) {
	    	// Both callers pass icon 0, and setImageResource(0) leaves the ImageView with no
	    	// drawable, so only the title text shows.
	    	View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_offers, null); 
	    	ImageView iv = (ImageView) view.findViewById(R.id.imageView); 
	    	iv.setImageResource(icon); 
	       TextView tv = (TextView) view.findViewById(R.id.textView); 
	       tv.setText(title); 
	       tv.setTypeface(getRobotoRegular());
	       return view; 
	    } 
		  @Override
		  public void onTabChanged(String tag) {
		    // The tab index is used directly as the page index, e.g. tab 1 selects page 1, the
		    // upper deck fragment.
		    int pos = mTabHost.getCurrentTab();
		    mViewPager.setCurrentItem(pos);
		  }
		  @Override
		  public void onPageScrollStateChanged(int state) {

		  }
		  @Override
		  public void onPageScrolled(int arg0, float arg1, int arg2) {
		    // Called many times during a swipe; each call moves the tab to the pager's current
		    // item so the two stay aligned.
		    int pos = mViewPager.getCurrentItem();
		    mTabHost.setCurrentTab(pos);
		  }
		  @Override
		  public void onPageSelected(int position) {
		  }
		  /**
		   * Builds both fragments from the same deck object every time, lower at index 0 and upper
		   * at index 1, whatever tabs were added.
		   */
		  private List<Fragment> getFragments(){
		        List<Fragment> fList = new ArrayList<Fragment>();
		        PtBusLowerDeckFragment f1 = PtBusLowerDeckFragment.newInstance(deckObj);
		    	PtBusUpperDeckFragment f2 = PtBusUpperDeckFragment.newInstance(deckObj);
		        fList.add(f1);
		        fList.add(f2);
		       return fList;        
		    }
		 protected void getBusSeatLayout() 
		 {
			
			if (AppGlobal.isNetwork(this))
			 {
				  // The body becomes one JSON object like {"tripId":…,"referenceKey":…}, sent as a
				  // single form field named "data".
				  JSONObject data = new JSONObject();
				 try 
					{
						data.put("tripId", objBus.getTripId());
						data.put("referenceKey", referenceKey);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				  String json = data.toString();
				  List<NameValuePair> params = new ArrayList<NameValuePair>();
				  params.add(new BasicNameValuePair("data", json));
				  // "seatlayout" is the service type handed back to onDelieverResponse, which
				  // matches it case-insensitively to pick the parsing branch.
				  new AsyncApiCall(this,"seatlayout",params,true).execute(new String[]{"https://mobileapp.bus-api.example/api/v1/privatebus/seatlayout"});
				  Log.e("TAG","Web url : https://mobileapp.bus-api.example/api/v1/privatebus/seatlayout"+json.toString());
			}
			 else
			 {
				AppGlobal.showToast(PrivateBusSeatLayoutAct.this,getResources().getString(R.string.network_not_available),2); 
			 }
		 }
		@Override
		public void onDelieverResponse(String serviceType, String data, Exception error) {
			// A non-null error only shows its message; a reply for any service type other than
			// seatlayout is ignored.
			if (error == null)
			{
				if (serviceType.equalsIgnoreCase("seatlayout")) 
				{
					try 
					{
						// Parse and mapping failures are logged and reported with a toast, and the
						// screen stays without tabs or pages.
						obj = getMapper().readValue(data, BusSeatResponse.class);
						// STATUS 1 builds the tabs and pager; any other status shows the server's
						// MESSAGE and leaves the screen empty.
						if(obj.getSTATUS()==1)
						{
							deckObj=obj.getBusDeckLayout();
							// Clears the list held before the reassignment below; on the first
							// reply that is the empty list made at construction.
							arrLowerDeckRoot.clear();
							arrLowerDeckRoot=deckObj.getArrLowerDeckRoot();
							// A fresh layout starts with no seat type chosen.
							seatType="";
							/**
							 * Dynamic Added Tab size
							 */
							if(deckObj.getArrLowerDeckRoot().size()>0){
								// A deck with zero rows gets no tab, e.g. a layout without an
								// upper deck shows only the lower tab.
								AddTab(this, this.mTabHost, "tab1", R.string.lower, 0);
							}
							if(deckObj.getArrUpperDeckRoot().size()>0){
							AddTab(this, this.mTabHost, "tab2", R.string.upper, 0);
							}
							/**
							 * Adapter code
							 */
							List<Fragment> fragments = getFragments();
							pageAdapter =new AllServicesAdapter(getSupportFragmentManager(), fragments);
							mViewPager.setAdapter(pageAdapter);
							// Listeners are attached only after a successful layout, so before
							// that, tab and page changes are not mirrored.
							mViewPager.setOnPageChangeListener(this);
							mTabHost.setOnTabChangedListener(this);
						}
						else
						 {
							 AppGlobal.showToast(PrivateBusSeatLayoutAct.this,obj.getMESSAGE(),2);	
						 }
					} catch (JsonParseException e) {
						e.printStackTrace();
						AppGlobal.showToast(PrivateBusSeatLayoutAct.this,"Unable to load seat layout",2);
					} catch (JsonMappingException e) {
						e.printStackTrace();
						AppGlobal.showToast(PrivateBusSeatLayoutAct.this,"Unable to load seat layout",2);
					} catch (IOException e) {
						e.printStackTrace();
						AppGlobal.showToast(PrivateBusSeatLayoutAct.this,"Unable to load seat layout",2);
					}catch (Exception e)
					{
						e.printStackTrace();
						AppGlobal.showToast(PrivateBusSeatLayoutAct.this,"Unable to load seat layout",2);
					}
				}
			}
			else
				AppGlobal.showToast(PrivateBusSeatLayoutAct.this,error.getMessage(),2);
		}

		@Override
		public void onBackPressed() {
			// Unlike the header back button, this path sets no result, so the caller sees the
			// default RESULT_CANCELED.
			arBookedList.clear();
			arSeatNo.clear();
			totalprice=0.0;
			seatType="";
			finishAct();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Drops seat views created in this activity from the shared booked list, so the static
			// list does not keep this destroyed instance's views reachable; seats whose view
			// belongs to another context keep it.
			for (BookedSeatObject seat : arBookedList) {
				if (seat.getSeatImg() != null && seat.getSeatImg().getContext() == this)
					seat.setSeatImg(null);
			}
			// Nulled only if still this instance's view; if a newer instance has reassigned the
			// field, its view is left in place.
			if (bottomwrap == findViewById(R.id.bottomwrap))
				bottomwrap = null;
			if (btnDone == findViewById(R.id.btnDone))
				btnDone = null;
			if (txtSeatno == findViewById(R.id.txtSeatno))
				txtSeatno = null;
			if (txtPrice == findViewById(R.id.txtPrice))
				txtPrice = null;
		}

		/**
		 * Reverse slide animation, mirroring the slide_in_right and slide_out_left used when
		 * opening the next screens.
		 */
		protected void finishAct() {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		/**
		 * One booked seat: its id, tag, selection flag, status code and the ImageView that shows
		 * it.
		 */
		public static class BookedSeatObject
		{
			public BookedSeatObject(String id, boolean isSelected, String tag,ImageView seatImg,int seatStatus) 
			{
				super();				
				this.id = id;
				this.isSelected = isSelected;
				this.tag = tag;		
				this.seatImg = seatImg;
				this.seatStatus = seatStatus;
			}
			public String id;
			public boolean isSelected;
			public String tag;
			/**
			 * May be null: onDestroy clears it when the view belonged to the destroyed activity,
			 * so readers must allow null.
			 */
			public ImageView seatImg;
			public int seatStatus;
			/**
			 * @return the id
			 */
			public String getId() {
				return id;
			}
			/**
			 * @param id the id to set
			 */
			public void setId(String id) {
				this.id = id;
			}
			/**
			 * @return the tag
			 */
			public String getTag() {
				return tag;
			}
			/**
			 * @param tag the tag to set
			 */
			public void setTag(String tag) {
				this.tag = tag;
			}
			/**
			 * @return the isSelected
			 */
			public boolean isSelected() {
				return isSelected;
			}
			/**
			 * @param isSelected the isSelected to set
			 */
			public void setIsSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}
			public ImageView getSeatImg() {
				return seatImg;
			}
			public void setSeatImg(ImageView seatImg) {
				this.seatImg = seatImg;
			}
			public int getSeatStatus() {
				return seatStatus;
			}
			public void setSeatStatus(int seatStatus) {
				this.seatStatus = seatStatus;
			}
			
		}
}
