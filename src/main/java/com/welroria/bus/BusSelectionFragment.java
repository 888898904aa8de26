/*
 * Lets the user choose a bus trip's origin and destination cities and its going and returning
 * dates, then opens the bus list for that choice. Tapping a city field opens a city picker with
 * request code 1, and tapping a date row opens a calendar with request code 2. Each click sets
 * isFromCity or isGoingDate before launching, and onActivityResult reads that flag to decide which
 * field gets the returned value. The search button checks the fields, stores the places and dates
 * in shared static state, and starts the list screen. getCity requests city suggestions
 * asynchronously, and onDelieverResponse attaches them to the city field that isFromCity names.
 */
package com.welroria.bus;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

@SuppressLint("NewApi") public class BusSelectionFragment  extends Fragment implements WsResponseListener{
	
	/**
	 * isFlip picks which flip animation plays next. isGoingDate and isFromCity record which field
	 * a pending result belongs to. isReturn comes from the fragment arguments.
	 */
	boolean isFlip,isGoingDate,isFromCity,isReturn;
	boolean isFrom=true;
	int diff;
	TextView lblHeader,lblFromCity,lblToCity,lblGoingOn,lblReturningOn;
	TextView dateGoingOn,dateReturningOn;
	/**
	 * These hold dates in the form returned by getDateTimeInFormat, which is what the calendar and
	 * the list screen receive, while the TextViews show the getDateTime display text.
	 */
	String goingdate="",returndate="";
	LinearLayout btnFrom,btnTo;
	ImageButton btnFlip;
	Button btnSearchBus;
	LinearLayout layoutheader,layoutBack,layoutGoingOn,layoutReturingOn;
	AutoCompleteTextView selFromCity,selToCity;
	String tripType="";
	/**
	 * Static, so every instance shares the last searched dates and they outlive this fragment.
	 */
	static String fromDate="",toDate="";
	
