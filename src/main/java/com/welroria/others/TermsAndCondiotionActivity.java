/*
 * Shows the terms and conditions as an expandable list, reading them from a cache and refreshing
 * them from the server. onCreate shows the cached terms and asks for an update check. With no
 * cache, it stores today's date as the change time and fetches the terms. Replies reach
 * onDelieverResponse by service type. "tnc" parses and caches the terms, then getDataFromCache
 * rebuilds the list. "checkchanges" compares the server's change time with the stored one and may
 * refetch quietly. pendingTncTime carries the server time across that refetch, so the stored time
 * moves to it only after the new terms are cached.
 */
package com.welroria.others;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.TermsandConditionListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.google.gson.Gson;
import com.sujav.welroria.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class TermsAndCondiotionActivity extends BaseActivty implements
		WsResponseListener {
	ExpandableListView termslist;
	TextView lblHeader,txtError;
	LinearLayout btnBack,emptyview;
	TermsandConditionListAdapter objAdpater;
	/**
	 * Holds the terms on screen; each "tnc" reply builds a new list and getDataFromCache swaps in
	 * the cached one.
	 */
	ArrayList<TermsObject> arTermsList=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_termsandconditions);
		termslist = (ExpandableListView) findViewById(R.id.termslist);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txtError = (TextView) findViewById(R.id.txtError);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		lblHeader.setTypeface(getRobotoLight());
		txtError.setTypeface(getRobotoRegular());
		txtError.setText("Sorry!!\nNo Terms and Conditions is available for now!");
		emptyview.setVisibility(View.GONE);
		lblHeader.setText("Terms ans Conditions");
		// With a cache, the terms show at once and the server is only asked whether they changed;
		// getDataFromCache is reached here only after the cache entry is confirmed.
		if (Utils.getObjectFromCache(TermsAndCondiotionActivity.this,
				AppConstant.CACHE_TNC) != null) {
			getDataFromCache();
			checkUpdateStatus(27);
		} else {
			// With nothing cached, today's date is stored first so a later change check has a time
			// to compare against, and the fetch is started with isLoader true.
			AppGlobal.setStringPreference(
					TermsAndCondiotionActivity.this, getCurrentDate(),
					AppConstant.PREF_TNC_TIME);
			getTNC(true);
		}
		// The first group is always expanded and cannot be collapsed
		termslist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click on group 0 so it can't be toggled; other
				// groups fall back to the default expand and collapse.
				if (groupPosition == 0)
					return true;
				else
					return false;
			}
		});

		termslist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group besides group 0 open. For example, with group 2 open,
				// expanding group 3 collapses 2 and records 3. Group 0 returns early, so it is
				// never recorded and never collapsed here.
				if (groupPosition == 0)
					return;
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition
						&& groupPosition != 0) {
					termslist.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishAct();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Both back paths end here; the transition override replaces the default exit animation with a
	 * slide to the right.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Holds -1 until some group other than group 0 has been expanded.
	 */
	private int lastExpandedPosition = -1;

	/**
	 * Server change time to store once the refetched T&C have been cached.
	 */
	private String pendingTncTime;

	/**
	 * Starts the async call whose reply comes back to onDelieverResponse as type "tnc"; isLoader
	 * is true for the first load and false for the background refetch. Offline, only a toast
	 * appears and the list is left as is.
	 */
	private void getTNC(boolean isLoader) {
		if (AppGlobal.isNetwork(TermsAndCondiotionActivity.this)) {
			new AsyncApiCall(TermsAndCondiotionActivity.this, "tnc", null,
					isLoader).execute(new String[]{"https://api.service.example/api/v1/others/tnc"});
			Log.e("TAG", "Webservice url : https://api.service.example/api/v1/others/tnc");
		} else {
			AppGlobal.showToast(TermsAndCondiotionActivity.this, getResources()
					.getString(R.string.network_not_available),
					2);
		}
	}
	/**
	 * Dispatches on the serviceType string given when the request was started; a transport error
	 * for either type only shows a toast.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			if (serviceType.equals("tnc")) {
				Log.e("TAG", "Response : " + data);
				try {
					Gson gson=new Gson();
					// Only the DATA object is used. Each key becomes an upper-cased title and its
					// value the body, so {"DATA":{"refund":"..."}} gives a group titled "REFUND".
					// A missing or empty DATA still caches an empty list, which brings up the
					// empty view.
					Map<String, Object> map= gson.fromJson(data, Map.class);
					Map<String, String> mData = (Map<String, String>) map.get("DATA");
					arTermsList = new ArrayList<>();
					if(mData!=null && !mData.isEmpty())
					{
						for (Map.Entry entry : mData.entrySet())
						{
							arTermsList.add(new TermsObject(entry.getKey().toString().toUpperCase(), entry.getValue().toString()));
						}
					}
					// The terms are cached before the stored time moves on. If parsing fails, the
					// old time stays, so the next check finds the server time later again and
					// refetches.
					Utils.storeObjectInCache(TermsAndCondiotionActivity.this,
							AppConstant.CACHE_TNC,
							arTermsList);
					if (pendingTncTime != null) {
						AppGlobal.setStringPreference(
								TermsAndCondiotionActivity.this, pendingTncTime,
								AppConstant.PREF_TNC_TIME);
						pendingTncTime = null;
					}
					getDataFromCache();
				} catch (Exception e) {
					e.printStackTrace();
					// A bad reply brings up the empty view only when there is no cached copy to
					// keep showing.
					if (Utils.getObjectFromCache(TermsAndCondiotionActivity.this,
							AppConstant.CACHE_TNC) == null) {
						emptyview.setVisibility(View.VISIBLE);
						termslist.setVisibility(View.GONE);
					}
				}
			} else if (serviceType.equalsIgnoreCase("checkchanges")) {
				Log.e("TAG", "Response : " + data);
				try {
					CheckUpdateResponse obj = getMapper().readValue(data,
							CheckUpdateResponse.class);
					// On STATUS 1, DATA holds the server's change time. The T&C are fetched again
					// without a loader only when that time is after the stored one. The stored
					// time becomes the server's DATA, after a successful refetch when one is made.
					if (obj.getSTATUS() == 1) {
						if (AppGlobal.getStringPreference(
								TermsAndCondiotionActivity.this,
								AppConstant.PREF_TNC_TIME) != null
								&& !AppGlobal.getStringPreference(
										TermsAndCondiotionActivity.this,
										AppConstant.PREF_TNC_TIME).equals("")) {
							Date prevDate = updateDateParse.parse(AppGlobal
									.getStringPreference(
											TermsAndCondiotionActivity.this,
											AppConstant.PREF_TNC_TIME));
							Date currentDate = updateDateParse.parse(obj
									.getDATA());
							if (currentDate.after(prevDate)) {
								pendingTncTime = obj.getDATA();
								getTNC(false);
							}
						} else {
							// With no stored time, today's date is written first, but the step
							// below overwrites it with DATA unless a refetch is still pending.
							AppGlobal.setStringPreference(
									TermsAndCondiotionActivity.this,
									getCurrentDate(),
									AppConstant.PREF_TNC_TIME);
						}
						if (pendingTncTime == null)
							AppGlobal.setStringPreference(
									TermsAndCondiotionActivity.this, obj.getDATA(),
									AppConstant.PREF_TNC_TIME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(TermsAndCondiotionActivity.this,
					error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * Reads the cached list back and rebuilds the adapter, relying on the cache entry existing as
	 * both callers ensure. expandGroup(0) runs after setAdapter, and the size check guarantees
	 * that group exists.
	 */
	private void getDataFromCache() {
		arTermsList.clear();
		arTermsList = (ArrayList<TermsObject>) Utils
				.getObjectFromCache(TermsAndCondiotionActivity.this,
						AppConstant.CACHE_TNC);
		if (arTermsList.size() > 0) {
			emptyview.setVisibility(View.GONE);
			termslist.setVisibility(View.VISIBLE);
			objAdpater = new TermsandConditionListAdapter(TermsAndCondiotionActivity.this, arTermsList, termslist);
			termslist.setAdapter(objAdpater);
			termslist.expandGroup(0);
		} else {
			emptyview.setVisibility(View.VISIBLE);
			termslist.setVisibility(View.GONE);
		}

	}

	/**
	 * One group of the list: title is the upper-cased DATA key and desc its text; lists of these
	 * are what is put in and read from the T&C cache.
	 */
	public static class TermsObject implements Serializable
	{
		String title;
		String desc;
		public TermsObject(String title,String desc)
		{
			this.title=title;
			this.desc=desc;
		}
		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
