/*
 * Collects and checks the booking form, then asks the private-bus service for the trip detail.
 * onCreate reads the pickup, reference and trip ids from the intent and lists one row per entry of
 * PrivateBusSeatLayoutAct.arBookedList. Done runs readPassengers and, only when that passes,
 * getTripDetail. The reply arrives in onDelieverResponse, which opens the summary when the status
 * is "1" and otherwise shows a toast.
 */
package com.welroria.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welroria.adapter.PassengerListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.constants.WsConstant;
import com.welroria.helper.Helper;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.TripDetailResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passenger details for a private bus booking: contact, then one row per booked seat. On Done the
 * form is checked, the trip detail for the chosen seats and pickup point is fetched, and
 * BusTransactionSummary opens with it. That screen reads the passengers, email and phone from the
 * static fields here.
 */
public class PassengerDetail extends BaseActivty implements WsResponseListener {

	LinearLayout btnBack;
	TextView lblHeader;
	/**
	 * Static, so these refer to the views of the screen created most recently.
	 */
	static EditText txtEmail, txtPhone;
	Button btnDone;
	ListView passengerList;
	PassengerListAdapter objAdapter;
	/**
	 * These stay null when the intent carries no extras.
	 */
	String pickupid, refrencekey, tripId;
	/**
	 * Refilled on each Done press, in the order of the list's rows.
	 */
	static ArrayList<PassengerDetailObject> arPassengerList = new ArrayList<PassengerDetailObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_passenger);
		initView();

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (readPassengers()) {
					getTripDetail();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initView() {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txtEmail = (EditText) findViewById(R.id.txtEmailid);
		txtPhone = (EditText) findViewById(R.id.txtPhonenumber);
		btnDone = (Button) findViewById(R.id.btnDone);
		passengerList = (ListView) findViewById(R.id.passengerlist);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		lblHeader.setTypeface(getRobotoLight());
		txtEmail.setTypeface(getRobotoRegular());
		txtPhone.setTypeface(getRobotoRegular());
		btnDone.setTypeface(getRobotoBold());

		Bundle b = getIntent().getExtras();
		if (b != null) {
			pickupid = b.getString(AppConstant.PICKUPPOINT_ID);
			refrencekey = b.getString(AppConstant.BUS_REF_ID);
			tripId = b.getString(AppConstant.TRIP_ID);
			if (b.getString("Header") != null) {
				lblHeader.setText(b.getString("Header"));
			}
		}

		// One row per booked seat; the list is sized to show every row, so each row can be read
		// back from the list's children.
		objAdapter = new PassengerListAdapter(this, PrivateBusSeatLayoutAct.arBookedList);
		passengerList.setAdapter(objAdapter);
		Helper.getListViewSize(passengerList);
	}

	/**
	 * Checks the contact fields and every passenger row, first failure only, and fills
	 * arPassengerList. Returns false when a field is wrong; its error is then shown on it.
	 */
	private boolean readPassengers() {
		// Cleared first so repeated presses do not add duplicates. After a failed check it holds
		// only the rows read before the failure.
		arPassengerList.clear();
		if (txtEmail.getText().toString().trim().length() == 0
				|| !AppGlobal.checkEmail(txtEmail.getText().toString().trim())) {
			txtEmail.setError("Enter valid email address");
			txtEmail.requestFocus();
			return false;
		}
		// The trimmed phone number must be exactly 10 characters, and it must also pass
		// checkPhoneNumber.
		if (txtPhone.getText().toString().trim().length() != 10
				|| !AppGlobal.checkPhoneNumber(txtPhone.getText().toString().trim())) {
			txtPhone.setError("Enter valid phone no");
			txtPhone.requestFocus();
			return false;
		}
		// Child i is the row of booked seat i. This works only because the list was sized in
		// initView to lay out every row.
		for (int i = 0; i < passengerList.getChildCount(); i++) {
			View view = passengerList.getChildAt(i);
			EditText firstname = (EditText) view.findViewById(R.id.txtFirstname);
			EditText lastname = (EditText) view.findViewById(R.id.txtLastname);
			EditText age = (EditText) view.findViewById(R.id.txtAge);
			RadioButton mr = (RadioButton) view.findViewById(R.id.rbMr);
			RadioButton miss = (RadioButton) view.findViewById(R.id.rbMiss);
			RadioButton mrs = (RadioButton) view.findViewById(R.id.rbMrs);

			int years;
			try {
				// Blank or non-numeric text becomes -1. The blank case still reports "Enter age",
				// because that check comes first: "abc" gives "Enter valid age", "130" fails the
				// 120 limit, and " 25 " is accepted as 25.
				years = Integer.parseInt(age.getText().toString().trim());
			} catch (NumberFormatException e) {
				years = -1;
			}
			if (firstname.getText().toString().trim().length() == 0) {
				firstname.setError("Enter first name");
				firstname.requestFocus();
				return false;
			} else if (lastname.getText().toString().trim().length() == 0) {
				lastname.setError("Enter last name");
				lastname.requestFocus();
				return false;
			} else if (age.getText().toString().trim().length() == 0) {
				age.setError("Enter age");
				age.requestFocus();
				return false;
			} else if (years < 0 || years > 120) {
				age.setError("Enter valid age");
				age.requestFocus();
				return false;
			}
			// The title stays empty when no radio button is checked.
			String title = "";
			if (mr.isChecked()) {
				title = "Mr";
			} else if (miss.isChecked()) {
				title = "Miss";
			} else if (mrs.isChecked()) {
				title = "Mrs";
			}
			// The age is stored as the trimmed text, not the parsed number, so "025" stays "025".
			arPassengerList.add(new PassengerDetailObject(title,
					firstname.getText().toString().trim(),
					lastname.getText().toString().trim(),
					age.getText().toString().trim()));
		}
		return true;
	}

	/**
	 * Asks for the detail of this trip with the booked seats and the pickup point; the reply is a
	 * TripDetailResponse, which BusTransactionSummary shows.
	 */
	private void getTripDetail() {
		if (AppGlobal.isNetwork(this)) {
			String seats = "";
			// Seat ids are joined with commas in booking order: ids 3, 4 and 7 give "3,4,7", and
			// no booked seats gives "".
			for (int i = 0; i < PrivateBusSeatLayoutAct.arBookedList.size(); i++) {
				seats = seats + (i > 0 ? "," : "") + PrivateBusSeatLayoutAct.arBookedList.get(i).getId();
			}
			JSONObject data = new JSONObject();
			try {
				// org.json drops a key whose value is null, so an id missing from the intent is
				// left out of the request.
				data.put("referenceKey", refrencekey);
				data.put("tripId", tripId);
				data.put("selectedSeat", seats);
				data.put("pickupPointId", pickupid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole request is sent as one form field, "data", holding the JSON text.
			params.add(new BasicNameValuePair("data", data.toString()));

			// REQ_TRIP_DETAIL serves both as the URL suffix and as the tag that comes back as
			// serviceType in onDelieverResponse.
			new AsyncApiCall(this, WsConstant.REQ_TRIP_DETAIL, params, true)
					.execute(WsConstant.WS_ROOT + WsConstant.WS_PRIVATE_BUS + WsConstant.REQ_TRIP_DETAIL);
		} else {
			AppGlobal.showToast(this, getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		// On a transport error its localized message is shown, and nothing else is done.
		if (error == null) {
			if (serviceType.equals(WsConstant.REQ_TRIP_DETAIL)) {
				try {
					TripDetailResponse obj = getMapper().readValue(data, TripDetailResponse.class);
					// Written this way round so a null status takes the failure branch instead of
					// throwing.
					if ("1".equals(obj.getSTATUS())) {
						Intent i = new Intent(this, BusTransactionSummary.class);
						// The reference key is passed on with the trip detail, together with the
						// static passengers and contact fields.
						i.putExtra(AppConstant.TRIP_DETAIL_OBJECT, obj);
						i.putExtra(AppConstant.BUS_REF_ID, refrencekey);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						AppGlobal.showToast(this, obj.getMESSAGE() != null ? obj.getMESSAGE()
								: "Unable to get trip detail, please try again", 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(this, "Unable to get trip detail, please try again", 2);
				}
			}
		} else {
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * One checked passenger row. The names and age are trimmed, and the title is "Mr", "Miss",
	 * "Mrs" or empty.
	 */
	public static class PassengerDetailObject {
		String title, firstname, lastname, age;

		public PassengerDetailObject(String title, String firstname, String lastname, String age) {
			this.title = title;
			this.firstname = firstname;
			this.lastname = lastname;
			this.age = age;
		}

		public String getTitle() {
			return title;
		}

		public String getFirstname() {
			return firstname;
		}

		public String getLastname() {
			return lastname;
		}

		public String getAge() {
			return age;
		}
	}
}
