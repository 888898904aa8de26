/*
 * Collects origin, destination and travel dates for a bus search and opens PrivateBusListActivity
 * with them. Cities come back from EnterCityListActivity under request code 1 and dates from
 * CalenderView under request code 2. The flags isFromCity and isGoingDate are set just before each
 * launch and tell onActivityResult which field to fill. Flip swaps the two city fields, and Search
 * checks the inputs in order before starting the list screen. getCity and onDelieverResponse form
 * a separate path that fetches suggested cities over the network and attaches them to whichever
 * city field isFromCity names.
 */
package com.welroria.bus;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.SuggestedCityObject;
import com.sujav.welroria.R;

/**
 * Implements WsResponseListener so that AsyncApiCall can deliver the suggested-city reply to
 * onDelieverResponse.
 */
@SuppressLint("NewApi")
public class BusSelectionActivity extends BaseActivty implements WsResponseListener{
	
	TextView lblHeader;
	
	ImageButton btnFlip;
	LinearLayout btnFrom;
	LinearLayout btnTo;
	
	LinearLayout layoutBack;
	LinearLayout layoutGoingOn;
	LinearLayout layoutReturingOn;
	
	TextView lblFromCity;	
	AutoCompleteTextView selFromCity;
	
	TextView lblToCity;
	AutoCompleteTextView selToCity;
	
	TextView lblGoingOn;
	TextView dateGoingOn;
	
	TextView lblReturningOn;
	TextView dateReturningOn;
	
	Button btnSearchBus;
	
	/**
	 * Cities from the last parsed suggestion reply; set to null before each parse.
	 */
	String[] cityList;
	ArrayAdapter cityAdapter;
	
	
	boolean isFrom = true;
	/**
	 * Read from the isReturn extra. It is false when there are no extras, which hides the
	 * return-date row.
	 */
	boolean isReturn = false;
	
	

	/**
	 * Flips on each press of the flip button to choose which of the two flip animations runs next.
	 */
	boolean isFlip;
	
	/**
	 * Set just before CalenderView is opened, so onActivityResult knows whether the picked date is
	 * the going date or the return date.
	 */
	boolean isGoingDate;
	/**
	 * Set before EnterCityListActivity opens, and read when its result or a suggestion reply
	 * arrives, to pick the target field. Both city requests share code 1, so this flag is the only
	 * thing that tells them apart.
	 */
	boolean isFromCity;
	
