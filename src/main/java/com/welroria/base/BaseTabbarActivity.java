/*
 * Hosts the app's four-tab screen (home, wallet, account, city) on a FragmentTabHost and manages a
 * Google+ client and sign-out from several login providers. onCreate builds the Google client,
 * inflates the layout, adds the tabs, handles any view-intent link and then replaces each tab's
 * click handling with its own listeners. Tab selection goes through setCurrentTab, and
 * onTabChanged repaints every indicator afterwards. Back presses are passed to the current tab's
 * BaseTabbarContainer first and only then switch to home or exit. Login state is shared through
 * AppGlobal preferences, which the wallet and account tabs read and the sign-out methods clear.
 */
package com.welroria.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.gas.GasActivity;
import com.welroria.movie.MoviesShowFragment;
import com.welroria.wallet.WalletContainer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sujav.welroria.R;

public class BaseTabbarActivity extends BaseActivty implements TabHost.OnTabChangeListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ResultCallback<People.LoadPeopleResult> {

	/**
	 * These tags are both the TabHost tab tags and the fragment tags that FragmentTabHost gives
	 * each tab's root fragment, so findFragmentByTag with them returns that tab's container.
	 */
	private final static String TAB_Home_TAG = "tab_home";
	private final static String TAB_Wallet_TAG = "tab_wallet";
	private final static String TAB_Account_TAG = "tab_account";
	private final static String TAB_City_TAG = "tab_city";

	private FragmentTabHost mTabHost;
	/**
	 * Read from the launching intent's "CURRENT_TAB" extra (default 0) and applied by setTabs once
	 * all tabs exist.
	 */
	private int CURRENT_TAB = 0;

	/**
	 * exitFlag and toast hold the state of the double-back-press exit on the home tab.
	 */
	boolean exitFlag;
	Toast toast;

