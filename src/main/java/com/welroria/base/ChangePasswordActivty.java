/*
 * Runs a change-password screen with three password fields, each with a pair of eye icons that
 * switch it between masked and plain text. Submitting checks the fields locally, then starts a
 * two-request chain: an "editprofile" request returns an auth key, and only that reply triggers
 * the "changepassword" request carrying the key and the three passwords. If the first reply asks
 * for device registration, registerDeviceInfo is called, and a successful "register" reply
 * restarts the key request. Every reply arrives in onDelieverResponse, routed by its service tag,
 * and every failure is shown as a toast.
 */
package com.welroria.base;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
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

public class ChangePasswordActivty extends BaseActivty implements
		View.OnClickListener, WsResponseListener {
	TextView txtHeader;
	EditText txtOldPwd, txtNewPwd, txtConfirmpwd;
	Button btnChangePwd;
	LinearLayout btnBack;
	ImageView btnShowOldPasswd, btnHideOldPasswd, btnShowNewPasswd,
			btnHideNewPasswd, btnShowConfirmPasswd, btnHideConfirmPasswd;

	/**
	 * Stays empty until an "editprofile" reply with STATUS 1 fills it, so reqForChangePassowrd
	 * must only be reached from that reply.
	 */
	String authKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_change_password);

		initView();

	}

	/**
	 * Must run after setContentView, because findViewById only finds views in the inflated layout;
	 * this activity is the single click listener for back, submit and all six eye icons.
	 */
	protected void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnback);
		txtHeader = (TextView) findViewById(R.id.lblHeader);
		txtOldPwd = (EditText) findViewById(R.id.txtOldPassword);
		txtNewPwd = (EditText) findViewById(R.id.txtNewPassword);
		txtConfirmpwd = (EditText) findViewById(R.id.txtConfirmPassword);
		btnHideOldPasswd = (ImageView) findViewById(R.id.btnHideOldPasswd);
		btnHideConfirmPasswd = (ImageView) findViewById(R.id.btnHideConfirmPasswd);
		btnHideNewPasswd = (ImageView) findViewById(R.id.btnHideNewPasswd);

		btnShowConfirmPasswd = (ImageView) findViewById(R.id.btnShowConfirmPasswd);
		btnShowNewPasswd = (ImageView) findViewById(R.id.btnShowNewPasswd);
		btnShowOldPasswd = (ImageView) findViewById(R.id.btnShowOldPasswd);
		btnChangePwd = (Button) findViewById(R.id.btnChangePassword);

		txtHeader.setTypeface(getRobotoLight());
		txtConfirmpwd.setTypeface(getRobotoLight());
		txtOldPwd.setTypeface(getRobotoLight());
		txtNewPwd.setTypeface(getRobotoLight());
		btnChangePwd.setTypeface(getRobotoRegular());
		
		btnBack.setOnClickListener(this);
		btnChangePwd.setOnClickListener(this);
		btnHideOldPasswd.setOnClickListener(this);
		btnShowOldPasswd.setOnClickListener(this);
		btnShowNewPasswd.setOnClickListener(this);
		btnShowConfirmPasswd.setOnClickListener(this);
		btnHideNewPasswd.setOnClickListener(this);
		btnHideConfirmPasswd.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnback:
			finishAct();
			break;
		case R.id.btnHideOldPasswd:
			btnHideOldPasswd.setVisibility(View.GONE);
			btnShowOldPasswd.setVisibility(View.VISIBLE);
			txtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// Places the caret after the last character so that typing continues at the end once
			// the input type has changed.
			txtOldPwd.setSelection(txtOldPwd.getText().length());
			break;
		case R.id.btnShowOldPasswd:
			btnHideOldPasswd.setVisibility(View.VISIBLE);
			btnShowOldPasswd.setVisibility(View.GONE);
			txtOldPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			txtOldPwd.setSelection(txtOldPwd.getText().length());
			break;
		case R.id.btnHideNewPasswd:
			btnHideNewPasswd.setVisibility(View.GONE);
			btnShowNewPasswd.setVisibility(View.VISIBLE);
			txtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			txtNewPwd.setSelection(txtNewPwd.getText().length());
			break;
		case R.id.btnShowNewPasswd:
			btnHideNewPasswd.setVisibility(View.VISIBLE);
			btnShowNewPasswd.setVisibility(View.GONE);
			txtNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			txtNewPwd.setSelection(txtNewPwd.getText().length());
			break;
		case R.id.btnHideConfirmPasswd:
			btnHideConfirmPasswd.setVisibility(View.GONE);
			btnShowConfirmPasswd.setVisibility(View.VISIBLE);
			txtConfirmpwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			txtConfirmpwd.setSelection(txtConfirmpwd.getText().length());
			break;
		case R.id.btnShowConfirmPasswd:
			btnHideConfirmPasswd.setVisibility(View.VISIBLE);
			btnShowConfirmPasswd.setVisibility(View.GONE);
			txtConfirmpwd.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			txtConfirmpwd.setSelection(txtConfirmpwd.getText().length());
			break;
		case R.id.btnChangePassword:
			validateForm();
			break;

		default:
			break;
		}

	}

	/**
	 * Stops at the first failed check and marks only that field: a blank or all-space old
	 * password, then a new password rejected by AppGlobal.checkPassword, then a confirmation that
	 * is not exactly equal (case-sensitive, untrimmed). For example, old "  " sets an error on the
	 * old field and leaves the other two unchecked; only when all three checks pass does the
	 * network chain start.
	 */
	protected void validateForm() {

		if (txtOldPwd.getText().toString().trim().length() == 0) {
			txtOldPwd.setError("please enter your old password");

		} else if (!AppGlobal.checkPassword(txtNewPwd.getText().toString())) {
			txtNewPwd.setError(getResources().getString(
					R.string.password_error));
		} else if (!txtNewPwd.getText().toString()
				.equals(txtConfirmpwd.getText().toString())) {
			txtConfirmpwd.setError("password not matched.");
		} else {
			getAuthKey();
		}
	}

	/**
	 * First step of the chain; it sends no parameters, and its reply is matched by the
	 * "editprofile" tag. Without a network only a toast appears, and nothing is sent.
	 */
	protected void getAuthKey() {
		if (AppGlobal.isNetwork(this)) {
			new AsyncApiCall(this, "editprofile", null, false)
					.execute("https://mobileapp.app-service.example/api/v1/user/editprofile");
		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Second step; the three passwords are sent as typed, untrimmed, together with the key stored
	 * from the first reply.
	 */
	protected void reqForChangePassowrd() {
		if (AppGlobal.isNetwork(this)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("authKey", authKey));
			params.add(new BasicNameValuePair("oldpassword", txtOldPwd.getText()
					.toString()));
			params.add(new BasicNameValuePair("newpassword", txtNewPwd.getText()
					.toString()));
			params.add(new BasicNameValuePair("reenterpassword", txtConfirmpwd
					.getText().toString()));

			new AsyncApiCall(this, "changepassword", params, false)
					.execute("https://auth.app-service.example/api/v1/myprofile/changepassword");

		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		if (e == null) {
			if (serviceType.equalsIgnoreCase("editprofile")) {
				try { // CommanResponse
					CommanResponse obj = getMapper().readValue(data,
							CommanResponse.class);
					// Only STATUS 1 continues the chain; a STATUS other than 1 or 2 ends it
					// silently, and a parse failure is reported by the catch below.
					if (obj.getSTATUS() == 1) {
						authKey = obj.getDATA().getAuthKey();
						reqForChangePassowrd();
					} else if (obj.getSTATUS() == 2) {
						// Registration loops back through the "register" branch to getAuthKey; the
						// login-required case and the remaining cases both just show the server
						// message.
						if (obj.getDATA().isRegistrationRequired()) {
							registerDeviceInfo();
						} else if (obj.getDATA().isLoginRequired()) {
							AppGlobal.showToast(this, obj.getMESSAGE(), 2);
						} else {
							AppGlobal.showToast(this, obj.getMESSAGE(), 2);
						}
					}
				} catch (Exception e1) {
					AppGlobal.showToast(this, e1.getLocalizedMessage(), 2);
				}
			} else if (serviceType.equalsIgnoreCase("changepassword")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// STATUS is read as a string and compared to "1"; success shows the server
					// message with type 1 and closes the screen, while any other status leaves the
					// form open.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"), 1);
						finishAct();
					} else {
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"), 2);
					}

				} catch (Exception e1) {
					AppGlobal.showToast(this, e1.getLocalizedMessage(), 2);
				}
			} else if(serviceType.equalsIgnoreCase("register")){
				try {
					ResponseObject obj = getMapper().readValue(data,
							ResponseObject.class);
					if (obj.getSTATUS() == 1) {
						// device registered, fetch the auth key again
						getAuthKey();
					} else {
						AppGlobal.showToast(this, obj.getMESSAGE(), 2);
					}
				} catch (Exception e1) {
					// A failed parse here is shown to the user like the other replies.
					AppGlobal.showToast(this, e1.getLocalizedMessage(), 2);
				}
			}
		} else {
			AppGlobal.showToast(this, e.getLocalizedMessage(), 2);
		}
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * The back icon, the system back key and a successful change all close the screen through
	 * here, so they share the same slide animation.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