	/**
	 * The flag is stored under "isReturn" and read back in initView to choose a ROUND or ONEWAY
	 * trip.
	 */
	public static final BusSelectionFragment newInstance(boolean sampleText) {
        BusSelectionFragment f = new BusSelectionFragment();     
        Bundle b = new Bundle();  
        b.putBoolean("isReturn", sampleText);
        f.setArguments(b);
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v=inflater.inflate(R.layout.layout_bus_selection, container, false);
		initView(v);
		// Both city fields open the same picker with request code 1. Setting isFromCity first is
		// what lets onActivityResult write the result into this field rather than the other.
		selFromCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i	=	new	Intent(getActivity(), EnterCityListActivity.class);
				isFromCity=true;
				i.putExtra("bustype", "st");
				
				startActivityForResult(i, 1);
				getActivity().overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
			}
		});
		
		selToCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i	=	new	Intent(getActivity(), EnterCityListActivity.class);
				isFromCity	=false;
				i.putExtra("bustype", "st");
				startActivityForResult(i, 1);
				getActivity().overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
			}
		});
		
		return v;
	}

	/**
	 * After binding the views, this sets the defaults: the origin is the user's city, the going
	 * date is today and the return date is tomorrow, both as display text and as formatted values.
	 */
	protected void initView(View v) {
		layoutheader=(LinearLayout) v.findViewById(R.id.layoutheader);
		layoutBack=(LinearLayout) v.findViewById(R.id.layoutBack);
		layoutGoingOn=(LinearLayout) v.findViewById(R.id.layoutGoing);
		layoutReturingOn=(LinearLayout) v.findViewById(R.id.layoutReturning);
		lblFromCity=(TextView) v.findViewById(R.id.txtFromCity);
		selFromCity=(AutoCompleteTextView) v.findViewById(R.id.txtFromCitySel);
		lblToCity=(TextView) v.findViewById(R.id.txtToCity);
		selToCity=(AutoCompleteTextView) v.findViewById(R.id.txtToCitySel);
		lblGoingOn=(TextView) v.findViewById(R.id.txtGoingOn);
		dateGoingOn=(TextView) v.findViewById(R.id.txtGoingDate);
		lblReturningOn=(TextView) v.findViewById(R.id.txtReturningOn);
		dateReturningOn=(TextView) v.findViewById(R.id.txtReturingDate);
		btnFrom=(LinearLayout) v.findViewById(R.id.layoutFrom);
		btnTo=(LinearLayout) v.findViewById(R.id.layoutTo);
		btnFlip=(ImageButton) v.findViewById(R.id.btnFlip);
		btnSearchBus=(Button) v.findViewById(R.id.btnSearch);
		lblHeader=(TextView)v.findViewById(R.id.lblHeader);
		
		layoutheader.setVisibility(View.GONE);
		selFromCity.setText(((BaseActivty)getActivity()).getUserCity());
		dateGoingOn.setText(AppGlobal.getDateTime());
		dateReturningOn.setText(AppGlobal.getNextDayDateTime(AppGlobal.getDateTimeInFormat()));
		goingdate	=	AppGlobal.getDateTimeInFormat();
		returndate	=	AppGlobal.getNextDayDateTimeInFormat();
		lblHeader.setTypeface(((BaseActivty)getActivity()).getRobotoLight());
		
		// If anything in this block throws, the exception is only logged, and any listeners not
		// yet attached stay unset.
		try {

			// With no arguments, isReturn stays false, so the trip is one-way and the returning
			// row is hidden.
			Bundle b = getArguments();
			if (b != null) {
				isReturn = b.getBoolean("isReturn");
			}
			
			if (isReturn == true) {
				tripType = "ROUND";
				layoutReturingOn.setVisibility(View.VISIBLE);
			} else {
				tripType = "ONEWAY";
				layoutReturingOn.setVisibility(View.GONE);
			}
			
			btnFlip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both texts are read before either field is overwritten, so the swap does not
					// lose a value.
					String currentFromCity=selFromCity.getText().toString();
					String currentToCity=selToCity.getText().toString();
					
					ObjectAnimator anim;
					if (!isFlip) { 
						anim = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.anim.flip_from_top);
					} else {
						anim = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.anim.flip_from_bottom);
					}
					anim.setTarget(btnFlip);
					anim.setDuration(500);
					anim.start();
					isFlip = !isFlip;
					selFromCity.setText(currentToCity);
					selToCity.setText(currentFromCity);
					
					// Moving the cursor to the end and dismissing the dropdown keeps the
					// programmatic setText from leaving a suggestion popup open.
					selFromCity.setSelection(selFromCity.getText().length());
					selFromCity.dismissDropDown();
					selToCity.setSelection(selToCity.getText().length());
					selToCity.dismissDropDown();
					
				}
			});
			
			
			btnSearchBus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The checks run in order, and only the first empty field gets an error. The
					// returning date is checked even for one-way trips, but initView has already
					// filled it.
					if(selFromCity.getText().length()==0){
						selFromCity.setError("Select Place");
					}else if(selToCity.getText().length()==0){
						selToCity.setError("Select Destination Place");
					}else if(dateGoingOn.getText().length()==0){
						dateGoingOn.setError("Select Journey Date");
					}else if(dateReturningOn.getText().length()==0){
						dateReturningOn.setError("Select Journey Date");
					}else{
						// The static dates are updated before the same-city check, so they change
						// even when that check rejects the search.
						fromDate	=	goingdate;
						toDate	=	returndate;
						
						// The comparison ignores case, so "Abc" and "abc" count as the same city.
						if(selFromCity.getText().toString().equalsIgnoreCase(selToCity.getText().toString())){
							AppGlobal.showToast(getActivity(), "You can't select same city.", 2); 
						}else{
							AppConstant.fromplace=selFromCity.getText().toString();
							AppConstant.toplace=selToCity.getText().toString();
							Intent i=new Intent(getActivity(),STBusListNewActivity.class);
							i.putExtra("type",tripType);
							i.putExtra("goingdate",goingdate);
							i.putExtra("returndate",returndate);
							i.putExtra("fromPlace",selFromCity.getText().toString());
							i.putExtra("toPlace",selToCity.getText().toString());
							// The ROUND or ONEWAY choice travels in "type", while this extra is
							// always false.
							i.putExtra(AppConstant.IS_TRIP_ROUND, false);
							startActivity(i);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						
						}
					}
				}
			});
			layoutGoingOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isGoingDate=true;
					// days between today and the shown date, taken from the day-of-month part
					int day = Integer.parseInt(dateGoingOn.getText().toString().split(" ")[1]);
					// Only the day-of-month numbers are subtracted, and a positive result is
					// reduced by one. For example, shown day 15 and today 12 give 3, which becomes
					// 2. Zero or negative results are passed through unchanged.
					diff	=	day - Integer.parseInt(AppGlobal.getDateTime().split(" ")[1]);
					
					if(diff>0){
						diff	-=	1;
					}
					Intent intent = new Intent(getActivity(), CalenderView.class);
					intent.putExtra("date", "");
					intent.putExtra("Minimum", "0");
					intent.putExtra("Difference",""+diff);
					intent.putExtra("selected", goingdate);
					intent.putExtra("month", 2);
					startActivityForResult(intent, 2);
					getActivity().overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
				}
			});
			
			layoutReturingOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isGoingDate=false;
					int day = Integer.parseInt(dateReturningOn.getText().toString().split(" ")[1]);
					diff	=	day - Integer.parseInt(AppGlobal.getDateTime().split(" ")[1]);
					
					if(diff>0){
						diff	-=	1;
					}
					Intent intent = new Intent(getActivity(), CalenderView.class);
					// Unlike the going-date calendar, which gets Minimum "0" and no date, this one
					// gets Minimum "1" and the going date as mindate.
					intent.putExtra("date", goingdate);
					intent.putExtra("Minimum", "1");
					intent.putExtra("Difference",""+diff);
					intent.putExtra("selected", returndate);
					intent.putExtra("mindate", goingdate);
					intent.putExtra("month", 2);
					startActivityForResult(intent, 2);
					getActivity().overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
				}
			});	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode,	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries a city name under "result". Request code 2 carries a date pair
		// from the calendar.
		switch (requestCode) {
		case 1:
			// If the picker is cancelled, the fields keep their text.
			if (resultCode == getActivity().RESULT_OK) {
				String result=data.getStringExtra("result");

				if(isFromCity){
					selFromCity.setError(null);
					// Clearing the error removes any message left by a failed search.
					selFromCity.setText(result);	
				}else{
					selToCity.setError(null);
					selToCity.setText(result);
				}
			}
			break;
		case 2:
			if (resultCode == getActivity().RESULT_OK) {
				try {
					// SEL_DATE is the formatted value kept for requests, and SEL_DATE_FORMATED is
					// the text shown on screen.
					String selDate	=	data.getStringExtra(AppConstant.SEL_DATE);
					String selDateFormated=data.getStringExtra(AppConstant.SEL_DATE_FORMATED);
					if(isGoingDate){
						dateGoingOn.setText(selDateFormated);
						goingdate	=	selDate;
						int day = Integer.parseInt(dateReturningOn.getText().toString().split(" ")[1]);
						diff	=	day - Integer.parseInt(AppGlobal.getNextDayDateTime(goingdate).split(" ")[1]);
						// After a new going date, the return date moves to the day after it.
						dateReturningOn.setText(AppGlobal.getNextDayDateTime(goingdate));
						// This replaces any return date chosen earlier, so changing the going date
						// always resets the return date to the following day.
						returndate=AppGlobal.getNextDayDateTimeInFormat(goingdate);
					}else{
						// A new return date changes only the return values and leaves the going
						// date as it was.
						dateReturningOn.setText(""+selDateFormated);
						returndate=selDate;
					}
				} catch (Exception e) {
					// Any parsing or formatting failure is logged and leaves whatever fields were
					// already set.
					e.printStackTrace();
				}
			
			}
			break;
		default:
			break;
		}	
	}
	
	/**
	 * The request is made only when a network is available. The response arrives in
	 * onDelieverResponse under the service type "suggestedplace", and without a network the user
	 * sees a toast instead.
	 */
	protected void getCity(String str){
		if(AppGlobal.isNetwork(getActivity())){
			new AsyncApiCall(getActivity(), this, "suggestedplace", null,false).execute("http://mobileapp.example/api/v1/privatebus/suggestedplace?data="+str);
		}else{
			AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
		}
	}

	
	/**
	 * Both are replaced on every suggestion response, and the adapter is built from the new array.
	 */
	String[] cityList;
	ArrayAdapter cityAdapter;
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error==null){
			if(serviceType.equals("suggestedplace")){
				cityList=null;
				try {
					SuggestedCityObject suggestedCityObject=((BaseActivty)getActivity()).getMapper().readValue(data, SuggestedCityObject.class);
					cityList	=	suggestedCityObject.getArrCity();
					cityAdapter=	new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, cityList);
					
					// The suggestions go to the field named by isFromCity, which is the flag set
					// by the last city click. A threshold of 1 shows the dropdown after one typed
					// character.
					if(isFromCity){
						selFromCity.setAdapter(cityAdapter);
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
			// A failed call shows the error's localized message as a toast, whatever the service
			// type.
			AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
		}
	}
	
}
