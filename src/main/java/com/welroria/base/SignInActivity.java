/*
 * Signs a user in by email or phone with a password, by Facebook, or by Google+, and then returns
 * RESULT_OK with an "isSignIn" extra to the caller. Every attempt first calls getAuthkey.
 * onDelieverResponse dispatches each web response by its service-type tag; after the auth key
 * arrives, isSocialLogin and isSocialFlag (1 for Facebook, 2 for Google+) decide which login
 * request follows. A social login the server does not know continues through a mobile-number
 * dialog, sendOTP, an OTP dialog, verifyOTP and doSocialSignUp, and only then saves the profile to
 * preferences. State is shared through fields such as isSocialFlag, phNumber and the Facebook
 * profile, and through AppGlobal preferences such as the auth key and access token. The Google API
 * client connects in onStart and disconnects in onStop.
 */
package com.welroria.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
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

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CommanResponse;
import com.welroria.model.ResponseObject;
import com.welroria.movie.MoviesShowFragment;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views, the callback target of the Google API client,
 * and the WsResponseListener that receives every AsyncApiCall it starts, so all network results
 * come back through onDelieverResponse.
 */
public class SignInActivity extends BaseActivty implements
        View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, WsResponseListener {


	/*
	 * For requisting sign in before payment
	 */
	boolean isFromModule = false;

    /* Show and transaction to cancel when sign in is requested before payment. */
    int showId = 0;
    /**
     * Stays empty until initView reads the launching intent's extras; if extras exist but lack
     * this key, Bundle.getString stores null here instead.
     */
    String wstxnId = "";

    /* Request code used to invoke sign in user interactions. */
    private static final int RC_SIGN_IN = 0;

    /* Client used to interact with Google APIs. */
    private GoogleApiClient mGoogleApiClient;

    /* A flag indicating that a PendingIntent is in progress and prevents
     * us from starting further intents.
     */
    private boolean mIntentInProgress;

    /* Track whether the sign-in button has been clicked so that we know to resolve
      * all issues preventing sign-in without waiting.
      */
    private boolean mSignInClicked;

    /* Store the connection result from onConnectionFailed callbacks so that we can
     * resolve them when the user clicks sign-in.
     */
    private ConnectionResult mConnectionResult = null;

    /*
     * Facebook Login
     */
    private SimpleFacebook mSimpleFacebook;
    private static final String TAG = "LOG_TAG";
    /**
     * The Facebook profile captured in getProfileInfo; saveFBProfileData dereferences it, so a
     * Facebook sign-up must have completed getProfileInfo in this same activity instance first.
     */
    Profile response = null;
    /**
     * Set by saveGpluseData from the connected client; stays null if that call finds no current
     * person.
     */
    Person currentPerson = null;
    /**
     * Social network in use: 0 for none or email login, 1 for Facebook, 2 for Google+. It picks
     * the socialNetworkId after the auth key arrives and picks what saveSocialData stores. It is
     * mirrored into the PREF_IS_SOCIALfLAG preference.
     */
    int isSocialFlag = 0;

    LinearLayout layoutTop;
    LinearLayout btnBack;
    /**
     * Only one of the pair is visible at a time; tapping the visible icon switches the password
     * field's input type and swaps which icon shows.
     */
    ImageView btnHidePasswd, btnShowPasswd;
    /**
     * txtEmail is bound to the txtPhonenumber view and accepts either an email address or a phone
     * number as the username.
     */
    EditText txtEmail, txtPassword;
    Button btnSignin;
    TextView lblSkip, lblHeader, lblSignin, btnSignup, btnForgotpassword,
            lblSigininwith;
    TextView btnFacebbok, btnGoogle;
    /**
     * Number last passed to sendOTP; verifyOTP and the "Send again" button reuse it, so it must be
     * set before the OTP dialog appears.
     */
    String phNumber;
    /**
     * After the auth key arrives, chooses between social and email sign-in; the Facebook and
     * Google buttons set it true and a valid email sign-in sets it false.
     */
    boolean isSocialLogin;
    /**
     * Gates onConnected, so the automatic connection started in onStart fetches a token only after
     * the Google button was tapped; it is reset on create, start and stop.
     */
    boolean onGplusClicked = false;

    /**
     *
     * Size of the Google+ profile picture.
     */
    private static final int PROFILE_PIC_SIZE = 400;

    @Override
    protected void onStart() {
        // Connects on every start; the outcome arrives later in onConnected or onConnectionFailed.
        super.onStart();
        onGplusClicked = false;
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onGplusClicked = false;
        // Clearing the default account before disconnecting keeps the next connection from
        // silently reusing the previously chosen account.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the Google API client here because onStart, which runs after onCreate, calls
        // connect on it.
        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it, so the on-screen keyboard does not squeeze the
        // sign-in layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.layout_sign_in);

        onGplusClicked = false;
        // A plain instance used until onResume replaces it with one bound to this activity.
        mSimpleFacebook = SimpleFacebook.getInstance();

        // for google+
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE).build();

        Log.d("mGoogleApiClient", mGoogleApiClient.toString());

        initView();

        // The Facebook button gets its listener in setLogin rather than here.
        btnGoogle.setOnClickListener(this);
        btnSignin.setOnClickListener(this);

        btnForgotpassword.setOnClickListener(this);
        btnSignup.setOnClickListener(this);

        btnShowPasswd.setOnClickListener(this);
        btnHidePasswd.setOnClickListener(this);
    }

    /**
     * Binds views, applies fonts, reads the payment-mode extras, and wires the Facebook and back
     * buttons; it must run after setContentView.
     */
    private void initView() {

        lblHeader = (TextView) findViewById(R.id.lblHeader);
        lblSkip = (TextView) findViewById(R.id.lblSkip);
        lblSigininwith = (TextView) findViewById(R.id.lblSiginwith);
        lblSignin = (TextView) findViewById(R.id.lblSignin);

        btnForgotpassword = (TextView) findViewById(R.id.btnForgotPassword);
        btnSignup = (TextView) findViewById(R.id.btnSignup);

        txtEmail = (EditText) findViewById(R.id.txtPhonenumber);
        txtPassword = (EditText) findViewById(R.id.txtPassword);

        btnSignin = (Button) findViewById(R.id.btnSignIn);

        btnFacebbok = (TextView) findViewById(R.id.btnFacebook);
        btnGoogle = (TextView) findViewById(R.id.btnGoogle);

        btnShowPasswd = (ImageView) findViewById(R.id.btnShowPasswd);
        btnHidePasswd = (ImageView) findViewById(R.id.btnHidePasswd);

        layoutTop = (LinearLayout) findViewById(R.id.layoutTop);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        // setting font
        lblHeader.setTypeface(getRobotoLight());
        lblSkip.setTypeface(getRobotoRegular());
        lblSigininwith.setTypeface(getRobotoRegular());
        lblSignin.setTypeface(getRobotoRegular());

        btnFacebbok.setTypeface(getRobotoMedium());
        btnGoogle.setTypeface(getRobotoMedium());
        btnForgotpassword.setTypeface(getRobotoRegular());
        btnSignup.setTypeface(getRobotoRegular());

        txtEmail.setTypeface(getRobotoRegular());
        txtPassword.setTypeface(getRobotoRegular());
        btnSignin.setTypeface(getRobotoRegular());

        // Initial icon state: the hide icon shows, and tapping it reveals the password.
        btnShowPasswd.setVisibility(View.GONE);
        btnHidePasswd.setVisibility(View.VISIBLE);

        // Without extras, showId stays 0, wstxnId stays "" and isFromModule stays false, so back
        // navigation simply closes the screen.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            showId = b.getInt(AppConstant.SHOWID);
            wstxnId = b.getString(AppConstant.WSTXNTD);
            isFromModule = b.getBoolean("iSForPaymentModule");
        }

        // Must come after btnFacebbok is bound, because setLogin attaches the Facebook click
        // listener to it.
        setLogin();

        // The header back arrow matches onBackPressed, except that it skips the check for an open
        // AppGlobal alert.
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isFromModule) {
                    showCancelDialog();
                } else {
                    finishAct();
                }
            }
        });
    }

    private void cancelSeat() {

        if (AppGlobal.isNetwork(this)) {


            JSONObject data = new JSONObject();
            try {
                data.put("showId", showId);
                data.put("wsTxnId", wstxnId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            new AsyncApiCall(this, "canceltransaction", params, false)
                    .execute("http://mobileapp.example/api/v1/movie/canceltransaction");


        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the bound fields, so each branch handles exactly
        // one button.
        if (v == btnGoogle) {
            // Set before signInWithGplus so that, if the client is still connecting, onConnected
            // fetches the token once the connection completes.
            onGplusClicked = true;
            signInWithGplus();
            // signInWithGplus only starts asynchronous work, so this flag is already true by the
            // time the auth-key response is handled.
            isSocialLogin = true;
        } else if (v == btnSignin) {

            // The username is checked after trimming, but the password is not, so a password of
            // only spaces passes this check.
            if (txtEmail.getText().toString().trim().length() <= 0) {

                txtEmail.setError("please enter valid email address or phone number.");
            } else if (txtPassword.getText().toString().length() <= 0) {

                txtPassword.setError("please enter password.");
            } else {
                isSocialLogin = false;
                // Resets the stored social flag to 0, so preferences reflect an email login.
                AppGlobal.setIntegerPreference(this, 0,
                        AppConstant.PREF_IS_SOCIALfLAG);
                // Email login still begins with an auth key; the credentials are sent from
                // reqForSimpleSignIn once the "getAuthKey" response is stored.
                getAuthkey();
            }
        } else if (v == btnSignup) {
            Intent i = new Intent(SignInActivity.this, SignUpActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            // Finishes so that sign-up replaces this screen instead of stacking on top of it.
            finish();
        } else if (v == btnShowPasswd) {
            btnHidePasswd.setVisibility(View.VISIBLE);
            btnShowPasswd.setVisibility(View.GONE);

            // Masks the password again; the class and variation flags are combined because the
            // variation alone does not set a text class.
            txtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // Moves the cursor back to the end of the text after the input type changes.
            txtPassword.setSelection(txtPassword.getText().length());

        } else if (v == btnHidePasswd) {
            btnHidePasswd.setVisibility(View.GONE);
            btnShowPasswd.setVisibility(View.VISIBLE);

            // Shows the password in plain text while keeping the text input class.
            txtPassword.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            txtPassword.setSelection(txtPassword.getText().length());

        } else if (v == btnForgotpassword) {
            Intent i = new Intent(SignInActivity.this,
                    ForgotPasswordActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }

    /**
     * Creates one login listener, which every Facebook click reuses; a successful login continues
     * in getProfileInfo, while failures and exceptions are only logged.
     */
    private void setLogin() {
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
                // Tells the user which permission type was declined; the login does not go on to
                // the profile request.
                AppGlobal.showToast(SignInActivity.this,
                        String.format("You didn't accept %s permissions", type
                                        .name()), 2
                );
            }
        };

        btnFacebbok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marks the attempt as social before login, so the later auth-key response runs
                // reqForSocialSignIn instead of the email login.
                isSocialLogin = true;
                mSimpleFacebook.login(onLoginListener);
            }
        });

    }

    protected void getProfileInfo() {
        // Only onComplete has an effect; on failure or exception nothing further happens and the
        // screen stays as it is.
        SimpleFacebook.getInstance().getProfile(new OnProfileListener() {

            @Override
            public void onThinking() {
            }

            @Override
            public void onException(Throwable throwable) {
            }

            @Override
            public void onFail(String reason) {
            }

            @Override
            public void onComplete(Profile profile) {

                // Keeps the profile for saveFBProfileData and sets flag 1, so the auth-key handler
                // sends socialNetworkId 1.
                response = profile;
                isSocialFlag = 1;
                AppGlobal.setIntegerPreference(SignInActivity.this, isSocialFlag,
                        AppConstant.PREF_IS_SOCIALfLAG);
                // Stores the session token where reqForSocialSignIn reads it as "accessToken".
                String accessToekn = mSimpleFacebook.getSession()
                        .getAccessToken();
                AppGlobal.setStringPreference(SignInActivity.this, accessToekn,
                        AppConstant.PREF_ACCESS_TOKEN);

                getAuthkey();
            }
        });

    }

    /**
     * Needs PREF_AUTH_KEY, which the "getAuthKey" response handler stores just before calling
     * this; the username is sent trimmed and the password as typed, and the reply is handled in
     * the "doLogin" branch.
     */
    protected void reqForSimpleSignIn() {
        if (AppGlobal.isNetwork(this)) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("authKey", AppGlobal
                    .getStringPreference(this, AppConstant.PREF_AUTH_KEY)));
            params.add(new BasicNameValuePair("username", txtEmail.getText()
                    .toString().trim()));
            params.add(new BasicNameValuePair("password", txtPassword.getText()
                    .toString()));

            new AsyncApiCall(this, "doLogin", params, true).execute("https://auth.example/api/v1/auth/dologin");
            Log.e("TAG", "Webserice url:  https://auth.example/api/v1/");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * socialNetworkId is 1 for Facebook or 2 for Google+, taken from isSocialFlag. The access
     * token comes from preferences written by getProfileInfo, getGplusAccessToken or the
     * consent-screen result, and the reply is handled in the "doSocialLogin" branch.
     */
    protected void reqForSocialSignIn(int socialNetworkId) {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("authKey", AppGlobal
                    .getStringPreference(this, AppConstant.PREF_AUTH_KEY)));
            params.add(new BasicNameValuePair("accessToken", AppGlobal
                    .getStringPreference(this, AppConstant.PREF_ACCESS_TOKEN)));
            params.add(new BasicNameValuePair("socialNetworkId", String
                    .valueOf(socialNetworkId)));
            new AsyncApiCall(this, "doSocialLogin", params, true).execute(
                    "https://auth.example/api/v1/auth/social/dologin?");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * Starting point of every sign-in attempt, and rerun after a successful "register" response;
     * the request carries no parameters.
     */
    protected void getAuthkey() {
        if (AppGlobal.isNetwork(this)) {

            new AsyncApiCall(this, "getAuthKey", null, true).execute(
                    "https://mobileapp.example/api/v1/login/getauthkey/LOGIN");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    protected void sendOTP(String num) {

        // Stored before the network check, so "Send again" and verifyOTP use this number even when
        // the request is not sent.
        phNumber = num;
        if (AppGlobal.isNetwork(this)) {

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("authKey", AppGlobal
                    .getStringPreference(this, AppConstant.PREF_AUTH_KEY)));
            params.add(new BasicNameValuePair("value", num));

            new AsyncApiCall(this, "sendOTP", params, true)
                    .execute("https://auth.example/api/v1/auth/mobile/sendotp?");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);

        }
    }

    /**
     * Sends the typed code with the number saved by sendOTP, without an auth key; a success
     * continues to doSocialSignUp.
     */
    protected void verifyOTP(String otp) {
        if (AppGlobal.isNetwork(this)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("otp", otp));
            params.add(new BasicNameValuePair("value", phNumber));
            new AsyncApiCall(this, "VerifyOTP", params, true).execute(
                    "https://auth.example/api/v1/auth/MOBILE/otpverifier?");
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * Sends no parameters apart from the platform query value; a success saves the social profile
     * and closes the screen.
     */
    protected void doSocialSignUp() {

        if (AppGlobal.isNetwork(this)) {
            new AsyncApiCall(this, "doSocialSignUp", null, true).execute(
                    "https://auth.example/api/v1/auth/social/dosignup?platform="
                    + AppConstant.PLATFORM);
        } else {
            AppGlobal.showToast(this, getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * Dispatches on the tag passed to AsyncApiCall, compared without regard to case; unknown tags
     * go to the superclass, and any transport error only produces a toast.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data,
                                   Exception error) {

        if (error == null) {

            if (serviceType.equalsIgnoreCase("getAuthKey")) {

                try {
                    CommanResponse obj = getMapper().readValue(data,
                            CommanResponse.class);

                    // STATUS 1 means a key was issued; it is stored before any login request,
                    // because every request below reads it from preferences.
                    if (obj.getSTATUS() == 1) {

                        AppGlobal.setStringPreference(this, obj.getDATA()
                                .getAuthKey(), AppConstant.PREF_AUTH_KEY);

                        if (isSocialLogin) {
                            // Example: after a Google+ token, getProfileInformation sets the flag
                            // to 2 before calling getAuthkey, so this sends socialNetworkId 2. A
                            // social login that still has flag 0 sends nothing.
                            switch (isSocialFlag) {
                                case 1:
                                    reqForSocialSignIn(1);
                                    break;
                                case 2:
                                    reqForSocialSignIn(2);
                                    break;

                                default:
                                    break;
                            }
                        } else {
                            reqForSimpleSignIn();
                        }

                    } else if (obj.getSTATUS() == 2) {

                        // STATUS 2 either asks for device registration or carries a message to
                        // show; any other status does nothing. The "register" branch below
                        // requests a new key after a successful registration.
                        if (obj.getDATA().isRegistrationRequired()) {
                            registerDeviceInfo();
                        } else {
                            AppGlobal.showAlert(this, obj.getMESSAGE(),
                                    2);
                        }
                    }

                } catch (Exception e) {

                    if (e != null) {
                        // Failures to parse the response or store the key are shown as a toast
                        // with the exception message.
                        AppGlobal.showToast(this,
                                "" + e.getLocalizedMessage(),
                                2);
                    }
                }
            } else if (serviceType.equalsIgnoreCase("doLogin")) {

                try {

                    JSONObject jsonObject = new JSONObject(data);
                    // getString turns a numeric STATUS into text, so both 1 and "1" match.
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
                        AppGlobal.showToast(this,
                                jsonObject.getString("MESSAGE"),
                                1);

                        getAccountInfo();

                        // The caller learns of success through RESULT_OK and the "isSignIn" extra.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isSignIn", true);
                        setResult(RESULT_OK, returnIntent);
                        finish();

                        // finish() only schedules the close, so these preference writes still run
                        // during this call.
                        AppGlobal.setBooleanPreference(this, true,
                                AppConstant.PREF_IS_LOGIN_SIMPLE);
                        AppGlobal.setStringPreference(this, txtEmail
                                .getText().toString().trim(),
                                AppConstant.PREF_USER_NAME);

                    } else {
                        AppGlobal.showAlert(this,
                                jsonObject.getString("MESSAGE"),
                                2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (serviceType.equalsIgnoreCase("doSocialLogin")) {
                try {

                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {

                        // DATA is expected to carry either "islogin", which is checked first, or
                        // "isUserMerge"; with neither key nothing happens.
                        JSONObject objData = jsonObject.getJSONObject("DATA");

                        if (objData.has("islogin")) {
                            boolean isLOgin = objData.getBoolean("islogin");

                            // An existing account signs in at once; otherwise a mobile number is
                            // asked for to start OTP sign-up.
                            if (isLOgin) {
                                AppGlobal.showToast(this, "Login Success",
                                        1);
                                // Social sign-in sets the same PREF_IS_LOGIN_SIMPLE preference
                                // that email sign-in sets.
                                AppGlobal.setBooleanPreference(this, true,
                                        AppConstant.PREF_IS_LOGIN_SIMPLE);

                                getAccountInfo();

                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("isSignIn", true);
                                setResult(RESULT_OK, returnIntent);
                                finishAct();
                            } else {

                                displayMobNumberDialog();
                            }

                        } else if (objData.has("isUserMerge")) {

                            boolean isUserMerge = objData
                                    .getBoolean("isUserMerge");

                            // A mergeable account opens the merge screen with the server's
                            // "mobile" value while this screen stays open; otherwise the OTP
                            // sign-up starts.
                            if (isUserMerge) {


                                Intent intent = new Intent(this, MeargeAccountActivty.class);
                                intent.putExtra("mobile", objData.getString("mobile"));
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.slide_out_left);
                            } else {
                                displayMobNumberDialog();
                            }

                        }

                    } else {
                        AppGlobal.showAlert(this,
                                jsonObject.getString("MESSAGE"),
                                2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (serviceType.equalsIgnoreCase("sendOTP")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Once the code is sent, the OTP dialog appears; phNumber already holds the
                    // number used.
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
                        displayOTPDialog();
                    } else {
                        AppGlobal.showAlert(this,
                                jsonObject.getString("MESSAGE"),
                                2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("VerifyOTP")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
                        // A verified code completes registration through doSocialSignUp.
                        doSocialSignUp();
                    } else {
                        AppGlobal.showAlert(this,
                                jsonObject.getString("MESSAGE"),
                                2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("doSocialSignUp")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
                        AppGlobal.showToast(this,
                                "You have successfully login",
                                1);
                        // saveSocialData depends on isSocialFlag, and on the Facebook profile or
                        // the connected Google client from the earlier login in this same activity
                        // instance.
                        saveSocialData();
                        getAccountInfo();
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("isSignIn", true);
                        setResult(RESULT_OK, returnIntent);
                        finishAct();

                    } else {
                        AppGlobal.showAlert(this,
                                jsonObject.getString("MESSAGE"),
                                2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("register")) {
                try {
                    ResponseObject obj = getMapper().readValue(data,
                            ResponseObject.class);

                    if (obj.getSTATUS() == 1) {
                        // After registration the auth key is requested again, which loops back to
                        // the "getAuthKey" branch.
                        getAuthkey();
                    } else {
                        AppGlobal.showAlert(this, obj.getMESSAGE(),
                                2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (serviceType
                    .equalsIgnoreCase("canceltransaction")) {

                try {

                    JSONObject jsonObject = new JSONObject(data);

                    // getInt needs a numeric STATUS or a numeric string, and only 1 moves on.
                    // CLEAR_TOP removes activities above an existing instance of the target.
                    if (jsonObject.getInt("STATUS") == 1) {


                        Intent intent = new Intent(SignInActivity.this,
                                MoviesShowFragment.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                super.onDelieverResponse(serviceType, data, error);
            }
        } else {

            if (error != null) {
                AppGlobal.showToast(this, "" + error.getLocalizedMessage(),
                        2);
            }
        }
    }

    protected void finishAct() {
        // Uses the reverse of the forward slide animation, so closing looks like a step back.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /* Request code used for the Google auth token consent screen. */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1000;

    /**
     *
     * Callback invoked when the Google API client has connected
     */
    @Override
    public void onConnected(Bundle bundle) {

        // Clears the click marker because the connection succeeded; a token is fetched only when
        // the Google button started this attempt.
        mSignInClicked = false;
        if (onGplusClicked) {
            // get user's information
            getGplusAccessToken();

        }
    }

    /**
     *
     * Callback invoked to inform client that the connection has been lost
     */
    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects right away, and the result arrives again in onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();
    }

    /**
     *
     * Callback invoked when an error has occurred when trying to connect to
     * Google API clients
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no resolution available, the Play services error dialog is shown and sign-in stops
        // here.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            return;
        }

        // While a resolution screen is open, newer failures are not stored, so the result being
        // resolved is not replaced.
        if (!mIntentInProgress) {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;

            // A failure from the automatic connect in onStart is only stored; a resolution screen
            // appears only after the user has tapped the Google button.
            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    /**
     *
     * Callback invoked from an activity which is started by
     * ConnectionResult.startResolutionForResult(Activity, int)
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {

        // Every result goes to the Facebook library first, whatever the request code, so its login
        // flow can finish.
        mSimpleFacebook.onActivityResult(this, requestCode, responseCode,
                intent);

        // A cancelled resolution clears mSignInClicked, so the next connection failure is stored
        // rather than shown again in a loop.
        if (requestCode == RC_SIGN_IN) {
            if (responseCode != RESULT_OK) {
                mSignInClicked = false;
            }

            mIntentInProgress = false;

            // Connects again after the resolution screen, unless a connection is already in
            // progress.
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else if (requestCode == REQUEST_CODE_PICK_ACCOUNT
                && responseCode == RESULT_OK) {

            // The consent screen started by getGplusAccessToken returns the token in the
            // "authtoken" extra; storing it and calling getProfileInformation continues the same
            // path as a token fetched directly.
            AppGlobal.setStringPreference(this, intent.getExtras()
                    .getString("authtoken"), AppConstant.PREF_ACCESS_TOKEN);
            getProfileInformation();

        } else {
            // Other request codes reach the superclass after the Facebook library has already seen
            // them.
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     *
     * Starts Google+ sign in
     */
    private void signInWithGplus() {

        // If the client is connected, the token is fetched now. If it is still connecting, nothing
        // happens here, and onConnected fetches the token because onGplusClicked is true.
        if (mGoogleApiClient.isConnected()) {
            getGplusAccessToken();
        } else {

            if (!mGoogleApiClient.isConnecting()) {
                // If no failed result is stored yet, resolveSignInError does nothing, and the next
                // onConnectionFailed resolves the failure because this flag is set.
                mSignInClicked = true;
                resolveSignInError();
            }
        }
    }

    /**
     *
     * onResume of Activity
     */
    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the Facebook helper to this activity, replacing the unbound instance made in
        // onCreate.
        mSimpleFacebook = SimpleFacebook.getInstance(this);
    }

    /**
     *
     * Resolve errors which prevented our Activity from signing in, if the
     * stored connection result has a resolution
     */
    private void resolveSignInError() {

        // The in-progress flag is set before the resolution screen starts, so onConnectionFailed
        // stops replacing mConnectionResult until onActivityResult clears it.
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the
                // default
                // state and attempt to connect to get an updated
                // ConnectionResult.
                mIntentInProgress = false;
                // Connects again to get a fresh ConnectionResult that a later tap can resolve.
                mGoogleApiClient.connect();
            }
        }
    }

    /*
     * stores the Google+ social flag and requests a new auth key
     */
    private void getProfileInformation() {
        // Both outcomes of the check store flag 2 and request an auth key; if the check itself
        // throws, the exception is printed and no key is requested.
        try {
            if (mGoogleApiClient.isConnected()
                    && Plus.AccountApi.getAccountName(mGoogleApiClient) != null) {

                isSocialFlag = 2;
                AppGlobal.setIntegerPreference(this, isSocialFlag,
                        AppConstant.PREF_IS_SOCIALfLAG);

                getAuthkey();

            } else {

                isSocialFlag = 2;
                AppGlobal.setIntegerPreference(this, isSocialFlag,
                        AppConstant.PREF_IS_SOCIALfLAG);

                getAuthkey();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the OTP layout with input limited to 6 characters; the dialog cannot be cancelled, so
     * one of its three buttons closes it.
     */
    protected void displayOTPDialog() {
        LayoutInflater li = LayoutInflater.from(SignInActivity.this);
        View promptsView = li.inflate(R.layout.layout_otp_verify, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                SignInActivity.this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.txtOTP);
        userInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                6)});

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Empty input shows an alert instead of verifying; the untrimmed
                                // text is what gets sent.
                                if (userInput.getText().toString().trim()
                                        .length() > 0) {

                                    verifyOTP(userInput.getText().toString());

                                } else {
                                    AppGlobal.showAlert(SignInActivity.this,
                                            "please enter vefication code.",
                                            2);
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();

                                // Cancel resets the stored social flag to 0, leaving the social
                                // attempt unfinished.
                                AppGlobal.setIntegerPreference(SignInActivity.this, 0,
                                        AppConstant.PREF_IS_SOCIALfLAG);
                            }
                        })
                .setNeutralButton("Send again",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Sends the code again to the saved number; a successful send
                                // opens a fresh OTP dialog.
                                sendOTP(phNumber);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Reuses the OTP layout: txt1 is relabeled as a number prompt, txt2 is hidden, and no length
     * filter is set.
     */
    protected void displayMobNumberDialog() {
        LayoutInflater li = LayoutInflater.from(SignInActivity.this);
        View promptsView = li.inflate(R.layout.layout_otp_verify, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                SignInActivity.this);
        alertDialogBuilder.setView(promptsView);

        TextView txt1 = (TextView) promptsView.findViewById(R.id.txt1);
        TextView txt2 = (TextView) promptsView.findViewById(R.id.txt2);
        txt2.setVisibility(View.GONE);
        txt1.setText("Please enter Valid Mobile Number to get OTP code:");
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.txtOTP);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                // Requires at least 10 characters after trimming: "9876543210"
                                // passes and "987654321" is rejected. The untrimmed text is sent.
                                if (userInput.getText().toString().trim()
                                        .length() >= 10) {

                                    sendOTP(userInput.getText().toString());

                                } else {
                                    AppGlobal
                                            .showAlert(SignInActivity.this,
                                                    "please enter mobile number.",
                                                    2);
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();

                                AppGlobal.setIntegerPreference(SignInActivity.this, 0,
                                        AppConstant.PREF_IS_SOCIALfLAG);
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    protected void getGplusAccessToken() {
        // The token request blocks, so it runs in doInBackground; onPostExecute then continues on
        // the main thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                String token = null;
                try {
                    // Asks for a token for the connected account with the Plus login, profile and
                    // email scopes.
                    token = GoogleAuthUtil.getToken(getApplicationContext(),
                            Plus.AccountApi.getAccountName(mGoogleApiClient),
                            "oauth2:https://www.googleapis.com/auth/plus.login"
                                    + " profile"
                                    + " https://www.googleapis.com/auth/userinfo.email"
                    );
                } catch (IOException e) {

                    // Network or server error
                    e.printStackTrace();
                } catch (UserRecoverableAuthException e) {
                    // When consent is needed, the consent screen is opened with
                    // REQUEST_CODE_PICK_ACCOUNT, and onActivityResult continues the flow; the
                    // token stays null here.
                    startActivityForResult(e.getIntent(),
                            REQUEST_CODE_PICK_ACCOUNT);
                } catch (GoogleAuthException e) {
                    e.printStackTrace();
                }

                return token;
            }

            @Override
            protected void onPostExecute(String token) {
                // A null or empty token ends the attempt silently, as after a network error or a
                // consent screen.
                if (token != null && !token.equalsIgnoreCase("")) {
                    AppGlobal.setStringPreference(SignInActivity.this, token,
                            AppConstant.PREF_ACCESS_TOKEN);
                    getProfileInformation();
                }
            }

        };

        task.execute();
    }

    protected void saveSocialData() {
        // Flag 0 saves nothing.
        switch (isSocialFlag) {
            case 1:
                saveFBProfileData();
                break;
            case 2:
                saveGpluseData();
                break;
            default:
                break;
        }
    }

    protected void saveFBProfileData() {

        // Needs response to be non-null, so getProfileInfo must have completed earlier.
        Utils.toHtml(response);

        String accessToekn = mSimpleFacebook.getSession().getAccessToken();

        String email = response.getEmail();

        Log.e("TAG", "FB Email: " + email);

        // Builds the large profile picture address from the Facebook user id.
        String profPic = "https://graph.facebook.com/" + response.getId()
                + "/picture?type=large";

        // Stores the name as "First Last", followed by the email, the Facebook login flag, the
        // session token, the social id and the picture address.
        AppGlobal.setStringPreference(this, response.getFirstName() + " "
                + response.getLastName(), AppConstant.PREF_USER_NAME);
        AppGlobal.setStringPreference(this, response.getEmail(),
                AppConstant.PREF_EMAIL);
        AppGlobal.setBooleanPreference(this, true,
                AppConstant.PREF_IS_LOGIN_FB);
        AppGlobal.setStringPreference(this, accessToekn,
                AppConstant.PREF_ACCESS_TOKEN);
        AppGlobal.setStringPreference(this, response.getId(),
                AppConstant.PREF_SOCIAL_USER_USER_ID);
        AppGlobal.setStringPreference(this, profPic,
                AppConstant.PREF_USER_IMAGE);

    }

    protected void saveGpluseData() {
        currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

        String personName = "";
        String personPhotoUrl = "";
        String personGooglePlusProfile = "";

        // Without a current person, the name, photo and profile fields stay empty strings.
        if (currentPerson != null) {
            personName = currentPerson.getDisplayName();
            personPhotoUrl = currentPerson.getImage().getUrl();
            personGooglePlusProfile = currentPerson.getUrl();
        }

        String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

        // replace the size suffix of the photo url with the wanted size
        if (personPhotoUrl.length() >= 2) {
            personPhotoUrl = personPhotoUrl
                    .substring(0, personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;
        }

        Log.e(TAG, "Name: " + personName
                + ", plusProfile: " + personGooglePlusProfile
                + ", email: " + email + ", Image: " + personPhotoUrl);

        AppGlobal.setStringPreference(this, personName,
                AppConstant.PREF_USER_NAME);
        AppGlobal.setStringPreference(this, email, AppConstant.PREF_EMAIL);
        AppGlobal.setBooleanPreference(this, true,
                AppConstant.PREF_IS_LOGIN_GPLus);
        AppGlobal.setStringPreference(this, personPhotoUrl,
                AppConstant.PREF_USER_IMAGE);
    }

    @Override
    public void onBackPressed() {
        // An open AppGlobal alert is closed first; only a back press with no alert open leaves the
        // screen.
        if (AppGlobal.isAlert) {
            AppGlobal.hideAlert(this);
        } else {
            // In payment mode, leaving needs confirmation through showCancelDialog; otherwise the
            // screen closes with the back animation.
            if (isFromModule) {
                showCancelDialog();
            } else {
                finishAct();
            }
        }
    }

    protected void showCancelDialog() {
        // "Yes" calls backToModule; "No" has no listener and only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Are you sure ?")
                .setMessage("Do you really want to cancel the transaction ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                backToModule();
                            }
                        }).setNegativeButton("No", null).show();

    }
}
