/*
 * Shows the trip summary for the seats already chosen (operator, departure–arrival time, bus
 * type), takes a boarding point and hands the booking on to passenger details. The chosen pickup
 * lives in static fields shared by every instance, so initView first checks it against the trip's
 * pickup list and clears it when it belongs to some other trip. Picking a point opens
 * PickupPointListActivity with request code 1, and onActivityResult turns the returned index into
 * the name and id. The back button, the change-seats button and both seat areas all close the
 * screen with the same reverse slide. Helper methods build seat grids from row lists of deck
 * cells, choosing each icon from the cell's status, seat type and booked list.
 */
package com.welroria.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welroria.adapter.PickupPointListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.bus.PrivateBusSeatLayoutAct.BookedSeatObject;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.BusDeckObject;
import com.welroria.model.BusSeatResponse;
import com.welroria.model.PickUpPointObject;
import com.welroria.model.PrivateBusDeckObj;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTripSelection extends BaseActivty{
	
	LinearLayout btnBack,btnChangeSeats;
	PickupPointListAdapter objPickUpAdapter;
	LinearLayout seatWrap,layoutSeat,layoutseatuppar,seatwrapuppar;
	LinearLayout dropoffwrap,pickupwrap;

	TextView txtHeader,txtTIme,txtOther,txtTravelName;
	TextView txtPickUpPoint,txtDropoffPoint;
	TextView btnProceed;
	/**
	 * Static, so a pickup chosen earlier stays in effect, and is shown again, when this screen is
	 * opened anew for a trip holding that pickup in the same process.
	 */
	static String pickupname="";
	/**
	 * An empty string means no pickup has been chosen. The proceed button tests this and sends the
	 * user to the pickup list instead of going on.
	 */
	static String pickupid="";
	BusSeatResponse objBus;
	String referenceKey,fromPlace,toPlace,currentDate;
	BusDeckObject deckObj;
	
	ArrayList<PickUpPointObject> arPickupPointList =new ArrayList<PickUpPointObject>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_seat_boarding);
		initView();
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		layoutSeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		
		// This sorts the booked-seat list owned by PrivateBusSeatLayoutAct in place, so its order
		// also changes for that screen. The comparison is on the id strings, so ids "10" and "2"
		// come out as "10", "2", because '1' sorts before '2'.
		Collections.sort(PrivateBusSeatLayoutAct.arBookedList, new CustomComparator());
		seatwrapuppar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finishAct();
				
				
				
			}
		});
		layoutseatuppar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		// Request code 1 must match the case handled in onActivityResult, or the choice is never
		// stored.
		pickupwrap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusTripSelection.this, PickupPointListActivity.class);
				i.putExtra(AppConstant.BUS_TRIP_OBJECT, objBus);
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_top_to_bottom,R.anim.stay);
			}
		});
		btnProceed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The passenger count sent on is the size of the shared booked list, one passenger
				// per chosen seat.
				if(pickupid!=null&&!pickupid.equals("")){

					Intent i = new Intent(BusTripSelection.this, PassengerDetail.class);
					i.putExtra(AppConstant.PICKUPPOINT_ID, pickupid);
					i.putExtra(AppConstant.PASSENGER_COUNT, PrivateBusSeatLayoutAct.arBookedList.size());
					i.putExtra(AppConstant.BUS_REF_ID, referenceKey);
					i.putExtra(AppConstant.TRIP_ID, objBus.getBusTrip().getTripId());
					i.putExtra("Header", txtHeader.getText().toString());
					
					
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				}else{
					// No pickup point chosen yet: open the pickup point list first
					Intent i = new Intent(BusTripSelection.this, PickupPointListActivity.class);
					i.putExtra(AppConstant.BUS_TRIP_OBJECT, objBus);
					startActivityForResult(i, 1);
					overridePendingTransition(R.anim.slide_top_to_bottom,R.anim.stay);
				}
			}
		});
		btnChangeSeats.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	protected void initView() {
		btnChangeSeats=(LinearLayout)findViewById(R.id.btnChamgeSeats);
		btnBack=(LinearLayout)findViewById(R.id.btnBackTra);
		txtHeader=(TextView)findViewById(R.id.txtHeader);
		txtTravelName=(TextView)findViewById(R.id.txtTravelName);
		txtTIme=(TextView)findViewById(R.id.txtTravelTime);
		txtOther=(TextView)findViewById(R.id.txtOther);
		layoutSeat=(LinearLayout)findViewById(R.id.layoutSeat);
		seatWrap=(LinearLayout)findViewById(R.id.seatWrap);
		layoutseatuppar=(LinearLayout)findViewById(R.id.layoutSeatUppar);
		seatwrapuppar=(LinearLayout)findViewById(R.id.seatWrapUppar);
		dropoffwrap=(LinearLayout)findViewById(R.id.layoutDropOff);
		pickupwrap=(LinearLayout)findViewById(R.id.layoutPickup);
		txtDropoffPoint=(TextView)findViewById(R.id.txtDropOffPoint);
		txtPickUpPoint=(TextView)findViewById(R.id.txtPickupPoint);
		btnProceed=(TextView)findViewById(R.id.btnProceed);
		
		// Only the boarding point is asked for here, so the drop-off area stays hidden.
		dropoffwrap.setVisibility(View.GONE);
		txtHeader.setTypeface(getRobotoLight());
		// Any failure in this block is printed and the remaining steps are skipped. For example, a
		// missing trip object or an unparsable time string leaves the time and bus-type fields
		// unset.
		try {
			Bundle b = getIntent().getExtras();
			fromPlace = b.getString(AppConstant.FROM_PLACE);
			toPlace = b.getString(AppConstant.TO_PLACE);
			currentDate = b.getString(AppConstant.SEL_DATE);
			objBus = (BusSeatResponse) b.getSerializable(AppConstant.BUS_TRIP_OBJECT);
			referenceKey = b.getString(AppConstant.BUS_REF_ID);
			deckObj = (BusDeckObject) b.get(AppConstant.BusDeckLayoutObject);
			// Because the pickup fields are static, a pickup chosen for trip A would otherwise
			// still count when trip B is opened. It is kept only if its id appears in this trip's
			// pickup list.
			if (!isPickupForTrip()) {
				pickupid = "";
				pickupname = "";
			}
			if (!pickupid.equalsIgnoreCase("")) {
				txtPickUpPoint.setText(pickupname);
			}
			
			txtTravelName.setText(objBus.getBusTrip().getCompany());
			
			// This gives 12-hour clock text with a marker, so a departure at 14:05 in the device's
			// time zone shows as "02:05 PM".
			String pattern = "hh:mm a";
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);//formatter
		
			// The range is shown only when both times are non-empty strings of epoch milliseconds.
			// If only the departure is given, the time field stays blank.
			if (!objBus.getBusTrip().getDepartureTimeInMilliSecond().equalsIgnoreCase("")) {
				long frommillis =Long.parseLong(objBus.getBusTrip().getDepartureTimeInMilliSecond());
				Date fromdate = new Date(frommillis);
				if (!objBus.getBusTrip().getArrivalTimeInMilliSecond().equalsIgnoreCase("")) {
					long tomillis =Long.parseLong(objBus.getBusTrip().getArrivalTimeInMilliSecond());
					Date todate = new Date(tomillis);
					txtTIme.setText(dateFormat.format(fromdate)+" - "+dateFormat.format(todate));
				}
			}
			txtOther.setText(objBus.getBusTrip().getBusType());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This walks the trip's pickup list and compares each id exactly against pickupid. A null list
	 * returns false, so the stored pickup is cleared.
	 */
	private boolean isPickupForTrip() {
		if (objBus.getBusTrip().getArPickUppointList() == null) {
			return false;
		}
		for (int k = 0; k < objBus.getBusTrip().getArPickUppointList().size(); k++) {
			if (pickupid.equals(objBus.getBusTrip().getArPickUppointList().get(k).getPickupId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The slide direction is the reverse of the forward transition to PassengerDetail.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	/**
	 * The trip id and reference key are sent as one JSON string in a single form field named
	 * "data". The response is handled by AsyncApiCall under the tag "seatlayout". With no network,
	 * a toast is shown and no request is made.
	 */
	protected void getBusSeatLayout() {
		if (AppGlobal.isNetwork(BusTripSelection.this)) {
			JSONObject data=new JSONObject();
			try {
				data.put("tripId", objBus.getBusTrip().getTripId());
				data.put("referenceKey", referenceKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			
			new AsyncApiCall(BusTripSelection.this, "seatlayout", params, true)
					.execute("http://mobileapp.example/api/v1/privatebus/seatlayout");
			
		} else {
			AppGlobal.showToast(BusTripSelection.this, getResources().getString(R.string.network_not_available),2);
		}
	}

	/**
	 * Each inner list becomes one horizontal row of seat images, appended to seatWrap without
	 * removing existing rows. A cell with status 1 and a seat number gets an available icon, and
	 * status 2 with a seat number gets the taken icon. Anything else, including an empty seat
	 * number, gets a transparent image that keeps the columns aligned. Seat type 1 chooses the
	 * row-seat set of drawables.
	 */
	private void setLowerDeckLayout(	ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot) {
		
		for (int i = 0; i < arrLowerDeckRoot.size(); i++) {

			LinearLayout rowseatwrap = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowseatwrap.setLayoutParams(layoutParams);
			// setPadding takes raw pixels, so the spacing looks different on screens with
			// different densities.
			rowseatwrap.setPadding(10, 10, 10, 10);
			rowseatwrap.setGravity(Gravity.LEFT);
			rowseatwrap.setOrientation(LinearLayout.HORIZONTAL);
			

				for (int j = 0; j < arrLowerDeckRoot.get(i).size(); j++) {

					LinearLayout seatwrap=new LinearLayout(this);
					
					LayoutParams layoutParams1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					seatwrap.setLayoutParams(layoutParams1);
					
					seatwrap.setPadding(5, 5, 5, 5);
					seatwrap.setOrientation(LinearLayout.HORIZONTAL);
					
					ImageView seatImg = new ImageView(this);
					LayoutParams layoutParams2 = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					seatImg.setLayoutParams(layoutParams2);

					// getSeatNo() is dereferenced here, so every cell must carry a non-null seat
					// number, even if it is empty.
					if (arrLowerDeckRoot.get(i).get(j).getStatus() == 1
							&& !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_avilable);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_empty);
						}
					} 
					
					else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 2
							&& !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_unavilable);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_other);
						}

					} else {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_transparent);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_transparent);
						}
						
					}
					seatwrap.addView(seatImg);
				
					rowseatwrap.addView(seatwrap);
				}

			seatWrap.addView(rowseatwrap);
			

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				int pos=data.getIntExtra("result", 0);
				txtPickUpPoint.setText(objBus.getBusTrip().getArPickUppointList().get(pos).getName());
				pickupname=objBus.getBusTrip().getArPickUppointList().get(pos).getName();
				pickupid=objBus.getBusTrip().getArPickUppointList().get(pos).getPickupId();
			}
			break;
		}
		
	}

	/**
	 * This works like setLowerDeckLayout, except that an available seat whose number matches any
	 * booked id, ignoring case, gets the selected icon. For example, booked id "a1" marks seat
	 * "A1". Each available cell scans the whole booked list.
	 */
	private void setSeatAfterSelection(	ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot,ArrayList<BookedSeatObject> arTripBookedList) {
	
		for (int i = 0; i < arrLowerDeckRoot.size(); i++) {

			LinearLayout rowseatwrap = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowseatwrap.setLayoutParams(layoutParams);
			rowseatwrap.setPadding(10, 10, 10, 10);
			rowseatwrap.setGravity(Gravity.LEFT);
			rowseatwrap.setOrientation(LinearLayout.HORIZONTAL);
			

				for (int j = 0; j < arrLowerDeckRoot.get(i).size(); j++) {

					LinearLayout seatwrap=new LinearLayout(this);
					
					LayoutParams layoutParams1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					seatwrap.setLayoutParams(layoutParams1);
					
					seatwrap.setPadding(5, 5, 5, 5);
					seatwrap.setOrientation(LinearLayout.HORIZONTAL);
					
					ImageView seatImg = new ImageView(this);
					LayoutParams layoutParams2 = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					seatImg.setLayoutParams(layoutParams2);

					if (arrLowerDeckRoot.get(i).get(j).getStatus() == 1
							&& !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
						boolean isSelected = false;
						for (int k = 0; k < arTripBookedList.size(); k++) {
							
							if(arTripBookedList.get(k).getId().equalsIgnoreCase(arrLowerDeckRoot.get(i).get(j).getSeatNo())){
								isSelected = true;
								break;
							}
						}
						
						if (isSelected) {
							if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
								seatImg.setImageResource(R.drawable.ic_row_seat_selected);
							} else {
								seatImg.setImageResource(R.drawable.ic_seat_geen_selected);
							}
						} else {
							if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
								seatImg.setImageResource(R.drawable.ic_row_seat_avilable);
							} else {
								seatImg.setImageResource(R.drawable.ic_seat_empty);
							}

						}
					} 
					
					else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 2
							&& !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_unavilable);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_other);
						}

					} else {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_transparent);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_transparent);
						}
						
					}
					
					
					
					
					
					seatwrap.addView(seatImg);
				
					rowseatwrap.addView(seatwrap);
				}

			seatWrap.addView(rowseatwrap);
			

		}

	}