	/**
	 * Date value in the format sent to the list screen, not the displayed text. Picking the going
	 * date overwrites it.
	 */
	String date = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_bus_selection);
		initView();

		selFromCity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				Intent i = new Intent(BusSelectionActivity.this, EnterCityListActivity.class);
				isFromCity = true;
				// Both city fields pass the same "private" bus type; only the flag set above
				// differs.
				i.putExtra("bustype",  "private");
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
				
			}
		});
		
		selToCity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusSelectionActivity.this, EnterCityListActivity.class);
				isFromCity = false;
				i.putExtra("bustype",  "private");
				startActivityForResult(i, 1);
					overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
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
	
	protected void initView() {
		
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		
		layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
		layoutGoingOn = (LinearLayout) findViewById(R.id.layoutGoing);
		layoutReturingOn = (LinearLayout) findViewById(R.id.layoutReturning);
		lblFromCity = (TextView) findViewById(R.id.txtFromCity);
		selFromCity = (AutoCompleteTextView) findViewById(R.id.txtFromCitySel);
		lblToCity = (TextView) findViewById(R.id.txtToCity);
		selToCity = (AutoCompleteTextView) findViewById(R.id.txtToCitySel);
		lblGoingOn = (TextView) findViewById(R.id.txtGoingOn);
		dateGoingOn = (TextView) findViewById(R.id.txtGoingDate);
		lblReturningOn = (TextView) findViewById(R.id.txtReturningOn);
		dateReturningOn = (TextView) findViewById(R.id.txtReturingDate);
		btnFrom = (LinearLayout) findViewById(R.id.layoutFrom);
		btnTo = (LinearLayout) findViewById(R.id.layoutTo);
		btnFlip = (ImageButton) findViewById(R.id.btnFlip);
		btnSearchBus = (Button) findViewById(R.id.btnSearch);
		
		lblHeader.setTypeface(getRobotoLight());
		
		
		// The origin starts from getUserCity, while the destination starts empty.
		selFromCity.setText(getUserCity());
		
		Bundle b = getIntent().getExtras();
		if(b != null){
			isReturn = b.getBoolean("isReturn");
		}
		
		if(isReturn){
			layoutReturingOn.setVisibility(View.VISIBLE);
		}else{
			layoutReturingOn.setVisibility(View.GONE);
		}
		
		// Both date rows start with the same text from getDateTime, while date holds
		// getDateTimeInFormat, the form sent to the list screen.
		dateGoingOn.setText(AppGlobal.getDateTime());
		dateReturningOn.setText(AppGlobal.getDateTime());
		date = AppGlobal.getDateTimeInFormat();
		
		layoutBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
				
			}
		});
		
		btnFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both texts are read before any change, so the swap below uses the old values.
				String currentFromCity = selFromCity.getText().toString();
				String currentToCity = selToCity.getText().toString();
				ObjectAnimator anim;
					if(!isFlip){
						anim = (ObjectAnimator) AnimatorInflater.loadAnimator(BusSelectionActivity.this, R.anim.flip_from_top);
					}else{
						anim = (ObjectAnimator) AnimatorInflater.loadAnimator(BusSelectionActivity.this, R.anim.flip_from_bottom);
					}

				anim.setTarget(btnFlip);
				anim.setDuration(500);
				anim.start();
				isFlip = !isFlip;
				
				// Swap origin and destination
				selFromCity.setText(currentToCity);
				selToCity.setText(currentFromCity);
				
				
				// setText can start filtering on an AutoCompleteTextView, so each cursor moves to
				// the end and any dropdown is closed.
				selFromCity.setSelection(selFromCity.getText().length());
				selFromCity.dismissDropDown();
				selToCity.setSelection(selToCity.getText().length());
				selToCity.dismissDropDown();
			}
		});
		
		btnSearchBus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // The checks run in order and only the first failing one reports. Equal cities
				 // are compared ignoring case, so "A" and "a" count as the same.
				 if (selFromCity.getText().length() == 0) {
					 selFromCity.setError("Select Place");
				} else if (selToCity.getText().length() == 0) {
					selToCity.setError("Select Destination Place");
				} else if (dateGoingOn.getText().length() == 0) {
					dateGoingOn.setError("Select Journey Date");
				}
				else if (selFromCity.getText().toString().equalsIgnoreCase(selToCity.getText().toString())) {
					AppGlobal.showToast(BusSelectionActivity.this, "You can't select same city.", 2);
				}
				else{
					// Passes date rather than the displayed text, so the list screen gets the
					// formatted value. This screen stays on the back stack.
					Intent intent = new Intent(BusSelectionActivity.this, PrivateBusListActivity.class);
					intent.putExtra("date", date);
					intent.putExtra("fromPlace", selFromCity.getText().toString());
					intent.putExtra("toPlace", selToCity.getText().toString());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
		layoutGoingOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isGoingDate = true;
				// Takes the second space-separated token of the shown date and of getDateTime as
				// integers. For example, tokens 12 and 10 give a diff of 2, which is lowered to 1
				// before it is sent. A diff of zero or less is sent unchanged.
				int dateCurrent = Integer.parseInt(dateGoingOn.getText().toString().split(" ")[1]);
				int diff = dateCurrent - Integer.parseInt(AppGlobal.getDateTime().split(" ")[1]);
				if(diff > 0){
					diff = diff - 1;	
				}
				Intent intent = new Intent(BusSelectionActivity.this, CalenderView.class);
				intent.putExtra("Difference","" + diff);
				intent.putExtra("Minimum", "0");
				intent.putExtra("selected", date);
				intent.putExtra("month",3);
				startActivityForResult(intent, 2);
				
				overridePendingTransition (R.anim.slide_top_to_bottom,R.anim.stay);
				
			}
		});
		
		layoutReturingOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The return-date picker opens with no extras.
				isGoingDate = false;
				
				Intent intent = new Intent(BusSelectionActivity.this, CalenderView.class);
				startActivityForResult(intent, 2);
				overridePendingTransition (R.anim.slide_top_to_bottom,R.anim.stay);
			}
		});
	}
	

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode == RESULT_OK){
				// data is read only on RESULT_OK, so a cancelled picker leaves the field as it
				// was.
				String result = data.getStringExtra("result");
				if(isFromCity){

				// Clearing the error removes any message left by an earlier failed Search.
				selFromCity.setError(null);
				selFromCity.setText(result);
				}else{
					selToCity.setError(null);
					selToCity.setText(result);
				}
			}
			break;
		case 2:
			if(resultCode == RESULT_OK){
				String selDate = data.getStringExtra(AppConstant.SEL_DATE);
				String selDateFormated = data.getStringExtra(AppConstant.SEL_DATE_FORMATED);
				
				// Only the going date updates date. A return date changes only the shown text and
				// is not sent by Search.
				if(isGoingDate){
					dateGoingOn.setText(selDateFormated);
					date = selDate;
				}else{
					dateReturningOn.setText("" + selDateFormated);
				}
					
			}
		// Case 2 has no break, so it falls into default, which only breaks.
		default:
			break;
		}

	}
	
	protected void getCity(String str){
		// The network is checked first; without it a toast is shown and no request is made.
		if(AppGlobal.isNetwork(this)){
			// The query is URL-encoded, and "suggestedplace" is the service type that
			// onDelieverResponse matches on the reply.
			new AsyncApiCall(BusSelectionActivity.this, "suggestedplace", null, false).execute("http://api.example/api/v1/stbus/suggestedplace?data="+ Uri.encode(str));
		}else{
			AppGlobal.showToast(BusSelectionActivity.this, getResources().getString(R.string.network_not_available), 2);
		}
	}


	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		// Any error is shown as a toast and the reply is ignored.
		if(error == null){
			if(serviceType.equals("suggestedplace")){
				cityList = null;
				SuggestedCityObject obj;
				try {
					// A parse failure is caught below. cityList then stays null and the field
					// keeps whatever adapter it had before.
					obj = getMapper().readValue(data,SuggestedCityObject.class);
					cityList = obj.getArrCity();
					cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityList);
					
					if(isFromCity){
						selFromCity.setAdapter(cityAdapter);
						// A threshold of 1 shows suggestions after a single typed character.
						selFromCity.setThreshold(1);

					}else{
						selToCity.setAdapter(cityAdapter);
						selToCity.setThreshold(1);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}
		
		
	}

}
