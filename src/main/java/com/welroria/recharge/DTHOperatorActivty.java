/*
 * Shows a pickable list of DTH operators. The list comes from a local cache when one exists and
 * otherwise from the recharge API. On a cached start the list is shown at once and
 * checkUpdateStatus(9) is called. A checkchanges reply whose server time is later than the stored
 * PREF_DTH_OPERATOR_TIME starts a refetch without a loader, and the new time waits in
 * pendingOperatorTime until the fresh list is cached. Every fetched list is stored in the cache
 * and then reread by getDataFromCache, which rebuilds the adapter or shows the empty view. Tapping
 * a row returns that row's id and name as the activity result.
 */
package com.welroria.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class DTHOperatorActivty extends BaseActivty implements WsResponseListener {

	LinearLayout layoutBack,emptyview;
	TextView lblHeaer, txtError;
	ListView listOperator;
	/**
	 * Reassigned by each fetch and each cache read, so the click listener reads whichever list was
	 * assigned last. It becomes null if the cache read in getDataFromCache returns null.
	 */
	ArrayList<DataObject> arOperatorList=new ArrayList<DataObject>();

	OperatorAdapter adapter;
	/**
	 * Server time of a detected change, set only just before a refetch. It is written to the
	 * preference only after that refetch is parsed and cached, so a failed or skipped fetch keeps
	 * the old stored time.
	 */
	String pendingOperatorTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ope_cir);
		init();
		// A non-null cache entry lets the list show immediately, and the update check then only
		// asks whether it has changed.
		if (Utils.getObjectFromCache(DTHOperatorActivty.this,
				AppConstant.CACHE_DTH_OPERATORS) != null) {
			getDataFromCache();
			checkUpdateStatus(9);
		} else {
			// With no cache, the current time is stored as the baseline for later change checks
			// before the first fetch runs with isLoader set.
			AppGlobal.setStringPreference(DTHOperatorActivty.this,
					getCurrentDate(), AppConstant.PREF_DTH_OPERATOR_TIME);
			getOperators(true);
		}
	}

	protected void init() {
		layoutBack = (LinearLayout) findViewById(R.id.layoutBack);
		lblHeaer = (TextView) findViewById(R.id.lblHeader);
		txtError = (TextView) findViewById(R.id.txtError);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		listOperator = (ListView) findViewById(R.id.operatorlist);
		arOperatorList=new ArrayList<>();
		layoutBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		lblHeaer.setTypeface(getRobotoLight());
		emptyview.setVisibility(View.GONE);
		txtError.setText("Sorry!!\nNo Operator list is available for now!");
		listOperator.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent();
				// position indexes arOperatorList, which is the same list handed to the adapter in
				// getDataFromCache, so rows and extras line up.
				intent.putExtra(AppConstant.OEPRATOR_ID,
						arOperatorList.get(position).getId());
				intent.putExtra(AppConstant.OEPRATOR_NAME, arOperatorList
						.get(position).getName());
				setResult(RESULT_OK, intent);
				finishAct();

			}
		});

	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Posts the JSON {"serviceId":3} as one form field named data, and the reply comes back to
	 * onDelieverResponse tagged getoperators. Without a network only a toast is shown, so a set
	 * pendingOperatorTime stays unsaved.
	 */
	protected void getOperators(boolean isLoader) {
		if (AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();
			try {
				data.put("serviceId",3);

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

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		// A transport error skips both branches and only shows its message.
		if (e == null) {
			if (serviceType.equalsIgnoreCase("getoperators")) {
				try {

					ResponseObject oResponseObject = getMapper().readValue(data,
							ResponseObject.class);
					// The parsed list is cached first and then reread through getDataFromCache, so
					// the screen shows what the cache now holds.
					arOperatorList = oResponseObject.getArrData();
					 Utils.storeObjectInCache(DTHOperatorActivty.this,AppConstant.CACHE_DTH_OPERATORS,arOperatorList);
					if (pendingOperatorTime != null) {
						AppGlobal.setStringPreference(DTHOperatorActivty.this,
								pendingOperatorTime, AppConstant.PREF_DTH_OPERATOR_TIME);
						pendingOperatorTime = null;
					}
					getDataFromCache();

				} catch (Exception e2) {
					e2.printStackTrace();
					// A parse failure hides the list only when no adapter exists yet; an already
					// shown cached list stays visible.
					if (adapter == null) {
						emptyview.setVisibility(View.VISIBLE);
						listOperator.setVisibility(View.GONE);
					}
				}
			} else if (serviceType.equalsIgnoreCase("checkchanges")) {
				Log.e("TAG", "Response : " + data);
				try {
					CheckUpdateResponse oCheckUpdateResponse=null;
					oCheckUpdateResponse=getMapper().readValue(data,CheckUpdateResponse.class);
					if(oCheckUpdateResponse.getSTATUS()==1){

						if (AppGlobal.getStringPreference(this,
								AppConstant.PREF_DTH_OPERATOR_TIME) != null
								&& !AppGlobal.getStringPreference(this,
								AppConstant.PREF_DTH_OPERATOR_TIME).equals("")) {
							// Both times go through the same updateDateParse format. If either
							// fails to parse, the catch below swallows it and no preference is
							// written.
							Date prevDate=updateDateParse.parse(AppGlobal.getStringPreference(this, AppConstant.PREF_DTH_OPERATOR_TIME));
							Date cuurentDate=updateDateParse.parse(oCheckUpdateResponse.getDATA());
							// Example: stored 10:00 and server 11:00 starts a refetch and returns,
							// deferring the write to the getoperators branch. A server time of
							// 10:00 or earlier falls through and is stored directly.
							if(cuurentDate.after(prevDate)){
								pendingOperatorTime = oCheckUpdateResponse.getDATA();
								getOperators(false);
								return;
							}
						} else {
							// With no stored time, a formatted current time is written and then
							// immediately replaced by the server time below.
							AppGlobal.setStringPreference(DTHOperatorActivty.this,
									updateDateParse.format(getCurrentDate()), AppConstant.PREF_DTH_OPERATOR_TIME);
						}
						AppGlobal.setStringPreference(DTHOperatorActivty.this,
								oCheckUpdateResponse.getDATA(), AppConstant.PREF_DTH_OPERATOR_TIME);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}


			}
		} else {
			AppGlobal.showToast(DTHOperatorActivty.this,
					e.getLocalizedMessage(), 2);
		}

	}

	private void getDataFromCache() {
		arOperatorList.clear();
		// The cast relies on the cache holding the ArrayList of DataObject saved by
		// storeObjectInCache in onDelieverResponse.
		arOperatorList = (ArrayList<DataObject>) Utils
				.getObjectFromCache(DTHOperatorActivty.this,
						AppConstant.CACHE_DTH_OPERATORS);
		if (arOperatorList != null && arOperatorList.size() > 0) {
			emptyview.setVisibility(View.GONE);
			listOperator.setVisibility(View.VISIBLE);
			adapter = new OperatorAdapter(DTHOperatorActivty.this,
					arOperatorList);
			listOperator.setAdapter(adapter);

		} else {
			emptyview.setVisibility(View.VISIBLE);
			listOperator.setVisibility(View.GONE);
		}

	}

}
