/*
 * Lets the user pick bus operator, bus type and departure-time filters and hands the picks back to
 * PrivateBusListActivity through its static lists. onCreate reads the journey date, fillTime
 * builds four time-of-day slots for it and removes duplicates from the operator and type option
 * lists, and then the expandable list is bound to an adapter with three groups. The lists read at
 * Apply are static, so their contents outlast this screen until Reset clears them. Apply copies
 * them into PrivateBusListActivity and returns RESULT_OK with "1" when any filter is set, or "0"
 * otherwise.
 */
package com.welroria.bus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.BusFilterListAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.PrivateBusObject;
import com.welroria.model.PrivateBusResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;

public class BusFilterActivity extends BaseActivty {
	
	TextView lblHeader;
	TextView btnReset;
	TextView btnApplyFilter;
	LinearLayout btnBack;
	ArrayList<String> arFilterList = new ArrayList<>();

	BusFilterListAdapter objAdapter;
	
	ExpandableListView filterList;
	
	/**
	 * These are static, so their values stay between openings of this screen. Apply copies them
	 * into PrivateBusListActivity's arBusOperator, arBusType and arBusTime, and Reset empties
	 * them.
	 */
	public static ArrayList<String> arBusOperatorList = new ArrayList<>();
	public static ArrayList<String> arBusTypeList = new ArrayList<>();
	public static ArrayList<String> arBusTimeList = new ArrayList<>();
	
	/**
	 * Cached slot list built for passcurrentdate. Because it is static, reopening the screen for
	 * the same date reuses it instead of rebuilding it.
	 */
	static ArrayList<TimeObject> arTimeList = new ArrayList<>();
	/**
	 * Hour ranges for the four slots. This is an instance field, so it is refilled on each
	 * onCreate.
	 */
	ArrayList<TimeInHours> arTimeInHoursList = new ArrayList<>();
	static String passcurrentdate = "";
	
	PrivateBusResponse obj;
	
