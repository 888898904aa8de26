/*
 * Shows the summary of a private bus booking and submits it for confirmation before payment.
 * initView fills the trip fields from the trip object in the intent extras, and setPassengerDetail
 * adds rows built from PassengerDetail's static passenger list and contact fields. Proceed turns
 * the passengers into a JSON array. It posts the confirm request at once if the user is signed in;
 * otherwise it opens sign-in and resends the request when sign-in returns successfully. The reply
 * arrives in onDelieverResponse, which stores the order id in AppConstant and opens the payment
 * screen.
 */
package com.welroria.bus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.PrivateBusDeckObj;
import com.welroria.model.TripDetailResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*@@ This is for transaction summary for private bus booking @@*/
public class BusTransactionSummary extends BaseActivty implements
		WsResponseListener {
	/**
	 * Trip read from the intent extras in initView. Its pickup point and total amount are reused
	 * later by the request and the payment intent.
	 */
	TripDetailResponse objTrip;
	TextView txtPlacename, lblBusOperator, txtBusOperator, lblPickuppoint;
	TextView txtPickuppoint, lblDuration, txtDuration, lblSeats, txtSeats,
			lblAmount, txtAmount, lblCancellationPolicy, txtCancellationPolicy,
			lblPassengerDetail, btnProceed, lblHeader, llbOnwardTripDetail;
	LinearLayout btnBack;
	TableLayout tableWrap;
	TableRow dropoffrow;
	LinearLayout returndetailwrap;
	/**
	 * refrencekey comes from the extras under BUS_REF_ID and tripId from the trip's bus data; both
	 * are sent with the confirm request.
	 */
	String refrencekey, tripId;
	/**
	 * Seat numbers joined with a trailing comma, e.g. "A1,A2,". Every reader strips the last
	 * character before showing or sending it, so an empty value means no seats were read.
	 */
	String seats = "";
	/**
	 * Passenger JSON from the latest Proceed click, kept so the request can be resent after
	 * sign-in.
	 */
	JSONArray arrPassenger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_transaction);
		// initView runs first because setPassengerDetail adds rows to tableWrap, which initView
		// looks up.
		initView();
		setPassengerDetail();

		// Toggles the policy text between visible and gone, and swaps the right-hand arrow
		// drawable to match.
		lblCancellationPolicy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (txtCancellationPolicy.getVisibility() == View.VISIBLE) {
					txtCancellationPolicy.setVisibility(View.GONE);
					lblCancellationPolicy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);

				} else {
					txtCancellationPolicy.setVisibility(View.VISIBLE);
					lblCancellationPolicy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
				}
			}
		});

		/*@@ Button Proceed Click @@*/
		btnProceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// Rebuilt on every click from the current contents of PassengerDetail's static
					// list.
					JSONArray passengerList = new JSONArray();
					for (int i = 0; i < PassengerDetail.arPassengerList.size(); i++) {
						Log.e("TAG", "Passenger detail is : "
								+ PassengerDetail.arPassengerList.get(i)
										.getFirstname());
						// A passenger whose JSON put fails is left out, and the loop goes on with
						// the rest.
						try {
							JSONObject jsonObj = new JSONObject();
							jsonObj.put(AppConstant.TITLE,
									PassengerDetail.arPassengerList.get(i)
											.getTitle());
							jsonObj.put(AppConstant.FIRSTNAME,
									PassengerDetail.arPassengerList.get(i)
											.getFirstname());
							jsonObj.put(AppConstant.LASTNAME,
									PassengerDetail.arPassengerList.get(i)
											.getLastname());
							jsonObj.put(AppConstant.AGE,
									PassengerDetail.arPassengerList.get(i)
											.getAge());
							passengerList.put(jsonObj);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					// Saved before the sign-in check so that onActivityResult can resend the same
					// list.
					arrPassenger = passengerList;

					if (AppGlobal.getBooleanPreference(
							BusTransactionSummary.this,
							AppConstant.PREF_IS_USER_LOGIN)) {
						// Drops the trailing comma. If seats is empty, substring throws and the
						// outer catch shows the failure toast.
						confirmRequest(passengerList, seats.substring(0,
								seats.length() - 1));
					} else {
						// Not signed in: request code 9999 and the iSForPaymentModule flag let
						// onActivityResult resume the booking when sign-in returns.
						Intent i = new Intent(BusTransactionSummary.this,
								SignInActivity.class);
						i.putExtra("iSForPaymentModule", true);
						startActivityForResult(i, 9999);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(BusTransactionSummary.this,
							"Unable to proceed with booking", 2);
				}
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishAct();
			}
		});

	}
	@Override
	public void onBackPressed() {
		// The back key and the on-screen back button share one exit with the reverse slide
		// animation.
		finishAct();
	}
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Appends one row per passenger, then an email row and a mobile number row. Each row holds a
	 * label, a " : " separator and a value. The values are read once, here, from PassengerDetail's
	 * static list and text fields.
	 */
	private void setPassengerDetail() {
		LayoutParams lpp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < PassengerDetail.arPassengerList.size(); i++) {
			TableRow tr = new TableRow(this);
			tr.setLayoutParams(lpp);
			tr.setPadding(10, 10, 10, 10);

			TextView label = new TextView(this);
			label.setLayoutParams(lpp);
			// Numbered from 1, so the first list entry shows as "Passenger 1".
			label.setText("Passenger " + (i + 1));
			label.setTypeface(getRobotoRegular());
			tr.addView(label, lpp);

			TextView label1 = new TextView(this);
			label1.setLayoutParams(lpp);
			label1.setText(" : ");
			tr.addView(label1, lpp);

			TextView detail = new TextView(this);
			detail.setLayoutParams(lpp);
			// Shows title, first name, last name and age in the form "title first last (age Age)".
			detail.setText(PassengerDetail.arPassengerList.get(i).getTitle()
					+ " "
					+ PassengerDetail.arPassengerList.get(i).getFirstname()
					+ " "
					+ PassengerDetail.arPassengerList.get(i).getLastname()
					+ " ("
					+ PassengerDetail.arPassengerList.get(i).getAge()
					+ " Age)");
			detail.setTypeface(getRobotoRegular(), Typeface.BOLD);
			tr.addView(detail, lpp);
			tableWrap.addView(tr);
		}

		TableRow tr = new TableRow(this);
		tr.setLayoutParams(lpp);
		tr.setPadding(10, 10, 10, 10);

		TextView lblemail = new TextView(this);
		lblemail.setLayoutParams(lpp);
		lblemail.setGravity(Gravity.LEFT);
		lblemail.setText("Email ID");
		lblemail.setTypeface(getRobotoRegular());
		tr.addView(lblemail, lpp);

		TextView lbl = new TextView(this);
		lbl.setLayoutParams(lpp);
		lbl.setText(" : ");
		tr.addView(lbl, lpp);

		TextView email = new TextView(this);
		email.setLayoutParams(lpp);
		email.setGravity(Gravity.LEFT);
		email.setText(PassengerDetail.txtEmail.getText().toString());
		email.setTypeface(getRobotoRegular());
		tr.addView(email, lpp);

		tableWrap.addView(tr, lpp);

		TableRow tr1 = new TableRow(this);
		tr1.setLayoutParams(lpp);
		tr1.setPadding(10, 10, 10, 10);

		TextView lblphone = new TextView(this);
		lblphone.setLayoutParams(lpp);
		lblphone.setGravity(Gravity.LEFT);
		lblphone.setText("Mobile No.");
		lblphone.setTypeface(getRobotoRegular());
		tr1.addView(lblphone, lpp);

		TextView lbl1 = new TextView(this);
		lbl1.setLayoutParams(lpp);
		lbl1.setText(" : ");
		tr1.addView(lbl1, lpp);

		TextView phone = new TextView(this);
		phone.setLayoutParams(lpp);
		phone.setGravity(Gravity.LEFT);
		phone.setText(PassengerDetail.txtPhone.getText().toString());
		phone.setTypeface(getRobotoRegular());
		tr1.addView(phone, lpp);

		tableWrap.addView(tr1, lpp);

	}

	/**
	 * Sends the whole booking as JSON in a single form field named "data". The reply returns
	 * through onDelieverResponse tagged "confirmrequest". Without a network, only a toast is
	 * shown.
	 */
	private void confirmRequest(JSONArray passengerList, String selectedSeats) {
		if (AppGlobal.isNetwork(BusTransactionSummary.this)) {
			JSONObject data = new JSONObject();
			// If a put throws, the later keys are missing, but the request still goes out with the
			// keys already added.
			try {
				data.put("referenceKey", refrencekey);
				data.put("tripId", tripId);
				data.put("selectedSeat", selectedSeats);
				// Uses the pickup point that came with the trip in the extras.
				data.put("pickupPointId",
						objTrip.getPickupPoint().getPickupId());
				data.put("email", PassengerDetail.txtEmail.getText().toString());
				data.put("contactNo", PassengerDetail.txtPhone.getText()
						.toString());
				data.put("passengerList", passengerList);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			// The tag here must match the string that onDelieverResponse compares, or the reply is
			// ignored.
			new AsyncApiCall(this, "confirmrequest", params, true)
					.execute("https://api.busbooking.example/api/v1/privatebus/confirmrequest");
			Log.e("TAG", "Passenger Url: https://api.busbooking.example/api/v1/privatebus/confirmrequest"
					+ json.toString());
		} else {
			AppGlobal.showToast(
					BusTransactionSummary.this,
					getString(R.string.network_not_available),
					2);
		}
	}

	/*@@ This is for InIt View @@*/
	private void initView() {
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		llbOnwardTripDetail = (TextView) findViewById(R.id.lblOnwardTripDetail);
		txtPlacename = (TextView) findViewById(R.id.txtPlacename);
		lblBusOperator = (TextView) findViewById(R.id.lblBusOperator);
		txtBusOperator = (TextView) findViewById(R.id.txtBusOperator);
		lblPickuppoint = (TextView) findViewById(R.id.lblPickupPoint);
		txtPickuppoint = (TextView) findViewById(R.id.txtPickupPoint);
		lblDuration = (TextView) findViewById(R.id.lblDuration);
		txtDuration = (TextView) findViewById(R.id.txtDuration);
		lblSeats = (TextView) findViewById(R.id.lblSeats);
		txtSeats = (TextView) findViewById(R.id.txtSeats);
		lblAmount = (TextView) findViewById(R.id.lblAmount);
		txtAmount = (TextView) findViewById(R.id.txtAmount);
		lblCancellationPolicy = (TextView) findViewById(R.id.lblCancellationPolicy);
		txtCancellationPolicy = (TextView) findViewById(R.id.txtCancellationPolicy);
		lblPassengerDetail = (TextView) findViewById(R.id.lblPassengerDetail);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		tableWrap = (TableLayout) findViewById(R.id.tablewrap);
		btnProceed = (TextView) findViewById(R.id.btnProceed);
		dropoffrow = (TableRow) findViewById(R.id.dropoffrow);
		returndetailwrap = (LinearLayout) findViewById(R.id.returndetailwrap);

		// The summary covers only the onward leg, so the return details and the drop-off row stay
		// hidden.
		returndetailwrap.setVisibility(View.GONE);
		dropoffrow.setVisibility(View.GONE);

		lblHeader.setTypeface(getRobotoLight());
		llbOnwardTripDetail.setTypeface(getRobotoRegular());
		txtPlacename.setTypeface(getRobotoRegular());
		lblBusOperator.setTypeface(getRobotoBold());
		txtBusOperator.setTypeface(getRobotoRegular());
		lblPickuppoint.setTypeface(getRobotoBold());
		txtPickuppoint.setTypeface(getRobotoRegular());
		lblDuration.setTypeface(getRobotoBold());
		txtDuration.setTypeface(getRobotoRegular());
		lblSeats.setTypeface(getRobotoBold());
		txtSeats.setTypeface(getRobotoRegular());
		lblAmount.setTypeface(getRobotoBold());
		txtAmount.setTypeface(getRobotoRegular());
		lblCancellationPolicy.setTypeface(getRobotoRegular());
		txtCancellationPolicy.setTypeface(getRobotoRegular());
		lblPassengerDetail.setTypeface(getRobotoBold());
		btnProceed.setTypeface(getRobotoRegular());

		try {
			// Without extras, objTrip stays null and the summary fields keep their layout
			// defaults.
			Bundle b = getIntent().getExtras();
			if (b != null) {
				objTrip = (TripDetailResponse) b
						.get(AppConstant.TRIP_DETAIL_OBJECT);

				try {
					if (objTrip != null) {
						// The label joins the currency string resource with the total amount text
						// exactly as the trip gives it.
						btnProceed.setText("PROCEED TO PAY "
								+ getResources().getString(R.string.Rs)
								+ objTrip.getTotalAmount());
						refrencekey = b.getString(AppConstant.BUS_REF_ID);
						tripId = objTrip.getBusTrip().getTripId();
						// 12-hour clock with an AM/PM marker, formatted in the device's default
						// time zone.
						String pattern = "hh:mm a";
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								pattern);

						// Times arrive as millisecond strings. A non-numeric value throws, and the
						// catch leaves the fields after this point unset.
						long frommillis = Long.parseLong(objTrip.getBusTrip()
								.getDepartureTimeInMilliSecond());
						Date fromdate = new Date(frommillis);

						long tomillis = Long.parseLong(objTrip.getBusTrip()
								.getArrivalTimeInMilliSecond());
						Date todate = new Date(tomillis);

						String s = "<b>" + objTrip.getFromPlace() + "</b> ("
								+ dateFormat.format(fromdate) + ") <b> to "
								+ objTrip.getToPlace() + "</b> ("
								+ dateFormat.format(todate) + ")";
						txtPlacename.setText(objTrip.getFromPlace() + " to "
								+ objTrip.getToPlace());

						txtBusOperator.setText(objTrip.getBusTrip()
								.getCompany());
						txtPickuppoint.setText(objTrip.getPickupPoint()
								.getName()
								+ " ("
								+ objTrip.getPickupPoint().getPickupTime() + ")");

						// Example: departure 10:00 and arrival 13:45 give 13,500,000 ms, so Hours
						// = 3 and Mins = 225 % 60 = 45, shown as "3:45Hrs". Minutes are not
						// zero-padded, so 3h05 shows as "3:5Hrs".
						long mills = todate.getTime() - fromdate.getTime();
						int Hours = (int) (mills / (1000 * 60 * 60));
						int Mins = (int) (mills / (1000 * 60)) % 60;
						txtDuration.setText(Hours + ":" + Mins + "Hrs");

						for (int i = 0; i < objTrip.getSeatList().size(); i++) {
							seats = seats
									+ objTrip.getSeatList().get(i).getSeatNo()
									+ ",";
						}
						// An empty seat list makes substring throw here, which is caught below.
						txtSeats.setText(seats.substring(0, seats.length() - 1));

						txtAmount.setText(objTrip.getTotalAmount());
						lblCancellationPolicy.setText(objTrip.getBusTrip()
								.getCompany()
								+ " Cancellation Policy");
						txtCancellationPolicy.setText(objTrip.getBusTrip()
								.getCancellationPolicy());

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		// A transport error skips parsing and shows the error's message instead.
		if (error == null) {
			if (serviceType.equals("confirmrequest")) {
				Log.e("TAG", "Reponnse of confirm seat : " + data);
				try {
					JSONObject json = new JSONObject(data);
					// Only STATUS 1 continues to payment; any other value shows the server's
					// MESSAGE text.
					if (json.getInt("STATUS") == 1) {
						// The order id is kept in the static AppConstant.ORDER_ID and also passed
						// as an extra. PAYMENT_MODULE is set to the private bus module before the
						// payment screen starts.
						AppConstant.ORDER_ID = json
								.getJSONObject("DATA")
								.getString("orderId")
								.toString();
						Intent i = new Intent(BusTransactionSummary.this,
								SecurePaymentActivity.class);
						AppConstant.PAYMENT_MODULE = AppConstant.BUS_PRIVATE_MODULE;
						i.putExtra("orderId",
								AppConstant.ORDER_ID);
						// The total is parsed as a double. A non-numeric amount throws, the catch
						// swallows it, and the payment screen does not open.
						i.putExtra("payAmount", Double.parseDouble(objTrip.getTotalAmount()));
						
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {
						AppGlobal.showToast(BusTransactionSummary.this,
								json.getString("MESSAGE"),
								2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			AppGlobal.showToast(BusTransactionSummary.this,
					error.getLocalizedMessage(), 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Resumes only when sign-in returns RESULT_OK with isSignIn true; any other outcome does
		// nothing. It resends arrPassenger, saved at click time, with the seats read in initView.
		case (9999): {
			if (resultCode == Activity.RESULT_OK
					&& data.getBooleanExtra("isSignIn", false)) {
				if (seats.length() > 0) {
					confirmRequest(arrPassenger, seats.substring(0,
							seats.length() - 1));
				} else {
					AppGlobal.showToast(BusTransactionSummary.this,
							"Unable to proceed with booking", 2);
				}
			}
		}
		}
	}

}
