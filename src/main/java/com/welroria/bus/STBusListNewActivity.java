/*
 * Shows the state-transport bus trips for one route and date, fetched from the trips web service,
 * and lets the user sort, filter, change the date or open a trip's seat layout. onCreate reads the
 * route and dates from the launching intent and builds the views. getTripList then posts the
 * request, and onDelieverResponse fills arBusList (the shown list) and arFinalList (the unfiltered
 * copy) from the reply. The filter screen (request 1) and calendar screen (request 2) report back
 * through onActivityResult, which either re-filters arFinalList or fetches again for the new date.
 * The static filter lists and isRoundTrip are shared with other screens and outlive this activity.
 */
package com.welroria.bus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.StateTransportBusListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.STtripDataObject;
import com.welroria.model.StateTransportBusResponse;
import com.sujav.welroria.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class STBusListNewActivity extends BaseActivty {
	TextView lblHeader,txtDate,txtError,btnDeparture,btnBusFare;
	LinearLayout btnBack,emptyview,btnCalendar;
	ListView busList;
	StateTransportBusListAdapter objAdapter;
	ImageButton btnFilter;
	/**
	 * Three formats with fixed roles: sdfParseDate reads the dd-MM-yyyy strings passed between
	 * screens, sdfShowDate renders the header date and sdfCurrent gives the yyyy-MM-dd form.
	 */
	SimpleDateFormat sdfCurrent=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
	SimpleDateFormat sdfParseDate=new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
	SimpleDateFormat sdfShowDate=new SimpleDateFormat("EEE, dd MMM yyyy",Locale.ENGLISH);
   
	String goingDate="",returnDate="",fromPlace="",toPlace="",tripType="";
	/**
	 * arBusList backs the adapter and is re-sorted or replaced in place; arFinalList keeps every
	 * trip from the last successful response so filters can be applied again or cleared.
	 */
	ArrayList<STtripDataObject> arBusList=new ArrayList<>();
	ArrayList<STtripDataObject> arFinalList=new ArrayList<>();

	/**
	 * Static so other screens can reach them: the filter choices read in onActivityResult, and the
	 * per-trip operator and class values collected from each response.
	 */
	public static ArrayList<String> arBusOperator=new ArrayList<>();
	public static ArrayList<String> arBusType=new ArrayList<>();
	public static ArrayList<STBusFilterActivity.TimeObject> arBusTime=new ArrayList<>();
	/**
	 * True when this list is showing the return leg; then returnDate drives the fetch, the header
	 * and the calendar rather than goingDate.
	 */
	static boolean isRoundTrip;
	public static ArrayList<String> arBusTypeList=new ArrayList<>();
	public static ArrayList<String> arBusOperatorList=new ArrayList<>();

	StateTransportBusResponse obj;
    static boolean isCurrent=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_private_buslist);
		try {
			Bundle b=getIntent().getExtras();
			if(b!=null) {
				tripType=b.getString("type");
				goingDate=b.getString("goingdate");
				returnDate=b.getString("returndate");
				fromPlace=b.getString("fromPlace");
				toPlace=b.getString("toPlace");
				isRoundTrip = b.getBoolean(AppConstant.IS_TRIP_ROUND);

			}
			initView();
			// The header shows the date of the leg being listed; for a round trip that is the
			// return date.
			if (isRoundTrip) {
				if (!returnDate.equals("")) {
					parse = sdfParseDate.parse(returnDate);
					lblHeader.setText(fromPlace + " - " + toPlace + " on " + sdfShowDate.format(parse));
				}
			}else {
				if (!goingDate.equals("")) {
					parse = sdfParseDate.parse(goingDate);
					lblHeader.setText(fromPlace + " - " + toPlace + " on " + sdfShowDate.format(parse));
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		// The first fetch runs even when the extras were missing, passing the empty defaults;
		// returndate is always sent empty because each leg is requested on its own.
		if (isRoundTrip) {
			getTripList(tripType, returnDate, "", fromPlace, toPlace);
		}else {
			getTripList(tripType, goingDate, "", fromPlace, toPlace);
		}

		btnCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// diff is the day-of-month of goingDate minus the second space-separated field
					// of AppGlobal.getDateTime(), handed to the calendar as "Difference". For the
					// return leg, goingDate is also passed as the earliest selectable date.
					if (isRoundTrip) {
						int day = Integer.parseInt(goingDate.split("-")[0]);
						diff = day - Integer.parseInt(AppGlobal.getDateTime().split(" ")[1]);

						Intent intent = new Intent(STBusListNewActivity.this, CalenderView.class);
						intent.putExtra("date", goingDate);
						intent.putExtra("Minimum", "1");
						intent.putExtra("selected", returnDate);
						intent.putExtra("mindate", goingDate);
						intent.putExtra("Difference",diff+"");
						intent.putExtra("month", 2);

						startActivityForResult(intent, 2);
						overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
					} else {

						int day = Integer.parseInt(goingDate.split("-")[0]);
						diff = day - Integer.parseInt(AppGlobal.getDateTime().split(" ")[1]);
						// For one-way the offset is reduced by one when positive, e.g. day 15
						// against a field of 12 gives 3, then 2.
						if (diff > 0) {
							diff = diff - 1;
						}
						Intent intent = new Intent(STBusListNewActivity.this, CalenderView.class);
						intent.putExtra("date", goingDate);
						intent.putExtra("Minimum", "0");
						intent.putExtra("selected", goingDate);
						intent.putExtra("Difference", diff + "");
						intent.putExtra("month", 2);
						startActivityForResult(intent, 2);
						overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});


		btnDeparture.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				try
				{
					// Each tap reverses the departure order; isAscending starts true, so the first
					// tap sorts earliest first. A new adapter is set over the re-sorted list.
					if(isAscending)
					{
						Collections.sort(arBusList, new CustomComparator());
						isAscending=false;
					}
					else
					{
						Collections.sort(arBusList, new DescCustomComparator());
						isAscending=true;
					}
                    
					objAdapter=new StateTransportBusListAdapter(STBusListNewActivity.this, arBusList);
					busList.setAdapter(objAdapter);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		btnBusFare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
					// Same toggle as departure but on fare, tracked by its own flag, so the two
					// sorts alternate on their own.
					if(isFareAscending)
					{
						Collections.sort(arBusList, new FareCustomComparator());
						isFareAscending=false;
					}
					else
					{
						Collections.sort(arBusList, new DescFareCustomComparator());
						isFareAscending=true;
					}
                    
					objAdapter=new StateTransportBusListAdapter(STBusListNewActivity.this, arBusList);
					busList.setAdapter(objAdapter);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		
		busList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				try
				{
					// Clears any booked seats left from an earlier trip. Then only the pickup and
					// drop fields of the leg now being chosen are reset, so a round trip keeps the
					// onward leg's choices.
					BusSeatLayout.arBookedList.clear();
					if (isRoundTrip) {
						STBusSeatLayout.pickupreturnid="";
						STBusSeatLayout.pickupreturnname="";
						STBusSeatLayout.dropoffreturnid="";
						STBusSeatLayout.dropoffreturnname="";
					}else {
						STBusSeatLayout.pickupid = "";
						STBusSeatLayout.pickupname = "";
						STBusSeatLayout.dropid = "";
						STBusSeatLayout.dropoffname = "";
					}
					Intent i=new Intent(STBusListNewActivity.this, BusSeatLayout.class);
					// pos indexes arBusList directly, which is correct because the adapter was
					// built on that same list. refKey comes from the last successful trips
					// response.
					i.putExtra("tripId",arBusList.get(pos).getTripId());
					i.putExtra("referenceKey",refKey);
					i.putExtra("onWardDate",goingDate);
					i.putExtra("returnDate",returnDate);
					i.putExtra("tripType",tripType);
					i.putExtra(AppConstant.IS_TRIP_ROUND,isRoundTrip);

					i.putExtra(AppConstant.FROM_PLACE,fromPlace);
					i.putExtra(AppConstant.TO_PLACE,toPlace);

					i.putExtra(AppConstant.BUS_TRIP_OBJECT,arBusList.get(pos));
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_right,	R.anim.slide_out_left);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
		
		btnFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(STBusListNewActivity.this, STBusFilterActivity.class);
				i.putExtra(AppConstant.SEL_DATE, goingDate);
				// Passes the whole parsed response so the filter screen can build its choices; the
				// result comes back as request 1.
				i.putExtra(AppConstant.BUS_TRIP_OBJECT, obj);
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The first parameter carries the trip type and is sent as "tripType". The reply is delivered
	 * asynchronously to onDelieverResponse under the service name "trips"; without a network only
	 * a toast is shown and the list is left as it was.
	 */
	protected void getTripList(String isRoundtrip,String goingdate,String returndate,String fromplace,String toplace)
	{
		if(AppGlobal.isNetwork(STBusListNewActivity.this))
		{

			JSONObject data =new JSONObject();
			try {
				data.put("tripType",isRoundtrip);
				data.put("fromPlace",fromplace);
				data.put("toPlace",toplace);
				data.put("onwardDate",goingdate);
				data.put("returnDate",returndate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

	        new AsyncApiCall(STBusListNewActivity.this, "trips",params, true).execute("http://mobileapp.busbooking.example/api/v1/stbus/trips");
			Log.e("TAG", "Web service url : http://mobileapp.busbooking.example/api/v1/stbus/trips" + json.toString());

		}
		else
		{
			AppGlobal.showToast(STBusListNewActivity.this, getString(R.string.network_not_available), 2);
		}
	}
	private void initView() {
		lblHeader=(TextView)findViewById(R.id.lblHeader);
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		txtDate=(TextView)findViewById(R.id.txtdate);
		lblHeader.setTypeface(getRobotoLight());
		lblHeader.setText(fromPlace + " - " + toPlace);

		busList=(ListView)findViewById(R.id.buslist);
		btnDeparture=(TextView)findViewById(R.id.btnDeparture);
		btnBusFare=(TextView)findViewById(R.id.btnBusFare);
		txtError=(TextView)findViewById(R.id.txtError);
	
		btnFilter=(ImageButton)findViewById(R.id.buttonFloat);
		emptyview=(LinearLayout)findViewById(R.id.emptyview);
		btnCalendar=(LinearLayout)findViewById(R.id.btnCalendar);
		emptyview.setVisibility(View.GONE);
		
		// Text shown in the empty view whenever a response yields no trips, fails, or a filter
		// removes every trip.
		txtError.setText("Sorry!!\nNo Bus list is avilable for now!");
		lblHeader.setTypeface(getRobotoLight());		lblHeader.setSelected(true);

	}

	@Override
	public void onDelieverResponse(String serviceType, String data,	Exception error)
	{
		if (error ==null)
		{
			if(serviceType.equals("trips"))
			{
				try
				{
					// Only STATUS 1 counts as success; any other status, or a parse failure, shows
					// the empty view instead of the list.
					obj = getMapper().readValue(data,StateTransportBusResponse.class);
					if (obj.getSTATUS() == 1) {
						refKey = obj.getOnwardTripServices().getReferenceKey();
						arBusList.clear();
						// Clearing these lists, including the filter screen's lists, stops a new
						// date or route from keeping the operators, classes or times chosen for
						// the previous results.
						arFinalList.clear();
						arBusOperatorList.clear();
						arBusTypeList.clear();
						arBusOperator.clear();
						arBusType.clear();
						arBusTime.clear();
						STBusFilterActivity.arBusOperatorList.clear();
						STBusFilterActivity.arBusTimeList.clear();
						STBusFilterActivity.arBusTypeList.clear();
						arBusTime.clear();
						// One entry per trip in the map; the operator and class lists therefore
						// keep repeats, one value per trip.
						for (Map.Entry<String, STtripDataObject> entry : obj.getOnwardTripServices().getStTripDataMap().entrySet())
						{
							arBusList.add(entry.getValue());
							arBusOperatorList.add(entry.getValue().getCorpCode());
							arBusTypeList.add(entry.getValue().getClassName());
						}
						// Snapshot taken before any sort or filter so later filtering always
						// starts from the full result.
						arFinalList.addAll(arBusList);
						if (arBusList.size()>0) {
							emptyview.setVisibility(View.GONE);
							busList.setVisibility(View.VISIBLE);
							objAdapter=new StateTransportBusListAdapter(this, arBusList);
							busList.setAdapter(objAdapter);
						}else {
							emptyview.setVisibility(View.VISIBLE);
							busList.setVisibility(View.GONE);
						}
					} else {
						emptyview.setVisibility(View.VISIBLE);
						busList.setVisibility(View.GONE);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					emptyview.setVisibility(View.VISIBLE);
					busList.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			AppGlobal.showToast(this,error.getLocalizedMessage(),2);
		}
	}
	
	/**
	 * Orders trips by departure time read as HH:mm, so "09:05" sorts before "14:20" and gives -1.
	 * Only the time of day is compared, with no date.
	 */
	public class CustomComparator implements Comparator<STtripDataObject>{
		@Override
		public int compare(STtripDataObject o1, STtripDataObject o2) {
			Date oldDepartTime1 = null,oldDepartTime2=null;
			try {
				oldDepartTime1=dfCurrent.parse(o1.getDepartTime());
				oldDepartTime2=dfCurrent.parse(o2.getDepartTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return oldDepartTime1.getTime() < oldDepartTime2.getTime() ? -1 : (oldDepartTime1.getTime() == oldDepartTime2.getTime() ? 0 : 1);
		}
	}
	
	public class DescCustomComparator implements Comparator<STtripDataObject>{
		@Override
		public int compare(STtripDataObject o1, STtripDataObject o2) {
			Date oldDepartTime1 = null,oldDepartTime2=null;
			try {
				oldDepartTime1=dfCurrent.parse(o1.getDepartTime());
				oldDepartTime2=dfCurrent.parse(o2.getDepartTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return oldDepartTime1.getTime() < oldDepartTime2.getTime() ? 1 : (oldDepartTime1.getTime() == oldDepartTime2.getTime() ? 0 : -1);
		}
	}
	
	/**
	 * Fares are compared as integers, so "450" comes before "1200"; compared as strings, "1200"
	 * would come first.
	 */
	public class FareCustomComparator implements Comparator<STtripDataObject>{

		@Override
		public int compare(STtripDataObject o1, STtripDataObject o2) {
			return (Integer.parseInt(o1.getFare()) < Integer.parseInt(o2.getFare()) ? -1 : (Integer.parseInt(o1.getFare()) == Integer.parseInt(o2.getFare()) ? 0 : 1));

		}
		
	}
	public class DescFareCustomComparator implements Comparator<STtripDataObject>{

		@Override
		public int compare(STtripDataObject o1, STtripDataObject o2) {
			return (Integer.parseInt(o1.getFare()) < Integer.parseInt(o2.getFare()) ? 1 : (Integer.parseInt(o1.getFare()) == Integer.parseInt(o2.getFare()) ? 0 : -1));

		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if(resultCode==Activity.RESULT_OK)
			{
				try
				{
					// A result of "1" applies the filters in three stages: operator, then class,
					// then departure time. A stage with no selections passes every trip through.
					// Any other result restores the full arFinalList.
					String result=data.getStringExtra("result");
					ArrayList<STtripDataObject> arTempFinalList=new ArrayList<>();
					ArrayList<STtripDataObject> arTempList=new ArrayList<>();
					ArrayList<STtripDataObject> arTempList1=new ArrayList<>();
					ArrayList<STtripDataObject> arTempList2=new ArrayList<>();
					if(result.equals("1"))
					{
						for (STtripDataObject d:arFinalList)
						{
							// A trip is added once for each matching selection, so repeated
							// operator entries add it again; the HashSet step below removes such
							// repeats.
							for (int i=0;i<arBusOperator.size();i++)
							{
								if(d.getCorpCode().equalsIgnoreCase(arBusOperator.get(i)))
									arTempList.add(d);
							}
						}
						if (arBusOperator.size()==0) {
							arTempFinalList.addAll(arFinalList);
						}else {
							arTempFinalList.addAll(arTempList);
						}

						for (STtripDataObject d:arTempFinalList)
						{
							for (int i=0;i<arBusType.size();i++)
							{
								if(d.getClassName().equalsIgnoreCase(arBusType.get(i)))
									arTempList1.add(d);
							}
						}
						if(arBusType.size()>0) {
							arTempFinalList.clear();
							arTempFinalList.addAll(arTempList1);
						}

						
						for (STtripDataObject d:arTempFinalList)
						{
							for (int i=0;i<arBusTime.size();i++)
							{


								try
									{
										Calendar calendar1=Calendar.getInstance();
										// Combines goingDate (dd-MM-yyyy) with the trip's HH:mm
										// into a full date-time. For example, "21:30" sets hour 21
										// and minute 30, and the trip is kept when that time is at
										// or after the window's start and before its end.
										calendar1.set(Integer.parseInt(goingDate.split("-")[2]),
												Integer.parseInt(goingDate.split("-")[1])-1,
												Integer.parseInt(goingDate.split("-")[0]),
												Integer.parseInt(d.getDepartTime().split(":")[0]),
												Integer.parseInt(d.getDepartTime().split(":")[1]), 0);

										if(!calendar1.getTime().before(arBusTime.get(i).getFromTime()) && calendar1.getTime().before(arBusTime.get(i).getToTime()))
										{
											arTempList2.add(d);
										}
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}
							}
						}
						if(arBusTime.size()>0) {
							arTempFinalList.clear();
							arTempFinalList.addAll(arTempList2);
						}
						// Removes trips added more than once by overlapping selections. HashSet
						// keeps no order, so any earlier sort order is lost.
						HashSet hs = new HashSet();
						hs.addAll(arTempFinalList);
						arTempFinalList.clear();
						arTempFinalList.addAll(hs);
						
					}
					else
					{
						arTempFinalList.clear();
						arTempFinalList.addAll(arFinalList);
					}
					// The result is copied into arBusList rather than assigned, because the
					// comparators and the item click handler read that same list object.
					arBusList.clear();
					arBusList.addAll(arTempFinalList);
					if (arBusList.size()>0) {
						emptyview.setVisibility(View.GONE);
						busList.setVisibility(View.VISIBLE);
						objAdapter=new StateTransportBusListAdapter(this, arBusList);
						busList.setAdapter(objAdapter);
					}else {
						emptyview.setVisibility(View.VISIBLE);
						busList.setVisibility(View.GONE);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			break;
			case 2:
				try {
					if(resultCode==Activity.RESULT_OK)
					{
						// The calendar returns a dd-MM-yyyy string. Choosing a date for the return
						// leg replaces returnDate; otherwise it replaces goingDate.
						String selDate;
						selDate=data.getStringExtra(AppConstant.SEL_DATE);
						data.getStringExtra(AppConstant.SEL_DATE_FORMATED);
						if (!selDate.equals("")) {
							parse=sdfParseDate.parse(selDate);
						}
						if (!parse.equals("")) {
							sdfCurrent.format(parse);
						}
						if (isRoundTrip) {
							returnDate=selDate;
						}else {
							goingDate=selDate;
							// When the new onward date falls on or after the stored return date,
							// the return date moves to the day after it. For example, onward day
							// 20 with return day 18 makes the return day 21.
							if (!returnDate.equals("")) {
							diff=daysBetween(getDayDateTime(returnDate,false),getDayDateTime(goingDate,true));
							SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
							Date date1 = sdf.parse(goingDate);
							Date date2 = sdf.parse(returnDate);
							if (date1.equals(date2) || (date1.after(date2))) {
								Calendar calendar=Calendar.getInstance();
								calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(goingDate.split("-")[0]));
								calendar.set(Calendar.MONTH, Integer.parseInt(goingDate.split("-")[1])-1);
								calendar.set(Calendar.YEAR,Integer.parseInt(goingDate.split("-")[2]));

								calendar.add(Calendar.DAY_OF_YEAR, 1);
								Date date=calendar.getTime();
								returnDate= sdfParseDate.format(date);
								Log.e("TAG","return date is : "+goingDate + " " + returnDate +" " + diff);

							}
							}
						}
						if (!parse.equals("")) {
							lblHeader.setText(fromPlace + " - " + toPlace + " on " + sdfShowDate.format(parse));
						}
						// The list is fetched again for the newly chosen date of the leg being
						// shown. The earlier results and filter selections are cleared when the
						// response arrives.
						if (isRoundTrip) {
							getTripList(tripType, returnDate, "", fromPlace, toPlace);
						}else {
							getTripList(tripType, goingDate, "", fromPlace, toPlace);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			default:
				break;
		}
	}

	/**
	 * Counts whole days by stepping the start forward one day at a time until it is no longer
	 * before the end. Start day 10 and end day 13 give 3; a start on or after the end gives 0.
	 */
	public int daysBetween(Date startDate, Date endDate) {
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);
		int daysBetween = 0;
		while (sDate.before(eDate)) {
			sDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}
	/**
	 * The returned Date is dateTime parsed as dd-MM-yyyy, at the start of that day. A string that
	 * does not parse gives null.
	 */
	public Date getDayDateTime(String dateTime,boolean isNext){
		DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		Calendar calendar= Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(dateTime.split("-")[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(dateTime.split("-")[1])-1);
		calendar.set(Calendar.YEAR,Integer.parseInt(dateTime.split("-")[2]));

		if(isNext){
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		calendar.getTime();

		Date d = null;
		try {
			d = dateFormat.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  d;
	}

	/**
	 * Dropping the time of day keeps daysBetween from counting an extra step when the two dates
	 * differ only in their clock times.
	 */
	public static Calendar getDatePart(Date date) {
		Calendar cal = Calendar.getInstance();       // get calendar instance
		cal.setTime(date);                           // set cal to date
		cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
		cal.set(Calendar.MINUTE, 0);                 // set minute in hour
		cal.set(Calendar.SECOND, 0);                 // set second in minute
		cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

		return cal;                                  // return the date part
	}

	/**
	 * HH:mm parser shared by the departure comparators; it is used only on the UI thread through
	 * the sort buttons.
	 */
	SimpleDateFormat dfCurrent=new SimpleDateFormat("HH:mm");
    boolean isAscending=true;
    boolean isFareAscending=true;
	/**
	 * Reference key from the last successful trips response, passed to the seat layout so the
	 * booking refers to that search.
	 */
	String refKey="";
	Date parse;
	int diff;
	@Override
	public void onBackPressed() {
		// isRoundTrip is static, so it is cleared here before leaving; otherwise a later instance
		// without the extra would still see the return-leg mode.
		if (isRoundTrip) {
			isRoundTrip = false;
		}
		finishAct();
	}
}
