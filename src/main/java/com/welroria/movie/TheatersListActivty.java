/*
 * Shows the theaters of the city saved under the "prefCityLabel" preference in a searchable list,
 * and opens a theater's show times when a row is tapped. onCreate binds the views in init, then
 * getTheaters starts an asynchronous request tagged "theaters". The result comes back through
 * onDelieverResponse, which parses it, stores the theaters and attaches a new adapter. The search
 * box passes its lowercased text to that adapter's filter, and filterListener switches between the
 * list and the error text based on the count the filter reports.
 */
package com.welroria.movie;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.TheaterListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.TheaterListObject;
import com.welroria.model.TheaterListResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Locale;

public class TheatersListActivty extends BaseActivty  implements WsResponseListener{

	ListView listTheaters;
	LinearLayout btnBack;
	TextView txtError,txtHeader;
	LinearLayout emptyview;
	/**
	 * Holds the list from the last successful response, which is also the list given to the
	 * adapter; search filtering only runs once it is non-empty.
	 */
	ArrayList<TheaterListObject> arrTheaters= new ArrayList<TheaterListObject>();
	/**
	 * A separate copy of the full list, refilled on each successful response; the close button
	 * builds a fresh adapter from it so the list returns unfiltered.
	 */
	ArrayList<TheaterListObject> arrFilteTheaters= new ArrayList<TheaterListObject>();

	TheaterListAdapter adapter;
	LinearLayout btnClose,btnSearch;
	EditText txtSearch;
	private Filter.FilterListener filterListener = new Filter.FilterListener() {
		@Override
		public void onFilterComplete(int count) {
			// A count of zero, or no adapter, shows "No Theater list found"; that text replaces
			// the one set in init and stays for later error displays, since nothing sets it back.
			if (adapter != null && count != 0) {
				txtError.setVisibility(View.GONE);
				listTheaters.setVisibility(View.VISIBLE);
			} else {
				txtError.setText("No Theater list found");
				txtError.setVisibility(View.VISIBLE);
				listTheaters.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_theaters_list);
		init();
		// The request starts after init so the views that onDelieverResponse touches are already
		// bound.
		getTheaters();
		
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
				// Setting empty text also fires the TextWatcher below, which runs the empty
				// filter; the adapter is then rebuilt from arrFilteTheaters in any case.
				txtSearch.setText("");
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			    // This stays empty until a successful response fills it, so the error text is
			    // shown instead of an empty list.
			    if(arrFilteTheaters.size()==0){
					txtError.setVisibility(View.VISIBLE);
					listTheaters.setVisibility(View.GONE);
				}else{
					txtError.setVisibility(View.GONE);
					listTheaters.setVisibility(View.VISIBLE);
					adapter= new TheaterListAdapter(TheatersListActivty.this, arrFilteTheaters);
					listTheaters.setAdapter(adapter);
				}
			}
		});
		
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty box filters with ""; otherwise the list is shown first and the text is
				// lowercased in the default locale before filtering, e.g. "City" becomes "city".
				if (txtSearch.getText().length() == 0) {
					if(arrTheaters.size()>0)
						adapter.getFilter().filter("", filterListener);
				}else{
					txtError.setVisibility(View.GONE);
					listTheaters.setVisibility(View.VISIBLE);
		    		String text = txtSearch.getText().toString().toLowerCase(Locale.getDefault());
		    		if(arrTheaters.size()>0)
						adapter.getFilter().filter(text, filterListener);
				}
					
				// With no theaters loaded there may be no adapter yet, so the listener is called
				// with zero directly to show the empty message.
				if(arrTheaters.size()==0)
					filterListener.onFilterComplete(0);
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
		// Joins the saved city label, e.g. a label of "Pune" gives "Theaters In Pune".
		txtHeader.setText("Theaters In "+ AppGlobal.getStringPreference(TheatersListActivty.this, "prefCityLabel"));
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
				Intent i= new Intent(TheatersListActivty.this, TheaterTimeActivty.class);
				// The object comes from the adapter view at the tapped position, so it follows
				// whatever list the adapter currently exposes.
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
		// Both the back button and system back end here, so leaving always plays the
		// slide-out-right animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	protected void getTheaters(){
		if(AppGlobal.isNetwork(TheatersListActivty.this)){
			// executeOnExecutor exists from API 11; the thread pool lets this request run
			// alongside other AsyncTasks instead of queuing behind them.
			if(Build.VERSION.SDK_INT >= 11){
				new AsyncApiCall(TheatersListActivty.this, "theaters", null, true)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
						"http://api.cinema-booking.example/api/v1/movie/theaters");
			}else{
				new AsyncApiCall(TheatersListActivty.this, "theaters", null, true)
				.execute("http://api.cinema-booking.example/api/v1/movie/theaters");
			}
		}else{
			// Without a network no request is made, and nothing else on screen changes.
			AppGlobal.showToast(TheatersListActivty.this,
					getResources().getString(R.string.network_not_available), 2);
		}
	}
	
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error==null){
			// Only results tagged "theaters", the tag given in getTheaters, are handled; other
			// tags are ignored.
			if(serviceType.equalsIgnoreCase("theaters")){
				try{
					TheaterListResponse obj = getMapper().readValue(data, TheaterListResponse.class);
					// Only STATUS 1 with a non-empty list shows the list; any other status, a
					// missing or empty list, a parse failure or a request error shows the error
					// text.
					if(obj.getSTATUS()==1){
						if(obj.getArrTheaters()==null ||obj.getArrTheaters().size()==0){
							txtError.setVisibility(View.VISIBLE);
							listTheaters.setVisibility(View.GONE);
						}else{
							txtError.setVisibility(View.GONE);
							listTheaters.setVisibility(View.VISIBLE);
							// arrTheaters takes the response's list itself, and arrFilteTheaters
							// is cleared before the copy so repeated responses do not add
							// duplicates.
							arrTheaters=obj.getArrTheaters();
							arrFilteTheaters.clear();
							arrFilteTheaters.addAll(arrTheaters);
							adapter= new TheaterListAdapter(TheatersListActivty.this, arrTheaters);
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
