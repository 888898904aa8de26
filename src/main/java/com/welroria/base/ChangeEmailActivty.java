/*
 * Runs a three-step e-mail change: a valid address typed on screen starts a fetch of an auth key,
 * that key plus the address then requests an OTP, and a correct OTP leads to the change request.
 * Each network call is an AsyncApiCall tagged with a service-type string, and onDelieverResponse
 * switches on that tag to start the next step, so the flow is a chain of callbacks. The fields
 * authKey and email carry state between steps: email is set when the address is validated, and
 * authKey is set when the editprofile reply succeeds. On success the new address is stored as a
 * preference and RESULT_OK is returned to the caller.
 */
package com.welroria.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CommanResponse;
import com.welroria.model.ResponseObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChangeEmailActivty extends BaseActivty implements
		OnClickListener, WsResponseListener {
	LinearLayout btnback, layoutSendOTP, layoutChnageEmail;
	Button btnSendOTP, btnChangeEmail, btnResendOtp;
	TextView txtHeader, txtDesp, txtConfirmDesp;
	EditText txtEmail, txtOTP;
	/**
	 * Empty until an editprofile reply with STATUS 1 fills it; the resend button can reach senOTP
	 * before that, and then the empty string is posted.
	 */
	String authKey = "";
	/**
	 * Captured only after checkEmail accepts the input, so editing the field after pressing send
	 * does not change the address used by the OTP steps.
	 */
	String email = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_email);
		initView();
	}

	protected void initView() {
		btnback = (LinearLayout) findViewById(R.id.btnback);
		layoutSendOTP = (LinearLayout) findViewById(R.id.layoutSendOTP);
		layoutChnageEmail = (LinearLayout) findViewById(R.id.layoutChangeEmail);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		btnResendOtp = (Button) findViewById(R.id.btnResendCode);
		txtDesp = (TextView) findViewById(R.id.txtDesp);
		txtOTP = (EditText) findViewById(R.id.txtOtp);
		btnChangeEmail = (Button) findViewById(R.id.btnChangeEmail);
		txtConfirmDesp=(TextView)findViewById(R.id.txtConfirmDesp);
		txtHeader.setTypeface(getRobotoLight());
		btnChangeEmail.setTypeface(getRobotoRegular());
		txtDesp.setTypeface(getRobotoRegular());
		txtEmail.setTypeface(getRobotoRegular());
		btnSendOTP.setTypeface(getRobotoRegular());
		btnResendOtp.setTypeface(getRobotoRegular());
		txtConfirmDesp.setTypeface(getRobotoRegular());
		txtOTP.setTypeface(getRobotoRegular());

		btnback.setOnClickListener(this);
		btnChangeEmail.setOnClickListener(this);
		btnSendOTP.setOnClickListener(this);
		btnResendOtp.setOnClickListener(this);
		// Starts on the first step: the OTP panel stays hidden until a sendotp reply reports
		// STATUS 1.
		layoutChnageEmail.setVisibility(View.GONE);
		layoutSendOTP.setVisibility(View.VISIBLE);
		txtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
		txtDesp.setText(getResources().getString(R.string.otp_desp));

	}

	@Override
	public void onClick(View v) {
		// Each button maps to one step; resend skips validation and the auth-key fetch and reuses
		// the stored authKey and email.
		switch (v.getId()) {
		case R.id.btnback:
			finishAct();
			break;
		case R.id.btnSendOTP:
			validateEmail();
			break;
		case R.id.btnChangeEmail:
			validateOTP();
			break;
		case R.id.btnResendCode:
			senOTP();
			break;

		default:
			break;
		}
	}

	/**
	 * Routed through finishAct so the back key plays the same slide-out animation as the on-screen
	 * back button.
	 */
	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		// Called after finish so this closing transition replaces the default one.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void validateEmail() {
		// The raw, untrimmed text is stored only when checkEmail accepts it; on rejection the
		// field shows an error and no request is made.
		boolean check = AppGlobal.checkEmail(txtEmail.getText().toString());
		if (check == false) {
			txtEmail.setError("please enter valid email.");
		} else {
			email = txtEmail.getText().toString();

			getAuthKey();

		}
	}

	protected void validateOTP() {

		// Only checks for non-blank input; verifyOTP posts the untrimmed text.
		if (txtOTP.getText().toString().trim().length() == 0) {
			txtOTP.setError("please enter otp");
		} else {
			verifyOTP();

		}
	}

	/**
	 * First step of the chain: it posts no body and is tagged "editprofile", so its reply lands in
	 * the first branch of onDelieverResponse, which extracts the auth key.
	 */
	protected void getAuthKey() {
		if (AppGlobal.isNetwork(this)) {
			AsyncApiCall async = new AsyncApiCall(this,
					"editprofile", null, true);
			async.execute(new String[] { "https://mobileapp.service.example/api/v1/user/editprofile",
					});
		} else {
			// Without a network, each step ends here with a toast and nothing is retried.
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void senOTP() {
		if (AppGlobal.isNetwork(this)) {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// Both values come from earlier steps, so this must run after validateEmail and a
			// successful editprofile reply.
			postData.add(new BasicNameValuePair("authKey", authKey));
			postData.add(new BasicNameValuePair("value", email));
			AsyncApiCall async = new AsyncApiCall(this,
					"sendotp", postData, true);
			async.execute(new String[] { "https://auth.service.example/api/v1/auth/email/sendotp" });
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void verifyOTP() {
		if (AppGlobal.isNetwork(this)) {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// The OTP is paired with the same address that received it; the auth key is not part
			// of this request.
			postData.add(new BasicNameValuePair("otp", txtOTP.getText()
					.toString()));
			postData.add(new BasicNameValuePair("value", email));

			AsyncApiCall async = new AsyncApiCall(this,
					"otpverifier", postData, true);
			async.execute(new String[] { "https://auth.service.example/api/v1/auth/email/otpverifier" });
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void reqForChangeEmail() {
		if (AppGlobal.isNetwork(this)) {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// The body of the change request carries only the auth key from the editprofile step.
			postData.add(new BasicNameValuePair("authKey", authKey));

			AsyncApiCall async = new AsyncApiCall(this,
					"changeemail", postData, true);
			async.execute(new String[] { "https://auth.service.example/api/v1/myprofile/changeemail" });
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {

		// A transport error from any step goes straight to a toast of its message, and the chain
		// stops there.
		if (error == null) {
			if (serviceType.equalsIgnoreCase("editprofile")) {

				try {
					CommanResponse obj = getMapper().readValue(data,
							CommanResponse.class);
					// STATUS 1 stores the key and moves straight on to sending the OTP; STATUS 2
					// branches on flags in DATA; any other status is ignored without feedback.
					if (obj.getSTATUS() == 1) {
						authKey = obj.getDATA().getAuthKey();
						senOTP();

					} else if (obj.getSTATUS() == 2) {
						// When registration is required, registerDeviceInfo runs; the "register"
						// branch below re-enters getAuthKey when it succeeds.
						if (obj.getDATA().isRegistrationRequired()) {
							registerDeviceInfo();
						} else if (obj.getDATA().isLoginRequired()) {
							AppGlobal.showToast(this, obj.getMESSAGE(),
									2);
						} else {
							AppGlobal.showToast(this, obj.getMESSAGE(),
									2);
						}
					}
				} catch (Exception e) {
					AppGlobal.showToast(this, e.getLocalizedMessage(),
							2);
				}

			} else if (serviceType.equalsIgnoreCase("sendotp")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// STATUS is read as a string and compared with "1"; getString also turns a
					// numeric 1 into "1", so either form matches.
					String status = jsonObject.getString("STATUS");
					if (status.equalsIgnoreCase("1")) {
						// Swaps to the OTP panel and echoes the stored address in the prompt.
						layoutSendOTP.setVisibility(View.GONE);
						layoutChnageEmail.setVisibility(View.VISIBLE);
						txtConfirmDesp.setText("We have send you an OTP on your "+email+" email id. Please check and enter the OTP.");

					} else {
						AppGlobal.showToast(this, jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e) {
					// Parse failures here are only printed as a stack trace; no toast is shown.
					e.printStackTrace();
				}
			
			} else if (serviceType.equalsIgnoreCase("otpverifier")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("STATUS");
					// A verified OTP goes straight to the change request with no further input.
					if (status.equalsIgnoreCase("1")) {

						reqForChangeEmail();
					} else {
						AppGlobal.showToast(this, jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType
					.equalsIgnoreCase("changeemail")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("STATUS");
					if (status.equalsIgnoreCase("1")) {
						AppGlobal.showToast(this, jsonObject.getString("MESSAGE"),
								1);
						// The preference is updated only after the server reports STATUS 1, and
						// then RESULT_OK with an empty intent is returned.
						AppGlobal.setStringPreference(this,email,AppConstant.PREF_EMAIL);
						Intent intent=new Intent();
						setResult(RESULT_OK, intent);
						finish();
						
					} else {
						AppGlobal.showToast(this, jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else if (serviceType.equalsIgnoreCase("register")) {
				try {
					ResponseObject obj = getMapper().readValue(data,
							ResponseObject.class);
					// A successful registration restarts the chain at the auth-key fetch, so the
					// user does not have to press send again.
					if (obj.getSTATUS() == 1) {
						getAuthKey();
					} else {
						AppGlobal.showToast(this, obj.getMESSAGE(),
								2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(this, error.getLocalizedMessage(),
					2);

		}
	}
}
