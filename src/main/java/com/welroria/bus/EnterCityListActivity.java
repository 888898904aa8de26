/*
 * Lets the user pick a city for a bus search and returns it upper-cased to the calling activity
 * under the "result" extra. On start it loads a popular-city list chosen by the "bustype" extra
 * and keeps a copy in arTempCityList. After that, each edit of the search box asks the suggestion
 * service, and clearing the box brings back the saved popular list. Both kinds of request are
 * answered in onDelieverResponse, which tells them apart by the service tag given to AsyncApiCall
 * and then swaps the adapter and the visibility of the list, its header and the empty view.
 * cityList is set together with each new adapter, so a tap's position indexes the city shown.
 */
package com.welroria.bus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.SuggestedCityObject;
import com.sujav.welroria.R;

public class EnterCityListActivity extends BaseActivty implements
		WsResponseListener {

	EditText txtSearch;
	ListView citylist;
	ArrayAdapter cityAdapter;
	/**
	 * Array behind the current adapter; item clicks index straight into it.
	 */
	String[] cityList;
	LinearLayout btnBack, topLabel, emptyview;
	TextView txtError;
	/**
	 * Popular cities from the first load, kept so an empty search box or a non-success suggestion
	 * status can fall back to them; stays null until that load succeeds.
	 */
	String arTempCityList[] = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_entercity);
		initView();

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty box shows the saved popular list if there is one, else the empty view,
				// without any network call.
				if (s.toString().length() == 0) {
					if (arTempCityList != null && arTempCityList.length > 0) {
						cityList = arTempCityList;
						cityAdapter = new ArrayAdapter<String>(
								EnterCityListActivity.this,
								android.R.layout.simple_list_item_1, cityList);
						citylist.setAdapter(cityAdapter);
						topLabel.setVisibility(View.VISIBLE);
						emptyview.setVisibility(View.GONE);
						citylist.setVisibility(View.VISIBLE);
					} else {
						topLabel.setVisibility(View.GONE);
						emptyview.setVisibility(View.VISIBLE);
						citylist.setVisibility(View.GONE);
					}

				} else {
					// Runs on every keystroke, so typing "pun" sends three requests, and each
					// answer replaces the list when it arrives.
					getCity(txtSearch.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try{
					Intent returnIntent = new Intent();
					// Upper-cases the tapped name, so "Pune" comes back to the caller as "PUNE".
					returnIntent.putExtra("result", cityList[position]
							.toString().toUpperCase());
					setResult(RESULT_OK, returnIntent);
					finishAct();
				} catch (NullPointerException e){
					Intent returnIntent = new Intent();
					returnIntent.putExtra("result", "");
					setResult(RESULT_OK, returnIntent);
					EnterCityListActivity.this.finish();
				}
	
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	private void initView() {
		txtSearch = (EditText) findViewById(R.id.txtSearch);
		citylist = (ListView) findViewById(R.id.citylist);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		topLabel = (LinearLayout) findViewById(com.facebook.android.R.id.list_item);
		txtError = (TextView) findViewById(R.id.txtError);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		emptyview.setVisibility(View.GONE);
		txtError.setTypeface(getRobotoRegular());

		// Popular cities are fetched only when extras exist; without them the list starts empty
		// until the user types.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			getTopCity(extras.getString("bustype"));
		}
	}

	private void getTopCity(String bustype) {
		if (AppGlobal.isNetwork(this)) {
			// "st" in any letter case selects the ST list, and any other value selects the bus
			// list. Both requests carry the getstpopularcities tag, so one response branch handles
			// either.
			if (bustype.equalsIgnoreCase("st")) {
				new AsyncApiCall(this, "getstpopularcities", null, true)
						.execute("http://api.busbooking.example/api/v1/city/"
								+ "getstpopularcities");
				Log.e("TAG", "Webservice url : "
						+ "http://api.busbooking.example/api/v1/city/"
						+ "getstpopularcities");
			} else {
				new AsyncApiCall(this, "getstpopularcities", null, true)
						.execute("http://api.busbooking.example/api/v1/city/"
								+ "getbuspopularcities");
				Log.e("TAG", "Webservice url : "
						+ "http://api.busbooking.example/api/v1/city/"
						+ "getbuspopularcities");
			}

		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void getCity(String text) {
		if (AppGlobal.isNetwork(this)) {
			// Escapes the typed text so "new delhi" is sent as "new%20delhi" in the data
			// parameter.
			String encodedText = Uri.encode(text);
			new AsyncApiCall(this, "suggestedplace", null, false)
					.execute("http://api.busbooking.example/api/v1/stbus/"
							+ "suggestedplace?" + "data=" + encodedText);
			Log.e("TAG", "Webservice url : "
					+ "http://api.busbooking.example/api/v1/stbus/"
					+ "suggestedplace?" + "data=" + encodedText);

		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}

	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (error == null) {

			if (serviceType.equals("suggestedplace")) {
				// Cleared before parsing, so if parsing throws, the old adapter stays on screen
				// but taps return an empty result.
				cityList = null;

				Log.e("TAG", "Response : " + data);

				SuggestedCityObject obj;
				try {
					obj = super.getMapper().readValue(data,
							SuggestedCityObject.class);

					// STATUS 1 with cities shows the suggestions without the header; STATUS 1 with
					// an empty array shows the empty view.
					if (obj.getSTATUS() == 1) {
						if (obj.getArrCity().length > 0) {
							cityList = obj.getArrCity();
							cityAdapter = new ArrayAdapter<String>(this,
									android.R.layout.simple_list_item_1,
									cityList);
							citylist.setAdapter(cityAdapter);
							emptyview.setVisibility(View.GONE);
							citylist.setVisibility(View.VISIBLE);
							topLabel.setVisibility(View.GONE);
						} else {
							topLabel.setVisibility(View.GONE);
							emptyview.setVisibility(View.VISIBLE);
							citylist.setVisibility(View.GONE);
						}
					} else {
						// Any other status falls back to the saved popular list with its header,
						// or the empty view if none was loaded.
						if (arTempCityList != null && arTempCityList.length > 0) {
							cityList = arTempCityList;
							cityAdapter = new ArrayAdapter<String>(this,
									android.R.layout.simple_list_item_1,
									cityList);
							citylist.setAdapter(cityAdapter);
							topLabel.setVisibility(View.VISIBLE);
							emptyview.setVisibility(View.GONE);
							citylist.setVisibility(View.VISIBLE);
						} else {
							topLabel.setVisibility(View.GONE);
							emptyview.setVisibility(View.VISIBLE);
							citylist.setVisibility(View.GONE);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (serviceType.equalsIgnoreCase("getstpopularcities")) {
				SuggestedCityObject obj;
				try {
					Log.e("TAG", "Response : " + data);
					obj = super.getMapper().readValue(data,
							SuggestedCityObject.class);

					if (obj.getSTATUS() == 1) {

						cityList = obj.getArrCity();
						// Saved as the fallback used by the text watcher and by suggestion
						// responses whose status is not 1.
						arTempCityList = obj.getArrCity();
						cityAdapter = new ArrayAdapter<String>(this,
								android.R.layout.simple_list_item_1, cityList);
						citylist.setAdapter(cityAdapter);
						topLabel.setVisibility(View.VISIBLE);
						emptyview.setVisibility(View.GONE);
						citylist.setVisibility(View.VISIBLE);
					} else {
						topLabel.setVisibility(View.GONE);
						emptyview.setVisibility(View.VISIBLE);
						citylist.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {
			// Any error passed back is only shown as a toast; the list and the visibility of the
			// views stay as they were.
			AppGlobal.showToast(this, error.getLocalizedMessage(),
					2);
		}

	}

	@Override
	public void onBackPressed() {
		// Routed through finishAct so the system back key gets the same exit animation as the
		// on-screen back button.
		this.finishAct();
	}

	protected void finishAct() {
		finish();
		// Called right after finish so the stay and slide_bottom animations apply to this exit
		// instead of the default transition.
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}

}
