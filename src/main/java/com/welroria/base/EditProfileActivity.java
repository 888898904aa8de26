/*
 * Activity that shows the user's stored profile from preferences, lets them edit names, gender and
 * birth and wedding dates, and sends the changes to a server. initView fills the fields, draws a
 * round initials image and wires the listeners. onClick sends each tap to a change screen, a date
 * dialog or validation. The date taps first set the shared cy/cm/cd fields and then call
 * showDialog, and onCreateDialog reads those fields to open the picker. validateProfile gates
 * updateProfile, which posts JSON through AsyncApiCall. The reply arrives in onDelieverResponse,
 * which calls getAccountInfo again after a successful save.
 */
package com.welroria.base;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.TextDrawable;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivty implements
		WsResponseListener, OnClickListener {
	EditText txtFirstname, txtLastname, txtEmail, txtPhone, txtBirthdate,
			txtWeddingDate;
	Button btnChangePassword, btnUpdateProfile;
	TextView lblUsername, lblHeader;
	ImageView imgUser;
	RadioButton rbMale, rbFemale;
	boolean isSocialLogin = false;
	LinearLayout btnback;
	ImageButton btnChangeEmail, btnchangeMob;
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Day, zero-based month and year the next date dialog opens on. onClick sets them just before
	 * showDialog, and onCreateDialog reads them.
	 */
	Calendar c;
	int cd, cm, cy;
	/**
	 * Pads the day and month to two digits, so 7 becomes "07", which keeps dates in dd-MM-yyyy
	 * form.
	 */
	DecimalFormat mFormat = new DecimalFormat("00");
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog. The two values must stay
	 * distinct.
	 */
	static final int bdatedatepicker = 1;
	static final int weddatedatepicker = 11;
	private DatePickerDialog birthDatePickerDialog;
	private int mDay;
	private int mMonth;
	private int mYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the back listener is attached, because btnback is only assigned
		// inside initView.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_edit_profile);
		initView();
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	/**
	 * Binds the views and sets fonts, then fills every field from stored preferences. It also
	 * picks the avatar initials and makes the date, email and phone fields keyboard-free.
	 */
	private void initView() {
		txtFirstname = (EditText) findViewById(R.id.txtFirstName);
		txtLastname = (EditText) findViewById(R.id.txtLastName);
		txtEmail = (EditText) findViewById(R.id.txtEmail);
		lblUsername = (TextView) findViewById(R.id.lblUsername);
		txtPhone = (EditText) findViewById(R.id.txtPhonenumber);
		txtBirthdate = (EditText) findViewById(R.id.ttxBirthdate);
		txtWeddingDate = (EditText) findViewById(R.id.txtWeddingdate);
		btnUpdateProfile = (Button) findViewById(R.id.btnUpdateprofile);
		btnChangePassword = (Button) findViewById(R.id.btnChangePwd);
		imgUser = (ImageView) findViewById(R.id.imgUser);
		rbMale = (RadioButton) findViewById(R.id.radioMale);
		rbFemale = (RadioButton) findViewById(R.id.radioFemale);
		btnback = (LinearLayout) findViewById(R.id.btnBack);
		btnChangeEmail = (ImageButton) findViewById(R.id.btnChangeEmail);
		btnchangeMob = (ImageButton) findViewById(R.id.btnChangeMobile);
		lblHeader = (TextView) findViewById(R.id.lblHeader);

		txtFirstname.setTypeface(getRobotoLight());
		txtLastname.setTypeface(getRobotoLight());
		lblUsername.setTypeface(getRobotoRegular());
		txtEmail.setTypeface(getRobotoRegular());
		txtPhone.setTypeface(getRobotoRegular());
		txtBirthdate.setTypeface(getRobotoRegular());
		txtWeddingDate.setTypeface(getRobotoRegular());
		rbMale.setTypeface(getRobotoRegular());
		rbFemale.setTypeface(getRobotoRegular());
		btnUpdateProfile.setTypeface(getRobotoRegular());
		btnChangePassword.setTypeface(getRobotoRegular());
		lblHeader.setTypeface(getRobotoLight());
		btnChangePassword.setOnClickListener(this);
		btnUpdateProfile.setOnClickListener(this);
		// The account-info reply to this request comes back through onDelieverResponse as service
		// type "accountinfo".
		getAccountInfo();
		// Avatar text. It becomes both initials when first and last names exist, for example "ann"
		// and "lee" give "AL". Otherwise it is the first name's initial, then the email's, and "F"
		// as the last fallback.
		String ss = "F";
		String firstName = AppGlobal.getStringPreference(this,
				AppConstant.PREF_FIRST_NAME);
		String lastName = AppGlobal.getStringPreference(this,
				AppConstant.PREF_LAST_NAME);
		String email = AppGlobal
				.getStringPreference(this, AppConstant.PREF_EMAIL);
		// A null preference string makes equalsIgnoreCase throw, and the catch then keeps "F" as
		// the avatar text.
		try {
			if (!firstName.equalsIgnoreCase("")
					&& !lastName.equalsIgnoreCase("")) {
				ss = firstName.substring(0, 1).toUpperCase()
						+ lastName.substring(0, 1).toUpperCase();
				lblUsername.setText(firstName + " " + lastName);
			} else if (!firstName.equalsIgnoreCase("")) {
				ss = firstName.substring(0, 1).toUpperCase();
				lblUsername.setText(firstName + " " + lastName);
			} else if (!email.equalsIgnoreCase("")) {
				ss = email.substring(0, 1).toUpperCase();
				lblUsername.setText(email);
			} else {
				ss = "F";
				lblUsername.setText("");
			}
		} catch (Exception e) {
			ss = "F";
			e.printStackTrace();
		}

		TextDrawable draw = TextDrawable.builder().buildRound(ss, Color.WHITE);
		imgUser.setImageDrawable(draw);
		txtFirstname.setText(AppGlobal.getStringPreference(this,
				AppConstant.PREF_FIRST_NAME));
		txtLastname.setText(AppGlobal.getStringPreference(this,
				AppConstant.PREF_LAST_NAME));
		txtEmail.setText(AppGlobal.getStringPreference(this,
				AppConstant.PREF_EMAIL));
		txtPhone.setText(AppGlobal.getStringPreference(this,
				AppConstant.PREF_MOBILE));
		txtWeddingDate.setText(AppGlobal.getStringPreference(this,
				AppConstant.PREF_WEDDING_DATE));
		txtBirthdate.setText(AppGlobal.getStringPreference(this,
				AppConstant.PREF_DOB));
		String gen = AppGlobal.getStringPreference(this,
				AppConstant.PREF_GENDER);

		// An unrecognised or empty gender value defaults to Male.
		if (gen.equalsIgnoreCase("M")) {
			rbMale.setChecked(true);
		} else if (gen.equalsIgnoreCase("F")) {
			rbFemale.setChecked(true);
		} else {
			rbMale.setChecked(true);
		}
		// TYPE_NULL suppresses the soft keyboard, so these four fields change only through the
		// date dialogs or the change-email and change-mobile screens.
		txtBirthdate.setInputType(InputType.TYPE_NULL);
		txtWeddingDate.setInputType(InputType.TYPE_NULL);
		txtEmail.setInputType(InputType.TYPE_NULL);
		txtPhone.setInputType(InputType.TYPE_NULL);

		// Social flag 0 shows an edit icon beside the email. Flags 1 and 2 hide the change-email
		// button and clear the icon. Any other value leaves the layout's defaults.
		if (AppGlobal.getIntegerPreference(this, AppConstant.PREF_IS_SOCIALfLAG) == 0) {
			txtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_edit, 0);
		} else if (AppGlobal
				.getIntegerPreference(this, AppConstant.PREF_IS_SOCIALfLAG) == 1) {
			btnChangeEmail.setVisibility(ImageButton.GONE);
			txtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (AppGlobal
				.getIntegerPreference(this, AppConstant.PREF_IS_SOCIALfLAG) == 2) {
			btnChangeEmail.setVisibility(ImageButton.GONE);
			txtEmail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		txtBirthdate.setOnClickListener(this);
		txtWeddingDate.setOnClickListener(this);
		btnChangeEmail.setOnClickListener(this);
		btnchangeMob.setOnClickListener(this);

		c = Calendar.getInstance();
	}

	@Override
	public void onClick(View v) {
		// Request codes 10 and 100 must match the checks in onActivityResult, which refresh email
		// and phone respectively.
		switch (v.getId()) {
		case R.id.btnChangeEmail:
			Intent intent1 = new Intent(this, ChangeEmailActivty.class);
			startActivityForResult(intent1, 10);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.btnChangeMobile:
			Intent intent2 = new Intent(this, ChangeMobileActivty.class);
			startActivityForResult(intent2, 100);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.ttxBirthdate:
			String bate = AppGlobal.getStringPreference(this,
					AppConstant.PREF_DOB);
			// The stored date is read as dd-MM-yyyy, so "05-03-1990" gives cy 1990, cm 2 (Calendar
			// months are zero-based) and cd 5. A part that is not a number would throw
			// NumberFormatException here.
			if (bate != null && !bate.equalsIgnoreCase("")
					&& bate != "") {
				cy = Integer.parseInt(bate.split("-")[2]);
				cm = Integer.parseInt(bate.split("-")[1]) - 1;
				cd = Integer.parseInt(bate.split("-")[0]);
			} else {
				c = Calendar.getInstance();
				cy = c.get(Calendar.YEAR);
				cm = c.get(Calendar.MONTH);
				cd = c.get(Calendar.DAY_OF_MONTH);
			}
			showDialog(bdatedatepicker);
			break;
		case R.id.txtWeddingdate:
			String wedate = AppGlobal.getStringPreference(this,
					AppConstant.PREF_WEDDING_DATE);
			// Same parsing as the birth date, using the stored wedding date.
			if (wedate != null && !wedate.equalsIgnoreCase("")
					&& wedate != "") {

				cy = Integer.parseInt(wedate.split("-")[2]);
				cm = Integer.parseInt(wedate.split("-")[1]) - 1;
				cd = Integer.parseInt(wedate.split("-")[0]);
			} else {
				c = Calendar.getInstance();
				cy = c.get(Calendar.YEAR);
				cm = c.get(Calendar.MONTH);
				cd = c.get(Calendar.DAY_OF_MONTH);
			}
			showDialog(weddatedatepicker);
			break;
		case R.id.btnChangePwd:
			// No result is needed from the password screen, so it is started without a request
			// code.
			Intent intent = new Intent(this, ChangePasswordActivty.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.btnUpdateprofile:
			validateProfile();
			break;
		}
	}

	/**
	 * Rebuilds the picked date on a Calendar that keeps the current time of day. Today is
	 * therefore never after the later new Date() and is accepted, while any later day is rejected
	 * with a toast. An accepted pick of day 5, month index 2, year 1990 writes "05-03-1990" to the
	 * birth-date field only, not to preferences.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Calendar selectedCal = Calendar.getInstance();
			selectedCal.set(selectedYear, selectedMonth, selectedDay);

			long selectedMilli = selectedCal.getTimeInMillis();

			Date datePickerDate = new Date(selectedMilli);

			if (datePickerDate.after(new Date())) {

				AppGlobal.showToast(EditProfileActivity.this,
						"You can't select future date", 2);

			} else {
				txtBirthdate.setText(new StringBuilder()
						.append(mFormat.format(Double.valueOf(selectedDay)))
						.append("-")
						.append(mFormat.format(Double.valueOf(selectedMonth + 1)))
						.append("-").append(selectedYear));
			}
		}

	};
	/**
	 * Same future-date rule and dd-MM-yyyy output as the birth-date listener, but it writes to the
	 * wedding-date field.
	 */
	private DatePickerDialog.OnDateSetListener weddatePickerListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			Calendar selectedCal = Calendar.getInstance();
			selectedCal.set(selectedYear, selectedMonth, selectedDay);

			long selectedMilli = selectedCal.getTimeInMillis();

			Date datePickerDate = new Date(selectedMilli);

			if (datePickerDate.after(new Date())) {
				AppGlobal.showToast(EditProfileActivity.this,
						"You can't select future date", 2);
			} else {
				txtWeddingDate.setText(new StringBuilder()
						.append(mFormat.format(Double.valueOf(selectedDay)))
						.append("-")
						.append(mFormat.format(Double.valueOf(selectedMonth + 1)))
						.append("-").append(selectedYear));
			}
		}

	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// An id other than the two picker ids returns null.
		DatePickerDialog wdialog = null;
		switch (id) {
		case bdatedatepicker:
			wdialog = new DatePickerDialog(this, datePickerListener, cy, cm,
					cd);
			break;
		case weddatedatepicker:
			wdialog = new DatePickerDialog(this, weddatePickerListener, cy,
					cm, cd);
			break;
		}
		return wdialog;
	}

	/**
	 * Checks first name, last name and birth date in that order and flags only the first blank
	 * one. The wedding date may be empty. The request is sent only when all three have text.
	 */
	protected void validateProfile() {
		if (txtFirstname.getText().toString().trim().length() <= 0) {
			txtFirstname.setError("first name must not be blank.");
		} else if (txtLastname.getText().toString().trim().length() <= 0) {
			txtLastname.setError("last name must not be blank.");
		} else if (txtBirthdate.getText().toString().trim().length() <= 0) {
			txtBirthdate.setError("birth date must not be blank.");
		} else {
			updateProfile();
		}
	}

	protected void updateProfile() {
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();
			try {
				// Gender is sent as an empty string when neither radio button is checked.
				String gen = "";
				if (rbMale.isChecked()) {
					gen = "M";
				} else if (rbFemale.isChecked()) {
					gen = "F";
				}
				data.put("firstName", txtFirstname.getText().toString());
				data.put("lastName", txtLastname.getText().toString());
				data.put("gender", gen);
				data.put("birthdate", txtBirthdate.getText().toString());
				data.put("weddingdate", txtWeddingDate.getText().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If a put failed, the fields added before it are still sent. The whole object travels
			// as one form parameter named "data".
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			AsyncApiCall apicall = new AsyncApiCall(EditProfileActivity.this,
					"saveaccountinfo", params, true);
			apicall.execute("https://mobileapp.example/api/v1/user/saveaccountinfo");

		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		// A transport exception is shown as a toast whatever the service type was.
		if (e == null) {

			if (serviceType.equalsIgnoreCase("saveaccountinfo")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// STATUS "1" means success, and the account info is then fetched again. Any
					// other status shows the server's MESSAGE. A missing key or unparsable body is
					// caught and its message is toasted.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						AppGlobal.showToast(EditProfileActivity.this,
								"Profile Updated", 1);
						getAccountInfo();
					} else {
						AppGlobal.showToast(EditProfileActivity.this,
								jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e2) {
					AppGlobal.showToast(EditProfileActivity.this,
							e2.getLocalizedMessage(), 2);
				}
			} else if (serviceType.equalsIgnoreCase("accountinfo")) {
				super.onDelieverResponse(serviceType, data, e);
			}
		} else {
			AppGlobal.showToast(EditProfileActivity.this,
					e.getLocalizedMessage(), 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new email or phone is read back from preferences, not from the result intent. A
		// cancelled result leaves the field unchanged.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				txtEmail.setText(AppGlobal.getStringPreference(this,
						AppConstant.PREF_EMAIL));
			}
		} else if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				txtPhone.setText(AppGlobal.getStringPreference(this,
						AppConstant.PREF_MOBILE));
			}

		}

	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Both the back button and the header back control close the screen through this method, which
	 * plays the reverse of the slide used to open the sub-screens.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
