/*
 * Shows a chosen bus trip (class name, departure and arrival times, booked seats), lets the user
 * pick a boarding and a drop-off point, and then moves on to passenger details or to the search
 * for the return leg. Boarding and drop-off pickers are opened with request code 1, and
 * onActivityResult turns the index they return into a point id and name. The chosen ids live in
 * static fields so that they outlive this activity. Several pieces of state are shared with
 * BusSeatLayout: the booked-seat list and the point lists. Others are shared with
 * STPassengerDetail: the onwardDetails and returnDetails maps. isRoundTrip decides which set of
 * lists and fields each step reads and writes.
 */
package com.welroria.bus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.STPickupPointListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.STBusSeatLayoutObject;
import com.welroria.model.STBusSeatLayoutResponse;
import com.welroria.model.STBusbordingPointMapObject;
import com.welroria.model.STtripDataObject;
import com.sujav.welroria.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WsResponseListener so that AsyncApiCall can hand the "seatlayout" reply back to
 * onDelieverResponse.
 */
public class STBusSeatLayout extends BaseActivty implements WsResponseListener {

	LinearLayout btnBack, upparDeckWrap, layoutSeat, pickupwrap, dropoffwrap;

	TextView txtHeader, txtTravelName, txtTravelTime, txtDropoffPoint,
			txtPickUpPoint, txtOther, btnProcced;

