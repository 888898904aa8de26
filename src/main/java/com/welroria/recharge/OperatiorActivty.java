/*
 * Shows a pickable list of operators for the service given by the Service_ID extra, keeping
 * separate cache and time keys for service 1 (prepaid constants) and service 2 (postpaid
 * constants). A cached list is shown at once and followed by checkUpdateStatus; without a cache,
 * the current time is stored and the list is fetched. The checkchanges reply compares the server
 * time with the stored time for that service and refetches quietly when it is later, holding the
 * new time in pendingOperatorTime. Fetched lists are cached and then reread by getDataFromCache.
 * Tapping a row returns its id, name and ShowRechargeType.
 */
package com.welroria.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.OperatorAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.model.DataObject;
import com.welroria.model.ResponseObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatiorActivty extends BaseActivty implements
		WsResponseListener {

	LinearLayout layoutBack, layoutMaun, emptyview;
	TextView lblHeaer, txtError;
	ListView listOperator;
	OperatorAdapter adapter;
	int servieID = 0;
	ArrayList<DataObject> arrOperators;
	/**
	 * Server time of a detected change, saved under the service's time key only after the
	 * refetched list is cached; it is cleared once written.
	 */
	String pendingOperatorTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ope_cir);
		init();
		// Created before any cache read because getDataFromCache calls clear on it first.
		arrOperators = new ArrayList<DataObject>();
		// getExtras() must be non-null and carry Service_ID. The same value is sent as serviceId
		// and picks the keys in every switch here. Any other id loads nothing and leaves an empty
		// list with the empty view hidden.
		servieID = getIntent().getExtras().getInt(AppConstant.Service_ID);
		switch (servieID) {
		case 1:
			if (Utils.getObjectFromCache(this,
					AppConstant.CACHE_PREPAID_OPERATORS) != null) {
				getDataFromCache();
				checkUpdateStatus(1);
			} else {
				AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_PREPAID_OPERATOR_TIME);
				getOperators(true);
			}

			break;
		case 2:
			if (Utils.getObjectFromCache(this,
					AppConstant.CACHE_POSTPAID_OPERATORS) != null) {
				getDataFromCache();
				checkUpdateStatus(5);

			} else {
				AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_POSTPAID_OPERATOR_TIME);
				getOperators(true);
			}
			break;

		default:
			break;
		}

	}

	protected void init() {
		layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
		lblHeaer = (TextView) findViewById(R.id.lblHeader);
		layoutMaun = (LinearLayout) findViewById(R.id.layoutMain);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		txtError = (TextView) findViewById(R.id.txtError);
		listOperator = (ListView) findViewById(R.id.operatorlist);
		lblHeaer.setTypeface(getRobotoLight());
		emptyview.setVisibility(View.GONE);
		txtError.setText("Sorry!!\nNo Operator list is available for now!");
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		listOperator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra(AppConstant.OEPRATOR_ID,
						arrOperators.get(position).getId());
				intent.putExtra(AppConstant.OEPRATOR_NAME, arrOperators
						.get(position).getName());
				// The result carries three extras, so the caller can read the row's
				// ShowRechargeType as well as its id and name.
				intent.putExtra(AppConstant.SHOWRECHARGE_TYPE,arrOperators.get(position).getShowRechargeType());
				setResult(RESULT_OK, intent);
				finishAct();

			}
		});

	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}

	protected void getOperators(boolean isLoader) {
		if (AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();
			try {
				// servieID is sent unchanged, so the requested operators match the service chosen
				// by the intent extra.
				data.put("serviceId", servieID);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = "http://mobileapp.example/api/v1/recharge/getoperators";
			String json = data.toString();
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("data", json));

			AsyncApiCall obj = new AsyncApiCall(this, "getoperators", param,
					isLoader);
			obj.execute(url);
		} else {
			AppGlobal
					.showToast(this,
							getResources().getString(
									R.string.network_not_available), 2);

		}

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		if (e == null) {
			if (serviceType.equalsIgnoreCase("getoperators")) {
				try {

					ResponseObject oResponseObject = getMapper().readValue(data,
							ResponseObject.class);
					arrOperators = oResponseObject.getArrData();
					// Ids other than 1 and 2 parse the reply but cache nothing. getDataFromCache
					// then clears the fetched list and shows the empty view.
					switch (servieID) {
					case 1:

						Utils.storeObjectInCache(this,
								AppConstant.CACHE_PREPAID_OPERATORS,
								arrOperators);
						break;
					case 2:
						Utils.storeObjectInCache(this,
								AppConstant.CACHE_POSTPAID_OPERATORS,
								arrOperators);
						break;

					default:
						break;
					}
					if (pendingOperatorTime != null) {
						// The refetch time goes to the postpaid key for service 2 and to the
						// prepaid key for any other id.
						AppGlobal.setStringPreference(this, pendingOperatorTime,
								servieID == 2 ? AppConstant.PREF_POSTPAID_OPERATOR_TIME
										: AppConstant.PREF_PREPAID_OPERATOR_TIME);
						pendingOperatorTime = null;
					}
					getDataFromCache();

				} catch (Exception e2) {
					e2.printStackTrace();
					// As on the DTH screen, a parse failure shows the empty view only if no list
					// has been displayed yet.
					if (adapter == null) {
						emptyview.setVisibility(View.VISIBLE);
						listOperator.setVisibility(View.GONE);
					}
				}
			} else if (serviceType.equalsIgnoreCase("checkchanges")) {
				try {
					CheckUpdateResponse oCheckUpdateResponse=null;
					oCheckUpdateResponse=getMapper().readValue(data,CheckUpdateResponse.class);
					if(oCheckUpdateResponse.getSTATUS()==1){
						// Each case repeats the same time comparison on its own key. Ids outside 1
						// and 2 match no case and store nothing.
						switch (servieID) {
							case 1:
								if (AppGlobal.getStringPreference(this,
										AppConstant.PREF_PREPAID_OPERATOR_TIME) != null
										&& !AppGlobal.getStringPreference(this,
										AppConstant.PREF_PREPAID_OPERATOR_TIME).equals("")) {
									Date prevDate=updateDateParse.parse(AppGlobal.getStringPreference(this, AppConstant.PREF_PREPAID_OPERATOR_TIME));
									Date cuurentDate=updateDateParse.parse(oCheckUpdateResponse.getDATA());
									// Example: stored 09:00 and server 09:30 sets
									// pendingOperatorTime and refetches without a loader. An equal
									// or earlier server time skips the fetch.
									if(cuurentDate.after(prevDate)){
										pendingOperatorTime = oCheckUpdateResponse.getDATA();
										getOperators(false);
										return;
									}
								} else {
									// With no stored time, the formatted current time written here
									// is immediately replaced by the server time below.
									AppGlobal.setStringPreference(this,
											updateDateParse.format(getCurrentDate()), AppConstant.PREF_PREPAID_OPERATOR_TIME);
								}
								// Stored after the comparison so the next check uses this server
								// time; a refetch stores it once its list is cached. A parse
								// failure above skips this write.
								AppGlobal.setStringPreference(this, oCheckUpdateResponse.getDATA(), AppConstant.PREF_PREPAID_OPERATOR_TIME);
								break;
							case 2:
								if (AppGlobal.getStringPreference(this,
										AppConstant.PREF_POSTPAID_OPERATOR_TIME) != null
										&& !AppGlobal.getStringPreference(this,
										AppConstant.PREF_POSTPAID_OPERATOR_TIME).equals("")) {
									// A parse failure on either time is caught below, leaving the
									// postpaid time unchanged.
									Date prevDate=updateDateParse.parse(AppGlobal.getStringPreference(this, AppConstant.PREF_POSTPAID_OPERATOR_TIME));
									Date cuurentDate=updateDateParse.parse(oCheckUpdateResponse.getDATA());
									if(cuurentDate.after(prevDate)){
										pendingOperatorTime = oCheckUpdateResponse.getDATA();
										getOperators(false);
										return;
									}
								} else {
									AppGlobal.setStringPreference(this,
											updateDateParse.format(getCurrentDate()), AppConstant.PREF_POSTPAID_OPERATOR_TIME);
								}
								AppGlobal.setStringPreference(this, oCheckUpdateResponse.getDATA(),AppConstant.PREF_POSTPAID_OPERATOR_TIME);
								break;


						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}


			}
		} else {
			AppGlobal.showToast(this, e.getLocalizedMessage(), 2);
		}

	}

	private void getDataFromCache() {
		// Clearing first means an unmatched id leaves an empty list, which the size check below
		// turns into the empty view.
		arrOperators.clear();
		switch (servieID) {
		case 1:
			arrOperators = (ArrayList<DataObject>) Utils.getObjectFromCache(
					this, AppConstant.CACHE_PREPAID_OPERATORS);
			break;
		case 2:
			arrOperators = (ArrayList<DataObject>) Utils.getObjectFromCache(
					this, AppConstant.CACHE_POSTPAID_OPERATORS);
			break;

		default:
			break;
		}
		if (arrOperators != null && arrOperators.size() > 0) {
			emptyview.setVisibility(View.GONE);
			// A new adapter is built on every call and replaces the previous one; the click
			// listener indexes this same arrOperators list.
			adapter = new OperatorAdapter(OperatiorActivty.this, arrOperators);
			listOperator.setAdapter(adapter);
			listOperator.setVisibility(View.VISIBLE);

		} else {
			emptyview.setVisibility(View.VISIBLE);
			listOperator.setVisibility(View.GONE);
		}

	}


}
