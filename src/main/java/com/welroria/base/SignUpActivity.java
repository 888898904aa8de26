/*
 * Creates an account by one of three routes: a phone, email and password form, a Facebook login
 * through SimpleFacebook, or a Google+ sign-in through GoogleApiClient. Every route starts with
 * getAuthKey, and each server reply, handled in onDelieverResponse by the service-type string
 * given to AsyncApiCall, starts the next request, so the whole sign-up is a chain of network
 * calls. The form route runs auth key, validateMobAndEmail, OTP dialog, VerifyOTP and doSignUp.
 * The social routes run auth key and doSocialLogin, then may go on to a mobile-number dialog,
 * sendOTP, OTP dialog, VerifyOTP and doSocialSignUp. The shared fields isSocialLogin and
 * isSocialFlag pick the branch at each step. The auth key and access token are passed between
 * calls through AppGlobal string preferences.
 */
package com.welroria.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CommanResponse;
import com.welroria.model.ResponseObject;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sujav.welroria.R;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, as the connection callback for mGoogleApiClient,
 * and as the WsResponseListener that every AsyncApiCall started here reports back to.
 */
public class SignUpActivity extends BaseActivty implements View.OnClickListener,
		 GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, WsResponseListener {

	private static final String TAG = "LOG_TAG";

	TextView lblHeader, lblSkip, lblSiginupwith, lblSignup,btnFacebbok,
	btnGoogle;
	EditText txtEmail, txtPassword,txtPasswordConfirm, txtPhone;
	Button btnCreateAccount;
	TextView btnSiginIn;
	/**
	 * Each password field has a pair of eye icons, and only one icon of a pair is visible at a
	 * time.
	 */
	ImageView btnShowPasswd, btnHidePasswd, btnShowPasswdConfirm, btnHidePasswdConfirm;
	LinearLayout layoutTop;

	private SimpleFacebook mSimpleFacebook;
	/**
	 * Holds the Facebook profile from getProfileInfo; saveFBProfileData reads it later, so it must
	 * be set before a Facebook doSocialSignUp succeeds.
	 */
	Profile response = null;
	Person currentPerson = null;
	/**
	 * Appended to the Google photo URL in saveGpluseData in place of its last two characters.
	 */
	private static final int PROFILE_PIC_SIZE = 400;
	/**
	 * Stays 0 until a social profile arrives, becomes 1 after the Facebook profile and 2 after the
	 * Google person check; it is passed as socialNetworkId and chooses which profile
	 * saveSocialData stores, and at 0 neither switch matches, so nothing happens.
	 */
	int isSocialFlag = 0;


	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 0;


	/* Client used to interact with Google APIs. */
	private GoogleApiClient mGoogleApiClient;
	/* Is there a ConnectionResult resolution in progress? */
	private boolean mIntentInProgress;
	/* Store the connection result from onConnectionFailed callbacks so that we can
	 * resolve them when the user clicks sign-in. */
	private ConnectionResult mConnectionResult = null;
	/**
	 * True only after the Google button is tapped, or when a token-consent result arrives before
	 * the client connects; onConnected fetches a token only when it is set, so the automatic
	 * connect in onStart does not start a sign-in by itself.
	 */
	boolean onGplusClicked = false;
	/**
	 * Number last passed to sendOTP, read again by verifySocialOTP and by the OTP dialog's Send
	 * again button on the social route.
	 */
	String phNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window so the focused field stays visible above the soft keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_sign_up);
		onGplusClicked = false;

		// Replaced in onResume by an instance bound to this activity.
		mSimpleFacebook = SimpleFacebook.getInstance();

		// Build a google API client instance
		mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).addScope(Plus.SCOPE_PLUS_PROFILE)
				.build();

		// initView assigns the view fields, so it must run before the listeners below are
		// attached.
		initView();
		btnGoogle.setOnClickListener(this);
		btnSiginIn.setOnClickListener(this);
		btnCreateAccount.setOnClickListener(this);
		btnShowPasswd.setOnClickListener(this);
		btnHidePasswd.setOnClickListener(this);
		btnShowPasswdConfirm.setOnClickListener(this);
		btnHidePasswdConfirm.setOnClickListener(this);

	}
	/**
	 * Method to be called when the activity starts
	 */
	@Override
	protected void onStart() {
		super.onStart();
		onGplusClicked = false;
		// Connects on every start; onConnected and onConnectionFailed decide whether any sign-in
		// actually goes ahead.
		mGoogleApiClient.connect();
	}

	/**
	 * Method to be called when the activity stops
	 */
	@Override
	protected void onStop() {
		super.onStop();
		onGplusClicked = false;
		if (mGoogleApiClient.isConnected()) {
			// Clears the chosen Google account before disconnecting so the next connection does
			// not reuse it.
			Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);	
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Looks up the views and sets their fonts, sets the starting state of the eye icons, attaches
	 * the Facebook listener through setLogin, and makes a tap on the top layout close the screen.
	 */
	private void initView() {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		lblSkip = (TextView) findViewById(R.id.lblSkip);
		lblSiginupwith = (TextView) findViewById(R.id.lblSignupwith);
		lblSignup = (TextView) findViewById(R.id.lblSignup);

		btnFacebbok = (TextView) findViewById(R.id.btnFacebook);
		btnGoogle = (TextView) findViewById(R.id.btnGoogle);

		txtEmail = (EditText) findViewById(R.id.txtEmailaddress);
		txtPhone = (EditText) findViewById(R.id.txtPhonenumber);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPasswordConfirm = (EditText) findViewById(R.id.txtPasswordConifrm);

		btnCreateAccount = (Button) findViewById(R.id.btnCreateAccount);
		btnSiginIn = (TextView) findViewById(R.id.btnSignin);

		btnShowPasswd = (ImageView) findViewById(R.id.btnShowPasswd);
		btnHidePasswd = (ImageView) findViewById(R.id.btnHidePasswd);
		btnShowPasswdConfirm = (ImageView) findViewById(R.id.btnShowPasswdConifrm);
		btnHidePasswdConfirm = (ImageView) findViewById(R.id.btnHidePasswdConifrm);

		layoutTop = (LinearLayout) findViewById(R.id.layoutTop);

		lblHeader.setTypeface(getRobotoLight());
		lblSkip.setTypeface(getRobotoRegular());
		lblSiginupwith.setTypeface(getRobotoRegular());
		lblSignup.setTypeface(getRobotoRegular());
		btnFacebbok.setTypeface(getRobotoMedium());
		btnGoogle.setTypeface(getRobotoMedium());

		txtEmail.setTypeface(getRobotoRegular());
		txtPassword.setTypeface(getRobotoRegular());
		txtPasswordConfirm.setTypeface(getRobotoRegular());
		txtPhone.setTypeface(getRobotoRegular());

		btnCreateAccount.setTypeface(getRobotoRegular());
		btnSiginIn.setTypeface(getRobotoRegular());

		// In onClick, btnHidePasswd switches the field to the visible-password type and
		// btnShowPasswd switches it back, so the start state shows the control that reveals the
		// text.
		btnShowPasswd.setVisibility(View.GONE);
		btnHidePasswd.setVisibility(View.VISIBLE);

		btnShowPasswdConfirm.setVisibility(View.GONE);
		btnHidePasswdConfirm.setVisibility(View.VISIBLE);

		setLogin();
		layoutTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}
	/**
	 * True after either social button and false after Create Account; it picks the branch in the
	 * getAuthKey reply, in the VerifyOTP reply and in the OTP dialog buttons.
	 */
	boolean isSocialLogin;
	private void setLogin() {
		// Only onLogin moves the flow on by fetching the profile; a failure is only logged and a
		// refused permission is ignored, so the sign-up stops without a message.
		final OnLoginListener onLoginListener = new OnLoginListener() {
			@Override
			public void onFail(String reason) {
				Log.w(TAG, "Failed to login");
			}

			@Override
			public void onException(Throwable throwable) {
				Log.e(TAG, "Bad thing happened", throwable);
			}

			@Override
			public void onThinking() {
			}

			@Override
			public void onLogin() {
				getProfileInfo();

			}

			@Override
			public void onNotAcceptingPermissions(Permission.Type type) {
				// user didn't accept READ or WRITE permission
			}
		};

		btnFacebbok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before login so that every later reply takes the social branches.
				isSocialLogin = true;
				mSimpleFacebook.login(onLoginListener);
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Views are compared by identity; the Facebook view is not handled here because setLogin
		// gave it its own listener.
		if (v == btnGoogle) {
			onGplusClicked = true;
			signInWithGplus();
			// Nothing reached directly from signInWithGplus reads this flag, because it only
			// starts a background task or a resolution screen, so setting it afterwards still
			// takes effect before any reply is handled.
			isSocialLogin = true;
		} else if (v == btnSiginIn) {
			Intent i = new Intent(SignUpActivity.this, SignInActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			// Closes this screen so Back from sign-in does not return to sign-up.
			finish();

		} else if (v == btnCreateAccount) {
			isSocialLogin = false;
			validate();
		} else if (v == btnShowPasswd) {
			btnHidePasswd.setVisibility(View.VISIBLE);
			btnShowPasswd.setVisibility(View.GONE);
			txtPassword
			.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Puts the cursor back at the end of the text after the input type change.
			txtPassword.setSelection(txtPassword.getText().length());
		} else if (v == btnHidePasswd) {
			btnHidePasswd.setVisibility(View.GONE);
			btnShowPasswd.setVisibility(View.VISIBLE);
			txtPassword
			.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			txtPassword.setSelection(txtPassword.getText().length());
		} else if (v == btnShowPasswdConfirm) {
			btnHidePasswdConfirm.setVisibility(View.VISIBLE);
			btnShowPasswdConfirm.setVisibility(View.GONE);
			txtPasswordConfirm
			.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			txtPasswordConfirm.setSelection(txtPasswordConfirm.getText().length());
		} else if (v == btnHidePasswdConfirm) {
			btnHidePasswdConfirm.setVisibility(View.GONE);
			btnShowPasswdConfirm.setVisibility(View.VISIBLE);
			txtPasswordConfirm
			.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			txtPasswordConfirm.setSelection(txtPasswordConfirm.getText().length());
		} 
	}
	/**
	 * Checks the fields in a fixed order and stops at the first failure, so only one error shows
	 * at a time; with an empty phone and a bad email, only the phone error appears. Only a fully
	 * valid form reaches getAuthKey.
	 */
	public void validate() {
		// Emptiness is tested on trimmed text, but checkPhoneNumber gets the untrimmed text.
		if (txtPhone.getText().toString().trim().length() <= 0) {
			txtPhone.setError("Please enter valid 10 digit phone number.");

		}else if(!AppGlobal.checkPhoneNumber(txtPhone.getText().toString())){
			txtPhone.setError("phone number not valid.");
		}else if (txtEmail.getText().toString().trim().length() <= 0 || !AppGlobal.checkEmail(txtEmail.getText().toString().trim())) {
			txtEmail.setError("Please enter valid email address.");
		}else if (txtPassword.getText().toString().trim().length() <= 0) {
			txtPassword.setError("Please enter password.");
		} else if (!AppGlobal.checkPassword(txtPassword.getText().toString())) {
			txtPassword
			.setError(getResources().getString(R.string.password_error));
		}else if (txtPasswordConfirm.getText().toString().trim().length() <= 0) {
			txtPasswordConfirm.setError("Please confirm your password.");
		}else if(!txtPassword.getText().toString().equals(txtPasswordConfirm.getText().toString())){
			AppGlobal.showAlert(SignUpActivity.this, "Password not match..", 2);
		} else {
			getAuthKey();
		}
	}

	/**
	 * Runs after a Facebook login; on completion it keeps the profile, stores the session token,
	 * sets isSocialFlag to 1 and starts the auth-key chain. The fail and exception callbacks do
	 * nothing, so the flow just stops.
	 */
	protected void getProfileInfo() {
		// Make an API call to get user data and define a
		// new listener on the call.
		SimpleFacebook.getInstance().getProfile(new OnProfileListener() {
			@Override
			public void onThinking() {
			}

			@Override
			public void onException(Throwable throwable) {
			}

			@Override
			public void onFail(String reason) {
				// failed to fetch user profile
			}

			@Override
			public void onComplete(Profile response1) {
				response = response1;
				String accessToekn = mSimpleFacebook.getSession().getAccessToken();
				// Stored before getAuthKey because reqForSocialSignIn reads the token from this
				// preference.
				AppGlobal.setStringPreference(SignUpActivity.this, accessToekn, AppConstant.PREF_ACCESS_TOKEN);
				isSocialFlag = 1;
				getAuthKey();
			}

		});
	}

	/**
	 * First request of every route; with no network it shows a toast and the chain stops there.
	 */
	protected void getAuthKey(){
		if(AppGlobal.isNetwork(this)){
			String [] params = {"https://mobileapp.booking.example/api/v1/login/getauthkey/LOGIN"};
			// The service-type string must match one of the names onDelieverResponse compares
			// against, ignoring case.
			new AsyncApiCall(this, "getAuthKey", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	protected void validateMobAndEmail() {
		if(AppGlobal.isNetwork(this)){
			// Each value goes through Uri.encode so characters such as & or + in the email or
			// password cannot split the query; the auth key is appended as stored.
			String [] params = {"https://auth.booking.example/api/v1/registration/auth/signup/validate?mobile=" +Uri.encode(txtPhone.getText().toString()) + "&email=" + Uri.encode(txtEmail.getText().toString().trim()) + "&password=" + Uri.encode(txtPassword.getText().toString()) + "&authKey="+AppGlobal.getStringPreference(this, AppConstant.PREF_AUTH_KEY)};
			new AsyncApiCall(this, "validateMobAndEmail", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	/**
	 * Uses the phone field, while verifySocialOTP uses phNumber; both report as VerifyOTP, so one
	 * reply branch serves them and separates them by isSocialLogin.
	 */
	protected void verifyOTP(String otp){
		if(AppGlobal.isNetwork(this)){
			String [] params = {"http://auth.booking.example/api/v1/auth/MOBILE/otpverifier?otp=" + otp + "&value=" + txtPhone.getText().toString()};
			new AsyncApiCall(this, "VerifyOTP", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	protected void verifySocialOTP(String otp){
		if(AppGlobal.isNetwork(this)){
			String [] params = {"http://auth.booking.example/api/v1/auth/MOBILE/otpverifier?otp=" + otp + "&value=" + phNumber};
			new AsyncApiCall(this, "VerifyOTP", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	protected void sendOTP(String num){
		// Stored before the network check, so Send again retries the same number even if this
		// attempt was offline.
		phNumber = num;
		if(AppGlobal.isNetwork(this)){
			String [] params = {"https://auth.booking.example/api/v1/auth/mobile/sendotp?authKey=" +AppGlobal.getStringPreference(this, AppConstant.PREF_AUTH_KEY) + "&value=" +  num};
			new AsyncApiCall(this, "sendOTP", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	protected void doSignUp() {
		if(AppGlobal.isNetwork(this)){
			String [] params = {"http://auth.booking.example/api/v1/registration/auth/dosignup"};
			// The reply comes back under doSignUp and finishes the form route.
			new AsyncApiCall(this, "doSignUp", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	protected void doSocialSignUp(){
		if(AppGlobal.isNetwork(this)){
			String [] params = { "http://auth.booking.example/api/v1/auth/social/dosignup?platform=" + AppConstant.PLATFORM };
			new AsyncApiCall(this, "doSocialSignUp", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	/**
	 * Sends the stored auth key and access token, so both preferences must already be set, the key
	 * by the getAuthKey reply and the token by the Facebook or Google token steps; socialNetworkId
	 * is the isSocialFlag value.
	 */
	protected void reqForSocialSignIn(int socialNetworkId){
		if(AppGlobal.isNetwork(this)){
			String [] params = {"https://auth.booking.example/api/v1/auth/social/dologin?authKey=" + AppGlobal.getStringPreference(this, AppConstant.PREF_AUTH_KEY) + "&accessToken=" + AppGlobal.getStringPreference(this, AppConstant.PREF_ACCESS_TOKEN) + "&socialNetworkId=" + socialNetworkId};
			new AsyncApiCall(this, "doSocialLogin", null, true).execute(params);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Dispatches by service type. In each branch only a STATUS of 1 moves the chain on, and
	 * otherwise the server MESSAGE is shown. Parse errors are printed and end the flow silently,
	 * unknown types go to BaseActivty, and a transport error becomes a toast.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if(error == null){
			if(serviceType.equalsIgnoreCase("getAuthKey")){
				try {
					CommanResponse obj = getMapper().readValue(data, CommanResponse.class);
					// STATUS 1 stores the new auth key; STATUS 2 with registration required calls
					// registerDeviceInfo, whose register reply asks for the auth key again. Any
					// other status does nothing.
					if(obj.getSTATUS() == 1){
						AppGlobal.setStringPreference(SignUpActivity.this, obj.getDATA().getAuthKey(), AppConstant.PREF_AUTH_KEY);
						if(isSocialLogin){
							// With isSocialFlag still 0 neither case matches, and no request is
							// sent.
							switch (isSocialFlag) {
							case 1:
								reqForSocialSignIn(1);
								break;
							case 2:
								reqForSocialSignIn(2);
								break;
							}
						}else{
							validateMobAndEmail();
						}
					}else if(obj.getSTATUS() == 2){
						if(obj.getDATA().isRegistrationRequired()){
							registerDeviceInfo();
						}else{
							AppGlobal.showAlert(SignUpActivity.this, obj.getMESSAGE(), 2);
						}
					}
				} catch (Exception e) {
					if(e != null){
						AppGlobal.showToast(this, "" + e.getLocalizedMessage(), 2);
					}
				}
			}else if(serviceType.equalsIgnoreCase("validateMobAndEmail")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					// STATUS is read as a string; if it is missing, getString throws and the catch
					// only prints the trace.
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						displayOTPDialog();
					}
					else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("VerifyOTP")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						// This branch completes both routes after a good code, choosing the social
						// or the form sign-up request.
						if(isSocialLogin){
							doSocialSignUp();
						}else{
							doSignUp();
						}
					}else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("doSignUp")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						AppGlobal.showToast(this, "Sign up Done", 1);
						// Marks the user as logged in before loading account info and closing.
						AppGlobal.setBooleanPreference(this, true, AppConstant.PREF_IS_LOGIN_SIMPLE);
						getAccountInfo();
						finishAct();
					}else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("doSocialLogin")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						// DATA must be present. islogin is checked before isUserMerge, and if
						// neither key exists nothing happens; islogin false or isUserMerge false
						// asks for a mobile number.
						JSONObject objData = jsonObject.getJSONObject("DATA");
						if(objData.has("islogin")){
							boolean isLOgin = objData.getBoolean("islogin");
							if(isLOgin){
								AppGlobal.showToast(this, "Login Success", 1);
								AppGlobal.setBooleanPreference(this, true, AppConstant.PREF_IS_LOGIN_SIMPLE);
								getAccountInfo();
								finishAct();
							}else{
								displayMobNumberDialog();
							}
						}else if(objData.has("isUserMerge")){
							boolean isUserMerge = objData.getBoolean("isUserMerge");
							if(isUserMerge){
								// Opens the merge screen with the server's mobile number; this
								// activity stays open underneath.
								Intent intent = new Intent(SignUpActivity.this, MeargeAccountActivty.class);
								intent.putExtra("mobile", objData.getString("mobile"));
								startActivity(intent);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}else{
								displayMobNumberDialog();
							}
						}
					}else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("sendOTP")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						// Opens the same OTP dialog; isSocialLogin is true here, so its OK button
						// calls verifySocialOTP.
						displayOTPDialog();
					}
					else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("VerifyOTP")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						doSocialSignUp();
					}else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("doSocialSignUp")){
				try {
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1")){
						AppGlobal.showToast(this, "You have successfully login", 1);
						// Stores the profile chosen by isSocialFlag before loading account info.
						saveSocialData();
						getAccountInfo();
						finishAct();
					}else{
						AppGlobal.showAlert(SignUpActivity.this, jsonObject.getString("MESSAGE"), 2);
					}
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("register")){
				try {
					ResponseObject obj = getMapper().readValue(data, ResponseObject.class);
					if(obj.getSTATUS() == 1){
						getAuthKey();
					}else{
						AppGlobal.showAlert(SignUpActivity.this, obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				super.onDelieverResponse(serviceType, data, error);
			}
		}else{
			if(error != null){
				AppGlobal.showToast(SignUpActivity.this, "" + error.getLocalizedMessage(), 2);
			}
		}
	}

	/**
	 * Shared by both routes. setCancelable(false) keeps Back and outside taps from closing it, but
	 * any of its buttons closes it; an empty code shows an alert after the dialog has gone.
	 */
	protected void displayOTPDialog(){
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.layout_otp_verify, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
		.findViewById(R.id.txtOTP);


		// Caps the typed code at six characters.
		userInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)}); // limit the code to 6 characters

		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				if(userInput.getText().toString().trim().length() > 0){
					if(isSocialLogin){
						verifySocialOTP(userInput.getText().toString());
					}else{
						verifyOTP(userInput.getText().toString());
					}
				}else{
					AppGlobal.showAlert(SignUpActivity.this, "please enter vefication code.", 2);
				}
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		})
		.setNeutralButton("Send again", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// On the social route this resends to phNumber; on the form route it repeats
				// validateMobAndEmail, whose success reply opens a new OTP dialog.
				if(isSocialLogin){
					sendOTP(phNumber);
				}else{
					validateMobAndEmail();
				}

				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Closes with the reverse of the slide used when opening the sign-in screen.
	 */
	protected void finishAct(){
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	@Override
	public void onConnected(Bundle bundle) {

		// Connection succeeded, so no pending resolution needs the sign-in flag any more.
		mSignInClicked = false;
		Log.e(TAG, "User is connected!");
		// A connection from onStart alone does not fetch a token unless the Google button was
		// tapped.
		if(onGplusClicked){
			getGplusAccessToken();
		}
	}
	@Override
	public void onConnectionSuspended(int i) {
		mGoogleApiClient.connect();

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		if (!result.hasResolution()) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			return;
		}

		// While a resolution screen is open, further failures are ignored; otherwise the result is
		// kept for resolveSignInError and resolved at once only if the user already tapped
		// sign-in.
		if (!mIntentInProgress) {
			// Store the ConnectionResult for later usage
			mConnectionResult = result;

			if (mSignInClicked) {
				// The user has already clicked 'sign-in' so we attempt to resolve all
				// errors until the user is signed in, or they cancel.
				resolveSignInError();
			}
		}


	}
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Every result goes to SimpleFacebook first, whatever its request code.
		mSimpleFacebook.onActivityResult(this, requestCode, responseCode, intent);

		// Return from a resolution screen: a cancel clears the sign-in flag, and reconnecting lets
		// onConnected fetch the token, since onGplusClicked is already true.
		if (requestCode == RC_SIGN_IN) {
			if (responseCode != RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}else if (requestCode == 1000 && responseCode == RESULT_OK) {
			AppGlobal.setStringPreference(this, intent.getExtras().getString("authtoken"), AppConstant.PREF_ACCESS_TOKEN);
			if (mGoogleApiClient.isConnected()) {
				getProfileInformation();
			} else {
				onGplusClicked = true;
			}
		}else{
			super.onActivityResult(requestCode,responseCode, intent);
		}
	}

	/* Track whether the sign-in button has been clicked so that we know to resolve
	 * all issues preventing sign-in without waiting. */
	private boolean mSignInClicked;

	/**
	 * Sign-in into google
	 * */
	private void signInWithGplus() {
		// While a connection attempt is running nothing happens here, and onConnected continues
		// the sign-in because onGplusClicked is already true.
		if (mGoogleApiClient.isConnected()) {
			getGplusAccessToken();
		} else if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			// Does nothing if no failed ConnectionResult has been stored yet.
			resolveSignInError();
		}
	}
	@Override
	public void onResume() {
		super.onResume();

		// Rebinds SimpleFacebook to this activity on every resume.
		mSimpleFacebook = SimpleFacebook.getInstance(this);
	}
	/* A helper method to resolve the current ConnectionResult error. */
	private void resolveSignInError() {
		// Starts the stored result's resolution screen under RC_SIGN_IN; if the intent can no
		// longer be sent, it resets the flag and reconnects to get a fresh result.
		if (mConnectionResult != null && mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.  Return to the default
				// state and attempt to connect to get an updated ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}
	/**
	 * Checks that the Google+ profile is available and starts the social sign-in
	 * */
	private void getProfileInformation() {
		try {
			// A non-null current person is the only check; after it, isSocialFlag becomes 2 and
			// the auth-key chain starts.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				isSocialFlag = 2;
				getAuthKey();


			} else {
				Toast.makeText(getApplicationContext(),
						"Person information is null", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reuses the OTP layout, relabels its first text and hides the second, and has no length
	 * filter; OK needs at least ten characters after trimming, so 9876543210 passes and 987654321
	 * is refused.
	 */
	protected void displayMobNumberDialog(){
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.layout_otp_verify, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setView(promptsView);
		TextView txt1 = (TextView)promptsView.findViewById(R.id.txt1);
		TextView txt2 = (TextView)promptsView.findViewById(R.id.txt2);
		txt2.setVisibility(View.GONE);
		txt1.setText("Please enter Valid Mobile Number to get OTP code:");

		final EditText userInput = (EditText) promptsView
		.findViewById(R.id.txtOTP);

		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				if(userInput.getText().toString().trim().length() >= 10){
					// Sends the untrimmed text, which sendOTP also keeps as phNumber.
					sendOTP(userInput.getText().toString());
				}else{
					AppGlobal.showAlert(SignUpActivity.this, "please enter mobile number.", 2);
				}
				
			}
		})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	/**
	 * Fetches an OAuth token for the signed-in Google account in the background.
	 */

	@SuppressLint("NewApi")
	protected void getGplusAccessToken() {
		// GoogleAuthUtil.getToken blocks, so it runs in doInBackground. It asks for the
		// plus.login, profile and email scopes for the connected account name.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String token = null;
				try {
					token = GoogleAuthUtil
							.getToken(
									getApplicationContext(),
									Plus.AccountApi
									.getAccountName(mGoogleApiClient),
									"oauth2:https://www.googleapis.com/auth/plus.login"
									+ " profile"
									+ " https://www.googleapis.com/auth/userinfo.email");
					Log.e("LOG_TAG", "g plus token received");
				} catch (IOException e) {
					e.printStackTrace();
				} catch (UserRecoverableAuthException e) {
					// Opens the consent screen under code 1000; the token stays null here, so
					// onPostExecute does nothing and onActivityResult continues instead.
					startActivityForResult(e.getIntent(), 1000);

				} catch (GoogleAuthException e) {
					e.printStackTrace();
				}

				return token;
			}

			@Override
			protected void onPostExecute(String token) {
				// Only a non-empty token is stored and moves on to the person check.
				if (token != null && !token.equalsIgnoreCase("")) {
					AppGlobal.setStringPreference(SignUpActivity.this, token, AppConstant.PREF_ACCESS_TOKEN);
					getProfileInformation();
				}
			}

		};

		task.execute();
	}
	@Override
	public void onBackPressed() {
		// Back first closes an alert if AppGlobal reports one open, and otherwise closes the
		// screen with the slide animation.
		if(AppGlobal.isAlert){
			AppGlobal.hideAlert(this);
		}else{
			finishAct();
		}
	}
	/**
	 * Stores the profile of the network chosen by isSocialFlag; at 0 nothing is saved.
	 */
	protected void saveSocialData(){
		switch (isSocialFlag) {
		case 1:
			saveFBProfileData();
			break;
		case 2:
			saveGpluseData();
			break;
		}
	}
	protected void saveFBProfileData(){
		Utils.toHtml(response);
		String accessToekn = mSimpleFacebook.getSession().getAccessToken();
		Log.e("TAG", "FB Email: " + response.getEmail());
		// Builds the large profile-picture address from the Facebook id, so response must already
		// be set.
		String profPic = "https://graph.facebook.com/"
				+ response.getId() + "/picture?type=large";
		// Full name is first and last name joined by one space.
		AppGlobal.setStringPreference(this, response.getFirstName()+ " " + response.getLastName(), AppConstant.PREF_USER_NAME);
		AppGlobal.setStringPreference(this, response.getEmail(), AppConstant.PREF_EMAIL);
		AppGlobal.setBooleanPreference(this, true, AppConstant.PREF_IS_LOGIN_FB);
		AppGlobal.setStringPreference(this, accessToekn, AppConstant.PREF_ACCESS_TOKEN);
		AppGlobal.setStringPreference(this, response.getId(), AppConstant.PREF_SOCIAL_USER_USER_ID);

		AppGlobal.setStringPreference(this, profPic, AppConstant.PREF_USER_IMAGE);
	}
	@SuppressWarnings("deprecation")
	protected void saveGpluseData(){
		// Reads the person again at save time, so the Google client must still be connected.
		currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);	
		String personName = currentPerson.getDisplayName();
		// The last two characters of this URL are later replaced by PROFILE_PIC_SIZE, so a URL
		// ending in sz=50 becomes one ending in sz=400.
		String personPhotoUrl = currentPerson.getImage().getUrl();
		String personGooglePlusProfile = currentPerson.getUrl();
		String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

		// replace the trailing size parameter of the photo URL
		personPhotoUrl = personPhotoUrl.substring(0,
				personPhotoUrl.length() - 2)
				+ PROFILE_PIC_SIZE;

		Log.e(TAG, "Name: " + personName + ", plusProfile: "
				+ personGooglePlusProfile + ", email: " + email
				+ ", Image: " + personPhotoUrl);
		AppGlobal.setStringPreference(this, personName, AppConstant.PREF_USER_NAME);
		AppGlobal.setStringPreference(this, email, AppConstant.PREF_EMAIL);
		AppGlobal.setBooleanPreference(this, true, AppConstant.PREF_IS_LOGIN_GPLus);
		AppGlobal.setStringPreference(this, personPhotoUrl, AppConstant.PREF_USER_IMAGE);
	}
}
