/*
 * Reads the trip from the launching intent's extras and shows its pickup points through
 * BusPickUpListAdapter. initView must run before the listeners are attached, because it looks up
 * the list and the back button they are set on. A row tap, the back button and the system back key
 * all close the screen through finishAct.
 */
package com.welroria.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.BusPickUpListAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.BusSeatResponse;
import com.welroria.model.PickUpPointObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * Lists the pickup points of the private bus trip passed in and returns the tapped row's index
 * as "result". The caller looks the point up in the same trip's pickup list.
 */
public class PickupPointListActivity extends BaseActivty {

	ListView pickuplist;
	TextView lblHeader;
	LinearLayout btnBack;
	BusSeatResponse objBus;
	ArrayList<PickUpPointObject> arPickupPointList = new ArrayList<PickUpPointObject>();
	BusPickUpListAdapter objAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_pickuplist);
		initView();

		pickuplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent returnIntent = new Intent();
				// The position indexes arPickupPointList, which is the trip's own pickup list when
				// one was passed. For example, tapping the third row returns 2.
				returnIntent.putExtra("result", position);
				setResult(RESULT_OK, returnIntent);
				finishAct();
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

	/**
	 * Leaving without a tap sets no result, so the caller gets RESULT_CANCELED.
	 */
	protected void finishAct() {
		finish();
		// Runs after finish and replaces the default exit animation: R.anim.stay for the screen
		// below and R.anim.slide_bottom for this one.
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}

	private void initView() {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		pickuplist = (ListView) findViewById(R.id.pickuplist);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader.setTypeface(getRobotoLight());
		lblHeader.setText("Select your pickup point");

		Bundle b = getIntent().getExtras();
		if (b != null) {
			objBus = (BusSeatResponse) b.getSerializable(AppConstant.BUS_TRIP_OBJECT);
			// When the extra, the trip or its list is missing, arPickupPointList keeps its empty
			// initial list, so the adapter never gets null.
			if (objBus != null && objBus.getBusTrip() != null
					&& objBus.getBusTrip().getArPickUppointList() != null) {
				arPickupPointList = objBus.getBusTrip().getArPickUppointList();
			}
		}
		objAdapter = new BusPickUpListAdapter(this, arPickupPointList);
		pickuplist.setAdapter(objAdapter);
	}
}
