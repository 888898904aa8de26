/*
 * Lists theaters near the device's current location, with the same search and tap-to-open
 * behaviour as the city list. onCreate first checks whether the GPS or network location provider
 * is on; if neither is, showSettingsAlert offers the location settings. onResume repeats the check
 * on return, while Cancel closes the screen. Once a provider is on, getTheaters reads the position
 * from GPSTracker and posts it as JSON under the "nearme" tag, and onDelieverResponse parses the
 * reply into the list and a new adapter.
 */
package com.welroria.movie;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.TheaterNearMeListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.GPSTracker;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.TheaterListObject;
import com.welroria.model.TheaterListResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TheatersNearMeListActivty extends BaseActivty  implements WsResponseListener{

	ListView listTheaters;
	LinearLayout btnBack;
	TextView txtError,txtHeader;
	LinearLayout emptyview;
	ArrayList<TheaterListObject> arrTheaters= new ArrayList<TheaterListObject>();
	ArrayList<TheaterListObject> arrFilteTheaters= new ArrayList<TheaterListObject>();
	TheaterNearMeListAdapter adapter;
	LinearLayout btnClose,btnSearch;
	EditText txtSearch;
	/**
	 * Fetched again on every check, together with the two provider flags below, which hold only
	 * the result of the latest check.
	 */
	protected LocationManager locationManager;
	boolean isGPSEnabled = false;
	boolean isNetworkEnabled = false;
	/**
	 * Set when the user is sent to location settings, so that onResume repeats the provider check
	 * on return. It is cleared once that check has run.
	 */
	boolean isResume=false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_theaters_list);
		init();
		// Any exception from the provider check is swallowed, which leaves the screen with neither
		// a request nor the alert.
		try{
			locationManager = (LocationManager) this
					.getSystemService(LOCATION_SERVICE);
			isGPSEnabled = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnabled = locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Either provider is enough; only when both are off is the user asked to open
			// settings.
			if (!isGPSEnabled && !isNetworkEnabled) {
				showSettingsAlert();
			}else{
				getTheaters();
			}
		}catch(Exception e){}
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClose.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.GONE);
				txtSearch.setVisibility(View.VISIBLE);
				txtHeader.setVisibility(View.GONE);
				txtSearch.setFocusable(true);
				txtSearch.setFocusableInTouchMode(true);
				txtSearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) 
			    getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnClose.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
				txtSearch.setVisibility(View.GONE);
				txtHeader.setVisibility(View.VISIBLE);
				// Setting empty text fires the search watcher, which resets the filter; the
				// adapter is then replaced with one built from the full copy in arrFilteTheaters.
				txtSearch.setText("");
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			    // The copy stays empty until a successful response, so the error text is shown
			    // rather than an empty list.
			    if(arrFilteTheaters.size()==0){
					txtError.setVisibility(View.VISIBLE);
					listTheaters.setVisibility(View.GONE);
				}else{
					txtError.setVisibility(View.GONE);
					listTheaters.setVisibility(View.VISIBLE);
					adapter= new TheaterNearMeListAdapter(TheatersNearMeListActivty.this, arrFilteTheaters);
					listTheaters.setAdapter(adapter);
				}
			}
		});
		
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The filter runs in the background, so the count is read once it has published.
				final Filter.FilterListener onFiltered = new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int results) {
						// The results argument is not read; the decision uses adapter.getCount()
						// once the filter has published, and shows the empty message when there is
						// no adapter.
						if (adapter != null && adapter.getCount() != 0) {
							txtError.setVisibility(View.GONE);
							listTheaters.setVisibility(View.VISIBLE);
						} else {
							txtError.setText("No Theater list found");
							txtError.setVisibility(View.VISIBLE);
							listTheaters.setVisibility(View.GONE);
						}
					}
				};
				// Empty text filters with ""; other text shows the list first, then filters with
				// the text lowercased in the default locale, e.g. "City" becomes "city".
				if (txtSearch.getText().length() == 0) {
					if(arrTheaters.size()>0)
						adapter.getFilter().filter("", onFiltered);
				}else{
					txtError.setVisibility(View.GONE);
					listTheaters.setVisibility(View.VISIBLE);
		    		String text = txtSearch.getText().toString().toLowerCase(Locale.getDefault());
		    		if(arrTheaters.size()>0)
						adapter.getFilter().filter(text, onFiltered);
				}
					
				// Without an adapter no filter runs, so the empty state is shown at once.
				if(arrTheaters.size()==0)
					onFiltered.onFilterComplete(0);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Raised from onCreate, and again from onResume whenever both providers are still off after
	 * returning from settings, so it repeats until a provider is enabled or the user cancels.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(TheatersNearMeListActivty.this);
		alertDialog.setTitle("GPS is settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Set before leaving so that the onResume following the settings screen
						// knows to check again.
						isResume = true;
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining ends the screen, since no request is made without an enabled
						// provider.
						dialog.cancel();
						finishAct();
					}
				});
		alertDialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, but the flag is false then, so the first fetch
		// is not repeated.
		if(isResume){
			// Cleared before the check so that a later resume, such as returning from the show
			// times screen, does not fetch again.
			isResume=false;
			try{
				locationManager = (LocationManager) this
						.getSystemService(LOCATION_SERVICE);
				isGPSEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				isNetworkEnabled = locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (!isGPSEnabled && !isNetworkEnabled) {
					showSettingsAlert();
				}else{
					getTheaters();
				}
			}catch(Exception e){}
		}
	}
	
	protected void init(){
		btnBack=(LinearLayout)findViewById(R.id.btnBack);
		txtHeader=(TextView)findViewById(R.id.lblHeader);
		listTheaters = (ListView) findViewById(R.id.listTheaters);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		txtError = (TextView)findViewById(R.id.txtError);
		btnSearch=(LinearLayout)findViewById(R.id.btnSearch);
		btnClose=(LinearLayout)findViewById(R.id.btnClose);
		txtSearch=(EditText)findViewById(R.id.txtSearch);
		//Font
		txtHeader.setTypeface(getRobotoLight());
		txtError.setTypeface(getRobotoRegular());
		txtHeader.setText("Theaters Near By Me");
		txtError.setText("Sorry!!\nNo Theater list is available for now!");
		txtError.setVisibility(View.GONE);
		//## Add EventListener ##
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		

		listTheaters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view, 
					int position, 
					long id) {
				Intent i= new Intent(TheatersNearMeListActivty.this, TheaterTimeActivty.class);
				// As in the city list, the object at the tapped position is passed under
				// AppConstant.TheaterObj to TheaterTimeActivty.
				i.putExtra(AppConstant.TheaterObj, (TheaterListObject) parent.getItemAtPosition(position));
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finishAct();
	}
	
	protected void finishAct(){
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	protected void getTheaters(){
		if(AppGlobal.isNetwork(TheatersNearMeListActivty.this)){
			// A new GPSTracker is created for each request, so every fetch posts the position it
			// reports at that moment.
			GPSTracker gps = new GPSTracker(TheatersNearMeListActivty.this);
			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			// Builds the body, e.g. latitude 18.52 and longitude 73.85 give
			// {"lat":18.52,"long":73.85}, sent as the single form field "data"; a JSONException is
			// only logged, and the request still goes out with whatever keys were set.
			JSONObject data=new JSONObject();
			try {
				data.put("lat", latitude);
				data.put("long", longitude);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json=data.toString();
			List<NameValuePair> post= new  ArrayList<NameValuePair>();
			post.add(new BasicNameValuePair("data", json));
			
			// From API 11 the request runs on the thread pool executor so it is not queued behind
			// other AsyncTasks; older versions use plain execute.
			if(Build.VERSION.SDK_INT >= 11){
				new AsyncApiCall(TheatersNearMeListActivty.this, "nearme", post, true)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
						"http://api.cinema-booking.example/api/v1/movie/nearme");
			}else{
				new AsyncApiCall(TheatersNearMeListActivty.this, "nearme", post, true)
				.execute("http://api.cinema-booking.example/api/v1/movie/nearme");
			}
			// Logs the request address with the JSON appended directly after it, with no
			// separator.
			Log.e("TAG", "Webservice Url : http://api.cinema-booking.example/api/v1/movie/nearme"+json);
		}else{
			AppGlobal.showToast(TheatersNearMeListActivty.this,
					getResources().getString(R.string.network_not_available), 2);
		}
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error==null){
			// Only replies tagged "nearme", matching the tag set in getTheaters, are handled.
			if(serviceType.equalsIgnoreCase("nearme")){
				try{
					TheaterListResponse obj = getMapper().readValue(data, TheaterListResponse.class);
					// Only STATUS 1 with a non-empty list shows results; any other status, an
					// empty or missing list, a parse error or a request error shows the error
					// text.
					if(obj.getSTATUS()==1){
						if(obj.getArrTheaters()==null ||obj.getArrTheaters().size()==0){
							txtError.setVisibility(View.VISIBLE);
							listTheaters.setVisibility(View.GONE);
						}else{
							txtError.setVisibility(View.GONE);
							listTheaters.setVisibility(View.VISIBLE);
							// arrTheaters takes the response's list for the adapter, and
							// arrFilteTheaters is cleared and then refilled so the close button
							// restores the full results without duplicates.
							arrTheaters=obj.getArrTheaters();
							arrFilteTheaters.clear();
							arrFilteTheaters.addAll(arrTheaters);
							adapter= new TheaterNearMeListAdapter(TheatersNearMeListActivty.this, arrTheaters);
							listTheaters.setAdapter(adapter);
						}
					}else{
						txtError.setVisibility(View.VISIBLE);
						listTheaters.setVisibility(View.GONE);
					}
				}catch(Exception e){
					e.printStackTrace();
					txtError.setVisibility(View.VISIBLE);
					listTheaters.setVisibility(View.GONE);
				}
			}
		}else{
			error.printStackTrace();
			txtError.setVisibility(View.VISIBLE);
			listTheaters.setVisibility(View.GONE);
		}
	}
}
