/*
 * Shows the show dates and show times for one theater passed in the launching intent, and opens
 * seat selection for a chosen show. onCreate reads the theater and requests its dates. Each reply
 * comes back through onDelieverResponse, which uses the service type string to pick the handler.
 * The dates reply fills and sorts the date strip and asks for the earliest date's times. The times
 * reply builds one row per movie with tappable open shows. Tapping a show stores the movie,
 * theater and show id and requests the seat layout, whose reply decides which next screen to open.
 */
package com.welroria.movie;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.CustomTypefaceSpan;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.ClassCategoryObject;
import com.welroria.model.LayoutResponse;
import com.welroria.model.ShowObject;
import com.welroria.model.ShowTimeObject;
import com.welroria.model.TheaterListObject;
import com.welroria.model.TheaterObject;
import com.welroria.model.TheaterResponse;
import com.sujav.welroria.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TheaterTimeActivty extends BaseActivty implements WsResponseListener
{

	/**
	 * Assigned in initView; the response handlers use errorwrap, datetimwwrap and contentwrap, so
	 * they must not run before initView.
	 */
	LinearLayout btnBack, datetimwwrap, contentwrap, topHeader,errorwrap,btnLocation;
	TextView lblHeader, txtError;

	/**
	 * Filled from the dates reply and sorted ascending there. Each entry's Date.toString() is the
	 * key that setDateTimeView compares against to pick the highlighted tab.
	 */
	ArrayList<Date> arDateTimeList = new ArrayList<Date>();
	/**
	 * Parses the server's date values; sdfNew formats them for display as three dash-separated
	 * parts, for example Fri-05-Mar.
	 */
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	SimpleDateFormat sdfNew = new SimpleDateFormat("EEE-dd-MMM", Locale.ENGLISH);
	/**
	 * seleDate is set by getTimeByMovie. selShowID, selTheater and selMovie are set when a show
	 * time is tapped. All four are read when the seat layout reply opens the next screen.
	 */
	ArrayList<ShowTimeObject> arShowTimeList = new ArrayList<ShowTimeObject>();
	ArrayList<TheaterObject> arrThWithShows;
	String seleDate, selShowID, selTheater, selMovie;
	TheaterListObject objTH;
	boolean isFromMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_showtimes);
		// The theater object is needed before the request, because getDatesByMovies reads its id.
		objTH = (TheaterListObject) getIntent().getSerializableExtra(AppConstant.TheaterObj);
		// Issued before initView, so it relies on the reply being delivered after onCreate
		// returns, once the views are assigned.
		getDatesByMovies();
		initView();

	}

	private void initView()
	{
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		datetimwwrap = (LinearLayout) findViewById(R.id.datetimewrap);
		contentwrap = (LinearLayout) findViewById(R.id.contentwrap);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		topHeader = (LinearLayout) findViewById(R.id.topHeader);
		txtError = (TextView) findViewById(R.id.txtError);
		errorwrap = (LinearLayout) findViewById(R.id.errorwrap);

		// Set Font
		txtError.setTypeface(getRobotoRegular());
		lblHeader.setTypeface(getRobotoLight());
		
		btnLocation = (LinearLayout)findViewById(R.id.btnLocation);
		// Opens the map for this theater; isFromMovie false together with the theater object tells
		// MapActivity the caller is a theater rather than a movie.
		btnLocation.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(TheaterTimeActivty.this,MapActivity.class);
				i.putExtra("isFromMovie", false);
				i.putExtra("theaterObj", objTH);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		lblHeader.setSelected(true);
		lblHeader.setText(objTH.getName().toString());

		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finishAct();
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		// While an app-wide alert is showing, back only hides it; a second back then leaves the
		// screen.
		if (AppGlobal.isAlert)
		{
			AppGlobal.hideAlert(TheaterTimeActivty.this);
		}
		else
			finishAct();
	}

	/**
	 * Plays the reverse of the slide_in_right/slide_out_left pair used when screens are opened
	 * here, so leaving slides the other way.
	 */
	protected void finishAct()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void setShowTimeView()
	{

		// Clears the rows from a previous date so a new times reply replaces them rather than
		// appending.
		contentwrap.removeAllViewsInLayout();

		// getDimension returns pixels, which are used directly for margins and padding.
		int padding_10 = (int) getResources().getDimension(R.dimen.ten);
		int padding_15 = (int) getResources().getDimension(R.dimen.fifteen);
		int padding_20 = (int) getResources().getDimension(R.dimen.twenty);

		// These layout param objects are shared by every view built below; lpwrap gives each show
		// time a 15-unit margin on all sides.
		LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
		LinearLayoutCompat.LayoutParams lpwrap = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
		lpwrap.setMargins(padding_15, padding_15, padding_15, padding_15);

		// One pixel high and full width, so the divider renders as a thin line between movies.
		LinearLayoutCompat.LayoutParams lpwrapdivider = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, 1);
		lpwrapdivider.setMargins(0, padding_15, 0, padding_15);

		for (int i = 0; i < arrThWithShows.size(); i++)
		{
			// Shadows the field of the same name; each click listener captures this row's object,
			// so a tap reports the right movie and theater.
			final TheaterObject objTH = arrThWithShows.get(i);
			final TextView showname = new TextView(TheaterTimeActivty.this);
			showname.setLayoutParams(lp);
			showname.setText(objTH.getMoviename());
			showname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.forteen));
			showname.setTextColor(getResources().getColor(R.color.black_light));
			showname.setTypeface(null, Typeface.BOLD);
			showname.setPadding(padding_15, padding_15, padding_15, padding_15);
			contentwrap.addView(showname);

			// The FlowLayout wraps the show time buttons onto as many lines as the width needs.
			FlowLayout flow = new FlowLayout(this);
			flow.setLayoutParams(lp);
			flow.setGravity(Gravity.FILL);
			flow.setPadding(padding_10, padding_10, padding_10, padding_10);
			flow.setDebugDraw(false);

			for (int j = 0; j < objTH.getShows().size(); j++)
			{
				final ShowObject objShow = objTH.getShows().get(j);

				LinearLayout lwp = new LinearLayout(TheaterTimeActivty.this);
				lwp.setLayoutParams(lpwrap);
				lwp.setPadding(padding_10, padding_10, padding_10, padding_10);
				final TextView showtime = new TextView(TheaterTimeActivty.this);
				showtime.setLayoutParams(lpwrap);
				showtime.setText(objShow.getShowTime());
				showtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.therteen));
				// The show id travels in the tag and is read back and parsed to an int on tap.
				showtime.setTag(objShow.getShowId());
				// Only shows whose status name is OPEN, ignoring case, get the toggle background,
				// the state colors and a click listener. Any other status gets a filled gray box
				// and no listener, so it cannot be tapped.
				if (objShow.getStatusId().getName().equalsIgnoreCase("OPEN"))
				{
					showtime.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.gray_border_button_toggle));

					// Loads a color state list from XML; if that fails the text keeps its default
					// color, and the parser is closed in every case.
					XmlResourceParser xrp = getResources().getXml(R.drawable.color_toggle);
					try
					{
						ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
						showtime.setTextColor(csl);
					}
					catch (Exception e)
					{

					}
					finally
					{
						xrp.close();
					}

					showtime.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							selTheater = objTH.getTheatername();
							selMovie = objTH.getMoviename();
							selShowID = v.getTag().toString();
							// parseInt throws if the tag is not numeric, so show ids are expected
							// to be integers.
							getSeatLayout(Integer.parseInt(selShowID));

						}
					});

				}
				else
				{
					showtime.setBackgroundResource(R.drawable.grayborder_fill_layout);
					showtime.setTextColor(getResources().getColor(R.color.black_light));
				}

				showtime.setPadding(padding_10, padding_10, padding_10, padding_10);

				lwp.addView(showtime);

				flow.addView(lwp);

			}

			contentwrap.addView(flow);

			TextView divider = new TextView(TheaterTimeActivty.this);
			divider.setLayoutParams(lpwrapdivider);
			divider.setBackgroundColor(getResources().getColor(R.color.showtime_divider));
			contentwrap.addView(divider);

		}

	}

	/**
	 * Rebuilds the whole date strip each time it is called. The date argument is a Date.toString()
	 * value, and only the matching entry is drawn orange with white text.
	 */
	private void setDateTimeView(String date)
	{

		final TypefaceSpan robotoLightSpan = new CustomTypefaceSpan("", getRobotoLight());
		final TypefaceSpan robotoBoldSpan = new CustomTypefaceSpan("", getRobotoBold());

		datetimwwrap.removeAllViewsInLayout();

		for (int i = 0; i < arDateTimeList.size(); i++)
		{
			try
			{
				Date current = arDateTimeList.get(i);

				// For example, Fri-05-Mar splits into Fri, 05 and Mar; only the first two parts
				// are shown.
				String dateArr[] = sdfNew.format(current).split("-");

				TextView dateTxt = new TextView(TheaterTimeActivty.this);
				dateTxt.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				String str = dateArr[0].toUpperCase() + "\n" + dateArr[1].toUpperCase();
				SpannableString s1 = new SpannableString(str);
				// The label is, for example, FRI newline 05. With Locale.ENGLISH the weekday is
				// three letters, so span 0–3 is the weekday in light type, and 3 to the end is the
				// newline and day in bold.
				s1.setSpan(robotoLightSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				s1.setSpan(robotoBoldSpan, 3, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

				dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
						R.dimen.forteen));
				dateTxt.setText(s1);
				dateTxt.setTextColor(getResources().getColor(R.color.black_light));
				int padding_20 = (int) getResources().getDimension(R.dimen.twenty);
				dateTxt.setPadding(padding_20, padding_20, padding_20, padding_20);
				dateTxt.setGravity(Gravity.CENTER);

				// The tag keeps the Date itself: its toString() drives the highlight and the Date
				// is passed on to the times request.
				dateTxt.setTag(arDateTimeList.get(i));

				if (arDateTimeList.get(i).toString().equalsIgnoreCase(date))
				{
					dateTxt.setBackgroundColor(getResources().getColor(R.color.orange));
					dateTxt.setTextColor(getResources().getColor(R.color.white));
				}
				else
				{
					dateTxt.setTextColor(getResources().getColor(R.color.black_light));
					dateTxt.setBackgroundColor(Color.TRANSPARENT);
				}

				dateTxt.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						((TextView) v).setBackgroundColor(getResources()
								.getColor(R.color.orange));
						((TextView) v).setTextColor(getResources().getColor(R.color.white));
						// Rebuilding with the tapped tag moves the highlight to this date; the
						// times for it are then requested.
						setDateTimeView(v.getTag().toString());
						getTimeByMovie((Date) v.getTag());
					}
				});

				datetimwwrap.addView(dateTxt);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	// =================================================
	// Get Request and Response
	// Get Show Date List

	protected void getDatesByMovies()
	{
		// Without a network only a toast is shown and no request is made, so the date strip stays
		// empty.
		if (AppGlobal.isNetwork(TheaterTimeActivty.this))
		{
			JSONObject data = new JSONObject();
			try
			{
				// The body is a JSON object such as {"theaterId": id}, sent as the single form
				// parameter data. The service type string passed to AsyncApiCall is what
				// onDelieverResponse matches on.
				data.put("theaterId", objTH.getId());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new AsyncApiCall(this, "showdatesbytheater", params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"http://mobile.cinema-booking.example/api/v1/movie/showdatesbytheater");
			}
			else
			{
				new AsyncApiCall(this, "showdatesbytheater", params, true)
						.execute("http://mobile.cinema-booking.example/api/v1/movie/showdatesbytheater");
			}
			Log.e("TAG",
					"TIme Url : http://mobile.cinema-booking.example/api/v1/movie/showdatesbytheater" + json.toString());
		}
		else
		{
			AppGlobal.showToast(TheaterTimeActivty.this,getResources().getString(R.string.network_not_available), 2);
		}
	}

	// Get ShowTime List

	protected void getTimeByMovie(Date date)
	{

		String dateArr[] = sdfNew.format(date).split("-");

		seleDate = dateArr[0] + ", " + dateArr[1] + " " + dateArr[2];
		if (AppGlobal.isNetwork(TheaterTimeActivty.this))
		{
			String pattern = "yyyy-MM-dd";
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
			String selDate = format.format(date);
			JSONObject data = new JSONObject();
			try
			{
				data.put("theaterId", objTH.getId());
				data.put("showdatetime", selDate);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// The serial executor runs these requests one after another in submission order, so
			// replies to quick successive date taps arrive in tap order.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new AsyncApiCall(this, "showtimebytheaterv2", params, true).executeOnExecutor(
						AsyncTask.SERIAL_EXECUTOR,
						"http://mobile.cinema-booking.example/api/v1/movie/showtimebytheaterv2");
			}
			else
			{
				new AsyncApiCall(this, "showtimebytheaterv2", params, true)
						.execute("http://mobile.cinema-booking.example/api/v1/movie/showtimebytheaterv2");
			}
			Log.e("TAG",
					"Movie Url : http://mobile.cinema-booking.example/api/v1/movie/showtimebytheaterv2" + json.toString());
		}
		else
		{
			AppGlobal.showToast(TheaterTimeActivty.this,getResources().getString(R.string.network_not_available), 2);
		}
	}

	// Get Seat Layout

	protected void getSeatLayout(int showid)
	{
		if (AppGlobal.isNetwork(TheaterTimeActivty.this))
		{
			JSONObject data = new JSONObject();
			try
			{
				data.put("showId", showid);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new AsyncApiCall(this, "seatlayout", params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"http://mobile.cinema-booking.example/api/v1/movie/seatlayout");
			}
			else
			{
				new AsyncApiCall(this, "seatlayout", params, true)
						.execute("http://mobile.cinema-booking.example/api/v1/movie/seatlayout");
			}
			Log.e("TAG",
					"Seat Url : http://mobile.cinema-booking.example/api/v1/movie/seatlayout" + json.toString());
		}
		else
		{
			AppGlobal.showToast(TheaterTimeActivty.this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error)
	{
		// Any transport error is reported as a toast with its message and no handler runs.
		if (error == null)
		{

			if (serviceType.equals("showdatesbytheater"))
			{
				try
				{
					// Only the values of the DATA object matter: each non-empty value is parsed as
					// yyyy-MM-dd, and a value that cannot be parsed is logged and skipped.
					JSONObject menu = new JSONObject(data).getJSONObject("DATA");

					Map<String, String> map = new HashMap<String, String>();
					Iterator<String> iter = menu.keys();
					while (iter.hasNext())
					{
						String key = iter.next();
						String value = menu.getString(key);
						map.put(key, value);

						try
						{
							if (!value.equals(""))
								arDateTimeList.add(sdfCurrent.parse(value));
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}

					}

					// With at least one date, the list is sorted so the earliest date is
					// highlighted and its times requested. With none, the error panel is shown
					// instead.
					if (arDateTimeList.size() > 0)
					{
						errorwrap.setVisibility(View.GONE);
						Collections.sort(arDateTimeList);
						setDateTimeView(arDateTimeList.get(0).toString());
						
						//call api
						getTimeByMovie(arDateTimeList.get(0));
					}
					else
					{
						errorwrap.setVisibility(View.VISIBLE);
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
			else if (serviceType.equals("showtimebytheaterv2"))
			{
				try
				{

					// Any failure, such as malformed JSON or a missing field, lands in the catch
					// below, which clears the rows and toasts the exception message.
					TheaterResponse obj = getMapper().readValue(data, TheaterResponse.class);
					arrThWithShows = new ArrayList<TheaterObject>();
					// STATUS must be exactly "1" and the map non-empty. Otherwise the old rows are
					// removed and a toast is shown.
					if (obj.getSTATUS().equals("1") && obj.getTheaterMap().size() > 0)
					{
						arrThWithShows = obj.getTheaterMap();
						setShowTimeView();
					}
					else
					{
						contentwrap.removeAllViews();
						AppGlobal.showToast(TheaterTimeActivty.this, "No Data Found", 2);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					contentwrap.removeAllViews();
					AppGlobal.showToast(TheaterTimeActivty.this, e.getLocalizedMessage(), 2);
				}
			}
			else if (serviceType.equals("seatlayout"))
			{
				try
				{
					final ObjectMapper mapper = new ObjectMapper();
					Map<String, Object> map = null;
					// The reply is first read as a generic map to check STATUS and which key DATA
					// holds, then read again into the typed class for that case.
					map = mapper.readValue(data, Map.class);
					if (map.get("STATUS").toString().equals("1"))
					{
						Map<String, Object> subMap = (Map<String, Object>) map.get("DATA");
						// The category key is checked first, so a reply holding both keys goes to
						// SelectClassActivity. A reply with only the layout key goes to
						// MovieSelectClassActivity with MaxSeat 0 and the show id as an int.
						if (subMap.containsKey(AppConstant.KEY_CATEGORY))
						{
							ClassCategoryObject obj = getMapper().readValue(data,
									ClassCategoryObject.class);
							ClassCategoryObject.CategoryRoot objCat = obj.getDATA();
							Intent i = new Intent(TheaterTimeActivty.this, SelectClassActivity.class);
							i.putExtra(AppConstant.MovieName, selMovie);
							i.putExtra(AppConstant.SEL_THEATER, selTheater);
							i.putExtra(AppConstant.ClassCategory, objCat);
							i.putExtra(AppConstant.SEL_DATE, seleDate);
							i.putExtra(AppConstant.SEL_SHOW_ID, selShowID);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else if (subMap.containsKey(AppConstant.KEY_LAYOUT))
						{
							LayoutResponse obj = getMapper().readValue(data, LayoutResponse.class);
							Log.e(AppConstant.LOG_TAG, "data get" + data);
							Intent i = new Intent(TheaterTimeActivty.this,
									MovieSelectClassActivity.class);
							i.putExtra(AppConstant.MovieName, selMovie);
							i.putExtra(AppConstant.SEL_THEATER, selTheater);
							i.putExtra(AppConstant.SEL_DATE, seleDate);
							i.putExtra(AppConstant.MaxSeat, 0);
							i.putExtra("data", obj);
							i.putExtra(AppConstant.SHOWID, Integer.parseInt(selShowID));
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
						else
							AppGlobal.showToast(TheaterTimeActivty.this, "no data found.", 2);
					}
					else
					{
						// Concatenating with an empty string turns a missing MESSAGE into the text
						// null rather than throwing.
						AppGlobal.showAlert(TheaterTimeActivty.this, ""+map.get("MESSAGE"),
								2);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					AppGlobal.showToast(TheaterTimeActivty.this, e.getLocalizedMessage(),2);
				}

			}

		}
		else
		{
			AppGlobal.showToast(TheaterTimeActivty.this,error.getLocalizedMessage(),2);
		}

	}

}
