/*
 * Shows the about-us content as an expandable list of titled sections, and keeps a cached copy so
 * the page opens from the cache whenever one exists. On first open, with nothing cached, it
 * records a reference time in preferences and fetches the content with a progress dialog. With a
 * cache it shows the cached list and calls checkUpdateStatus(26). Replies arrive in
 * onDelieverResponse: an "aboutus" reply is turned into sections, cached and redisplayed. A
 * "checkchanges" reply compares the server's change time with the stored one and refetches
 * silently when the server's is later, advancing the stored time only once that page is cached.
 */
package com.welroria.others;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.TermsandConditionListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.others.TermsAndCondiotionActivity.TermsObject;
import com.google.gson.Gson;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * 
 * @Class AboutusActivity.java
 * 
 * @Description Activity to show about us information page.
 */

public class AboutusActivity extends BaseActivty {
	ExpandableListView termslist;
	LinearLayout btnBack,emptyview;
	TextView lblHeader,txtError;

	/**
	 * Sections shown by the list; getDataFromCache replaces this reference with the list read back
	 * from the cache, so the adapter always works on the cached copy.
	 */
	ArrayList<TermsObject> arTermsList = new ArrayList<TermsAndCondiotionActivity.TermsObject>();
	TermsandConditionListAdapter objAdpater;
	/**
	 * Index of the last group other than the first that was expanded, or -1 until one has been;
	 * the expand listener uses it to keep at most one such group open.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Server change date to store as the reference time once the fetched page has been cached.
	 */
	private String pendingAboutusTime;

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
		txtError.setText("Sorry!!\nNo data found!");
		emptyview.setVisibility(View.GONE);
		lblHeader.setText("About Us");
		
		// A cached page is shown at once and only a change check follows; with no cache, the
		// current date becomes the reference time before the first fetch.
		if (Utils.getObjectFromCache(this, AppConstant.CACHE_ABOUTUS) != null) {
			getDataFromCache();
			checkUpdateStatus(26);
		} else {
			AppGlobal.setStringPreference(this, getCurrentDate(), AppConstant.PREF_ABOUTUS_TIME);
			getAboutUs(true);
		
		}
		// Returning true for group 0 consumes the click, so the first section, which
		// getDataFromCache expands, cannot be closed by tapping; other groups toggle normally.
		termslist.setOnGroupClickListener(new OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				if (groupPosition == 0) {
					return true; // This way the expander cannot be collapsed
				} else
					return false;
			}
		});
		
		// Accordion behaviour for every group but the first, e.g. expanding group 2 and then group
		// 3 collapses 2, while group 0 stays open throughout.
		termslist.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if(groupPosition!=0)
				{
					if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition && groupPosition != 0) {
						termslist.collapseGroup(lastExpandedPosition);
					}
					lastExpandedPosition = groupPosition;
				}
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Both the header back button and the system back key close through here, so the exit always
	 * slides left-to-right.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
    
	/**
	 * Webservice call to get about us information.
	 * 
	 * @param isLoader
	 *            To enable progress dialog.
	 */
	private void getAboutUs(boolean isLoader) {
		// When offline only a toast appears; the screen and the stored reference time stay as they
		// were.
		if (AppGlobal.isNetwork(this)) {
			// The reply comes back through onDelieverResponse with service type "aboutus";
			// isLoader is false for the silent refresh started by a change check.
			new AsyncApiCall(this, "aboutus", null, isLoader).execute("http://api.ticketing.example/api/v1/others/aboutus");
			Log.e("TAG", "Webservice url : http://api.ticketing.example/api/v1/others/aboutus");
		} else {
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			if (serviceType.equals("aboutus")) {
				Log.e("TAG", "Response : " + data);
				try {
					Gson gson = new Gson();
					// The DATA object is read as a map in which each key becomes an uppercased
					// section title and its value the body, e.g. a key "mission" shows as
					// "MISSION", in the order the parsed map iterates.
					Map mData = gson.fromJson(data, Map.class);

					Map<String, String> fullAirlineReservation = (Map<String, String>) mData.get("DATA");

					if(fullAirlineReservation!= null&& !fullAirlineReservation.isEmpty())
					{
						arTermsList.clear();
						for (Map.Entry entry : fullAirlineReservation.entrySet()) {
							arTermsList.add(new TermsObject(entry.getKey().toString().toUpperCase(), entry.getValue().toString()));
						}
					}else{
						emptyview.setVisibility(View.VISIBLE);
						termslist.setVisibility(View.GONE);
					}
					
					// The list is cached and then reloaded from the cache, so the screen reflects
					// what is stored; the pending server time is written only after this point, so
					// a failed parse keeps the old time and the next check refetches again.
					Utils.storeObjectInCache(this, AppConstant.CACHE_ABOUTUS, arTermsList);
					getDataFromCache();
					if (pendingAboutusTime != null) {
						AppGlobal.setStringPreference(this, pendingAboutusTime, AppConstant.PREF_ABOUTUS_TIME);
						pendingAboutusTime = null;
					}
				
				} catch (Exception e) {
					e.printStackTrace();
					// If a page is already on screen (the adapter exists), it is kept; only a
					// screen with nothing shown switches to the empty view.
					if (objAdpater == null) {
						emptyview.setVisibility(View.VISIBLE);
						termslist.setVisibility(View.GONE);
					}
				}

			} else if (serviceType.equalsIgnoreCase("checkchanges")) {
				Log.e("TAG", "Response : " + data);
				try {
					CheckUpdateResponse obj = getMapper().readValue(data, CheckUpdateResponse.class);

					// The stored time is compared only when the reply has STATUS 1 and a stored
					// time is present; both strings are parsed with the same updateDateParse
					// format.
					if (obj.getSTATUS() == 1) {
						if(AppGlobal.getStringPreference(this, AppConstant.PREF_ABOUTUS_TIME)!=null&&!AppGlobal.getStringPreference(this, AppConstant.PREF_ABOUTUS_TIME).equals("")){
							Date prevDate = updateDateParse.parse(AppGlobal.getStringPreference(this, AppConstant.PREF_ABOUTUS_TIME));
							Date currentDate = updateDateParse.parse(obj.getDATA());

							if (currentDate.after(prevDate)) {
								pendingAboutusTime = obj.getDATA();
								getAboutUs(false);
								// Returning here skips the preference write below, leaving the old
								// time in place until the silent refetch has been cached.
								return;
							}
						}else{
							AppGlobal.setStringPreference(this, updateDateParse.format(getCurrentDate()), AppConstant.PREF_ABOUTUS_TIME);
						}
						
						AppGlobal.setStringPreference(this, obj.getDATA(), AppConstant.PREF_ABOUTUS_TIME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(AboutusActivity.this, error.getLocalizedMessage(), 2);
		}
	}
	
	private void getDataFromCache()
	{
		// The cached list is read back; a non-empty list gets a new adapter with group 0 expanded,
		// while an empty one shows the empty view instead.
		arTermsList.clear();
		arTermsList = (ArrayList<TermsObject>) Utils.getObjectFromCache(this, AppConstant.CACHE_ABOUTUS);
		if(arTermsList.size()>0){
			emptyview.setVisibility(View.GONE);
			termslist.setVisibility(View.VISIBLE);
			objAdpater = new TermsandConditionListAdapter(AboutusActivity.this, arTermsList, termslist);
			termslist.setAdapter(objAdpater);
			termslist.expandGroup(0);
		}else{
			emptyview.setVisibility(View.VISIBLE);
			termslist.setVisibility(View.GONE);	
		}
	}

}
