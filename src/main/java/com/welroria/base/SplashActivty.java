/*
 * Launch screen that sets up crash reporting, spins a logo while it waits, and after a one-second
 * delay opens BaseTabbarActivity and closes itself. Meanwhile it checks for Google Play services
 * and, when no push token is stored for the current app version, registers for one on a background
 * thread and saves the token together with that version code. A successful updatesession reply
 * repeats device registration and the delayed start.
 */
package com.welroria.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sujav.welroria.R;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivty extends BaseActivty implements WsResponseListener {
	ImageView imgLogo, imgRotate;
	TextView txtFt;
	public static final String PROPERTY_REG_ID = "registration_id";
	public static final String PROPERTY_APP_VERSION = "appVersion";
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	GoogleCloudMessaging gcm;

	AtomicInteger msgId = new AtomicInteger();
	String regid = "";

	boolean isSessionUpdated;
	String event;
	String recharge;
	String movie;

	private static final int SPLASH_TIME_OUT = 1000;
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.recipe_app/recipe");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.layout_splash);

		registerDeviceInfo();
		// startApp only schedules the switch to the tab screen 1000 ms later, so the steps below
		// still run and the spinner shows for that second.
		startApp();
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.bg_splash));
		}
		getPhoneContacts();
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		imgRotate = (ImageView) findViewById(R.id.imgRotate);
		txtFt = (TextView) findViewById(R.id.txtFt);
		startRotation();
		// A false result skips registration, but the start already scheduled by startApp still
		// runs.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(this);
			if (regid.equals("")) {
				registerInBackground();
			}
		} else {
			Log.i(AppConstant.LOG_TAG, "No valid Google Play Services APK found.");
		}
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// Any result other than SUCCESS returns false: a recoverable problem shows the Play
		// services error dialog, while an unsupported device also closes this activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(AppConstant.LOG_TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = AppGlobal.getStringPreference(this, "prefDeviceToken");
		
		// An empty stored token means no registration yet, so the caller registers in the
		// background.
		if (registrationId.equals("")) {
			Log.i(AppConstant.LOG_TAG, "Registration not found.");
			return "";
		}
		// A stored registration is dropped when the app version changed.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		// A version never saved reads as Integer.MIN_VALUE, which no Android version code equals,
		// so a token without a saved version also counts as stale.
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(AppConstant.LOG_TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(SplashActivty.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the running app's own package is not expected to fail, so the checked
			// exception is rethrown unchecked rather than handled.
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void registerInBackground() {

		AsyncCall asyncCall = new AsyncCall();
		asyncCall.execute();

	}

	/**
	 * Runs the blocking register call off the main thread; onPostExecute adds nothing beyond the
	 * default.
	 */
	public class AsyncCall extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			String msg = "";
			try {

				if (gcm == null) {
					gcm = GoogleCloudMessaging.getInstance(SplashActivty.this);
				}
				// On success the token goes to AppConstant.REg_ID and to the preference
				// getRegistrationId reads, and the current version code goes to the GCM
				// preferences, so the next launch finds a matching pair and skips registering.
				AppConstant.REg_ID = gcm.register("YOUR_GCM_SENDER_ID");
				AppGlobal.setStringPreference(SplashActivty.this,
						AppConstant.REg_ID,
						"prefDeviceToken");
				getGCMPreferences(SplashActivty.this).edit()
						.putInt(PROPERTY_APP_VERSION, getAppVersion(SplashActivty.this)).commit();

				msg = "Device registered";
				Log.e(AppConstant.LOG_TAG, msg + "");

			} catch (IOException ex) {
				msg = "Error :" + ex.getMessage();

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	protected void startRotation() {

		// One full turn around the image centre every 2000 ms, repeated forever at constant speed;
		// fill-after keeps the last angle if the animation stops.
		RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(2000);
		rotateAnim.setFillEnabled(true);
		rotateAnim.setFillAfter(true);
		rotateAnim.setRepeatCount(Animation.INFINITE);

		rotateAnim.setInterpolator(new LinearInterpolator());
		imgRotate.startAnimation(rotateAnim);

	}

	protected void updateSession() {
		if (AppGlobal.isNetwork(this)) {
			new AsyncApiCall(this, "updatesession", null,
					false).execute(new String[] { "https://api.movieapp.example/api/v1/others/updatesession" });
		} else {
			AppGlobal.showAlert(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	protected void startApp() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(SplashActivty.this,
						BaseTabbarActivity.class);

				startActivity(intent);
				finish();

			}
		}, SPLASH_TIME_OUT);

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {

		// Other service types go to BaseActivty's handler. A failed updatesession leaves the user
		// on this screen with an alert.
		if (serviceType.equalsIgnoreCase("updatesession")) {
			if (error == null) {
				registerDeviceInfo();
				startApp();
			} else {
				AppGlobal.showAlert(
						this,
						"Your Internet is slow or server may be down, please restart app and try again later.",
						2);
			}
		} else {
			super.onDelieverResponse(serviceType, data, error);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first dismisses an open AppGlobal alert; when none is showing, it closes the splash
		// screen.
		if (AppGlobal.isAlert) {
			AppGlobal.hideAlert(this);
		} else {
			finish();
		}
	}

}
