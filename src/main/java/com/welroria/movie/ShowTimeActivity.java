/*
 * Shows the show dates and showtimes of the movie passed in the intent and starts seat selection
 * for a chosen show. onCreate starts the show-dates request, and its response fills and sorts the
 * date list, draws the date strip and requests showtimes for the earliest date. The showtimes
 * response builds one block per theater with a button per show, and tapping an open show requests
 * its seat layout. All three requests report back through onDelieverResponse, keyed by service
 * name. The fields selTheater, seleDate and selShowID carry the user's choice from the taps into
 * the intent for the next screen.
 */
package com.welroria.movie;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat.LayoutParams;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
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
import com.welroria.model.MovieObject;
import com.welroria.model.ShowObject;
import com.welroria.model.ShowTimeObject;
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

public class ShowTimeActivity extends BaseActivty implements WsResponseListener {

	LinearLayout btnBack;
	TextView lblHeader;
	LinearLayout datetimwwrap, contentwrap, btnLocation, topHeader;
	MovieObject objMovie;
	/**
	 * Theaters for the selected date; null until the first showtimes response, then replaced on
	 * each one.
	 */
	ArrayList<TheaterObject> arrThWithShows;
	/**
	 * Show dates parsed from the dates response, sorted ascending; appended to and never cleared
	 * in this class.
	 */
	ArrayList<Date> arDateTimeList = new ArrayList<Date>();
	/**
	 * Parses the server's year-month-day date strings.
	 */
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd",
			Locale.ENGLISH);
	/**
	 * Gives a three-letter day name, a two-digit day and a three-letter month joined by dashes, so
	 * splitting on "-" yields three parts.
	 */
	SimpleDateFormat sdfNew = new SimpleDateFormat("EEE-dd-MMM", Locale.ENGLISH);
	ArrayList<ShowTimeObject> arShowTimeList = new ArrayList<ShowTimeObject>();
	/**
	 * Set by the date and show taps and read when the seat layout response arrives.
	 */
	String selTheater, seleDate, selShowID;

	/**
	 * Multiplied by screen density in onCreate; for example 5 at density 2.0 gives a paddingDp of
	 * 10 pixels for the location icon.
	 */
	int paddingPixel = 5;

	int paddingDp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float density = getResources().getDisplayMetrics().density;
		paddingDp = (int) (paddingPixel * density);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_showtimes);
		objMovie = (MovieObject) getIntent().getSerializableExtra(
				AppConstant.MovieObject);
		// The request starts before initView binds the views, and the response handlers draw into
		// those views.
		this.getDatesByMovies();
		this.initView();
	}

	/**
	 * ================initialize view
	 */
	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		datetimwwrap = (LinearLayout) findViewById(R.id.datetimewrap);
		contentwrap = (LinearLayout) findViewById(R.id.contentwrap);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		topHeader = (LinearLayout) findViewById(R.id.topHeader);
		lblHeader.setTypeface(getRobotoLight());
		btnLocation = (LinearLayout) findViewById(R.id.btnLocation);
		btnLocation.setVisibility(View.GONE);
		lblHeader.setSelected(true);
		lblHeader.setText(objMovie.getName().toString());
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	/**
	 * =============handler method of back button
	 */
	@Override
	public void onBackPressed() {
		// An open global alert is dismissed first; only a second back press leaves the screen.
		if (AppGlobal.isAlert == true) {
			AppGlobal.hideAlert(this);
		} else {
			finishAct();
		}
	}

	/**
	 * =============method for finish the activity and transition
	 */
	protected void finishAct() {
		finish();
		// Slides the other way from the forward transition used when opening MapActivity and the
		// seat screens.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * ============dynamic view for showtime list
	 */
	private void setShowTimeView() {
		// Drops the previous date's theater blocks before rebuilding.
		contentwrap.removeAllViewsInLayout();
		// getDimension returns pixels, which are used directly for margins and padding.
		int dp10 = (int) getResources().getDimension(R.dimen.ten);
		int dp15 = (int) getResources().getDimension(R.dimen.fifteen);
		int i = (int) getResources().getDimension(R.dimen.twenty);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lpwrap = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpwrap.setMargins(dp15, dp15, dp15, dp15);
		// One pixel tall and full width, used as the line between theaters.
		LayoutParams lpwrapdivider = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lpwrapdivider.setMargins(0, dp15, 0, dp15);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.CENTER_VERTICAL;
		// Each theater adds three children in order: a row with its name and map icon, a flow of
		// show buttons, then a divider.
		for (int i1 = 0; i1 < arrThWithShows.size(); i1++) {
			final TheaterObject objTH = arrThWithShows.get(i1);
			LinearLayout parent = new LinearLayout(this);
			parent.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			parent.setOrientation(LinearLayout.HORIZONTAL);
			TextView showname = new TextView(this);
			showname.setLayoutParams(lp);
			showname.setText(objTH.getTheatername());
			showname.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.forteen));
			showname.setTextColor(getResources().getColor(R.color.black_light));
			showname.setTypeface(null, Typeface.BOLD);
			showname.setPadding(dp15, dp15, dp15, dp15);
			parent.addView(showname);
			// The orange-tinted location icon opens MapActivity with this theater.
			final ImageView im = new ImageView(this);
			im.setLayoutParams(lp1);
			im.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
			im.setImageResource(R.drawable.location_normal);
			int newColor = getResources().getColor(R.color.orange);
			im.setColorFilter(newColor, Mode.SRC_ATOP);
			im.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowTimeActivity.this,
							MapActivity.class);
					intent.putExtra("isFromMovie", true);
					intent.putExtra("theaterObj", objTH);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				}
			});

			parent.addView(im);
			contentwrap.addView(parent);
			// FlowLayout wraps the show buttons onto further lines when they don't fit the width.
			FlowLayout flow = new FlowLayout(this);
			flow.setLayoutParams(lp);
			flow.setGravity(Gravity.FILL);
			flow.setPadding(dp10, dp10, dp10, dp10);
			flow.setDebugDraw(false);
			for (int j = 0; j < objTH.getShows().size(); j++) {
				final ShowObject objShow = objTH.getShows().get(j);
				LinearLayout lwp = new LinearLayout(this);
				lwp.setLayoutParams(lpwrap);
				lwp.setPadding(dp10, dp10, dp10, dp10);
				TextView showtime = new TextView(this);
				showtime.setLayoutParams(lpwrap);
				showtime.setText(objShow.getShowTime());
				showtime.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.therteen));
				// The show id is kept on the view and read back as a string in the click handler.
				showtime.setTag(objShow.getShowId());
				// Only shows with status OPEN get the toggle styling and a click listener; the
				// rest are drawn filled gray and cannot be tapped.
				if (objShow.getStatusId().getName().equalsIgnoreCase("OPEN")) {
					showtime.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.gray_border_button_toggle));
					XmlResourceParser xrp = getResources().getXml(
							R.drawable.color_toggle);
					// If the color list fails to load, the exception is ignored and the text keeps
					// its default color.
					try {
						ColorStateList csl = null;
						csl = ColorStateList.createFromXml(getResources(), xrp);
						showtime.setTextColor(csl);
					} catch (Exception e) {
					}
					xrp.close();

					showtime.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Both fields must be set before the request, because the seat layout
							// response reads them to build the next intent.
							selTheater = objTH.getTheatername();
							selShowID = v.getTag().toString();
							getSeatLayout(Integer.parseInt(selShowID));
						}
					});

				} else {
					showtime.setBackgroundResource(R.drawable.grayborder_fill_layout);
					showtime.setTextColor(getResources()
							.getColor(R.color.black_light));
				}
				showtime.setPadding(dp10, dp10, dp10, dp10);
				lwp.addView(showtime);
				flow.addView(lwp);
			}
			contentwrap.addView(flow);

			TextView divider = new TextView(this);
			divider.setLayoutParams(lpwrapdivider);
			divider.setBackgroundColor(getResources().getColor(
					R.color.showtime_divider));
			contentwrap.addView(divider);
		}
	}

	/**
	 * @param date
	 * @category dynamic view for date time call with get time method
	 */
	private void setDateTimeView(String date) {
		// Both spans are shared by every date label built in this call.
		TypefaceSpan robotoLightSpan = new CustomTypefaceSpan("",
				getRobotoLight());
		TypefaceSpan robotoBoldSpan = new CustomTypefaceSpan("",
				getRobotoBold());
		// Rebuilds the whole strip, so the highlight moves to whichever date string was passed in.
		datetimwwrap.removeAllViewsInLayout();
		for (int i = 0; i < arDateTimeList.size(); i++) {
			try {
				Date current = arDateTimeList.get(i);
				String strDate = sdfNew.format(current);
				String[] dateArr = strDate.split("-");
				TextView dateTxt = new TextView(this);
				dateTxt.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// Only the day name and day number are shown, for example "MON\n05"; the light
				// span covers the first three characters and the bold span covers the newline and
				// number.
				String str = dateArr[0].toUpperCase() + "\n"
						+ dateArr[1].toUpperCase();
				SpannableString s1 = new SpannableString(str);
				s1.setSpan(robotoLightSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				s1.setSpan(robotoBoldSpan, 3, str.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				dateTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.forteen));
				dateTxt.setText(s1);
				dateTxt.setTextColor(getResources()
						.getColor(R.color.black_light));
				int dp = (int) getResources().getDimension(R.dimen.twenty);
				dateTxt.setPadding(dp, dp, dp, dp);
				dateTxt.setGravity(Gravity.CENTER);
				// The Date object is kept as the tag; the comparison below uses Date.toString, so
				// the date argument must be in that form, as both callers pass it.
				dateTxt.setTag(arDateTimeList.get(i));
				if (arDateTimeList.get(i).toString()
						.equalsIgnoreCase(date)) {
					dateTxt.setBackgroundColor(getResources().getColor(
							R.color.orange));
					dateTxt.setTextColor(getResources().getColor(R.color.white));
				} else {
					dateTxt.setTextColor(getResources().getColor(
							R.color.black_light));
					dateTxt.setBackgroundColor(Color.TRANSPARENT);
				}
				dateTxt.setOnClickListener(new OnClickListener() {

					// The colors are set on the tapped view at once, then the rebuild below
					// replaces it with a highlighted copy.
					@Override
					public void onClick(View v) {
						((TextView) v).setBackgroundColor(getResources()
								.getColor(R.color.orange));
						((TextView) v).setTextColor(getResources().getColor(
								R.color.white));
						setDateTimeView(v.getTag().toString());
						// Loads the showtimes for the tapped date.
						ShowTimeActivity.this
								.getTimeByMovie((Date) v.getTag());
					}
				});
				datetimwwrap.addView(dateTxt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * ============Movie Date API
	 */
	protected void getDatesByMovies() {
		// Without a network only a toast is shown, so the date strip stays empty until the screen
		// is opened again.
		if (AppGlobal.isNetwork(this)) {
			final JSONObject data = new JSONObject();
			try {
				// getPid is parsed as an int; a NumberFormatException is not caught by the
				// JSONException handler.
				data.put("movieId", Integer.parseInt(objMovie.getPid()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The JSON body is sent as a single "data" parameter, the same form used by the other
			// two requests.
			params.add(new BasicNameValuePair("data", json));
			// executeOnExecutor exists only from Honeycomb on; older versions use plain execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "showdatesbymovie", params,
						true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"http://api.example/api/v1/movie/showdatesbymovie");
			} else {
				new AsyncApiCall(this, "showdatesbymovie", params,
						true)
						.execute("http://api.example/api/v1/movie/showdatesbymovie");
			}
			Log.e("TAG", "TIme Url : http://api.example/api/v1/movie/showdatesbymovie"
					+ json.toString());
		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * @param date
	 * @category Get time by movie API
	 */
	protected void getTimeByMovie(Date date) {
		// seleDate takes the form "Day, dd Mon" and is set before the network check, so it changes
		// even when no request is sent.
		String strDate = sdfNew.format(date);
		String[] dateArr = strDate.split("-");
		seleDate = dateArr[0] + ", " + dateArr[1] + " " + dateArr[2];
		if (AppGlobal.isNetwork(this)) {
			// The server expects the year-month-day form, not the display form in sdfNew.
			String pattern = "yyyy-MM-dd";
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
			String selDate = format.format(date);
			final JSONObject data = new JSONObject();
			try {
				data.put("movieId", Integer.parseInt(objMovie.getPid()));
				data.put("showdatetime", selDate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Showtime requests use the serial executor, so quick date taps run one at a time
				// in the order they were made.
				new AsyncApiCall(this, "showtimebymoviev2",
						params, true)
						.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
								"http://api.example/api/v1/movie/showtimebymoviev2");
			} else {
				new AsyncApiCall(this, "showtimebymoviev2",
						params, true)
						.execute("http://api.example/api/v1/movie/showtimebymoviev2");
			}
			Log.e("TAG", "Movie Url : http://api.example/api/v1/movie/showtimebymoviev2"
					+ json.toString());
		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * @param showid
	 * @category check Seat Layout for current Show
	 */
	protected void getSeatLayout(int showid) {
		if (AppGlobal.isNetwork(this)) {
			final JSONObject data = new JSONObject();
			try {
				// Only the show id is sent; the theater and date are already stored in the
				// selection fields.
				data.put("showId", showid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "seatlayout", params,
						true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"http://api.example/api/v1/movie/seatlayout");
			} else {
				new AsyncApiCall(this, "seatlayout", params,
						true).execute("http://api.example/api/v1/movie/seatlayout");
			}
			Log.e("TAG", "Seat Url : http://api.example/api/v1/movie/seatlayout"
					+ json.toString());
		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Dispatches on the service name given when each AsyncApiCall was built; a non-null error only
	 * shows its message.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (error == null) {
			if (serviceType.equals("showdatesbymovie")) {
				try {
					// Only the values of the DATA object are used, as date strings; its keys are
					// ignored.
					JSONObject menu = new JSONObject(data).getJSONObject("DATA");
					Map<String, String> map = new HashMap<String, String>();
					Iterator<String> iter = menu.keys();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = menu.getString(key);
						map.put(key, value);
						try {
							// Empty values are skipped, and values that fail to parse are logged
							// and skipped.
							if (!value.equals("")) {
								arDateTimeList.add(sdfCurrent.parse(value));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// After sorting, the earliest date is highlighted and its showtimes are
					// fetched; with no dates, nothing more happens.
					if (arDateTimeList.size() > 0) {
						Collections.sort(arDateTimeList);
						setDateTimeView(arDateTimeList.get(0).toString());
						getTimeByMovie(arDateTimeList.get(0));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (serviceType.equals("showtimebymoviev2")) {
				try {
					TheaterResponse obj = getMapper().readValue(data,
							TheaterResponse.class);

					// Reset first so a failed or empty response never leaves the previous date's
					// theaters here.
					arrThWithShows = new ArrayList<TheaterObject>();
					// Theaters are drawn only when STATUS is "1" and at least one theater came
					// back; otherwise the list is cleared and a toast is shown.
					if (obj.getSTATUS().equals("1")
							&& obj.getTheaterMap().size() > 0) {
						arrThWithShows = obj.getTheaterMap();
						setShowTimeView();
					} else {
						contentwrap.removeAllViews();
						AppGlobal.showToast(this, "No Data Found",
								2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					contentwrap.removeAllViews();
					AppGlobal.showToast(this,
							e.getLocalizedMessage(), 2);
				}
			} else if (serviceType.equals("seatlayout")) {
				try {
					// The body is first read as a plain map to see which shape DATA has, then read
					// again into the matching model class.
					ObjectMapper mapper = new ObjectMapper();
					Map map;
					map = mapper.readValue(data, Map.class);
					if ((map.get("STATUS").toString()).equals("1")) {
						Map map1 = (Map) map.get("DATA");
						// A category key sends the user to choose a class first; a layout key goes
						// straight to the seat layout screen.
						if (map1.containsKey(AppConstant.KEY_CATEGORY)) {
							ClassCategoryObject obj = getMapper().readValue(data,
									ClassCategoryObject.class);
							ClassCategoryObject.CategoryRoot objCat = obj.getDATA();
							Intent i = new Intent(ShowTimeActivity.this,
									SelectClassActivity.class);
							i.putExtra(AppConstant.MovieName, objMovie.getName());
							i.putExtra(AppConstant.SEL_THEATER, selTheater);
							i.putExtra(AppConstant.ClassCategory, objCat);
							i.putExtra(AppConstant.SEL_DATE, seleDate);
							i.putExtra(AppConstant.SEL_SHOW_ID, selShowID);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else if (map1.containsKey(AppConstant.KEY_LAYOUT)) {
							
							LayoutResponse obj = getMapper().readValue(data,
									LayoutResponse.class);
							Log.e(AppConstant.LOG_TAG, "data get" + data);
							
							Intent i = new Intent(ShowTimeActivity.this,
									MovieSelectClassActivity.class);
							i.putExtra(AppConstant.MovieName, objMovie.getName());
							i.putExtra(AppConstant.SEL_THEATER, selTheater);
							i.putExtra(AppConstant.SEL_DATE, seleDate);
							// A MaxSeat of 0 is passed on this path.
							i.putExtra(AppConstant.MaxSeat, 0);
							i.putExtra("data", obj);
							// selShowID holds the string tag of the tapped show, so it parses back
							// to the id sent in the request.
							i.putExtra(AppConstant.SHOWID,
									Integer.parseInt(selShowID));
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						} else {
							AppGlobal.showToast(this, "no data found.",
									2);
						}
					} else {
						// Any STATUS other than "1" shows the server MESSAGE in an alert; a
						// missing MESSAGE shows the text "null".
						AppGlobal.showAlert(this,
								"" + map.get("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(this,
							e.getLocalizedMessage(), 2);
				}
			}
		} else {
			// Request errors of all three services end here with a toast and no change to the
			// screen.
			AppGlobal.showToast(this, error.getLocalizedMessage(),
					2);
		}
	}
}
