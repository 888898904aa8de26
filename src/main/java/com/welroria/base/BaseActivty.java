/*
 * The base activity that other screens extend to share fonts, a lazily built JSON mapper and a set
 * of server calls: device registration, account info, version check, change check and referral
 * decoding. Each call puts a JSON object into a single "data" form parameter and starts an
 * AsyncApiCall with this activity and a service-type string, and onDelieverResponse switches on
 * those same strings to parse replies, save preferences or show update dialogs. Two local
 * broadcast receivers feed into it. One is registered from onCreate to onDestroy for
 * "InstallReferrer"; the other is registered only between onResume and onPause for "REGDevice".
 * backToModule sends the user to a screen chosen by the global AppConstant.PAYMENT_MODULE.
 */
package com.welroria.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welroria.async.AsyncApiCall;
import com.welroria.async.AsyncContacts;
import com.welroria.bus.BusSelectionActivity;
import com.welroria.bus.BusStateTransportActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.events.EventsActivity;
import com.welroria.extras.GPSTracker;
import com.welroria.gas.GasActivity;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.ResponseObject;
import com.welroria.model.UserResponse;
import com.welroria.model.VersionResponse;
import com.welroria.movie.MoviesShowFragment;
import com.welroria.recharge.DTHFragment;
import com.welroria.recharge.PostPaidFragment;
import com.welroria.recharge.PrepaidFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivty extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,WsResponseListener {

	/**
	 * Loaded from assets in onCreate and null before it; subclasses read them through the getters
	 * below.
	 */
	Typeface robotoLight,robotoMedium,robotoRegular,robotoBold;
	/**
	 * Static, so it is shared by every instance; the synchronized modifier on getMapper only
	 * excludes callers on the same activity, and this lock also covers separate activities
	 * building the mapper at once.
	 */
	private static final Lock lock = new ReentrantLock();
	/**
	 * Static and shared by all instances; built on the first getMapper call and reused after that.
	 */
	private static ObjectMapper mapper = null;
	/**
	 * Set by checkVersion from the package's versionName; if that lookup fails it keeps its
	 * previous value, which starts as "".
	 */
	String version = "";
	/**
	 * Same day-first pattern as getCurrentDate, so strings from that method parse back with this
	 * format.
	 */
	public SimpleDateFormat updateDateParse=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	/**
	 * Tag used only for the mapper-creation error log.
	 */
	private static String LOG_TAG = BaseActivty.class.getSimpleName();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Cancels a toast still showing from the previous screen so it does not stay over this
		// one.
		if(AppGlobal.toast!=null)
		{
			AppGlobal.toast.cancel();
		}

		// Each call builds a new Typeface from an asset file. Asset names are case-sensitive, so
		// the bold file's upper-case extension must match the asset exactly.
		robotoLight = setCustomFont("Roboto-Light.ttf");
		robotoMedium = setCustomFont("Roboto-Medium.ttf");
		robotoRegular = setCustomFont("Roboto-Regular.ttf");
		robotoBold = setCustomFont("Roboto-Bold.TTF");


		// Registered here and removed in onDestroy, not in onPause, so referral broadcasts still
		// arrive while the activity is paused.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("InstallReferrer"));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the unregister in onPause, so only the activity in the foreground answers a
		// "REGDevice" broadcast, and only once.
		LocalBroadcastManager.getInstance(this).registerReceiver((_onRegCall), new IntentFilter("REGDevice"));
	}
	@Override
	public void onPause()
	{
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(_onRegCall);
	}

	/**
	 * Ignores the intent's contents; any "REGDevice" broadcast starts a fresh device registration.
	 */
	private BroadcastReceiver _onRegCall = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			registerDeviceInfo();

		}
	};
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Balances the registration in onCreate; without it the receiver would outlive the
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadcastReceiver);
	}

	/**
	 * Acts only when the intent carries a "refkey" extra. Registration and the referral request
	 * are both asynchronous. Registration uses execute and the referral request uses the thread
	 * pool on newer devices, so the referral need not wait for registration to finish.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String refferalCode = intent.getStringExtra("refkey");

			if(refferalCode != null) {
				registerDeviceInfo();

				sendReferrerCode(refferalCode);
			}
		}
	};


	/**
	 * Plain accessors so fragments and helpers can reuse the fonts loaded in onCreate; each setter
	 * replaces only this instance's field.
	 */
	public Typeface getRobotoLight() {
		return robotoLight;
	}

	public void setRobotoLight(Typeface robotoLight) {
		this.robotoLight = robotoLight;
	}

	public Typeface getRobotoMedium() {
		return robotoMedium;
	}

	public void setRobotoMedium(Typeface robotoMedium) {
		this.robotoMedium = robotoMedium;
	}

	public Typeface getRobotoRegular() {
		return robotoRegular;
	}

	public void setRobotoRegular(Typeface robotoRegular) {
		this.robotoRegular = robotoRegular;
	}

	public Typeface getRobotoBold() {
		return robotoBold;
	}

	public void setRobotoBold(Typeface robotoBold) {
		this.robotoBold = robotoBold;
	}

	/**
	 * Creates a new Typeface on every call with no caching. Typeface.createFromAsset throws a
	 * runtime exception if the named asset is not found.
	 */
	public Typeface setCustomFont(String fontType)
	{
		Typeface customFont = Typeface.createFromAsset(getApplicationContext().getAssets(), fontType);
		return customFont;
	}




	/**
	 * On API 11 and above, executeOnExecutor with the thread pool lets the contacts task run
	 * beside other tasks instead of queueing behind them on the serial executor that execute uses
	 * there.
	 */
	public void getPhoneContacts()
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			new AsyncContacts(BaseActivty.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else {
			new AsyncContacts(BaseActivty.this).execute();
		}
	}

	/**
	 * The fast path returns the cached mapper. Otherwise it takes the static lock, checks again so
	 * only one mapper is ever built, and turns off writing of null map values. If creation throws,
	 * it logs the error and returns whatever the field holds, which may be null.
	 */
	public synchronized ObjectMapper getMapper() {
		if (mapper != null) {
			return mapper;
		}
		try {
			lock.lock();
			if (mapper == null) {
				mapper = new ObjectMapper();
				mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES,false);
			}
			lock.unlock();
		} catch (Exception ex) {
			if (ex != null) {
				Log.e(LOG_TAG, "Mapper Initialization Failed. Exception :: " + ex.getMessage());
			}
		}
		return mapper;
	}

	
	/**
	 * Both connection callbacks are required by GoogleApiClient.ConnectionCallbacks and do nothing
	 * here.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		
	}

	/**
	 * Sends no parameters; the reply comes back under "accountinfo", where a success status copies
	 * the profile into preferences. When offline it only shows the network-unavailable toast.
	 */
	public void getAccountInfo() {
		if(AppGlobal.isNetwork(this)){

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(BaseActivty.this, "accountinfo", null,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://mobileapp.tickets.example/api/v1/user/accountinfo");
			}
			else {
				new AsyncApiCall(BaseActivty.this, "accountinfo", null,false).execute("https://mobileapp.tickets.example/api/v1/user/accountinfo");
			}

		}
		else
		{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Yes runs backToModule; a null listener on No only dismisses the dialog. The isTimer argument
	 * does not change anything here.
	 */
	public void cancelTransactionDialog(final boolean isTimer) {


		new AlertDialog.Builder(this)
				.setTitle("Are you sure ?")
				.setMessage("Do you really want to cancel the transaction ?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						backToModule();

					}
				})
				.setNegativeButton("No", null).show();


	}


	/**
	 * Sends {"id": id} as the "data" parameter. onDelieverResponse has no "checkchanges" branch,
	 * so nothing is done with the reply there.
	 */
	public void checkUpdateStatus(int id) {

		if(AppGlobal.isNetwork(BaseActivty.this)){

			JSONObject data = new JSONObject();

			try {
				data.put("id",id);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(BaseActivty.this,"checkchanges", params,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://mobileapp.tickets.example/api/v1/others/checkchanges");
			}
			else {
				new AsyncApiCall(BaseActivty.this,"checkchanges", params,false).execute("http://mobileapp.tickets.example/api/v1/others/checkchanges");
			}
		}
		else
		{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}

	}


	/**
	 * The destination depends only on the global AppConstant.PAYMENT_MODULE.
	 * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of the target and finishes every
	 * activity above it, instead of stacking a new copy. The slide-from-left animation makes this
	 * look like going back.
	 */
	public void backToModule() {


		switch (AppConstant.PAYMENT_MODULE) {
			case AppConstant.MOVIE_MODULE:
				Intent intentMovie = new Intent(this, MoviesShowFragment.class);
				intentMovie.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentMovie);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.PREPAID_MODULE:
				Intent intentPrepaid = new Intent(this, PrepaidFragment.class);
				intentPrepaid.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentPrepaid);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.POSTPAID_MODULE:
				Intent intentPostPaid = new Intent(this, PostPaidFragment.class);
				intentPostPaid.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentPostPaid);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.DTH_MODULE:
				Intent intentDTH = new Intent(this, DTHFragment.class);
				intentDTH.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentDTH);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.BUS_PRIVATE_MODULE:
				Intent intentPrivateBus = new Intent(this, BusSelectionActivity.class);
				intentPrivateBus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentPrivateBus);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.BUS_ST_MODULE:
				Intent intentSTBus = new Intent(this, BusStateTransportActivity.class);
				intentSTBus.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentSTBus);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			// The wallet case and the default both open BaseTabbarActivity and differ only in the
			// "CURRENT_TAB" extra they pass.
			case AppConstant.wallet_Riffile:
				Intent intentWalletRF = new Intent(this, BaseTabbarActivity.class);
				intentWalletRF.putExtra("CURRENT_TAB", AppConstant.TAB_WALLET);
				intentWalletRF.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentWalletRF);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.EVENT_MODULE:
				Intent intentEvent= new Intent(this, EventsActivity.class);
				intentEvent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentEvent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			case AppConstant.GAS_MODULE:

				Intent intentGas = new Intent(this, GasActivity.class);
				intentGas.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentGas);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			default:
				Intent intentOther = new Intent(this, BaseTabbarActivity.class);
				intentOther.putExtra("CURRENT_TAB", AppConstant.TAB_HOME);
				intentOther.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentOther);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;

		}

	}




	/**
	 * Builds the registration payload. If READ_PHONE_STATE is not granted, "deviceId" is left out
	 * of the JSON rather than sent empty; every other field is always sent.
	 */
	public void registerDeviceInfo() {

		if(AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();
			try {

				String deviceId = "";
				if (BaseActivty.this.getApplicationContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					TelephonyManager telephonyManager = ((TelephonyManager) BaseActivty.this.getSystemService(Context.TELEPHONY_SERVICE));
					deviceId = telephonyManager.getDeviceId();

					data.put("deviceId",deviceId);
				}
					// The push token comes from the "prefDeviceToken" preference, so registering
					// before that preference is stored sends whatever the getter returns for a
					// missing key.
					data.put("registrationId", AppGlobal.getStringPreference(BaseActivty.this,"prefDeviceToken"));
					data.put("platform", AppConstant.PLATFORM);
					data.put("name", Build.PRODUCT);
					data.put("version", Build.VERSION.RELEASE);
					data.put("model",Build.MODEL);
					data.put("pushpref", true);



			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			// Unlike the other calls, this uses plain execute on every API level, so on newer
			// devices it waits on the serial executor behind other tasks started with execute.
			new AsyncApiCall(BaseActivty.this,"register", params,false).execute("https://mobileapp.tickets.example/api/v1/device/register");
		}
		else
		{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Protected, so subclasses decide when to check. The reply is handled under "checkversion",
	 * where it can open a forced or optional update dialog.
	 */
	protected void checkVersion() {

		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();
			try {
				data.put("version", version);
				data.put("platform", AppConstant.PLATFORM);
				data.put("info", true);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();


			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			new AsyncApiCall(BaseActivty.this, "checkversion", params,false).execute("http://mobileapp.tickets.example/api/v1/others/checkversion");
		}
		else
		{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Sends {"rf": code} and tags the call "sl/decode"; this is the only request here that passes
	 * true as AsyncApiCall's fourth argument.
	 */
	public void sendReferrerCode(String refferalCode) {

		if(AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();

			try {

				data.put("rf",refferalCode);


			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(BaseActivty.this,"sl/decode", params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://mobileapp.tickets.example/api/v1/sl/decode");
			}
			else {
				new AsyncApiCall(BaseActivty.this,"sl/decode", params,true).execute("http://mobileapp.tickets.example/api/v1/sl/decode");
			}

			// Logs the endpoint with the JSON payload appended at error level.
			Log.e("TAG","Webservice Url 11q1 : "+"http://mobileapp.tickets.example/api/v1/sl/decode" + json.toString());

		}
		else
		{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}



	/**
	 * Branches match serviceType ignoring case, and unknown types are skipped. Inside each branch
	 * a parse or field error is caught and printed, so a bad reply changes nothing. A transport
	 * error skips all parsing and shows its message in a toast.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,
								   Exception error) {
		if(error == null)
		{
			if(serviceType.equalsIgnoreCase("register"))
			{
				ResponseObject obj;
				try {
					// The reply is parsed into ResponseObject, but no preference or screen changes
					// whatever its status.
					obj = getMapper().readValue(data, ResponseObject.class);
					obj.getSTATUS();

				} catch (Exception e) {

					e.printStackTrace();
				}


			}

			else if(serviceType.equalsIgnoreCase("accountinfo"))
			{
				UserResponse obj;
				try {
					obj = getMapper().readValue(data, UserResponse.class);
					// The status is compared as the string "1". A missing status throws here, the
					// catch below absorbs it, and the preferences stay as they were.
					if(obj.getSTATUS().equalsIgnoreCase("1")){
						UserResponse.UserObject objUser= obj.getDATA();
						// Marks the user as logged in, then copies each profile field into its own
						// preference key.
						AppGlobal.setBooleanPreference(this, true, AppConstant.PREF_IS_USER_LOGIN);
						AppGlobal.setStringPreference(this, objUser.getGender(), AppConstant.PREF_GENDER);
						AppGlobal.setStringPreference(this, objUser.getEmail(), AppConstant.PREF_EMAIL);
						AppGlobal.setStringPreference(this, objUser.getBalance(), AppConstant.PREF_USER_BALANCE);
						AppGlobal.setStringPreference(this, objUser.getFirstName(), AppConstant.PREF_FIRST_NAME);
						AppGlobal.setStringPreference(this, objUser.getLastName(), AppConstant.PREF_LAST_NAME);
						AppGlobal.setStringPreference(this, objUser.getDob(), AppConstant.PREF_DOB);
						AppGlobal.setStringPreference(this, objUser.getWeddingdate(), AppConstant.PREF_WEDDING_DATE);
						AppGlobal.setStringPreference(this, objUser.getMobile(), AppConstant.PREF_MOBILE);

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			else if(serviceType.equalsIgnoreCase("checkversion"))
			{
				VersionResponse obj;
				try {
					obj = getMapper().readValue(data, VersionResponse.class);
					// Here the status is compared as the int 1, unlike the string check in the
					// account-info branch.
					if (obj.getSTATUS() == 1) {



						// Stored globally before any dialog is chosen, so other screens can read
						// it even when no prompt appears.
						AppConstant.objVersion = obj.getDATA();
						// A forced update wins over an optional one. The dialog cannot be
						// cancelled, and its only button opens the store listing and finishes this
						// activity.
						if (obj.getDATA().isForceUpdate()) {
							new AlertDialog.Builder(this)
									.setTitle(getResources().getString(R.string.app_name))
									.setMessage(obj.getDATA().getMessage())
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setCancelable(false)
									.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

											Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sujav.welroria"));
											startActivity(marketIntent);

											overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
											finish();
										}
									}).show();
						} else if (obj.getDATA().isAskUpdate()) {
							// An optional update is shown only when the last "Remind Me Later"
							// time has expired.
							if (isPropmtforVersion()) {


								new AlertDialog.Builder(this)
										.setTitle(getResources().getString(R.string.app_name))
										.setMessage(obj.getDATA().getMessage())
										.setIcon(android.R.drawable.ic_dialog_alert)
										.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {

												Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sujav.welroria"));
												startActivity(marketIntent);
												overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

											}
										}).setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// Written in "yyyy-MM-dd HH:mm:ss", the exact pattern
										// isPropmtforVersion parses; changing one pattern without
										// the other makes that parse fail and hides the prompt.
										String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

										AppGlobal.setStringPreference(BaseActivty.this, formattedDate, AppConstant.PREF_REMINDME_VERSION_TIME);
									}
								}).show();

							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}
			else if(serviceType.equalsIgnoreCase("sl/decode"))
			{
				try {
					JSONObject jsonObject = new JSONObject(data);
					// getString throws if "STATUS" is absent and the catch absorbs it; nothing
					// else is done with the reply.
					jsonObject.getString("STATUS");

				} catch (Exception e) {

					e.printStackTrace();
				}


			}

		}
		else
		{
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * Returns true when no reminder time is stored (null, empty or the text "null") or when at
	 * least four hours have passed since it. Example: stored 10:00:00, now 13:59:59 gives diff
	 * 14,399,000 ms, below 14,400,000, so false; at 14:00:00 the diff equals the limit, so true.
	 */
	private boolean isPropmtforVersion() {

		boolean isRemindMe = true;


		String prefdate = AppGlobal.getStringPreference(this, AppConstant.PREF_REMINDME_VERSION_TIME);

		if(prefdate == null || prefdate.equals("") || prefdate == "" || prefdate.equalsIgnoreCase("null")){


		}
		else
		{
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date formattedDate = sdf.parse(prefdate);

				SimpleDateFormat sdfDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Formatting now and parsing it back drops the milliseconds, so both sides of the
				// difference are whole seconds.
				String strDateTimeNow = sdfDt.format(Calendar.getInstance().getTime());

				SimpleDateFormat sdfDtNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date dateStart = sdfDtNew.parse(strDateTimeNow);

				long dateStartMili = dateStart.getTime();
				long prefDateMili = formattedDate.getTime();
				long diff = dateStartMili - prefDateMili;

				// ask again only once four hours have passed since "Remind Me Later"
				long FOUR_HOURS = 4 * 60 * 60 * 1000;

				// FOUR_HOURS is 14,400,000 ms; a stored time later than now gives a negative diff
				// and also suppresses the prompt.
				if(diff<FOUR_HOURS){
					isRemindMe = false;
				}
				else {
					isRemindMe = true;
				}



			} catch (Exception e) {

				e.printStackTrace();
				// A stored value that cannot be parsed suppresses the prompt instead of showing
				// it.
				isRemindMe = false;
			}
		}

		return isRemindMe;
	}

	/**
	 * Builds a new formatter on each call, using the same day-first pattern as updateDateParse.
	 */
	public String getCurrentDate(){

		SimpleDateFormat dateUpdateFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		String currentDateandTime = dateUpdateFormat.format(new Date());

		return currentDateandTime;
	}


	/**
	 * Reverse-geocodes the tracker's current coordinates to at most one address. Returns "" if the
	 * lookup throws or finds nothing, and can return null when that address has no locality.
	 * Geocoder.getFromLocation is a blocking call.
	 */
	public String getUserCity() {

		String cityName = "";
		GPSTracker gps = new GPSTracker(this);
		double latitude = gps.getLatitude();
		double longitude = gps.getLongitude();
		try{
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude,1);
			if(addresses.size() > 0) {
				cityName = addresses.get(0).getLocality();

			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return cityName;
	}
}