/**
 * This is the same logic as setSeatAfterSelection, but the rows go into the upper-deck container,
 * seatwrapuppar.
 */
private void setSeatAfterSelectionUppar(	ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot,ArrayList<BookedSeatObject> arTripBookedList) {
	
		for (int i = 0; i < arrLowerDeckRoot.size(); i++) {

			LinearLayout rowseatwrap = new LinearLayout(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rowseatwrap.setLayoutParams(layoutParams);
			rowseatwrap.setPadding(10, 10, 10, 10);
			rowseatwrap.setGravity(Gravity.LEFT);
			rowseatwrap.setOrientation(LinearLayout.HORIZONTAL);
			

				for (int j = 0; j < arrLowerDeckRoot.get(i).size(); j++) {

					LinearLayout seatwrap=new LinearLayout(this);
					
					LayoutParams layoutParams1 = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					seatwrap.setLayoutParams(layoutParams1);
					
					seatwrap.setPadding(5, 5, 5, 5);
					seatwrap.setOrientation(LinearLayout.HORIZONTAL);
					
					ImageView seatImg = new ImageView(this);
					LayoutParams layoutParams2 = new LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					seatImg.setLayoutParams(layoutParams2);

					if (arrLowerDeckRoot.get(i).get(j).getStatus() == 1
							&& !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
						boolean isSelected = false;
						for (int k = 0; k < arTripBookedList.size(); k++) {
							
							if(arTripBookedList.get(k).getId().equalsIgnoreCase(arrLowerDeckRoot.get(i).get(j).getSeatNo())){
								isSelected = true;
								break;
							}
						}
						
						if (isSelected) {
							if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
								seatImg.setImageResource(R.drawable.ic_row_seat_selected);
							} else {
								seatImg.setImageResource(R.drawable.ic_seat_geen_selected);
							}
						} else {
							if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
								seatImg.setImageResource(R.drawable.ic_row_seat_avilable);
							} else {
								seatImg.setImageResource(R.drawable.ic_seat_empty);
							}

						}
					} 
					
					else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 2
							&& !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_unavilable);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_other);
						}

					} else {
						if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
							seatImg.setImageResource(R.drawable.ic_row_seat_transparent);
						} else {
							seatImg.setImageResource(R.drawable.ic_seat_transparent);
						}
						
					}
					
					
					
					
					
					seatwrap.addView(seatImg);
				
					rowseatwrap.addView(seatwrap);
				}

			seatwrapuppar.addView(rowseatwrap);
			

		}

	}

	/**
	 * Ids are compared with String.compareTo, so the order is by character and not by number. An
	 * id of null throws when compared.
	 */
	public class CustomComparator implements Comparator<BookedSeatObject> {
	    @Override
	    public int compare(BookedSeatObject o1, BookedSeatObject o2) {
	        return o1.getId().compareTo(o2.getId());
	    }
	}

	/**
	 * Back uses the same reverse slide as the other close actions.
	 */
	@Override
	public void onBackPressed() {
		finishAct();
	}
	

	

}
