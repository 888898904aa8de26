/*
 * Runs the same change flow as the e-mail screen, but for a phone number, reusing the e-mail
 * layout and relabelling its header, button and hint at start-up. A number of at least ten
 * characters starts an auth-key fetch, the key and number then request an OTP, and a verified OTP
 * leads to the change request. Each AsyncApiCall is tagged with a service type that
 * onDelieverResponse uses to pick the next step, with authKey and phone carrying state across the
 * callbacks. On success the number is saved to preferences and RESULT_OK is returned.
 */
package com.welroria.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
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

public class ChangeMobileActivty extends BaseActivty implements
		OnClickListener, WsResponseListener {
	LinearLayout btnback, layoutSendOTP, layoutChnageEmail;
	Button btnSendOTP, btnChangeMobile, btnResendOtp;
	TextView txtHeader, txtDesp, txtConfirmDesp;
	EditText txtMobile, txtOTP;
	/**
	 * Empty until an editprofile reply with STATUS 1 sets it; a resend before that posts the empty
	 * string.
	 */
	String authKey = "";
	String phone = "";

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
		// The widget with the e-mail ID is the phone input here; likewise btnChangeEmail below is
		// the change-mobile button, which is why onClick matches e-mail IDs.
		txtMobile = (EditText) findViewById(R.id.txtEmail);
		btnSendOTP = (Button) findViewById(R.id.btnSendOTP);
		txtDesp = (TextView) findViewById(R.id.txtDesp);
		txtOTP = (EditText) findViewById(R.id.txtOtp);
		btnChangeMobile = (Button) findViewById(R.id.btnChangeEmail);
		btnResendOtp = (Button) findViewById(R.id.btnResendCode);
		txtConfirmDesp = (TextView) findViewById(R.id.txtConfirmDesp);
		txtHeader.setTypeface(getRobotoLight());
		btnChangeMobile.setTypeface(getRobotoRegular());
		txtDesp.setTypeface(getRobotoRegular());
		txtMobile.setTypeface(getRobotoRegular());
		btnSendOTP.setTypeface(getRobotoRegular());
		btnResendOtp.setTypeface(getRobotoRegular());
		txtConfirmDesp.setTypeface(getRobotoRegular());
		txtOTP.setTypeface(getRobotoRegular());

		btnback.setOnClickListener(this);
		btnChangeMobile.setOnClickListener(this);
		btnSendOTP.setOnClickListener(this);
		btnResendOtp.setOnClickListener(this);
		// the e-mail layout is reused for the mobile number
		txtHeader.setText("Change Mobile");
		btnChangeMobile.setText("Change mobile");
		txtMobile.setHint("Enter Your Mobile Number");
		layoutChnageEmail.setVisibility(View.GONE);
		layoutSendOTP.setVisibility(View.VISIBLE);
		txtMobile.setInputType(InputType.TYPE_CLASS_PHONE
				| InputType.TYPE_CLASS_NUMBER);
		txtDesp.setText(getResources().getString(R.string.otp_desp_mobile));
		// Caps input at ten characters, the same as the minimum in validateMobile, so a number
		// that passes is exactly ten characters with no leading or trailing whitespace.
		setMaxLength(txtMobile, 10);
	}

	/**
	 * Sets a length limit while keeping the view's other filters: an existing LengthFilter is
	 * replaced in place, otherwise the new one is appended to a copy one slot longer. For example,
	 * [A, LengthFilter(5)] becomes [A, LengthFilter(10)], and [A] becomes [A, LengthFilter(10)].
	 */
	public static void setMaxLength(EditText view, int length) {
		InputFilter.LengthFilter filter = new InputFilter.LengthFilter(length);

		InputFilter[] curFilters = view.getFilters();
		if (curFilters != null) {
			for (int idx = 0; idx < curFilters.length; idx++) {
				if (curFilters[idx] instanceof InputFilter.LengthFilter) {
					curFilters[idx] = filter;
					// Returning here stops at the first LengthFilter; any later ones are left as
					// they are.
					return;
				}
			}

			// Arrays have a fixed length, so a new one is built with room for the added filter.
			InputFilter[] newFilters = new InputFilter[curFilters.length + 1];

			System.arraycopy(curFilters, 0, newFilters, 0, curFilters.length);
			newFilters[curFilters.length] = filter;
			view.setFilters(newFilters);
		} else {
			// With no filter array at all, the new filter is installed on its own.
			view.setFilters(new InputFilter[] { filter });
		}
	}

	@Override
	public void onClick(View v) {
		// Switches on the shared layout's IDs: btnChangeEmail submits the OTP, and btnResendCode
		// resends it with the stored key and number.
		switch (v.getId()) {
		case R.id.btnback:
			finishAct();
			break;
		case R.id.btnSendOTP:
			validateMobile();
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

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void validateMobile() {
		// Only the trimmed length is checked, not whether the characters are digits; with the
		// ten-character cap, "0123456789" passes and "012345678" is rejected.
		if (txtMobile.getText().toString().trim().length() < 10) {
			txtMobile.setError("please enter valid mobile number.");
		} else {
			// The untrimmed text is stored and later posted as the value for both the OTP request
			// and its verification.
			phone = txtMobile.getText().toString();

			getAuthKey();

		}
	}

	protected void validateOTP() {

		// Any non-blank text passes here; the otpverifier reply decides whether the code is
		// accepted.
		if (txtOTP.getText().toString().trim().length() == 0) {
			txtOTP.setError("please enter otp");
		} else {
			verifyOTP();

		}
	}

	/**
	 * Same first step as the e-mail flow: the reply is tagged "editprofile" and supplies the auth
	 * key used by the OTP and change requests.
	 */
	protected void getAuthKey() {
		if (AppGlobal.isNetwork(this)) {
			AsyncApiCall async = new AsyncApiCall(this,
					"editprofile", null, true);
			async.execute(new String[] { "https://mobileapp.service.example/api/v1/user/editprofile",
					});
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void senOTP() {
		if (AppGlobal.isNetwork(this)) {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// Needs authKey and phone set by earlier steps; the resend button reaches this
			// directly and reuses whatever they hold.
			postData.add(new BasicNameValuePair("authKey", authKey));
			postData.add(new BasicNameValuePair("value", phone));
			AsyncApiCall async = new AsyncApiCall(this,
					"sendotp", postData, true);
			async.execute(new String[] { "https://auth.service.example/api/v1/auth/mobile/sendotp" });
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
			postData.add(new BasicNameValuePair("otp", txtOTP.getText()
					.toString()));
			// The OTP travels with the same number it was sent to; the auth key is not part of
			// this request.
			postData.add(new BasicNameValuePair("value", phone));

			AsyncApiCall async = new AsyncApiCall(this,
					"otpverifier", postData, true);
			async.execute(new String[] { "https://auth.service.example/api/v1/auth/mobile/otpverifier" });
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void reqForChangeMobile() {
		if (AppGlobal.isNetwork(this)) {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			// Only the auth key is posted in the change request.
			postData.add(new BasicNameValuePair("authKey", authKey));

			AsyncApiCall async = new AsyncApiCall(this,
					"changemobile", postData, true);
			async.execute(new String[] { "https://auth.service.example/api/v1/myprofile/changemobile" });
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

		// A non-null error from any call ends the chain with a toast of its message.
		if (error == null) {
			if (serviceType.equalsIgnoreCase("editprofile")) {

				try {
					CommanResponse obj = getMapper().readValue(data,
							CommanResponse.class);
					// STATUS 1 stores the auth key and requests the OTP at once; STATUS 2 inspects
					// the DATA flags; other values fall through without feedback.
					if (obj.getSTATUS() == 1) {
						authKey = obj.getDATA().getAuthKey();
						senOTP();

					} else if (obj.getSTATUS() == 2) {
						// Registration is handled by registerDeviceInfo, and the "register" branch
						// at the end re-enters getAuthKey when it succeeds; the login-required
						// case and the default case both just show the server message.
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
					String status = jsonObject.getString("STATUS");
					if (status.equalsIgnoreCase("1")) {
						// On success the panels swap to the OTP step, and the prompt names the
						// stored number.
						layoutSendOTP.setVisibility(View.GONE);
						layoutChnageEmail.setVisibility(View.VISIBLE);
						txtConfirmDesp
								.setText("We have send you an OTP on your "
										+ phone
										+ " phone number. Please check and enter the OTP.");

					} else {
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e) {
					// A reply that is not JSON, or that lacks STATUS or MESSAGE, is only logged
					// and no toast appears.
					e.printStackTrace();
				}

			} else if (serviceType.equalsIgnoreCase("otpverifier")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("STATUS");
					if (status.equalsIgnoreCase("1")) {

						// A verified code starts the change request at once.
						reqForChangeMobile();
					} else {
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType
					.equalsIgnoreCase("changemobile")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					String status = jsonObject.getString("STATUS");
					if (status.equalsIgnoreCase("1")) {
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"),
								1);
						// The number saved is the value captured at validation, not whatever the
						// field holds now.
						AppGlobal.setStringPreference(this, phone,
								AppConstant.PREF_MOBILE);
						Intent intent = new Intent();
						// RESULT_OK with an empty intent reports success to the caller; this plain
						// finish skips the slide animation that finishAct adds.
						setResult(RESULT_OK, intent);
						finish();

					} else {
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"),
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
					if (obj.getSTATUS() == 1) {
						// A successful registration restarts the flow at the auth-key fetch.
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