	/**
	 * Parses the onward date extra. Its pattern has only digits and separators, and the ENGLISH
	 * locale keeps parsing independent of the device locale.
	 */
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd",
			Locale.ENGLISH);
	/**
	 * dfCurrent reads the 24-hour times of the trip object, and dfParse prints them in 12-hour
	 * form. For example, "14:30" becomes "02:30 PM" under an English default locale.
	 */
	SimpleDateFormat dfCurrent = new SimpleDateFormat("HH:mm");
	SimpleDateFormat dfParse = new SimpleDateFormat("hh:mm a");

	STBusSeatLayoutResponse stObj;

	STPickupPointListAdapter objDropOffAdapter;
	STPickupPointListAdapter objPickUpAdapter;

	/**
	 * Selected point ids and names, with one pair of fields for the onward leg and one for the
	 * return leg. Because they are static, they keep their values when this activity is finished
	 * and opened again. An empty string means nothing has been chosen yet.
	 */
	static String pickupid = "", pickupname = "", dropid = "",
			dropoffname = "", pickupreturnid = "", pickupreturnname = "",
			dropoffreturnid = "", dropoffreturnname = "";
	STtripDataObject obj;
	String referenceKey = "", tripId = "", frompplace = "", toplace,
			onwarddate, returndate, tripType;
	/**
	 * True when this screen handles the return leg. In that case the proceed button stores the
	 * selection in STPassengerDetail.returnDetails and does not start a new bus search.
	 */
	boolean isRoundTrip;

	Date currentDate;
	/**
	 * Matches alternating runs of digits and non-digits, so "A10" yields "A" and then "10".
	 */
	Pattern splitter = Pattern.compile("(\\d+|\\D+)");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_seat_boarding);
		// Views must be looked up before the extras are read, because the block below writes into
		// txtTravelName, txtTravelTime and txtOther.
		this.initView();

		Bundle bundle = this.getIntent().getExtras();

		// Every extra is read inside one try block. The first exception, for example a missing
		// onWardDate giving a null, skips the rest of the block and leaves the later fields and
		// views as they were.
		if (bundle != null)
			try {
				referenceKey = bundle.getString("referenceKey");
				tripId = bundle.getString("tripId");
				frompplace = bundle
						.getString(AppConstant.FROM_PLACE);
				toplace = bundle
						.getString(AppConstant.TO_PLACE);
				onwarddate = bundle.getString("onWardDate");
				returndate = bundle.getString("returnDate");
				isRoundTrip = bundle
						.getBoolean(AppConstant.IS_TRIP_ROUND);
				tripType = bundle.getString("tripType");

				// An empty onward date skips parsing, so currentDate stays null.
				if (!onwarddate.equals(""))
					currentDate = sdfCurrent.parse(onwarddate);

				txtTravelName
						.setText(((STtripDataObject) bundle
								.get(AppConstant.BUS_TRIP_OBJECT))
								.getClassName());

				// The time range is shown only when both times are non-empty. For example, "06:05"
				// and "13:40" produce "06:05 AM - 01:40 PM".
				if (!((STtripDataObject) bundle.get(AppConstant.BUS_TRIP_OBJECT))
						.getDepartTime().equals("")) {
					Date oldDepartTime = dfCurrent
							.parse(((STtripDataObject) bundle
									.get(AppConstant.BUS_TRIP_OBJECT))
									.getDepartTime());
					if (!((STtripDataObject) bundle
							.get(AppConstant.BUS_TRIP_OBJECT)).getArrivalTime()
							.equals("")) {
						Date oldArrivalTime = dfCurrent
								.parse(((STtripDataObject) bundle
										.get(AppConstant.BUS_TRIP_OBJECT))
										.getArrivalTime());

						txtTravelTime.setText(dfParse.format(oldDepartTime)
								+ " - " + dfParse.format(oldArrivalTime));
					}
				}

				obj = (STtripDataObject) bundle.get(AppConstant.BUS_TRIP_OBJECT);
				stObj = (STBusSeatLayoutResponse) bundle
						.get(AppConstant.STBUS_TRIP_OBJECT);
				String seats = "";
				// Sorts the shared booked list in place, so every later reader sees this order. It
				// then joins the ids with a trailing comma, which substring drops. Seats 3 and 12
				// give "2 Seats - 3,12".
				Collections.sort(BusSeatLayout.arBookedList,
						new CustomComparator());
				for (int i = 0; i < BusSeatLayout.arBookedList.size(); i++) {
					seats = seats + BusSeatLayout.arBookedList.get(i).getId()
							+ ",";
				}
				// With no booked seats, txtOther keeps its layout text.
				if (!seats.equalsIgnoreCase("")) {
					txtOther.setText(BusSeatLayout.arBookedList.size()
							+ " Seats - "
							+ seats.substring(0, seats.length() - 1));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		// Tapping the seat area simply finishes this screen, without the custom slide animation
		// that finishAct adds.
		layoutSeat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				STBusSeatLayout.this.finish();
			}
		});
		// Restores the names chosen earlier for the current leg. The views keep their layout text
		// while the matching id is still empty.
		if (isRoundTrip) {
			if (!pickupreturnid.equalsIgnoreCase("")) {
				txtPickUpPoint.setText(pickupreturnname);
			}
			if (!dropoffreturnid.equalsIgnoreCase("")) {
				txtDropoffPoint.setText(dropoffreturnname);
			}
		} else {
			if (!pickupid.equalsIgnoreCase("")) {
				txtPickUpPoint.setText(pickupname);
			}
			if (!dropid.equalsIgnoreCase("")) {
				txtDropoffPoint.setText(dropoffname);
			}
		}
		// Opens the boarding-point picker for the current leg. The "pickup" value "1" tells
		// onActivityResult to fill the pickup fields when the index comes back.
		pickupwrap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isRoundTrip) {

					Intent i = new Intent(STBusSeatLayout.this,
							STBusPickupPointListReturnActivity.class);
					i.putExtra(AppConstant.BUS_TRIP_OBJECT,
							BusSeatLayout.arReturnPickupPoint);
					i.putExtra("pickup", "1");
					startActivityForResult(i, 1);
					overridePendingTransition(R.anim.slide_top_to_bottom,
							R.anim.stay);
				} else {
					Intent i = new Intent(STBusSeatLayout.this,
							STBusPickupPointListActivity.class);
					// The one-way picker receives AppConstant.arPickupPoint, while
					// onActivityResult reads the returned index from BusSeatLayout.arPickupPoint.
					i.putExtra(AppConstant.BUS_TRIP_OBJECT, AppConstant.arPickupPoint);
					i.putExtra("pickup", "1");
					startActivityForResult(i, 1);
					overridePendingTransition(R.anim.slide_top_to_bottom,
							R.anim.stay);
				}
			}
		});
		// The same flow as the pickup picker, but "pickup" is "0", so the returned index is
		// applied to the drop-off lists and fields.
		dropoffwrap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isRoundTrip) {

					Intent i = new Intent(STBusSeatLayout.this,
							STBusPickupPointListReturnActivity.class);
					i.putExtra(AppConstant.BUS_TRIP_OBJECT,
							BusSeatLayout.arReturnDropPoint);

					i.putExtra("pickup", "0");
					startActivityForResult(i, 1);
					overridePendingTransition(R.anim.slide_top_to_bottom,
							R.anim.stay);
				} else {
					Intent i = new Intent(STBusSeatLayout.this,
							STBusPickupPointListActivity.class);
					i.putExtra(AppConstant.BUS_TRIP_OBJECT, AppConstant.arDropPoint);
					i.putExtra("pickup", "0");
					startActivityForResult(i, 1);
					overridePendingTransition(R.anim.slide_top_to_bottom,
							R.anim.stay);
				}
			}
		});
		btnProcced.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Ask for a missing pickup or drop-off point before proceeding
				boolean flag = false;
				// Pickup is checked before drop-off, so one tap opens at most one picker. The user
				// has to tap proceed again once each missing point is set.
				if (isRoundTrip) {

					if (pickupreturnid == null
							|| pickupreturnid.equals("")) {
						flag = true;
						Intent i = new Intent(STBusSeatLayout.this,
								STBusPickupPointListReturnActivity.class);
						i.putExtra(AppConstant.BUS_TRIP_OBJECT,
								BusSeatLayout.arReturnPickupPoint);
						i.putExtra("pickup", "1");
						startActivityForResult(i, 1);
						overridePendingTransition(R.anim.slide_top_to_bottom,
								R.anim.stay);
					} else if (dropoffreturnid == null
							|| dropoffreturnid.equals("")) {
						flag = true;
						Intent i = new Intent(STBusSeatLayout.this,
								STBusPickupPointListReturnActivity.class);
						i.putExtra(AppConstant.BUS_TRIP_OBJECT,
								BusSeatLayout.arReturnDropPoint);

						i.putExtra("pickup", "0");
						startActivityForResult(i, 1);
						overridePendingTransition(R.anim.slide_top_to_bottom,
								R.anim.stay);
					}
				} else {
					if (pickupid == null || pickupid.equals("")) {
						flag = true;
						Intent i = new Intent(STBusSeatLayout.this,
								STBusPickupPointListActivity.class);
						i.putExtra(AppConstant.BUS_TRIP_OBJECT, AppConstant.arPickupPoint);
						i.putExtra("pickup", "1");
						startActivityForResult(i, 1);
						overridePendingTransition(R.anim.slide_top_to_bottom,
								R.anim.stay);
					} else if (dropid == null || dropid.equals("")) {
						flag = true;
						Intent i = new Intent(STBusSeatLayout.this,
								STBusPickupPointListActivity.class);
						i.putExtra(AppConstant.BUS_TRIP_OBJECT, AppConstant.arDropPoint);
						i.putExtra("pickup", "0");
						startActivityForResult(i, 1);
						overridePendingTransition(R.anim.slide_top_to_bottom,
								R.anim.stay);
					}
				}
				// flag stays false only when both the pickup and drop-off ids of the current leg
				// are set.
				if (!flag)
					try {
						// A one-way trip goes straight to passenger details with the onward ids,
						// and IS_TRIP_ROUND is false.
						if (tripType.equalsIgnoreCase("ONEWAY")) {
							Intent i = new Intent(STBusSeatLayout.this,
									STPassengerDetail.class);
							i.putExtra("tripType", tripType);
							i.putExtra("Header", txtHeader.getText().toString());
							i.putExtra(AppConstant.PICKUPPOINT_ID, pickupid);
							i.putExtra(AppConstant.DROPOFFPOINT_ID, dropid);
							i.putExtra(AppConstant.BUS_REF_ID, referenceKey);
							i.putExtra(AppConstant.TRIP_ID, tripId);
							i.putExtra(AppConstant.FROM_PLACE, frompplace);
							i.putExtra(AppConstant.TO_PLACE, toplace);
							i.putExtra(AppConstant.ONWARD_DATE, onwarddate);
							i.putExtra(AppConstant.RETURN_DATE, returndate);
							// The passenger count equals the number of booked seats.
							i.putExtra(AppConstant.PASSENGER_COUNT,
									BusSeatLayout.arBookedList.size());
							i.putExtra(AppConstant.IS_TRIP_ROUND, false);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else {

							// Return leg: the return-leg selection goes into the static
							// returnDetails map, while the intent extras still carry the onward
							// pickup and drop-off ids.
							if (isRoundTrip)
								try {
									String seats = "";
									Collections.sort(
											BusSeatLayout.arBookedList,
											new CustomComparator());
									for (int i = 0; i < BusSeatLayout.arBookedList
											.size(); i++) {
										seats = seats
												+ BusSeatLayout.arBookedList
														.get(i).getId() + ",";
									}
									
									STPassengerDetail.returnDetails.put(
											"referenceKey", referenceKey);
									STPassengerDetail.returnDetails.put(
											"tripId", tripId);
									STPassengerDetail.returnDetails.put(
											"pickupPointId", pickupreturnid);
									STPassengerDetail.returnDetails.put(
											"dropOffPointId", dropoffreturnid);
									STPassengerDetail.returnDetails.put(
											"dropOffPointId", dropoffreturnid);
									
									// With no booked seats, seatNo is stored as an empty string.
									// Otherwise the trailing comma is removed, so "3,12," becomes
									// "3,12".
									if (!seats.equalsIgnoreCase("")) {
										STPassengerDetail.returnDetails
												.put("seatNo",
														seats.substring(0,
																seats.length() - 1));
									} else {
										STPassengerDetail.returnDetails
												.put("seatNo", seats);
									}

									Intent i = new Intent(STBusSeatLayout.this,
											STPassengerDetail.class);
									i.putExtra("tripType", tripType);
									i.putExtra("Header", txtHeader.getText()
											.toString());
									i.putExtra(AppConstant.PICKUPPOINT_ID, pickupid);
									i.putExtra(AppConstant.DROPOFFPOINT_ID, dropid);
									i.putExtra(AppConstant.BUS_REF_ID,
											referenceKey);
									i.putExtra(AppConstant.TRIP_ID, tripId);
									i.putExtra(AppConstant.FROM_PLACE,
											frompplace);
									i.putExtra(AppConstant.TO_PLACE, toplace);
									i.putExtra(AppConstant.ONWARD_DATE,
											onwarddate);
									i.putExtra(AppConstant.RETURN_DATE,
											returndate);
									i.putExtra(AppConstant.PASSENGER_COUNT,
											BusSeatLayout.arBookedList.size());
									i.putExtra(AppConstant.IS_TRIP_ROUND, true);
									startActivity(i);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} catch (Exception e) {
									e.printStackTrace();
								}
							else
								try {
									String seats = "";
									Collections.sort(
											BusSeatLayout.arBookedList,
											new CustomComparator());
									for (int i = 0; i < BusSeatLayout.arBookedList
											.size(); i++) {
										seats = seats
												+ BusSeatLayout.arBookedList
														.get(i).getId() + ",";
									}
									
									// Stores the onward seat count in BusSeatLayout.maxSelect
									// before the return-leg search starts.
									BusSeatLayout.maxSelect = BusSeatLayout.arBookedList
											.size();

									STPassengerDetail.onwardDetails.put(
											"referenceKey", referenceKey);
									STPassengerDetail.onwardDetails.put(
											"tripId", tripId);
									STPassengerDetail.onwardDetails.put(
											"pickupPointId", pickupid);
									STPassengerDetail.onwardDetails.put(
											"dropOffPointId", dropid);
									STPassengerDetail.onwardDetails.put(
											"dropOffPointId", dropid);
									// No empty check here: with no booked seats, substring(0, -1)
									// throws, the catch below prints the error, and no screen is
									// opened.
									STPassengerDetail.onwardDetails.put(
											"seatNo", seats.substring(0,
													seats.length() - 1));

									// Search the return journey: places are swapped
									Intent i = new Intent(STBusSeatLayout.this,
											STBusListNewActivity.class);
									i.putExtra("type", tripType);
									i.putExtra("goingdate", onwarddate);
									i.putExtra("returndate", returndate);
									i.putExtra("fromPlace", toplace);
									i.putExtra("toPlace", frompplace);
									i.putExtra(AppConstant.IS_TRIP_ROUND, true);
									startActivity(i);
									overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});

		// The back button and the system back key both go through finishAct, so both use the same
		// exit animation.
		this.btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishAct();

			}
		});

	}

	/**
	 * overridePendingTransition is called right after finish so that the reverse slide applies to
	 * this exit.
	 */
	protected void finishAct() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

	/**
	 * Looks up every view used elsewhere in the class. It forces the drop-off row visible and the
	 * upper-deck block hidden, and sets the fonts provided by BaseActivty.
	 */
	private void initView() {
		btnBack = (LinearLayout) this.findViewById(R.id.btnBackTra);
		txtTravelName = (TextView) this.findViewById(R.id.txtTravelName);
		txtTravelTime = (TextView) this.findViewById(R.id.txtTravelTime);
		txtOther = (TextView) this.findViewById(R.id.txtOther);
		txtHeader = (TextView) this.findViewById(R.id.txtHeader);
		dropoffwrap = (LinearLayout) this.findViewById(R.id.layoutDropOff);
		pickupwrap = (LinearLayout) this.findViewById(R.id.layoutPickup);
		txtDropoffPoint = (TextView) this.findViewById(R.id.txtDropOffPoint);
		txtPickUpPoint = (TextView) this.findViewById(R.id.txtPickupPoint);
		upparDeckWrap = (LinearLayout) this.findViewById(R.id.upparDeckWrap);
		btnProcced = (TextView) this.findViewById(R.id.btnProceed);
		layoutSeat = (LinearLayout) this.findViewById(R.id.layoutSeat);
		dropoffwrap.setVisibility(View.VISIBLE);
		upparDeckWrap.setVisibility(View.GONE);

		txtHeader.setTypeface(this.getRobotoLight());
		txtTravelName.setTypeface(this.getRobotoMedium());
		txtTravelTime.setTypeface(this.getRobotoMedium());
		txtOther.setTypeface(this.getRobotoLight());

	}

	/**
	 * Sends {"tripId", "referenceKey", "onwardDate"} as a JSON string in one form field named
	 * "data". The "seatlayout" tag lets onDelieverResponse recognise the reply. Without a network
	 * connection, only a toast is shown.
	 */
	protected void getSeatLayout(String tripid, String refley, String date) {
		if (AppGlobal.isNetwork(this)) {
			final JSONObject data = new JSONObject();
			try {
				data.put("tripId", tripid);
				data.put("referenceKey", refley);
				data.put("onwardDate",date);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			new AsyncApiCall(this, "seatlayout", params, true)
					.execute("http://mobileapp.booking.example/api/v1/stbus/seatlayout");

		} else {
			AppGlobal.showToast(this, this.getResources().getString(
					R.string.network_not_available), 2);
		}
	}

	/**
	 * Pairs a label with a list of boarding-point objects. The constructor and the setter store
	 * the list reference they are given.
	 */
	public static class PickUpParent {

		public String pickuplabel;
		ArrayList<STBusbordingPointMapObject> arPickupPoint = new ArrayList<STBusbordingPointMapObject>();

		public PickUpParent(String pickuplabel,
				ArrayList<STBusbordingPointMapObject> arPickupPoint) {
			super();
			this.pickuplabel = pickuplabel;
			this.arPickupPoint = arPickupPoint;

		}

		public ArrayList<STBusbordingPointMapObject> getArPickupPoint() {
			return arPickupPoint;
		}

		public void setArPickupPoint(
				ArrayList<STBusbordingPointMapObject> arPickupPoint) {
			this.arPickupPoint = arPickupPoint;
		}

		public String getPickuplabel() {
			return pickuplabel;
		}

		public void setPickuplabel(String pickuplabel) {
			this.pickuplabel = pickuplabel;
		}

	}

	/**
	 * A non-null error only shows its message as a toast. A successful "seatlayout" reply is
	 * parsed into STBusSeatLayoutResponse, kept in stObj, drawn, and its points are split into the
	 * shared lists.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,
			java.lang.Exception error) {
		if (error == null) {
			if (serviceType.equals("seatlayout")) {

				try {
					// A parse failure lands in the IOException catch. In that case stObj and the
					// point lists stay unchanged.
					STBusSeatLayoutResponse obj = this.getMapper().readValue(data,
							STBusSeatLayoutResponse.class);
					this.stObj = obj;

					setSeatLayout(obj.getArSeatLayoutlist());

					// Split the points into boarding (pickup) and drop-off lists
					if (isRoundTrip) {
						for (Map.Entry<String, STBusbordingPointMapObject> entry : obj
								.getBordingPointMap().entrySet()) {
							// Only the exact text "BOARDING POINT" counts as pickup. Any other
							// type goes to the drop-off list. Entries are appended and the lists
							// are not cleared here.
							if(entry.getValue().getType().equals("BOARDING POINT"))
								BusSeatLayout.arReturnPickupPoint.add(entry.getValue());
							else
								BusSeatLayout.arReturnDropPoint.add(entry.getValue());
						}
					} else {
						for (Map.Entry<String, STBusbordingPointMapObject> entry : obj
								.getBordingPointMap().entrySet()) {
							if(entry.getValue().getType().equals("BOARDING POINT"))
								BusSeatLayout.arPickupPoint.add(entry.getValue());
							else
								BusSeatLayout.arDropPoint.add(entry.getValue());
					}
							
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}

	}

	// Orders seat ids numerically, falling back to text order for non-numeric ids
	public class CustomComparator implements Comparator<BusSeatLayout.BookedSeatObject> {
		/**
		 * Numeric ids compare as integers, so "9" sorts before "10", and come before the others.
		 * Two ids that are not numbers use String.compareTo, so "A10" sorts before "A9".
		 */
		@Override
		public int compare(BusSeatLayout.BookedSeatObject o1, BusSeatLayout.BookedSeatObject o2) {
			// Both ids are passed to BusSeatLayout.compareSeatNo, whose result decides the order.
			return BusSeatLayout.compareSeatNo(o1.getId(), o2.getId());
		}
	}

	/**
	 * Builds one horizontal row container per layout row, with one padded wrapper and icon per
	 * seat entry.
	 */
	private void setSeatLayout(ArrayList<ArrayList<STBusSeatLayoutObject>> arSeatLayoutlist) {
		for (int i = 0; i < arSeatLayoutlist.size(); i++) {
			LinearLayout rowseatwrap = new LinearLayout(this);
			rowseatwrap.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rowseatwrap.setPadding(10, 10, 10, 10);
			rowseatwrap.setGravity(Gravity.RIGHT);
			rowseatwrap.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout columnseat = new LinearLayout(this);
			columnseat.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			columnseat.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < arSeatLayoutlist.get(i).size(); j++) {

				LinearLayout seatwrap = new LinearLayout(this);

				seatwrap.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				seatwrap.setPadding(5, 5, 5, 5);
				seatwrap.setOrientation(LinearLayout.HORIZONTAL);

				ImageView seatImg = new ImageView(this);
				seatImg.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				// Status 1 with a seat number is an open seat. It shows the selected icon when its
				// number matches a booked id, ignoring case, and the available icon otherwise.
				// Status 2 with a seat number shows the unavailable icon. Any other entry gets an
				// ImageView with no image.
				if (arSeatLayoutlist.get(i).get(j).getSeatStatus() == 1
						&& !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
					boolean isSelected = false;
					// Linear search through the booked list for every seat, stopping at the first
					// match.
					for (int k = 0; k < BusSeatLayout.arBookedList.size(); k++) {
						if (BusSeatLayout.arBookedList.get(k).getId()
								.equalsIgnoreCase(arSeatLayoutlist.get(i).get(j).getSeatNo())) {
							isSelected = true;
							break;
						}
					}
					if (isSelected) {
						seatImg.setImageResource(R.drawable.ic_row_seat_selected);

					} else {
						seatImg.setImageResource(R.drawable.ic_row_seat_avilable);

					}

				} else {
					if (arSeatLayoutlist.get(i).get(j).getSeatStatus() == 2
							&& !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
						seatImg.setImageResource(R.drawable.ic_row_seat_unavilable);
					}
				}
				seatwrap.addView(seatImg);
				columnseat.addView(seatwrap);
			}
			rowseatwrap.addView(columnseat);
		}
	}
	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Only request code 1 with RESULT_OK is handled. "result" is an index into the point list of
	 * the current leg, defaulting to 0 when it is absent. "pickup" equal to "1" selects the pickup
	 * fields, and any other value selects the drop-off fields.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {

				try {
					// A null intent, a missing "pickup" extra or an index out of range throws
					// before any field changes, and the catch only prints the error.
					int pos = data.getIntExtra("result", 0);
					if (data.getStringExtra("pickup").equals("1")) {

						if (isRoundTrip) {
							// The name is stored in the static field and also shown at once, so
							// onCreate can show it again later. The id set last is what the
							// proceed button checks.
							pickupreturnname = BusSeatLayout.arReturnPickupPoint
									.get(pos).getPointName();
							txtPickUpPoint
									.setText(BusSeatLayout.arReturnPickupPoint
											.get(pos).getPointName());
							pickupreturnid = BusSeatLayout.arReturnPickupPoint
									.get(pos).getPointID();
						} else {
							pickupname = BusSeatLayout.arPickupPoint.get(pos)
									.getPointName();
							txtPickUpPoint.setText(BusSeatLayout.arPickupPoint
									.get(pos).getPointName());
							pickupid = BusSeatLayout.arPickupPoint.get(pos)
									.getPointID();
						}

					} else {

						if (isRoundTrip) {
							dropoffreturnname = BusSeatLayout.arReturnDropPoint
									.get(pos).getPointName();
							txtDropoffPoint
									.setText(BusSeatLayout.arReturnDropPoint
											.get(pos).getPointName());
							dropoffreturnid = BusSeatLayout.arReturnDropPoint
									.get(pos).getPointID();
						} else {
							dropoffname = BusSeatLayout.arDropPoint.get(pos)
									.getPointName();
							txtDropoffPoint.setText(BusSeatLayout.arDropPoint
									.get(pos).getPointName());
							dropid = BusSeatLayout.arDropPoint.get(pos)
									.getPointID();
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;
		default:
			break;
		}
	}

}
