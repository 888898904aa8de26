/*
 * Drives a three-step password recovery screen whose step is held in pwdFlag, and whose one main
 * button changes meaning with that step. At step 0 the typed phone number or email is saved in
 * userName and the server is asked to send an OTP. At step 1 the typed OTP is sent for checking,
 * and at step 2 a new password is validated and submitted. Each request goes through AsyncApiCall
 * with a service tag, and onDelieverResponse routes the reply by that tag. The step moves forward
 * only when the reply's STATUS is "1", through enterOTP or resetPasswordWithConfirmation. One
 * EditText serves first as the user-name field and then as the OTP field.
 */
package com.welroria.base;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivty implements
		WsResponseListener {

	EditText txtForgetPassword, txtPwd, txtConfimPassword;
	TextView txtHeaderforgot, txtOTPdesc;
	Button btnForgotPassword, btnResendOTP;
	LinearLayout btnBackForgot, layoutDivider, confirmwrap, passwdwrap;
	ImageView btnShowPasswd, btnHidePasswd, btnShowPasswdConfirm,
			btnHidePasswdConfirm;

	// 0 = enter user name, 1 = enter OTP, 2 = enter new password
	int pwdFlag = 0;

	/**
	 * Set from the input field at step 0 and reused by every sendOTP call, including resends at
	 * step 1 when the field holds the OTP instead. The stored value keeps any surrounding spaces;
	 * only the emptiness check trims.
	 */
	String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_forgot_password);
		initView();
	}

	private void initView() {

		txtHeaderforgot = (TextView) findViewById(R.id.txtHeaderforgot);
		txtForgetPassword = (EditText) findViewById(R.id.txtForgetPassword);
		txtPwd = (EditText) findViewById(R.id.txtPwd);
		txtConfimPassword = (EditText) findViewById(R.id.txtForgetPassword);
		txtOTPdesc = (TextView) findViewById(R.id.txtOTPdesc);

		btnForgotPassword = (Button) findViewById(R.id.btnForgotPassword);
		btnResendOTP = (Button) findViewById(R.id.btnResendCode);
		btnBackForgot = (LinearLayout) findViewById(R.id.btnBackForgot);
		layoutDivider = (LinearLayout) findViewById(R.id.divider);
		txtConfimPassword = (EditText) findViewById(R.id.txtConfirmPwd);
		confirmwrap = (LinearLayout) findViewById(R.id.confirmwrap);
		passwdwrap = (LinearLayout) findViewById(R.id.passwdwrap);

		btnShowPasswd = (ImageView) findViewById(R.id.btnShowPasswd);
		btnHidePasswd = (ImageView) findViewById(R.id.btnHidePasswd);

		btnShowPasswdConfirm = (ImageView) findViewById(R.id.btnShowPasswdConifrm);
		btnHidePasswdConfirm = (ImageView) findViewById(R.id.btnHidePasswdConifrm);

		txtHeaderforgot.setTypeface(getRobotoRegular());
		txtForgetPassword.setTypeface(getRobotoLight());
		txtPwd.setTypeface(getRobotoRegular());
		txtConfimPassword.setTypeface(getRobotoRegular());
		txtOTPdesc.setTypeface(getRobotoLight());
		btnForgotPassword.setTypeface(getRobotoRegular());

		// The pairs start with the hide icon visible. Tapping it reveals the typed text and swaps
		// in the show icon, whose tap reverses both.
		btnShowPasswd.setVisibility(View.GONE);
		btnHidePasswd.setVisibility(View.VISIBLE);
		btnShowPasswdConfirm.setVisibility(View.GONE);
		btnHidePasswdConfirm.setVisibility(View.VISIBLE);

		btnBackForgot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});

		btnForgotPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pwdFlag picks what the tap means; values other than 0, 1 and 2 do nothing.
				switch (pwdFlag) {
				case 0:
					if (txtForgetPassword.getText().toString().trim().length() > 0) {
						userName = txtForgetPassword.getText().toString();
						sendOTP();
					} else {
						txtForgetPassword.setError("please enter valid phone number or email address");
					}
					break;
				case 1:
					// At step 1 the same field holds the OTP, because enterOTP cleared it and
					// switched it to numeric input.
					if (txtForgetPassword.getText().toString().trim().length() > 0) {
						verifyOTP();
					} else {
						txtForgetPassword.setError("please enter valid OTP");
					}
					break;
				case 2:
					// Checks run in order: non-empty, then AppGlobal.checkPassword, then exact
					// equality with the confirm field. Only input that passes all three reaches
					// resetPassword, and each error is attached to the field that failed. Equality
					// is untrimmed, so "abc" against "abc " fails.
					if (txtPwd.getText().toString().trim().length() > 0) {
						if (AppGlobal.checkPassword(txtPwd.getText().toString())) {
							if (txtPwd
									.getText()
									.toString()
									.equals(
											txtConfimPassword.getText()
													.toString())) {
								resetPassword();
							} else {
								txtConfimPassword.setError("Passwod not match.");
							}
						} else {
							txtPwd.setError(getResources().getString(
									R.string.password_error));
						}
					} else {
						txtPwd.setError("please enter password");
					}
					break;
				}
			}
		});

		btnHidePasswd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHidePasswd.setVisibility(View.GONE);
				btnShowPasswd.setVisibility(View.VISIBLE);
				txtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				// setSelection puts the cursor back at the end after the input type change.
				txtPwd.setSelection(txtPwd.getText().length());
			}
		});

		btnHidePasswdConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHidePasswdConfirm.setVisibility(View.GONE);
				btnShowPasswdConfirm.setVisibility(View.VISIBLE);
				txtConfimPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				txtConfimPassword.setSelection(txtConfimPassword.getText()
						.length());
			}
		});

		btnShowPasswd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHidePasswd.setVisibility(View.VISIBLE);
				btnShowPasswd.setVisibility(View.GONE);
				// Returns the field to input type 129 and swaps the icons back, again keeping the
				// cursor at the end.
				txtPwd.setInputType(129);
				txtPwd.setSelection(txtPwd.getText().length());
			}
		});

		btnShowPasswdConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnHidePasswdConfirm.setVisibility(View.VISIBLE);
				btnShowPasswdConfirm.setVisibility(View.GONE);
				txtConfimPassword.setInputType(129);
				txtConfimPassword.setSelection(txtConfimPassword.getText()
						.length());
			}
		});

		btnResendOTP.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A resend sends the userName captured at step 0, not the field's current content,
				// which by then holds the OTP.
				sendOTP();
			}
		});

	}

	/**
	 * Sends {"username": userName} as JSON in the single form parameter "data", tagged "sendotp"
	 * so onDelieverResponse can route the reply. With no network, only a toast is shown and the
	 * step stays the same. A JSONException here is only logged.
	 */
	protected void sendOTP() {
		if (AppGlobal.isNetwork(ForgotPasswordActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("username", userName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonData = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", jsonData));
			AsyncApiCall mTask = new AsyncApiCall(ForgotPasswordActivity.this,
					"sendotp", params, true);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/user/sendotp");
		} else {
			AppGlobal.showToast(
					ForgotPasswordActivity.this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Uses the same "data" wrapper as sendOTP, carrying the field text under "otp", and tags the
	 * call "verifyotp".
	 */
	protected void verifyOTP() {
		if (AppGlobal.isNetwork(ForgotPasswordActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("otp", txtForgetPassword.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonData = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", jsonData));
			AsyncApiCall mTask = new AsyncApiCall(ForgotPasswordActivity.this,
					"verifyotp", params, true);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/user/verifyotp");
		} else {
			AppGlobal.showToast(
					ForgotPasswordActivity.this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Both JSON keys take txtPwd's text, which the click handler has already checked equals the
	 * confirm field. The call is tagged "resetpassword".
	 */
	protected void resetPassword() {
		if (AppGlobal.isNetwork(ForgotPasswordActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("newPassword", txtPwd.getText().toString());
				data.put("confirmPassword", txtPwd.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonData = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", jsonData));
			AsyncApiCall mTask = new AsyncApiCall(ForgotPasswordActivity.this,
					"resetpassword", params, true);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/user/resetpassword");
		}

		else {
			AppGlobal.showToast(
					ForgotPasswordActivity.this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Replies are matched to their tag without regard to case. A STATUS of "1" moves the flow on,
	 * and any other STATUS shows MESSAGE as an alert of type 2. A reply that is not JSON, or lacks
	 * STATUS or MESSAGE, is caught and only logged, leaving the step as it was. Tags other than
	 * the three are ignored.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String result,
			Exception error) {
		if (error == null) {
			if (serviceType.equalsIgnoreCase("sendotp")) {
				try {
					JSONObject jObj = new JSONObject(result);
					if (jObj.getString("STATUS").equalsIgnoreCase("1")) {
						enterOTP();
					} else {
						AppGlobal.showAlert(ForgotPasswordActivity.this,
								jObj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase("verifyotp")) {
				try {
					JSONObject jObj = new JSONObject(result);
					if (jObj.getString("STATUS").equalsIgnoreCase("1")) {
						resetPasswordWithConfirmation();
					} else {
						AppGlobal.showAlert(ForgotPasswordActivity.this,
								jObj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase("resetpassword")) {
				try {
					JSONObject jObj = new JSONObject(result);
					if (jObj.getString("STATUS").equalsIgnoreCase("1")) {
						// On success the server's message is shown with type 1 and the screen
						// closes.
						AppGlobal.showAlert(ForgotPasswordActivity.this,
								jObj.getString("MESSAGE"), 1);
						finishAct();
					} else {
						AppGlobal.showAlert(ForgotPasswordActivity.this,
								jObj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Prefixing "" turns a null message into the text "null" instead of passing null.
			if (error != null)
				AppGlobal.showToast(ForgotPasswordActivity.this,
						"" + error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * Reuses the user-name field for OTP entry. It clears the field, sets numeric input, a new
	 * hint and an icon, shows the resend button, and sets pwdFlag to 1 so the next main-button tap
	 * verifies.
	 */
	protected void enterOTP() {
		txtForgetPassword.setText("");
		pwdFlag = 1;
		txtForgetPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
		txtForgetPassword.setHint(getResources().getString(
				R.string.enter_otp_code));
		txtForgetPassword.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(R.drawable.ic_keyword), null, null, null);
		txtOTPdesc.setText(getResources().getString(R.string.otp_sent));
		btnForgotPassword.setText("VERIFY OTP");
		btnResendOTP.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves to step 2. It hides the shared field, the resend button and the OTP note, shows both
	 * password wraps, and clears both password fields so no earlier text is submitted.
	 */
	protected void resetPasswordWithConfirmation() {
		pwdFlag = 2;
		layoutDivider.setVisibility(View.VISIBLE);
		txtConfimPassword.setVisibility(View.VISIBLE);
		confirmwrap.setVisibility(View.VISIBLE);
		passwdwrap.setVisibility(View.VISIBLE);
		txtForgetPassword.setVisibility(View.GONE);
		btnResendOTP.setVisibility(View.GONE);
		txtPwd.setHint(getResources().getString(R.string.enter_new_pwd));
		txtConfimPassword
				.setHint(getResources().getString(R.string.confirm_pwd));
		txtConfimPassword.setText("");
		txtPwd.setText("");
		btnForgotPassword.setText("RESET MY PASSWORD");
		txtOTPdesc.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Back first dismisses an alert when AppGlobal.isAlert reports one showing; only otherwise
		// does it leave the screen.
		if (AppGlobal.isAlert)
			AppGlobal.hideAlert(ForgotPasswordActivity.this);
		else
			finishAct();
	}

	protected void finishAct() {
		finish();
		// overridePendingTransition comes right after finish so the slide animation applies to
		// this exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
