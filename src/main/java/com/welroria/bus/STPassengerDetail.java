/*
 * Collects contact details, one ID proof and a name, age and gender row per passenger for a bus
 * booking, submits them, and opens the transaction summary. On creation it reads the booking
 * extras, fills the onward trip JSON (for a one-way trip, from the seat ids chosen in
 * BusSeatLayout) and requests trip details; the parsed reply is kept in obj. The Done button
 * checks the form fields in a fixed order, then reads every visible passenger row, and sends a
 * single confirm request only if all checks pass. Both web replies come back through
 * onDelieverResponse, told apart by service type. A successful confirm reply adds up the onward
 * and return fares and starts STBusTransactionSummary with them.
 */
package com.welroria.bus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welroria.adapter.STPassengerListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Helper;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.STTripDetailResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WsResponseListener so that AsyncApiCall can hand both the "tripdetails" and the
 * "confirmrequest" replies back to onDelieverResponse.
 */
public class STPassengerDetail extends BaseActivty implements
		WsResponseListener {
	LinearLayout btnBack;
	/**
	 * These views are static, so they outlive the instance; onDestroy clears them, but only when
	 * this screen is finishing.
	 */
	static TextView condetail, lblHeader, lblSelectProof;
	static EditText txtEmail, txtPhone, txtAddress, txtCity, txtPincode, txtProofno;
	Button btnDone;
	ListView passengerList;
	STPassengerListAdapter objAdapter;
	/**
	 * Number of passenger rows the adapter builds. It stays 0 when the intent has no extras,
	 * because Bundle.getInt then returns its default.
	 */
	int cnt = 0;
	/**
	 * proofname and proofid are set together by the ID proof dialog. An empty proofname blocks
	 * submission.
	 */
	String proofname = "";
	String proofid = "";
	/**
	 * Static, so each new instance overwrites the values left by the previous one when it reads
	 * its extras.
	 */
	static String tripId, pickupid, dropid, refrencekey, fromplace, toplace,
			onwarddate, returndate;
	/**
	 * Static and rebuilt on each Done tap. It is cleared first, so repeated taps do not pile up
	 * duplicate passengers.
	 */
	static ArrayList<PassengerDetailObject> arPassengerList = new ArrayList<PassengerDetailObject>();
	STTripDetailResponse obj = null;
	/**
	 * Never replaced, only written with put, so keys from an earlier instance stay until they are
	 * overwritten. This class puts nothing into returnDetails.
	 */
	static JSONObject onwardDetails = new JSONObject();
	static JSONObject returnDetails = new JSONObject();
	String tripType;
	/**
	 * Reset to true at the start of every Done tap. Any failing check sets it false and stops the
	 * request.
	 */
	boolean isValid = true;
	ArrayList<IDProofObject> arIDProofList = new ArrayList<IDProofObject>();
	/**
	 * Sum of the onward and return fares from the confirm reply; it is turned into totalamount.
	 */
	double total = 0;
	String goingamount = "";
	String returnamount = "";
	String totalamount = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_st_passenger);

		fillIDProof();
		// Must run before the listeners below are attached, because it assigns btnBack,
		// lblSelectProof and btnDone; without it those calls would throw a NullPointerException.
		initView();
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});

		lblSelectProof.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIDProofDialog();
			}
		});

		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				arPassengerList.clear();
				isValid = true;
				// The else-if chain stops at the first failing field, so each tap shows exactly
				// one error. Passenger rows are read only after every contact field and the proof
				// pass.
				if (txtAddress.getText().toString().trim().length() == 0) {
					isValid = false;
					txtAddress.setError("Enter valid address");
					txtAddress.requestFocus();
				} else if (txtCity.getText().toString().trim().length() == 0) {
					isValid = false;
					txtCity.setError("Enter city name hear");
					txtCity.requestFocus();
				} else if (txtPincode.getText().toString().trim().length() == 0) {
					isValid = false;
					txtPincode.setError("Enter pincode");
					txtPincode.requestFocus();
				} else if (txtPincode.getText().toString().trim().length() != 6) {
					isValid = false;
					txtPincode.setError("Enter valid pincode");
					txtPincode.requestFocus();
				} else if (txtEmail.getText().toString().trim().length() == 0
						|| !AppGlobal.checkEmail(txtEmail.getText().toString()
								.trim())) {
					isValid = false;
					txtEmail.setError("Enter valid email address");
					txtEmail.requestFocus();
				} else if (txtPhone.getText().toString().trim().length() != 10) {
					isValid = false;
					txtPhone.setError("Enter valid phone no");
				} else if (!AppGlobal.checkPhoneNumber(txtPhone.getText()
						.toString().trim())) {
					isValid = false;
					txtPhone.setError("Enter valid phone no");
					txtPhone.requestFocus();
				} else if (proofname.equals("")) {
					isValid = false;
					lblSelectProof
							.setError("Select proof type");
					lblSelectProof.requestFocus();
				} else if (txtProofno.getText().toString().trim().length() == 0) {
					isValid = false;
					txtProofno.setError("Enter valid proof no");
					txtProofno.requestFocus();
				} else {
					try {
						// Reads the row views that currently exist as children of the list, in
						// display order. The first row read becomes the main contact below.
						for (int i = 0; i < passengerList.getChildCount(); i++) {
							View view = passengerList.getChildAt(i);
							EditText firstname = (EditText) view
									.findViewById(R.id.txtFirstname);
							EditText lastname = (EditText) view
									.findViewById(R.id.txtLastname);
							EditText age = (EditText) view
									.findViewById(R.id.txtAge);
							RadioButton male = (RadioButton) view
									.findViewById(R.id.rbMale);
							RadioButton female = (RadioButton) view
									.findViewById(R.id.rbFemale);

							// Stops at the first invalid row. Rows already added stay in
							// arPassengerList, but isValid is false, so nothing is sent.
							if (firstname.getText().toString().trim().length() == 0) {
								firstname.setError("Enter first name");
								firstname.requestFocus();
								isValid = false;
								break;
							} else if (lastname.getText().toString().trim()
									.length() == 0) {
								lastname.setError("Enter last name");
								lastname.requestFocus();
								isValid = false;
								break;
							} else if (age.getText().toString().trim()
									.length() == 0) {
								age.setError("Enter age");
								age.requestFocus();
								isValid = false;
								break;
							} else if (!age.getText().toString().trim()
									.matches("[0-9]{1,3}")
									|| Integer.parseInt(age.getText()
									.toString().trim()) > 120) {
								age.setError("Enter valid age");
								age.requestFocus();
								isValid = false;
								break;
							} else {
								isValid = true;
								String title = "";
								// Title becomes "M", "F", or an empty string when neither radio
								// button is checked.
								if (male.isChecked()) {
									title = "M";
								} else if (female.isChecked()) {
									title = "F";
								}
								// Joins first and last name with one space. Each part is used
								// untrimmed, unlike the checks above.
								arPassengerList
										.add(new PassengerDetailObject(firstname
												.getText().toString()
												+ " "
												+ lastname.getText()
														.toString(), age
												.getText().toString(), title));
							}
						}
					} catch (Exception exc) {
						// Any exception while reading rows, such as a failed cast, blocks
						// submission.
						exc.printStackTrace();
						isValid = false;
					}
				}

				// When the list has no child rows, nothing is added, and an empty passenger array
				// is sent.
				if (isValid) {
					JSONArray arrPasssanger = new JSONArray();
					for (int i = 0; i < arPassengerList.size(); i++) {
						try {
							// the first passenger is the main contact
							String main = "";
							if (i == 0) {
								main = "Y";
							} else {
								main = "N";
							}

							JSONObject jsonObj = new JSONObject();
							jsonObj.put(AppConstant.GENDER,
									arPassengerList.get(i).getTitle());
							jsonObj.put(AppConstant.NAME, arPassengerList
									.get(i).getFullname());
							jsonObj.put(AppConstant.AGE, arPassengerList
									.get(i).getAge());
							jsonObj.put(AppConstant.MAIN, main);

							arrPasssanger.put(jsonObj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					confirmRequestTentative(arrPasssanger);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// STBusTransactionSummary reads these views while this screen is below it, so they are
		// released only when this screen is finishing.
		if (isFinishing() && lblHeader != null && lblHeader.getContext() == this) {
			// Because of the context check, an older instance that finishes after a newer one has
			// reassigned these statics leaves the newer instance's views in place.
			condetail = null;
			lblHeader = null;
			lblSelectProof = null;
			txtEmail = null;
			txtPhone = null;
			txtAddress = null;
			txtCity = null;
			txtPincode = null;
			txtProofno = null;
		}
	}

	@Override
	public void onBackPressed() {
		// An open alert is dismissed first; the screen closes only on a back press with no alert
		// showing.
		if (AppGlobal.isAlert)
			AppGlobal.hideAlert(this);
		else
			finishAct();
	}

	/**
	 * Finishes with slide_in_left and slide_out_right, the reverse of the slide used when the
	 * summary screen is opened.
	 */
	protected void finishAct() {
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	/**
	 * Fixed list of proof types with their lookup ids. The list order is the order shown in the
	 * dialog.
	 */
	private void fillIDProof() {
		arIDProofList.add(new IDProofObject("81", "AADHAR CARD"));
		arIDProofList.add(new IDProofObject("63", "DRIVING LICENSE"));
		arIDProofList.add(new IDProofObject("82", "GOVT EMPLOYEE ID CARD"));
		arIDProofList.add(new IDProofObject("62", "PAN CARD"));
		arIDProofList.add(new IDProofObject("61", "PASSPORT"));
		arIDProofList.add(new IDProofObject("65", "RATION CARD"));
		arIDProofList.add(new IDProofObject("68", "Student ID Card"));
		arIDProofList.add(new IDProofObject("66", "VOTERS CARD"));
	}

	/**
	 * Binds the views, applies fonts from BaseActivty, reads the booking extras, starts the trip
	 * detail request, and sets up the passenger list adapter.
	 */
	private void initView() {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		condetail = (TextView) findViewById(R.id.ConDetail);
		txtEmail = (EditText) findViewById(R.id.txtEmailid);
		txtPhone = (EditText) findViewById(R.id.txtPhonenumber);
		txtAddress = (EditText) findViewById(R.id.txtAddress);
		txtCity = (EditText) findViewById(R.id.txtCity);
		txtPincode = (EditText) findViewById(R.id.txtPincode);
		txtProofno = (EditText) findViewById(R.id.txtProofno);
		lblSelectProof = (TextView) findViewById(R.id.txtSelectIdProof);
		btnDone = (Button) findViewById(R.id.btnDone);

		passengerList = (ListView) findViewById(R.id.passengerlist);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);

		lblHeader.setTypeface(getRobotoLight());
		condetail.setTypeface(getRobotoBold());
		txtEmail.setTypeface(getRobotoRegular());
		txtPhone.setTypeface(getRobotoRegular());
		txtAddress.setTypeface(getRobotoRegular());
		txtCity.setTypeface(getRobotoRegular());
		txtPincode.setTypeface(getRobotoRegular());
		txtProofno.setTypeface(getRobotoRegular());
		lblSelectProof.setTypeface(getRobotoRegular());
		btnDone.setTypeface(getRobotoBold());

		// Moves focus down from the proof number into the first name field of a passenger row.
		txtProofno.setNextFocusDownId(R.id.txtFirstname);

		try {

			Bundle b = getIntent().getExtras();
			if (b != null) {
				cnt = b.getInt(AppConstant.PASSENGER_COUNT);
				tripId = b.getString(AppConstant.TRIP_ID);
				pickupid = b.getString(AppConstant.PICKUPPOINT_ID);
				dropid = b.getString(AppConstant.DROPOFFPOINT_ID);
				refrencekey = b.getString(AppConstant.BUS_REF_ID);
				fromplace = b.getString(AppConstant.FROM_PLACE);
				toplace = b.getString(AppConstant.TO_PLACE);
				onwarddate = b.getString(AppConstant.ONWARD_DATE);
				returndate = b.getString(AppConstant.RETURN_DATE);
				tripType = b.getString("tripType");
				// For a round trip, the request goes out with onwardDetails and returnDetails as
				// they already are; this branch puts nothing into them.
				if (b.getBoolean(AppConstant.IS_TRIP_ROUND)) {
					getTripDetail(tripType, onwardDetails, returnDetails);
				} else {
					String seats = "";
					// Builds a comma-separated seat list, and the substring below drops the
					// trailing comma. For seat ids 12 and 13 this gives "12,13," and then "12,13".
					for (int i = 0; i < BusSeatLayout.arBookedList.size(); i++) {
						seats = seats + BusSeatLayout.arBookedList.get(i).getId()
								+ ",";
					}

					try {
						onwardDetails.put("referenceKey", refrencekey);
						onwardDetails.put("tripId", tripId);
						onwardDetails.put("pickupPointId", pickupid);
						onwardDetails.put("dropOffPointId", dropid);
						onwardDetails.put("seatNo",
								seats.substring(0, seats.length() - 1));
						getTripDetail(tripType, onwardDetails, returnDetails);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Inside the same try, so an exception earlier in this block leaves the list without
			// an adapter.
			objAdapter = new STPassengerListAdapter(this, cnt);
			passengerList.setAdapter(objAdapter);
			Helper.getListViewSize(passengerList);
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Builds a dialog with one clickable row per proof type and a one-pixel gray divider after
	 * each row. Tapping a row stores the choice and closes the dialog.
	 */
	protected void showIDProofDialog() {

		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.layout_operator);
		TextView txtHeader = (TextView) dialog
				.findViewById(com.facebook.android.R.id.title);
		LinearLayout seatwrap = (LinearLayout) dialog
				.findViewById(R.id.seatwrap);
		// Shared by every divider: full width, 1 pixel high.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		txtHeader.setText("Select ID Proof");
		for (int i = 0; i < arIDProofList.size(); i++) {
			final TextView seatTxt = new TextView(this);
			seatTxt.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			seatTxt.setText(arIDProofList.get(i).getName());
			seatTxt.setPadding(20, 20, 20, 20);
			// tag holds "name,id" of the proof type
			seatTxt.setTag(arIDProofList.get(i).getName() + ","
					+ arIDProofList.get(i).getId());
			seatTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The proof names contain no commas, so index 0 is the name and index 1 is the
					// id; for example, "PAN CARD,62" gives "PAN CARD" and "62".
					proofname = v.getTag().toString().split(",")[0];
					proofid = v.getTag().toString().split(",")[1];

					lblSelectProof.setText(proofname);
					// Clears the "Select proof type" error that validation may have set.
					lblSelectProof.setError(null);
					dialog.dismiss();
				}
			});

			seatwrap.addView(seatTxt);

			TextView seatv = new TextView(this);
			seatv.setLayoutParams(lp);
			seatv.setBackgroundColor(getResources().getColor(R.color.light_gray));
			seatwrap.addView(seatv);
		}
		dialog.show();
	}

	// ****************************** WebService
	// Method*******************************************//

	private void getTripDetail(String type, JSONObject onwardDetails,
			JSONObject returnDetails) {
		// Sends the whole request as one JSON string in the "data" parameter. The "tripdetails"
		// service type is how the reply is matched in onDelieverResponse.
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("tripType", type);
				data.put("onwardDetails", onwardDetails);
				data.put("fromPlace", fromplace);
				data.put("toPlace", toplace);
				data.put("onwardDate", onwarddate);
				data.put("returnDate", returndate);
				data.put("returnDetails", returnDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			new AsyncApiCall(this, "tripdetails", params, true)
					.execute("http://mobileapp.busbooking.example/api/v1/stbus/tripdetails");
			Log.e("TAG", "Web url : http://mobileapp.busbooking.example/api/v1/stbus/tripdetails");
		} else {
			// Without a network, no request is made, so obj stays null.
			AppGlobal.showToast(
					this,
					getResources()
							.getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (null == error) {
			if (serviceType.equals("tripdetails")) {
				try {
					// Maps the reply with BaseActivty's mapper. If parsing fails, the screen
					// closes, because a booking cannot go on without trip details.
					obj = getMapper().readValue(data, STTripDetailResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(this, "Unable to load trip details", 2);
					finishAct();
				}
			} else if (serviceType.equals("confirmrequest")) {
				try {
					JSONObject json = new JSONObject(data);
					// Only STATUS 1 counts as success; any other value shows the server's MESSAGE
					// instead.
					if (json.getInt("STATUS") == 1) {
						// Stored in a global static, so the order id is available to later
						// screens.
						AppConstant.ORDER_ID = json.getJSONObject("DATA")
								.getString("orderId").toString();
						// Reset so that a second confirm reply does not add to the previous total.
						total = 0;

						JSONObject onWardMap = json.getJSONObject("DATA")
								.getJSONObject("onWardMap");
						// A leg whose totalFare is missing or null adds nothing, and its amount
						// string keeps its earlier value, which starts as "".
						if (!onWardMap.isNull("totalFare")
								&& onWardMap.has("totalFare")) {
							total = total
									+ Double.parseDouble(json
											.getJSONObject("DATA")
											.getJSONObject("onWardMap")
											.getString("totalFare"));
							goingamount = json.getJSONObject("DATA")
									.getJSONObject("onWardMap")
									.getString("totalFare");
						}
						// getJSONObject throws when returnMap is absent. The catch below then only
						// logs it, and the summary is not opened.
						JSONObject returnmap = json.getJSONObject("DATA")
								.getJSONObject("returnMap");
						if (!returnmap.isNull("totalFare")
								&& returnmap.has("totalFare")) {
							if (returnmap != null) {
								total = total
										+ Double.parseDouble(json
												.getJSONObject("DATA")
												.getJSONObject("returnMap")
												.getString("totalFare"));
								returnamount = json.getJSONObject("DATA")
										.getJSONObject("returnMap")
										.getString("totalFare");
							}
						}
						// Plain concatenation of a double: fares "450" and "300" give "750.0".
						totalamount = total + "";
						Intent i = new Intent(this,
								STBusTransactionSummary.class);
						i.putExtra(AppConstant.TRIP_DETAIL_OBJECT, obj);
						i.putExtra("tripType", tripType);
						i.putExtra(AppConstant.ONWARD_DETAILARR,
								onwardDetails.toString());
						i.putExtra(AppConstant.RETURN_DETAILARR,
								returnDetails.toString());
						// Passes the global AppConstant place values, not the fromplace and
						// toplace read from this screen's extras.
						i.putExtra(AppConstant.FROM_PLACE, AppConstant.fromplace);
						i.putExtra(AppConstant.TO_PLACE, AppConstant.toplace);
						i.putExtra("goingamount", goingamount);
						i.putExtra("returnamount", returnamount);
						i.putExtra("totalamount", totalamount);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

					} else {
						AppGlobal.showAlert(this,
								json.getString("MESSAGE"), 2);
					}
				} catch (Exception exc) {
					// Parse failures here are only logged; the user sees no message.
					exc.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * The parameter hides the passengerList ListView field, so inside this method passengerList
	 * means the JSON array.
	 */
	private void confirmRequestTentative(JSONArray passengerList) {
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("address", txtAddress.getText().toString().trim());
				data.put("city", txtCity.getText().toString().trim());
				data.put("pincode", txtPincode.getText().toString().trim());
				data.put("email", txtEmail.getText().toString().trim());
				data.put("mobile", txtPhone.getText().toString().trim());
				// After a selection, the label text equals proofname, because the dialog sets it.
				data.put("idProofName", lblSelectProof.getText().toString()
						.trim());
				data.put("idProofNumber", txtProofno.getText().toString().trim());
				// Sends the selected proof's lookup id, which is empty if no selection was made.
				data.put("idProoflLookupId", proofid);
				data.put("passengerDetail", passengerList);
				data.put("onwardDetails", onwardDetails);
				data.put("returnDetails", returnDetails);
				data.put("fromPlace", AppConstant.fromplace);
				data.put("toPlace", AppConstant.toplace);
				data.put("tripType", tripType);
				// The request uses the same "data" wrapping as the trip detail request, but under
				// the "confirmrequest" service type.
				data.put("source", AppConstant.PLATFORM);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			new AsyncApiCall(this, "confirmrequest", params, true)
					.execute("https://mobileapp.busbooking.example/api/v1/stbus/confirmrequest");
			Log.e("TAG",
					"Passenger Url: https://mobileapp.busbooking.example/api/v1/stbus/confirmrequest");
		} else {
			AppGlobal.showToast(this, getString(R.string.network_not_available),
					2);
		}
	}

	// ************************************* Object
	// Classes********************************************//

	public class PassengerDetailObject {
		/**
		 * title holds the gender code "M", "F" or an empty string; the constructor stores its
		 * gender argument here.
		 */
		public String fullname, age, title;

		public PassengerDetailObject(String fullname, String age, String gender) {
			this.fullname = fullname;
			this.age = age;
			this.title = gender;
		}

		public String getFullname() {
			return fullname;
		}

		public void setFullname(String firstname) {
			this.fullname = firstname;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

	/**
	 * One selectable proof type; its name and id go into the dialog row's tag and come back as
	 * proofname and proofid.
	 */
	public class IDProofObject {
		public String id, name;

		public IDProofObject(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
