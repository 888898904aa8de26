/*
 * Shows the private bus trips for one route and date, fetched from a web service, and lets the
 * user sort, filter or change the date before opening a trip's seat layout. onCreate reads the
 * date, fromPlace and toPlace extras, parses the dd-MM-yyyy date and calls getTripList, which
 * posts the query through AsyncApiCall; the reply comes back to onDelieverResponse under the
 * "trips" service type. That handler fills arBusList, which is the list shown, and arFinalList,
 * which is the unfiltered copy. The filter screen is started with request code 1 and the calendar
 * with request code 2. onActivityResult either rebuilds arBusList from arFinalList using the
 * static selection lists, or refetches the trips for a newly picked date.
 */
package com.welroria.bus;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.PrivateBusListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.PrivateBusObject;
import com.welroria.model.PrivateBusResponse;
import com.sujav.welroria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the listener to AsyncApiCall in getTripList, so web service replies arrive in
 * onDelieverResponse.
 */
public class PrivateBusListActivity extends BaseActivty implements
		WsResponseListener {

	ListView busList;
	LinearLayout btnBack;
	TextView lblHeader, txtDate, txtError, btnDeparture, btnBusFare;
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd",
			Locale.ENGLISH);
	/**
	 * The dd-MM-yyyy form in which the date arrives in the extras and is sent both to the server
	 * and to the filter screen.
	 */
	SimpleDateFormat sdfParseDate = new SimpleDateFormat("dd-MM-yyyy",
			Locale.ENGLISH);
	SimpleDateFormat sdfShowDate = new SimpleDateFormat("EEE, dd MMM yyyy",
			Locale.ENGLISH);
	/**
	 * currentDate keeps the raw dd-MM-yyyy string, and the calendar handler splits it on "-" to
	 * read the day.
	 */
	String currentDate = "", fromPlace = "", toPlace = "";
	/**
	 * Parsed trip date. It stays null until a date parses, and onCreate only requests trips once
	 * it is set.
	 */
	Date parse;
	PrivateBusListAdapter objAdapter;
	LinearLayout btnCalendar, emptyview;

	boolean isCurrent = false;

	/**
	 * The list the adapter is built on. Sorting and filtering rewrite it in place, so a clicked
	 * position always indexes into this list.
	 */
	ArrayList<PrivateBusObject> arBusList = new ArrayList<PrivateBusObject>();
	/**
	 * Every trip from the last response. Sorting and filtering never touch it, so each filter pass
	 * starts from the full set.
	 */
	ArrayList<PrivateBusObject> arFinalList = new ArrayList<PrivateBusObject>();

	/**
	 * Direction of the next departure sort; it flips on every tap and starts ascending.
	 * isFareAscending works the same way for fares.
	 */
	boolean isAscending = true;
	boolean isFareAscending = true;
	String referenceKey;

	ImageButton btnFilter;

	/**
	 * Filter selections: operator names, bus types and "start-end" millisecond ranges. An empty
	 * list means that field is not filtered.
	 */
	public static ArrayList<String> arBusOperator = new ArrayList<String>();
	public static ArrayList<String> arBusType = new ArrayList<String>();
	public static ArrayList<String> arBusTime = new ArrayList<String>();

	/**
	 * One entry per trip in response order, with duplicates kept.
	 */
	public static ArrayList<String> arBusTypeList = new ArrayList<String>();
	public static ArrayList<String> arBusOperatorList = new ArrayList<String>();

	/**
	 * Last parsed response. It is static and handed whole to the filter screen.
	 */
	static PrivateBusResponse pObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_private_buslist);

		try {
			// Without extras the fields stay "". A missing key makes Bundle.getString return null,
			// which the date check below guards against.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				currentDate = b.getString("date");
				fromPlace = b.getString("fromPlace");
				toPlace = b.getString("toPlace");
			}
			// Views must be bound before lblHeader is used. initView writes a header without a
			// date, and the header is overwritten below once the date parses.
			initView();
			if (currentDate != null && !currentDate.equals("")) {
				// An unreadable date throws ParseException, which is caught below; parse then
				// stays null and no request is made.
				parse = sdfParseDate.parse(currentDate);
				sdfCurrent.format(parse);
				lblHeader.setText(fromPlace + " - " + toPlace + " on "
						+ sdfShowDate.format(parse));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (parse != null) {
			getTripList(sdfParseDate.format(parse), fromPlace, toPlace);
		}

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});

		// Clears the static seat, pickup and price state on BusTripSelection and
		// PrivateBusSeatLayoutAct so the new trip starts with nothing picked. It then opens the
		// seat layout with the trip at position in arBusList.
		busList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BusTripSelection.pickupid = "";
				BusTripSelection.pickupname = "";
				PrivateBusSeatLayoutAct.seatType = "";
				PrivateBusSeatLayoutAct.totalprice = 0;
				PrivateBusSeatLayoutAct.arSeatNo.clear();
				PrivateBusSeatLayoutAct.arBookedList.clear();
				Intent intent = new Intent(PrivateBusListActivity.this,
						PrivateBusSeatLayoutAct.class);
				intent.putExtra(AppConstant.BUS_REF_ID, referenceKey);
				intent.putExtra(AppConstant.SEL_DATE, currentDate);
				intent.putExtra(AppConstant.FROM_PLACE, fromPlace);
				intent.putExtra(AppConstant.TO_PLACE, toPlace);
				intent.putExtra(AppConstant.BUS_TRIP_OBJECT,
						arBusList.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// seldate is the day field of currentDate. It is compared with the integer in the second
		// space-separated token of AppGlobal.getDateTime(), and a positive difference is reduced
		// by one: 12 against 10 gives 1, while 10 against 12 gives -2. The picked date returns to
		// onActivityResult under code 2.
		btnCalendar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String dialyDate = currentDate;
				int seldate = Integer.parseInt(dialyDate.split("-")[0]);
				String currentTime = AppGlobal.getDateTime().split(" ")[1];
				int intcurndate = Integer.parseInt(currentTime);
				int diff = seldate - intcurndate;
				if (diff > 0) {
					diff = diff - 1;
				}
				Intent intent = new Intent(PrivateBusListActivity.this,
						CalenderView.class);
				intent.putExtra("Minimum", "0");
				intent.putExtra("selected", currentDate);
				intent.putExtra("Difference", diff + "");
				intent.putExtra("month", 2 + 1);
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.slide_top_to_bottom,
						R.anim.stay);
			}

		});

		// The first tap sorts by earliest departure and the next by latest, alternating. The
		// adapter is rebuilt in both branches, so the list is redrawn even when a non-numeric
		// departure time makes a comparator throw.
		btnDeparture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isAscending) {
						Collections.sort(arBusList, new CustomComparator());
						isAscending = false;
					} else {
						Collections.sort(arBusList, new DescCustomComparator());
						isAscending = true;
					}
					objAdapter = new PrivateBusListAdapter(
							PrivateBusListActivity.this, arBusList);
					busList.setAdapter(objAdapter);
				} catch (Exception e) {
					objAdapter = new PrivateBusListAdapter(
							PrivateBusListActivity.this, arBusList);
					busList.setAdapter(objAdapter);
				}
			}
		});

		// Collections.sort is stable, and each second comparator orders by seat fare before
		// sleeper fare, so the second sort alone decides the final order. A non-numeric seat fare
		// makes the descending comparators throw, and the catch block then redraws the list.
		btnBusFare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (isFareAscending) {
						Collections.sort(arBusList, new FareCustomComparator());
						Collections.sort(arBusList,
								new FareSleeperCustomComparator());
						isFareAscending = false;
					} else {
						Collections.sort(arBusList,
								new DescFareCustomComparator());
						Collections.sort(arBusList,
								new DescSleeperFareCustomComparator());
						isFareAscending = true;
					}
					objAdapter = new PrivateBusListAdapter(
							PrivateBusListActivity.this, arBusList);
					busList.setAdapter(objAdapter);
				} catch (Exception e) {
					objAdapter = new PrivateBusListAdapter(
							PrivateBusListActivity.this, arBusList);
					busList.setAdapter(objAdapter);
				}
			}
		});

		// Sends the date and the whole response to the filter screen; its result returns under
		// code 1.
		btnFilter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PrivateBusListActivity.this,
						BusFilterActivity.class);
				i.putExtra(AppConstant.SEL_DATE, sdfParseDate.format(parse));
				i.putExtra(AppConstant.BUS_TRIP_OBJECT, pObj);
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_top_to_bottom,
						R.anim.stay);
			}
		});

	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * overridePendingTransition after finish sets the exit slide, which mirrors the slide used to
	 * open the seat layout.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Sends {"fromPlace","toPlace","date"} as JSON in one form parameter named "data". The "trips"
	 * tag is the service type that onDelieverResponse checks. Without a network it only shows a
	 * toast, and the list keeps its previous contents.
	 */
	protected void getTripList(String date, String fromplace, String toplace) {
		if (AppGlobal.isNetwork(PrivateBusListActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("fromPlace", fromplace);
				data.put("toPlace", toplace);
				data.put("date", date);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			new AsyncApiCall(this, "trips", params, true)
					.execute("https://api.busbooking.example/api/v1/privatebus/trips");
			Log.e("TAG",
					"Web url : https://api.busbooking.example/api/v1/privatebus/trips"
							+ json.toString());
		} else {
			AppGlobal.showToast(PrivateBusListActivity.this,
					getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * The empty view stays hidden until a response decides whether there are trips.
	 */
	private void initView() {
		btnFilter = (ImageButton) findViewById(R.id.buttonFloat);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		txtDate = (TextView) findViewById(R.id.txtdate);
		busList = (ListView) findViewById(R.id.buslist);
		btnDeparture = (TextView) findViewById(R.id.btnDeparture);
		btnBusFare = (TextView) findViewById(R.id.btnBusFare);

		txtError = (TextView) findViewById(R.id.txtError);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		btnFilter = (ImageButton) findViewById(R.id.buttonFloat);

		btnCalendar = (LinearLayout) findViewById(R.id.btnCalendar);

		emptyview.setVisibility(View.GONE);
		txtError.setText("Sorry!!\n" + "No Bus list is avilable for now!");

		lblHeader.setTypeface(getRobotoLight());
		lblHeader.setText(fromPlace + " - " + toPlace);
		lblHeader.setSelected(true);
	}

	/**
	 * Only "trips" replies are handled. A STATUS other than 1, an empty trip map or any parse
	 * error shows the empty view, and a transport error shows its message as a toast.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (error == null) {
			if (!serviceType.equals("trips"))
				return;
			try {
				Log.e("TAG", "Bus Response?: " + data.toString());
				pObj = getMapper().readValue(data, PrivateBusResponse.class);
				if (pObj.getSTATUS() == 1) {
					try {
						referenceKey = pObj.getReferenceKey();

						// Clears this screen's lists and BusFilterActivity's static lists, so
						// choices made against an earlier response do not carry over.
						arBusList.clear();
						arFinalList.clear();
						arBusOperatorList.clear();
						arBusTypeList.clear();
						arBusOperator.clear();
						arBusType.clear();
						arBusTime.clear();

						BusFilterActivity.arBusOperatorList.clear();
						BusFilterActivity.arBusTimeList.clear();
						BusFilterActivity.arBusTypeList.clear();

						// List order follows the map's iteration order.
						Iterator<Entry<String, PrivateBusObject>> entries = pObj
								.getPrivateBusMap().entrySet().iterator();
						while (entries.hasNext()) {
							Entry<String, PrivateBusObject> thisEntry = entries
									.next();
							arBusList.add(thisEntry.getValue());
							arBusOperatorList.add(thisEntry.getValue()
									.getCompany());
							arBusTypeList.add(thisEntry.getValue().getBusType());
						}

						if (arBusList.size() > 0) {
							emptyview.setVisibility(View.GONE);
							busList.setVisibility(View.VISIBLE);

							// The snapshot is taken before any sort or filter, so later filters
							// can restore every trip.
							arFinalList.addAll(arBusList);

							objAdapter = new PrivateBusListAdapter(this,
									arBusList);
							busList.setAdapter(objAdapter);
						} else {
							emptyview.setVisibility(View.VISIBLE);
							busList.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						emptyview.setVisibility(View.VISIBLE);
						busList.setVisibility(View.GONE);
					}
				} else {
					emptyview.setVisibility(View.VISIBLE);
					busList.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				e.printStackTrace();
				emptyview.setVisibility(View.VISIBLE);
				busList.setVisibility(View.GONE);
			}
		} else {
			AppGlobal.showToast(PrivateBusListActivity.this,
					error.getLocalizedMessage(), 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				try {
					// A result of "1" applies the selections; any other result restores the full
					// list. For example, with operators {X}, no types and times {1000-2000}, an X
					// trip leaving at 1500 is kept, an X trip at 2000 is dropped, and a Y trip is
					// dropped.
					String result = data.getStringExtra("result");
					ArrayList<PrivateBusObject> arTempFinalList = new ArrayList<PrivateBusObject>();
					ArrayList<PrivateBusObject> arTempList = new ArrayList<PrivateBusObject>();
					ArrayList<PrivateBusObject> arTempList1 = new ArrayList<PrivateBusObject>();
					ArrayList<PrivateBusObject> arTempList2 = new ArrayList<PrivateBusObject>();

					// Apply operator, bus type and departure time filters in turn
					if (result.equals("1")) {

						for (PrivateBusObject d : arFinalList) {
							// A trip that matches several selected entries is added once per
							// match; the set pass below removes the repeats.
							for (int i = 0; i < arBusOperator.size(); i++) {
								if (d.getCompany().equalsIgnoreCase(
										arBusOperator.get(i))) {
									arTempList.add(d);
								}
							}
						}

						// An empty operator selection keeps every trip; likewise, an empty type or
						// time selection leaves the list unchanged.
						if (arBusOperator.size() == 0) {
							arTempFinalList.addAll(arFinalList);
						} else {
							arTempFinalList.addAll(arTempList);
						}

						for (PrivateBusObject d : arTempFinalList) {
							for (int i = 0; i < arBusType.size(); i++) {
								if (d.getBusType().equalsIgnoreCase(
										arBusType.get(i))) {
									arTempList1.add(d);
								}
							}
						}
						if (arBusType.size() > 0) {
							arTempFinalList.clear();
							arTempFinalList.addAll(arTempList1);
						}

						// Each time range is "start-end" in milliseconds, the start inclusive and
						// the end exclusive
						for (PrivateBusObject d : arTempFinalList) {
							for (int i = 0; i < arBusTime.size(); i++) {
								Date d1 = new Date(Long.parseLong(arBusTime
										.get(i).split("-")[0]));
								Date d2 = new Date(Long.parseLong(arBusTime
										.get(i).split("-")[1]));
								Date d3 = new Date(Long.parseLong(d
										.getDepartureTimeInMilliSecond()));
								if (!d3.before(d1) && d3.before(d2)) {
									arTempList2.add(d);
								}
							}
						}

						if (arBusTime.size() > 0) {
							arTempFinalList.clear();
							arTempFinalList.addAll(arTempList2);
						}

						// Drop duplicates
						HashSet hs = new LinkedHashSet();
						hs.addAll(arTempFinalList);
						arTempFinalList.clear();
						arTempFinalList.addAll(hs);

					} else {
						arTempFinalList.clear();
						arTempFinalList.addAll(arFinalList);
					}

					// From here on, sorting and item clicks use the filtered list, while
					// arFinalList still holds every trip.
					arBusList.clear();
					arBusList.addAll(arTempFinalList);

					if (arBusList.size() > 0) {
						emptyview.setVisibility(View.GONE);
						busList.setVisibility(View.VISIBLE);

						objAdapter = new PrivateBusListAdapter(this, arBusList);
						busList.setAdapter(objAdapter);
					} else {
						emptyview.setVisibility(View.VISIBLE);
						busList.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// An exception before the copy leaves the displayed list unchanged.
					e.printStackTrace();
				}
			}
			break;
		case 2:
			// If the calendar returns "", parse keeps the previous date, and that date is fetched
			// again.
			if (resultCode == RESULT_OK) {
				try {
					String selDate = data.getStringExtra(AppConstant.SEL_DATE);
					data.getStringExtra(AppConstant.SEL_DATE_FORMATED);

					currentDate = selDate;

					if (!currentDate.equals("")) {
						parse = sdfParseDate.parse(currentDate);
					}

					if (!parse.equals("")) {
						sdfCurrent.format(parse);
						lblHeader.setText(fromPlace + " - " + toPlace + " on "
								+ sdfShowDate.format(parse));
						getTripList(sdfParseDate.format(parse), fromPlace,
								toPlace);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Seat fare as a number for sorting. An empty, "null" or unreadable fare sorts after any
	 * number.
	 */
	private long fareValue(String fare) {
		try {
			// A fare outside the int range, such as "3000000000", also fails to parse and sorts
			// last.
			return Integer.parseInt(fare);
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}

	/**
	 * Sorts by departure milliseconds, earliest first. A null object compares equal to everything,
	 * and a non-numeric time throws NumberFormatException.
	 */
	public class CustomComparator implements Comparator<PrivateBusObject> {

		@Override
		public int compare(PrivateBusObject o1, PrivateBusObject o2) {
			int compareValue = 0;

			if (o1 != null && o2 != null) {
				Date d1 = new Date();
				d1.setTime((Long.parseLong(o1
						.getDepartureTimeInMilliSecond())));
				Date d2 = new Date();
				d2.setTime(Long.parseLong(o2.getDepartureTimeInMilliSecond()));
				compareValue = d1.compareTo(d2);
			}

			return compareValue;
		}
	}

	/**
	 * The same as CustomComparator with the operands swapped, so the latest departure comes first.
	 */
	public class DescCustomComparator implements Comparator<PrivateBusObject> {

		@Override
		public int compare(PrivateBusObject o1, PrivateBusObject o2) {
			int compareValue = 0;

			if (o1 != null && o2 != null) {
				Date d1 = new Date();
				d1.setTime((Long.parseLong(o1
						.getDepartureTimeInMilliSecond())));
				Date d2 = new Date();
				d2.setTime(Long.parseLong(o2.getDepartureTimeInMilliSecond()));
				compareValue = d2.compareTo(d1);
			}

			return compareValue;
		}
	}

	/**
	 * Ascending by seat fare. Equal fares return 0, and an empty, "null" or unreadable fare sorts
	 * after any number.
	 */
	public class FareCustomComparator implements Comparator<PrivateBusObject> {

		@Override
		public int compare(PrivateBusObject o1, PrivateBusObject o2) {
			// When both fares are non-empty and not "null", the fares are compared again with
			// Integer.valueOf, which gives the same result for numbers. A non-numeric fare throws,
			// or a null fare throws NullPointerException in the check; the catch then keeps the
			// fareValue result.
			int compareValue = Long.valueOf(fareValue(o1.getSeatFare()))
					.compareTo(fareValue(o2.getSeatFare()));
			try {
				if (!(o1.getSeatFare().equalsIgnoreCase(""))
						&& !(o1.getSeatFare().equalsIgnoreCase("null"))
						&& (o1.getSeatFare() != null)
						&& !(o2.getSeatFare().equalsIgnoreCase(""))
						&& !(o2.getSeatFare().equalsIgnoreCase("null"))
						&& (o2.getSeatFare() != null)) {
					compareValue = Integer.valueOf(o1.getSeatFare()).compareTo(
							Integer.valueOf(o2.getSeatFare()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return compareValue;
		}
	}

	/**
	 * Ascending by seat fare, then by sleeper fare on ties. Equal fares return 0, and an empty,
	 * "null" or unreadable fare sorts after any number.
	 */
	public class FareSleeperCustomComparator implements
			Comparator<PrivateBusObject> {

		@Override
		public int compare(PrivateBusObject o1, PrivateBusObject o2) {
			// On a seat fare tie, the sleeper fare decides. For example, seat 500 and 500 with
			// sleeper 800 and 700 puts the second trip first.
			int compareValue = Long.valueOf(fareValue(o1.getSeatFare()))
					.compareTo(fareValue(o2.getSeatFare()));
			if (compareValue == 0) {
				compareValue = Long.valueOf(fareValue(o1.getSleeperFare()))
						.compareTo(fareValue(o2.getSleeperFare()));
			}
			return compareValue;
		}
	}

	/**
	 * The operands are swapped so higher seat fares come first. Integer.valueOf throws on an
	 * empty, "null" or non-numeric fare.
	 */
	public class DescFareCustomComparator implements
			Comparator<PrivateBusObject> {

		@Override
		public int compare(PrivateBusObject o1, PrivateBusObject o2) {
			int compareValue = Integer.valueOf(o2.getSeatFare()).compareTo(
					Integer.valueOf(o1.getSeatFare()));
			return compareValue;
		}
	}

	/**
	 * Descending by seat fare, then by sleeper fare on equal seat fares. Equal seat and sleeper
	 * fares return 0.
	 */
	public class DescSleeperFareCustomComparator implements
			Comparator<PrivateBusObject> {

		@Override
		public int compare(PrivateBusObject o1, PrivateBusObject o2) {
			// With seat fares 400 and 600 the result is 1, so the cheaper o1 sorts after o2. Equal
			// seat fares fall through to the sleeper fares, compared in descending order.
			int compareValue = -1;
			if (Integer.parseInt(o1.getSeatFare()) == Integer.parseInt(o2
					.getSeatFare())) {
				compareValue = Integer.valueOf(o2.getSleeperFare()).compareTo(
						Integer.valueOf(o1.getSleeperFare()));
			} else {
				if (Integer.parseInt(o1.getSeatFare()) <= Integer
						.parseInt(o2.getSeatFare())) {
					compareValue = 1;
				} else {
					compareValue = -1;
				}

			}
			return compareValue;
		}
	}

}
