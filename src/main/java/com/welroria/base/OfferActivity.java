/*
 * Shows the list of offers in a RecyclerView, loading it from a local cache when one exists and
 * otherwise from the server. Fetched offers arrive grouped in a map; they are flattened into one
 * list, written to the cache and then rendered by reading the cache back. A stored change time in
 * preferences is compared with the server time in a checkchanges reply to decide whether to
 * refetch. The new time waits in pendingOffersTime and is saved only once the refetched offers are
 * cached. All network replies arrive through onDelieverResponse and are told apart by service
 * type.
 */
package com.welroria.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.OffersAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.AllOfferObject;
import com.welroria.model.AllOffersResponse;
import com.welroria.model.CheckUpdateResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class OfferActivity extends BaseActivty implements
		WsResponseListener{

	
	/**
	 * Replaced by a fresh list on each alloffers reply and reassigned to the cached list by
	 * getDataFromCache, so it can end up null if the cache read returns null.
	 */
	ArrayList<AllOfferObject> arrOffers = new ArrayList<AllOfferObject>();

	TextView lblHeader;

	LinearLayout btnBack;

	RecyclerView mRecyclerView;
	LinearLayoutManager mLayoutManager;
	OffersAdapter mAdapter;
	TextView txtEmptyView;
	/**
	 * Server change time to store once the refetched offers have been cached.
	 */
	private String pendingOffersTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offers2);
		init();
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void init() {
		btnBack = (LinearLayout) findViewById(R.id.btnback);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txtEmptyView = (TextView)findViewById(R.id.txtError);
		
		// Recycler View
				mRecyclerView = (RecyclerView) findViewById(R.id.Offers_recycler_view);
				// Tells RecyclerView that adapter changes never alter its own size, so it can skip
				// measuring itself on each change.
				mRecyclerView.setHasFixedSize(true);
				// The empty view starts hidden; getDataFromCache and the error branch toggle it,
				// and the error branch replaces this text with the server error string.
				txtEmptyView.setText("Sorry!!\nNo offers available for now!");
				txtEmptyView.setVisibility(View.GONE);
	            mLayoutManager = new LinearLayoutManager(getApplicationContext());
	            mRecyclerView.setLayoutManager(mLayoutManager);
	            

		lblHeader.setTypeface(getRobotoLight());

		// With a cache present, the cached list is shown at once and then checkUpdateStatus(30) is
		// called; without one, the current date is stored as the offers time before the first
		// fetch, with the loader flag set to true.
		if (Utils.getObjectFromCache(this, AppConstant.CACHE_OFFERS) != null) {
			getDataFromCache();
			checkUpdateStatus(30);
		} else {
			AppGlobal.setStringPreference(this, getCurrentDate(),
					AppConstant.PREF_OFFERS_TIME);
			getOffer(true);
		}
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
				
			}
		});
	
	}

	protected void getOffer(boolean isLoader) {
		if (AppGlobal.isNetwork(this)) {
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
			// executor, so the thread pool executor lets this call run alongside other tasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "alloffers", null, isLoader)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								"http://app-backend.example/api/v1/offer/alloffers");
			} else {
				new AsyncApiCall(this, "alloffers",  null, isLoader).execute(
						"http://app-backend.example/api/v1/offer/alloffers");
			}
		} else {
			AppGlobal.showToast(this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (error == null) {
			if (serviceType.equalsIgnoreCase("alloffers")) {
				try {
					arrOffers = new ArrayList<AllOfferObject>();
					AllOffersResponse obj = getMapper().readValue(data,
							AllOffersResponse.class);
					if (obj.getSTATUS() == 1)
					{
						// Map keys are dropped and every group's offers are appended into one list
						// in map iteration order; for groups a:[o1,o2] and b:[o3], the list holds
						// all three offers, o1 before o2.
						Map<String,ArrayList<AllOfferObject>> mapOffers = obj.getArOffersList();
						arrOffers.clear();
							for (Map.Entry<String, ArrayList<AllOfferObject>> entry : mapOffers.entrySet()) {
								ArrayList<AllOfferObject>arr = entry.getValue();
								arrOffers.addAll(arr);
							}
							
							// The list is cached first and then read back by getDataFromCache,
							// which builds the adapter, so the screen shows exactly what the cache
							// holds.
							Utils.storeObjectInCache(this, AppConstant.CACHE_OFFERS,
									arrOffers);
							getDataFromCache();
							// pendingOffersTime is set only by the checkchanges branch. Saving it
							// here, after caching succeeded, means a failed refetch or a non-1
							// status leaves the old time in place, so the next check triggers
							// another refetch.
							if (pendingOffersTime != null) {
								AppGlobal.setStringPreference(this, pendingOffersTime,
										AppConstant.PREF_OFFERS_TIME);
								pendingOffersTime = null;
							}
						
					} else {
						AppGlobal.showToast(this, obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					// A parse or mapping failure falls back to the list already cached, or to the
					// empty view if there is none.
					e.printStackTrace();
					getDataFromCache();
				}
			}  else if (serviceType.equalsIgnoreCase("checkchanges")) {
				Log.e("TAG", "Response : " + data);
				
				try {
					CheckUpdateResponse obj = getMapper().readValue(data,
							CheckUpdateResponse.class);
					if (obj.getSTATUS() == 1) {

						// With no stored time, the current date is written, and execution then
						// falls through to store the server time below, so the server time is the
						// value that remains.
						if (AppGlobal.getStringPreference(this,
								AppConstant.PREF_OFFERS_TIME) == null
								|| AppGlobal.getStringPreference(this,
										AppConstant.PREF_OFFERS_TIME).equals("")) {
							AppGlobal.setStringPreference(this,
									getCurrentDate(), AppConstant.PREF_OFFERS_TIME);
						} else {
							// Both times are parsed with updateDateParse; a parse failure lands in
							// the catch and leaves the stored time unchanged. For example, stored
							// 10:00 against server 10:05 triggers a refetch, while a server time
							// of 10:00 or earlier just overwrites the stored value.
							Date prevDate = updateDateParse.parse(AppGlobal
									.getStringPreference(this,
											AppConstant.PREF_OFFERS_TIME));
							Date currentDate = updateDateParse.parse(obj
									.getDATA());

							if (currentDate.after(prevDate)) {
								pendingOffersTime = obj.getDATA();
								getOffer(false);
								// Returning skips the store below, so the newer time is held only
								// in pendingOffersTime until the refetched offers are cached.
								return;
							}
						}

						AppGlobal.setStringPreference(this, obj.getDATA(),
								AppConstant.PREF_OFFERS_TIME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} 
		else if (!serviceType.equalsIgnoreCase("checkchanges")) {
			txtEmptyView.setText(getResources().getString(R.string.server_error));
			txtEmptyView.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}

	}

	private void getDataFromCache() {
		// Because list was saved in Cache
		arrOffers = (ArrayList<AllOfferObject>) Utils.getObjectFromCache(this,
				AppConstant.CACHE_OFFERS);

		// A null or empty cache shows the empty view instead; each call creates a new adapter
		// rather than updating the old one.
		if (arrOffers != null && arrOffers.size() > 0) {

			mAdapter = new OffersAdapter(this, arrOffers,mRecyclerView);
			mRecyclerView.setAdapter(mAdapter);

			txtEmptyView.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		} else {
			txtEmptyView.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}

	}
	
	protected void finishAct()
	{
		finish();
		// Applied right after finish so the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}



}
