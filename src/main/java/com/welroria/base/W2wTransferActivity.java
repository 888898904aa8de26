/*
 * Runs a wallet-to-wallet transfer in two panels. The first panel takes a recipient mobile number
 * and a whole-number amount, stores them in mobileno and amount, and requests an OTP. When that
 * request returns STATUS "1", the second panel asks for the OTP, and confirming sends it together
 * with the same stored amount and recipient. Every request posts those two values as JSON in a
 * "data" form field, and each reply comes back through onDelieverResponse, matched by its service
 * tag. After each sent or resent OTP, a 60-second timer disables the resend button. A successful
 * confirmation returns the screen to the first panel.
 */
package com.welroria.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class W2wTransferActivity extends BaseActivty implements View.OnClickListener, WsResponseListener {

	LinearLayout layoutSendOTP, layoutTransfer;
	LinearLayout btnBack;
	EditText EditW2WNo, EditW2WAmt;
	TextView txtDesp, txtOTP, txtConfirmDesp;
	Button btnSendOTP, btnTransfer, btnResendOtp;
	TextView lblHeader;
	/**
	 * mobileno and amount are written only by validatation after its checks pass; resendOTP and
	 * verifyOTP reuse whatever they hold at that moment.
	 */
	String mobileno = "", authKey = "";
	int amount = 0;
	/**
	 * At most one countdown runs at a time; remainderOtp and onDestroy cancel the previous one.
	 */
	CountDownTimer otpTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_w2w);
		initView();
	}

	private void initView() {
		layoutSendOTP = (LinearLayout) findViewById(R.id.layoutSendOTP);
		layoutTransfer = (LinearLayout) findViewById(R.id.layoutTransfer);
		btnBack = (LinearLayout) findViewById(R.id.btnback);
		lblHeader = (TextView) findViewById(R.id.txtHeader);
		EditW2WNo = (EditText) findViewById(R.id.EditW2WNo);
		EditW2WAmt = (EditText) findViewById(R.id.EditW2WAmt);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		btnResendOtp = (Button) findViewById(R.id.btnResendCode);
		txtDesp = (TextView) findViewById(R.id.txtDesp);
		txtOTP = (EditText) findViewById(R.id.txtOtp);
		btnTransfer = (Button) findViewById(R.id.btnVerifyTranfer);
		txtConfirmDesp = (TextView) findViewById(R.id.txtConfirmDesp);

		EditW2WNo.setTypeface(getRobotoRegular());
		EditW2WAmt.setTypeface(getRobotoRegular());
		btnSendOTP.setTypeface(getRobotoMedium());
		btnTransfer.setTypeface(getRobotoRegular());
		txtDesp.setTypeface(getRobotoRegular());
		btnSendOTP.setTypeface(getRobotoRegular());
		btnResendOtp.setTypeface(getRobotoRegular());
		txtConfirmDesp.setTypeface(getRobotoRegular());
		txtOTP.setTypeface(getRobotoRegular());

		btnBack.setOnClickListener(this);
		btnTransfer.setOnClickListener(this);
		btnSendOTP.setOnClickListener(this);
		btnResendOtp.setOnClickListener(this);

		// The screen always starts on the input panel; the OTP panel appears only after a
		// successful sendotp reply.
		layoutTransfer.setVisibility(View.GONE);
		layoutSendOTP.setVisibility(View.VISIBLE);

		txtDesp.setText(getResources().getString(R.string.otp_desp));
	}

	@Override
	public void onClick(View v) {
		// The resend case is reached only while the button has this listener, which the countdown
		// removes until it finishes.
		switch (v.getId()) {
		case R.id.btnback:
			finishAct();
			break;
		case R.id.btnSendOTP:
			validatation();
			break;
		case R.id.btnResendCode:
			resendOTP();
			break;
		case R.id.btnVerifyTranfer:
			validateOTP();
			break;
		default:
			break;
		}
	}

	private void validatation() {
		// The number must pass AppGlobal.checkPhoneNumber and not be blank; it is then stored
		// exactly as typed, without trimming.
		if (AppGlobal.checkPhoneNumber(EditW2WNo.getText().toString()) && EditW2WNo.getText().toString().trim().length() != 0) {

			if (EditW2WAmt.getText().toString().trim().length() == 0)
				EditW2WAmt.setError("please enter valid Amount.");

			else {
				try {
					// Input such as "12.5", "abc" or a value above Integer.MAX_VALUE throws here,
					// shows the error and sends nothing.
					amount = Integer.parseInt(EditW2WAmt.getText().toString().trim());
				} catch (NumberFormatException e) {
					EditW2WAmt.setError("please enter valid Amount.");
					return;
				}
				mobileno = EditW2WNo.getText().toString();
				sendOTP();
			}
		}

		else
			EditW2WNo.setError("please enter valid mobile.");

	}

	protected void validateOTP() {
		// An OTP made only of spaces counts as empty and is not sent.
		if (txtOTP.getText().toString().trim().length() == 0)
			txtOTP.setError("please enter otp");

		else {
			verifyOTP();
		}
	}

	/**
	 * Builds a body such as {"amount":500,"sendTo":"9876543210"} before checking the network.
	 * Without a connection only a toast appears, but the log line still runs.
	 */
	public void sendOTP() {

		JSONObject data = new JSONObject();

			try {
				data.put("amount", amount);
				data.put("sendTo", mobileno);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		String json = data.toString();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", json));

		if (AppGlobal.isNetwork(this)) {

			// From API 11 on, plain execute runs AsyncTasks one after another, so the thread pool
			// executor is used to let this call run beside other tasks.
			if (Build.VERSION.SDK_INT >= 11)
				new AsyncApiCall(this, "sendotp", params, true)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "https://mobileapp.booking.example/api/v1/wallettransfer/sendotp" });
			else
				new AsyncApiCall(this, "sendotp", params, true)
						.execute(new String[] { "https://mobileapp.booking.example/api/v1/wallettransfer/sendotp" });
		} else
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		Log.e("TAG", "Webservice next Url : https://mobileapp.booking.example/api/v1/wallettransfer/sendotp" + json.toString());

	}

	/**
	 * Sends the same body as sendOTP to the resend endpoint under the "resendotp" tag.
	 */
	protected void resendOTP() {
		JSONObject data = new JSONObject();

		try {
			data.put("amount", amount);
			data.put("sendTo", mobileno);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	String json = data.toString();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", json));

		if (AppGlobal.isNetwork(this)) {

			if (Build.VERSION.SDK_INT >= 11)
				new AsyncApiCall(this, "resendotp", params, true)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "https://mobileapp.booking.example/api/v1/wallettransfer/resendotp" });
			else
				new AsyncApiCall(this, "resendotp", params, true)
						.execute(new String[] { "https://mobileapp.booking.example/api/v1/wallettransfer/resendotp" });
			Log.e("TAG", "Webservice next Url : https://mobileapp.booking.example/api/v1/wallettransfer/sendotp" + json.toString());
		} else
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);

	}

	/**
	 * The OTP travels in the URL query string, appended as typed, while amount and recipient go in
	 * the JSON body. The tag "confirmrequest?" includes the question mark, and onDelieverResponse
	 * matches that exact string.
	 */
	protected void verifyOTP() {

		if (AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();

				try {
					data.put("amount", amount);
					data.put("sendTo", mobileno);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			if (Build.VERSION.SDK_INT >= 11)
				new AsyncApiCall(this, "confirmrequest?", params, true)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "https://mobileapp.booking.example/api/v1/wallettransfer/confirmrequest?otp=" + txtOTP.getText().toString() });
			else
				new AsyncApiCall(this, "confirmrequest?", params, true)
						.execute(new String[] { "https://mobileapp.booking.example/api/v1/wallettransfer/confirmrequest?otp="
								+ txtOTP.getText().toString() });
			Log.e("TAG", "Webservice next Url : https://mobileapp.booking.example/api/v1/wallettransfer/confirmrequest"
					+ json);
		} else
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {

		if (error == null) {

			if (serviceType.equalsIgnoreCase("sendotp")) {
				try {
					JSONObject jsonObject = new JSONObject(data);

					// STATUS is compared as text, so only "1" counts as success; any other value
					// shows the server's MESSAGE.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {

						View view = this.getCurrentFocus();
						if (view != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow((view).getWindowToken(), 0);
						}
						txtOTP.setText("");
						layoutSendOTP.setVisibility(View.GONE);
						layoutTransfer.setVisibility(View.VISIBLE);

						remainderOtp();
						// The text names the number stored in the PREF_MOBILE preference, not the
						// recipient typed above.
						txtConfirmDesp.setText("We have send you an OTP on your "
								+ AppGlobal.getStringPreference(this, AppConstant.PREF_MOBILE) + " mobile No. Please check and enter the OTP.");

					} else
						AppGlobal.showAlert(this, jsonObject.getString("MESSAGE"), 2);
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showAlert(this, "Unable to process the response. Please try again.", 2);
				}

			} else if (serviceType.equalsIgnoreCase("resendotp")) {

				// The reply body is not read here, so the countdown restarts whatever the server
				// answered.
				remainderOtp();

			}

			else if (serviceType.equalsIgnoreCase("confirmrequest?")) {

				try {
					JSONObject jsonObject = new JSONObject(data);

					// On success the form returns to the first panel with empty inputs. mobileno
					// and amount keep their old values until the next validation.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {

						View view = this.getCurrentFocus();
						if (view != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow((view).getWindowToken(), 0);
						}
						AppGlobal.showAlert(this, jsonObject.getString("MESSAGE"), 1);
						layoutTransfer.setVisibility(View.GONE);
						layoutSendOTP.setVisibility(View.VISIBLE);
						EditW2WNo.setText("");
						EditW2WAmt.setText("");

					} else
						AppGlobal.showAlert(this, jsonObject.getString("MESSAGE"), 2);
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showAlert(this, "Unable to confirm the transfer status. Please check your wallet before trying again.", 2);
				}
			}
		} else
			AppGlobal.showAlert(this, error.getLocalizedMessage(), 2);

	}

	// Disables the resend button for 60 seconds, showing the countdown on it
	private void remainderOtp() {
		if (otpTimer != null)
			otpTimer.cancel();
		// Runs for 60000 ms with a tick every 1000 ms. A tick with 45678 ms left shows "Resend
		// seconds remaining: 45". Each tick removes the click listener, and onFinish puts this
		// activity back as the listener.
		otpTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				btnResendOtp.setBackgroundColor(getResources().getColor(R.color.transparent));
				btnResendOtp.setText("Resend seconds remaining: " + millisUntilFinished / 1000);
				btnResendOtp.setOnClickListener(null);
			}

			@Override
			public void onFinish() {
				btnResendOtp.setBackgroundColor(getResources().getColor(R.color.white));
				btnResendOtp.setText("RESEND OTP");
				btnResendOtp.setOnClickListener(W2wTransferActivity.this);

			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops later ticks from updating the button of an activity that is
		// already destroyed.
		if (otpTimer != null)
			otpTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Shared by the back button and the system back key so both leave with the same slide-out
	 * animation.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