	String cuurentdate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_bus_filter);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Expected as day-month-year joined by '-', since fillTime takes the year from index
			// 2, the month from index 1 and the day from index 0. Without extras it stays null.
			cuurentdate = b.getString(AppConstant.SEL_DATE);
		}
		
		
		
		// fillTime must run before the adapter is created, because the adapter receives arTimeList
		// and the deduplicated option lists.
		fillTime();
				
		initView();
		
		arFilterList.add("Bus Operator");
		arFilterList.add("Bus Type");
		arFilterList.add("Bus Time");
		
		// The adapter gets the three group titles from arFilterList, the operator and type options
		// from PrivateBusListActivity, the time slots and the list view itself.
		objAdapter = new BusFilterListAdapter(this, arFilterList , PrivateBusListActivity.arBusOperatorList,
					 PrivateBusListActivity.arBusTypeList,	BusFilterActivity.arTimeList, filterList);
		
		filterList.setAdapter(objAdapter);
		
		
		btnApplyFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Each list is cleared before addAll so the list screen gets exactly the
					// current picks, not the old picks plus the new ones.
					PrivateBusListActivity.arBusOperator.clear();
					PrivateBusListActivity.arBusType.clear();
					PrivateBusListActivity.arBusTime.clear();
					
					PrivateBusListActivity.arBusOperator.addAll(arBusOperatorList);
					PrivateBusListActivity.arBusType.addAll(arBusTypeList);
					PrivateBusListActivity.arBusTime.addAll(arBusTimeList);
					
					// Both branches return RESULT_OK, so the caller can tell "some filter set"
					// from "none" only by the result extra.
					if((PrivateBusListActivity.arBusOperator.size() > 0 || PrivateBusListActivity.arBusType.size() > 0 || PrivateBusListActivity.arBusTime.size() > 0)){
						Intent returnIntent = new Intent();
						returnIntent.putExtra("result","1");
						setResult(Activity.RESULT_OK,returnIntent);

						finishAct();
					}else{
						Intent returnIntent = new Intent();
						returnIntent.putExtra("result","0");
						setResult(Activity.RESULT_OK,returnIntent);

						finishAct();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});				
		
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Reset clears the picks here and in PrivateBusListActivity but does not close
					// the screen. notifyDataSetChanged redraws the list with nothing selected.
					arBusOperatorList.clear();
					arBusTimeList.clear();
					arBusTypeList.clear();
					PrivateBusListActivity.arBusTime.clear();
					PrivateBusListActivity.arBusOperator.clear();
					PrivateBusListActivity.arBusType.clear();
					objAdapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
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
	
	private void fillTime(){
		try{
			// The last slot runs past midnight, so its tohour (5) is smaller than its fromhour
			// (21). The loop below relies on this slot being last.
			arTimeInHoursList.add(new TimeInHours(5,9,"5 AM - 9 AM"));
			arTimeInHoursList.add(new TimeInHours(9,17,"9 AM - 5 PM"));
			arTimeInHoursList.add(new TimeInHours(17,21,"5 PM - 9 PM"));
			arTimeInHoursList.add(new TimeInHours(21,5,"9 PM - 5 AM"));
			
			// Rebuild the time slots only when the list is empty or the journey date has changed
			if((arTimeList.size() == 0 ) || !passcurrentdate.equals(cuurentdate)) {
				try{
					arTimeList.clear();
					for (int i = 0; i < arTimeInHoursList.size(); i++) {
						passcurrentdate = cuurentdate;
						Log.e("TAG", "Current date :" + cuurentdate);
						Calendar calendar = Calendar.getInstance();
						// Calendar.set with year to second does not touch milliseconds, so they
						// are zeroed first to keep slot bounds on whole seconds.
						calendar.set(Calendar.MILLISECOND, 0);
						// The month is one-based in the date string but zero-based in Calendar,
						// hence the minus one.
						calendar.set(Integer.parseInt(cuurentdate.split("-")[2]), Integer.parseInt(cuurentdate.split("-")[1]) - 1, Integer.parseInt(cuurentdate.split("-")[0]), arTimeInHoursList.get(i).getFromhour(), 0, 0);
						long starttime = calendar.getTimeInMillis();
						calendar.set(Integer.parseInt(cuurentdate.split("-")[2]), Integer.parseInt(cuurentdate.split("-")[1]) - 1, Integer.parseInt(cuurentdate.split("-")[0]), arTimeInHoursList.get(i).getTohour(), 0, 0);
						long endtime = 0;
						// The last slot ends on the following day
						if (i == arTimeInHoursList.size() - 1) {
							// For the 21 to 5 slot, the end is first set to 5 AM of the journey
							// day and then moved one day on, giving 9 PM to 5 AM the next morning.
							calendar.add(Calendar.DAY_OF_YEAR, 1);
							endtime = calendar.getTimeInMillis();
						} else {
							endtime = calendar.getTimeInMillis();
						}
						Log.e("TAG", "Time in Millseconds: " + String.valueOf(starttime) + "-" + String.valueOf(endtime));
						// The bounds are stored as "start-end" epoch milliseconds in one string,
						// next to the label for display.
						arTimeList.add(new TimeObject(String.valueOf(starttime) + "-" + String.valueOf(endtime), arTimeInHoursList.get(i).getDisplayTime()));
					}
				}catch(Exception e){
					// A date that fails to parse ends the loop here, leaving arTimeList with only
					// the slots built before the failure.
					e.printStackTrace();
				}
			}
	  		
			// Passing the list through a HashSet drops duplicate operator names. The list's order
			// afterwards follows the set, not the original list.
			HashSet hs = new HashSet();
			hs.addAll(PrivateBusListActivity.arBusOperatorList);
			PrivateBusListActivity.arBusOperatorList.clear();
			PrivateBusListActivity.arBusOperatorList.addAll(hs);
			
			HashSet hs1 = new HashSet();
			hs1.addAll(PrivateBusListActivity.arBusTypeList);
			PrivateBusListActivity.arBusTypeList.clear();
			PrivateBusListActivity.arBusTypeList.addAll(hs1);

	  		
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initView() {
		
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnReset = (TextView) findViewById(R.id.btnReset);
		btnApplyFilter = (TextView) findViewById(R.id.btnApplyFilter);
		 
		filterList = (ExpandableListView) findViewById(R.id.filterlist);
		
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		
		lblHeader.setTypeface(getRobotoLight());
		btnReset.setTypeface(getRobotoRegular());
		btnApplyFilter.setTypeface(getRobotoRegular());
		
		try{
			Bundle b = getIntent().getExtras();
			if(b != null){
				obj = (PrivateBusResponse) b.get(AppConstant.BUS_TRIP_OBJECT);

				if(obj != null){
					for (Map.Entry<String, PrivateBusObject> entry : obj.getPrivateBusMap().entrySet()) {
					}
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Hour range and label for one slot. tohour is the end hour and may wrap past midnight.
	 */
	public class TimeInHours {
		int fromhour;
		int tohour;
		public int getFromhour() {
			return fromhour;
		}

		public void setFromhour(int fromhour) {
			this.fromhour = fromhour;
		}

		public int getTohour() {
			return tohour;
		}

		public void setTohour(int tohour) {
			this.tohour = tohour;
		}

		public String getDisplayTime() {
			return displayTime;
		}

		public void setDisplayTime(String displayTime) {
			this.displayTime = displayTime;
		}

		String displayTime;
		
		public TimeInHours(int fromhour, int tohour, String displayTime) {
			super();
			this.fromhour = fromhour;
			this.tohour = tohour;
			this.displayTime = displayTime;
		}

		
	}

	/**
	 * A built slot handed to the adapter: timeInMills holds the "start-end" millisecond bounds and
	 * timeToDisplay holds the label.
	 */
	public class TimeObject {

		public TimeObject(String timeInMills, String timeToDisplay) {
			super();
			this.timeInMills = timeInMills;
			this.timeToDisplay = timeToDisplay;
		}

		public String getTimeInMills() {
			return timeInMills;
		}

		public void setTimeInMills(String timeInMills) {
			this.timeInMills = timeInMills;
		}

		public String getTimeToDisplay() {
			return timeToDisplay;
		}

		public void setTimeToDisplay(String timeToDisplay) {
			this.timeToDisplay = timeToDisplay;
		}

		public String timeInMills;
		public String timeToDisplay;
		
	}
	
	/**
	 * The back key takes the same path as the back button, so no result is set and the caller
	 * receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		finishAct();
	}
	
	/**
	 * The transition is set right after finish so the screen leaves with the stay/slide_bottom
	 * pair instead of the default one.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}


}