	GoogleApiClient mGoogleApiClient;
	/**
	 * Only reset to false here, in onConnected.
	 */
	boolean mSignInClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			CURRENT_TAB = bundle.getInt("CURRENT_TAB", 0);
		}
		
		  // Build Google+ Client
		mGoogleApiClient = new GoogleApiClient.Builder(BaseTabbarActivity.this).
		        addConnectionCallbacks(BaseTabbarActivity.this)
		        .addOnConnectionFailedListener(BaseTabbarActivity.this)
		        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
		 
		// setContentView must come before initView, which looks up the tab host in this layout.
		setContentView(R.layout.custom_tab_bar);
		
		exitFlag = false;
		toast = null;
		checkVersion();
		// initView must run before onNewIntent and setTabClickEvents, because setTabClickEvents
		// reads tab widget children 0 to 3, which exist only after setTabs has added them.
		initView();
		// Handles the launching intent the same way as a later intent delivered to this activity.
		onNewIntent(getIntent());
		
		
		setTabClickEvents();
		
		 	// setTabs already labels the city tab with the stored "prefCityLabel" when there is
		 	// one; only when it is null or empty is the label replaced by AppConstant.CITYNAME,
		 	// and only if that is non-empty.
		 	if (AppGlobal.getStringPreference(BaseTabbarActivity.this,"prefCityLabel")==null || AppGlobal.getStringPreference(BaseTabbarActivity.this,"prefCityLabel").equals("")) {
				if(!AppConstant.CITYNAME.equals("")){
					setCityName(AppConstant.CITYNAME);
				}
			}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();
		String data = intent.getDataString();
		Log.d("data", " ==> " + data);
		try{
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			// Takes everything after the last slash as the code, e.g. data "a/b/XYZ" gives "XYZ";
			// with no slash, lastIndexOf returns -1 and the whole string is used.
			String recipeId = data.substring(data.lastIndexOf("/") + 1);
			Log.d("recipeId", "recipeId ==>  " + recipeId);
			registerDeviceInfo();
			sendReferrerCode(recipeId);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	protected void initView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.setOnTabChangedListener(BaseTabbarActivity.this);
		// Removes the dividers between tab indicators.
		mTabHost.getTabWidget().setDividerDrawable(null);
		setTabs();
	}

	@Override
	public void onBackPressed() {
		handleBackPressed();
	}

	private void setTabClickEvents() {
		// Home Tab
		mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Pops the account tab container's whole stack before going home; if that
					// fragment does not exist yet, the cast or call fails and the exception is
					// only printed.
					BaseTabbarContainer baseTabbarContainer = (BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_Account_TAG);
					baseTabbarContainer.popAllFragment();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setCurrentTab(AppConstant.TAB_HOME);
			}
		});
		// Wallet
		mTabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					BaseTabbarContainer baseTabbarContainer = (BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_Account_TAG);
					baseTabbarContainer.popAllFragment();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The wallet tab opens only when PREF_IS_USER_LOGIN is true; otherwise
				// SignInActivity is shown and the current tab stays as it is.
				if (!AppGlobal.getBooleanPreference(BaseTabbarActivity.this, AppConstant.PREF_IS_USER_LOGIN)) {

					Intent i = new Intent(BaseTabbarActivity.this, SignInActivity.class);
					startActivity(i);
					BaseTabbarActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					setCurrentTab(AppConstant.TAB_WALLET);
					sendTabChangeBroadcast();
				}
			}
		});
		// My Account tab
		mTabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Same login rule as the wallet tab; when logged in, the account stack is popped
				// to its root and the tab is selected.
				if (AppGlobal.getBooleanPreference(BaseTabbarActivity.this, AppConstant.PREF_IS_USER_LOGIN)) {
					// Do when user logged in

					try {
						BaseTabbarContainer fragment = (BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_Account_TAG);
						fragment.popAllFragment();
					} catch (Exception e) {
						e.printStackTrace();
					}
					setCurrentTab(AppConstant.TAB_ACCOUNT);
					sendTabChangeBroadcast();
				} else {
					Intent i = new Intent(BaseTabbarActivity.this, SignInActivity.class);
					startActivity(i);
					BaseTabbarActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});
		// Location
		mTabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener() {
			// The location tab is never selected by a tap; it opens the city picker with request
			// code 1, whose result onActivityResult writes into this tab's label.
			public void onClick(View v) {
				Intent i = new Intent(BaseTabbarActivity.this, StateCityListActivity.class);
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);

			}
		});
	}

	/**
	 * Inflates custom_tab_indicator without attaching it, since the tab host attaches it as the
	 * indicator, and registers cls as the tab's root fragment with no arguments.
	 */
	private void addTab(String tagValue, String labelId, int txtColor, Drawable drawable, Class<?> cls) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tagValue);
		View tabIndicator = LayoutInflater.from(this).inflate(R.layout.custom_tab_indicator, mTabHost.getTabWidget(), false);
		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.tabIcon);
		TextView tabText = (TextView) tabIndicator.findViewById(R.id.tab_title);

		tabText.setText(labelId);
		tabText.setTextColor(txtColor);
		icon.setImageDrawable(drawable);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		tabSpec.setIndicator(tabIndicator);
		mTabHost.addTab(tabSpec, cls, null);
	}

	/**
	 * The order of these addTab calls fixes child indices 0 to 3 (home, wallet, account, city),
	 * which setTabClickEvents, onTabChanged and setCityName all depend on.
	 */
	private void setTabs() {

		// Home Tab
		addTab(TAB_Home_TAG, getResources().getString(R.string.tab_home),getResources().getColor(R.color.white), getResources().getDrawable(R.drawable.home_hover), FtDashBoardContainer.class);

		// Wallet Tab
		addTab(TAB_Wallet_TAG, getResources().getString(R.string.tab_wallet),
				getResources().getColor(R.color.white), 
				getResources().getDrawable(R.drawable.wallet_normal), WalletContainer.class);

		// My Account tab
		addTab(TAB_Account_TAG, getResources().getString(R.string.tab_account),getResources().getColor(R.color.white), getResources().getDrawable(R.drawable.account_normal),
				MyAccountContainer.class);

		// location tab
		if (AppGlobal.getStringPreference(BaseTabbarActivity.this,"prefCityLabel") != null
				&& !(AppGlobal.getStringPreference(BaseTabbarActivity.this,"prefCityLabel").equalsIgnoreCase(""))) {
			addTab(TAB_City_TAG, AppGlobal.getStringPreference(BaseTabbarActivity.this,"prefCityLabel"), getResources().getColor(R.color.white), getResources().getDrawable(R.drawable.location_normal),HomeTabContainer.class);

		} else {
			addTab(TAB_City_TAG, getResources().getString(R.string.tab_city),getResources().getColor(R.color.white), getResources().getDrawable(R.drawable.location_normal),
					HomeTabContainer.class);
		}
		// Selects the tab from the intent extra only after all four tabs have been added.
		setCurrentTab(CURRENT_TAB);

	}

	/**
	 * Gives the current tab's container the first chance to pop one fragment; a true result from
	 * popFragment ends handling there.
	 */
	public void handleBackPressed() {
		boolean isPopFragment = false;
		String currentTabTag = mTabHost.getCurrentTabTag();
		if (currentTabTag.equals(TAB_Home_TAG)) {
			isPopFragment = ((BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_Home_TAG)).popFragment();
		} else if (currentTabTag.equals(TAB_Wallet_TAG)) {
			isPopFragment = ((BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_Wallet_TAG)).popFragment();
		} else if (currentTabTag.equals(TAB_Account_TAG)) {
			isPopFragment = ((BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_Account_TAG)).popFragment();
		} else if (currentTabTag.equals(TAB_City_TAG)) {
			isPopFragment = ((BaseTabbarContainer) getSupportFragmentManager().findFragmentByTag(TAB_City_TAG)).popFragment();
		}

		if (!isPopFragment) {

			// This local shadows the field and holds the tab host's 0-based index, where 0 is
			// home.
			int CURRENT_TAB = mTabHost.getCurrentTab();
			switch (CURRENT_TAB) {
			case 0:
				// Double-press exit: the first press shows a toast and sets exitFlag, and a
				// handler clears it after 2000 ms. A second press at, say, 1500 ms finishes the
				// activity, while a press at 2500 ms shows the toast again.
				if (!exitFlag) {
					toast = Toast.makeText(BaseTabbarActivity.this, "press again to exit", Toast.LENGTH_SHORT);
					toast.show();
					exitFlag = true;
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							exitFlag = false;
						}
					}, 2000);
				} else if (exitFlag) {
					if (toast != null || toast.getView().getWindowVisibility() == View.VISIBLE) {
						toast.cancel();
					}
					finish();
				}
				break;
			default:
				// On any other tab, back goes to the home tab instead of exiting.
				setCurrentTab(AppConstant.TAB_HOME);
				break;
			}
		}
	}

	/**
	 * Selects the tab for the given 1-based tab number.
	 * 
	 * @param CURRENT_TAB
	 */
	public void setCurrentTab(int CURRENT_TAB) {
		// Values not matched by any of the four AppConstant cases leave the current tab unchanged.
		switch (CURRENT_TAB) {
		case AppConstant.TAB_HOME:
			mTabHost.setCurrentTabByTag(TAB_Home_TAG);
			break;
		case AppConstant.TAB_WALLET:
			mTabHost.setCurrentTabByTag(TAB_Wallet_TAG);
			break;
		case AppConstant.TAB_ACCOUNT:
			mTabHost.setCurrentTabByTag(TAB_Account_TAG);
			break;
		case AppConstant.TAB_CITY:
			mTabHost.setCurrentTabByTag(TAB_City_TAG);
			break;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// For each indicator, uses the hover drawable when its index equals the selected index and
		// the normal drawable otherwise. For example, selecting index 2 shows account_hover and
		// home_normal, wallet_normal and location_normal. Text stays white in every case.
		int currentTabNumber = mTabHost.getCurrentTab();
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

			// Assumes each indicator's root view is a RelativeLayout, as inflated by addTab.
			RelativeLayout tabIndicator = (RelativeLayout) mTabHost.getTabWidget().getChildAt(i);
			ImageView img = (ImageView) tabIndicator.findViewById(R.id.tabIcon);
			TextView txtTab = (TextView) tabIndicator.findViewById(R.id.tab_title);
			switch (currentTabNumber) {
			case 0:
				switch (i) {
				case 0:
					img.setImageResource(R.drawable.home_hover);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 1:
					img.setImageResource(R.drawable.wallet_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 2:
					img.setImageResource(R.drawable.account_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 3:
					img.setImageResource(R.drawable.location_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				}
				break;
			case 1:
				switch (i) {
				case 0:
					img.setImageResource(R.drawable.home_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 1:
					img.setImageResource(R.drawable.wallet_hover);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 2:
					img.setImageResource(R.drawable.account_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 3:
					img.setImageResource(R.drawable.location_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				}
				break;
			case 2:
				switch (i) {
				case 0:
					img.setImageResource(R.drawable.home_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 1:
					img.setImageResource(R.drawable.wallet_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 2:
					img.setImageResource(R.drawable.account_hover);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 3:
					img.setImageResource(R.drawable.location_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				}
				break;
			case 3:
				switch (i) {
				case 0:
					img.setImageResource(R.drawable.home_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 1:
					img.setImageResource(R.drawable.wallet_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 2:
					img.setImageResource(R.drawable.account_normal);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				case 3:
					img.setImageResource(R.drawable.location_hover);
					txtTab.setTextColor(getResources().getColor(R.color.white));
					break;
				}
				break;

			}
		}
	}

	/**
	 * User defined font types
	 * 
	 * @param fontType
	 * @return customFont
	 */
	@Override
	public Typeface setCustomFont(String fontType) {
		// Creates a new Typeface from the given asset path on every call, with no caching.
		Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), fontType);
		return customFont;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result from the location tab's city picker: the returned "result" extra becomes the city
		// tab's label. data is read only when the result is RESULT_OK.
		case 1:

			if (RESULT_OK == resultCode) {

				String reuslt = data.getStringExtra("result");
				setCityName(reuslt);
			}
			break;
		// Request code 2 also relabels the city tab and then opens MoviesShowFragment as an
		// activity.
		case 2:
			if (RESULT_OK == resultCode) {

				String reuslt = data.getStringExtra("result");
				setCityName(reuslt);
				Intent intent1 = new Intent(BaseTabbarActivity.this, MoviesShowFragment.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
			break;
		// Request code 9999 opens GasActivity when the result is RESULT_OK; no data is read.
		case 9999:
			if (RESULT_OK == resultCode) {
				Intent intent1 = new Intent(BaseTabbarActivity.this, GasActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
			break;
		}
	}

	protected void setCityName(String name) {
		// The city tab is child 3 because of the order in setTabs.
		RelativeLayout tabIndicator = (RelativeLayout) mTabHost.getTabWidget().getChildAt(3);
		TextView txtTab = (TextView) tabIndicator.findViewById(R.id.tab_title);
		txtTab.setText(name);
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mSignInClicked = false;
		// Requests the visible people list, with its result delivered to onResult.
		Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);
		// When the app's own login flag is false, the default Google account is cleared and the
		// client disconnected and reconnected.
		if(!AppGlobal.getBooleanPreference(BaseTabbarActivity.this, AppConstant.PREF_IS_USER_LOGIN)){
		
			if(mGoogleApiClient.isConnected()){
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
				mGoogleApiClient.connect();
			}
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Connects with every start, and onStop disconnects, so the client is live only while the
		// activity is visible.
		mGoogleApiClient.connect();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if(mGoogleApiClient.isConnected()){
			mGoogleApiClient.disconnect();
		}
	}
	@Override
	public void onConnectionSuspended(int arg0) {
		// Asks the client to reconnect as soon as the connection is suspended.
		mGoogleApiClient.connect();
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
		
	}

/**
 * Passed to SimpleFacebook logout by signOutFromFB and signOut; progress, errors and failures are
 * shown as toasts.
 */
final OnLogoutListener onLogoutListener = new OnLogoutListener() {

		

		@Override
		public void onLogout() {
		}

		@Override
		public void onThinking() {
			AppGlobal.showToast(BaseTabbarActivity.this, "Thinking..",2);
		}

		@Override
		public void onException(Throwable throwable) {
			AppGlobal.showToast(BaseTabbarActivity.this, "Exception: "+ throwable.getMessage(),2);

			Log.e("LOG_TAG", "Bad thing happened", throwable);
		}

		@Override
		public void onFail(String reason) {
			AppGlobal.showToast(BaseTabbarActivity.this, reason,2);
			Log.w("LOG_TAG", "Failed to login");
		}
		
	};	
	
	
	

	@Override
	public void onResult(People.LoadPeopleResult arg0) {
		

	}
	
	
	protected void signOutUser() {
		signOut();
	}
	
	/**
	 * Clears the Google default account, then disconnects and reconnects so the client stays
	 * usable. It then clears the stored name, email and image, resets the Google+ and general
	 * login flags and returns to the home tab.
	 */
	public void signOutFromGoolePlus(){
		if(mGoogleApiClient.isConnected()){
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_NAME);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_EMAIL);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_LOGIN_GPLus);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_USER_LOGIN);
		
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_IMAGE);
		
		setCurrentTab(AppConstant.TAB_HOME);
	}
	
	/**
	 * Like signOutFromGoolePlus, but logs out through SimpleFacebook when an instance exists and
	 * resets the Facebook login flag instead.
	 */
	public void signOutFromFB(){
		if(SimpleFacebook.getInstance()!=null){
			SimpleFacebook.getInstance().logout(onLogoutListener);
		}
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_NAME);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_EMAIL);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_LOGIN_FB);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_USER_LOGIN);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_IMAGE);
		
		setCurrentTab(AppConstant.TAB_HOME);
	}
	
	/**
	 * Clears only the stored profile and the simple-login and general login flags; no external
	 * client is involved.
	 */
	public void signOutFromSimple(){
		
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_NAME);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_EMAIL);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_LOGIN_SIMPLE);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_USER_LOGIN);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_IMAGE);
		
		setCurrentTab(AppConstant.TAB_HOME);
	}
	/**
	 * Combines all three sign-outs: Google and Facebook logout where available, then every login
	 * flag and the stored profile are reset before returning to home.
	 */
	public void signOut(){
		
		if(mGoogleApiClient.isConnected()){
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
			mGoogleApiClient.disconnect();
			mGoogleApiClient.connect();
		}
			
		if(SimpleFacebook.getInstance()!=null){
			SimpleFacebook.getInstance().logout(onLogoutListener);
		}
		
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_NAME);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_EMAIL);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_LOGIN_SIMPLE);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_USER_LOGIN);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_LOGIN_FB);
		AppGlobal.setBooleanPreference(BaseTabbarActivity.this, false,AppConstant.PREF_IS_LOGIN_GPLus);
		AppGlobal.setStringPreference(BaseTabbarActivity.this, "",AppConstant.PREF_USER_IMAGE);
		
		setCurrentTab(AppConstant.TAB_HOME);
	}
	
	public void sendTabChangeBroadcast(){
		// Sent through LocalBroadcastManager, so only receivers in this app registered for
		// AppConstant.TAB_CHANGE get it; it is sent when the wallet or account tab is selected.
		Intent in = new Intent(AppConstant.TAB_CHANGE);
		LocalBroadcastManager.getInstance(this).sendBroadcast(in);
	}
}
