/*
 * Runs a screen for topping up a DTH (satellite TV) account: the user picks an operator in another
 * activity, enters a subscriber ID and an amount, and sends a confirm request whose reply leads to
 * either the payment screen or a coupon list. For one operator the amount must be picked from a
 * list of plan amounts instead of typed; that list is kept in a local cache and fetched again only
 * when the server's update timestamp is newer than the one saved in preferences. All network
 * replies come back through onDelieverResponse, keyed by the service name given to AsyncApiCall.
 * The field type carries the user's choice of pay or coupon from the button click to that reply.
 */
package com.welroria.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.model.DataObject;
import com.welroria.model.DthAmountResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHFragment extends BaseActivty implements View.OnClickListener,
		WsResponseListener {

	LinearLayout btnBack, btnSelectOperator;
	TextView lblHeader, txtOperator, pickcoupon, quickpay;
	EditText txtSubscriber, txtAmount;
	/**
	 * All three stay empty until an operator is picked. operator_id must be numeric by the time
	 * confirmRequest runs, because it is parsed as an int there. type is set by the pay and coupon
	 * buttons and read when the confirm reply arrives.
	 */
	String operatorname = "", operator_id = "", type = "";
	/**
	 * The amount list feeds showAmountDialog. Its reference is replaced, not refilled, whenever
	 * the cache is read.
	 */
	public ArrayList<DataObject> arOperatorList = new ArrayList<DataObject>();
	ArrayList<Integer> arAmountList = new ArrayList<Integer>();
	/**
	 * Holds a server update timestamp between a check-changes reply and a successful amount fetch,
	 * so the saved timestamp only moves forward once the new amounts are cached.
	 */
	private String pendingDthAmountTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dth);
		// A cached list means the screen can show amounts at once and only asks the server whether
		// they changed. With no cache, the current date is saved as the baseline timestamp and the
		// list is fetched.
		if (Utils.getObjectFromCache(this, AppConstant.CACHE_DTH_AMOUNT) != null) {
			getDataFromCache();
			checkUpdateStatus(13);
		} else {
			AppGlobal.setStringPreference(this, getCurrentDate(),
					AppConstant.PREF_DTH_AMOUNT_TIME);
			getDTHAmount();
		}
		// initView runs after the cache branch, but no view is touched there, so the order does
		// not matter for the fields it sets.
		initView();
	}

	private void getDTHAmount() {
		if (AppGlobal.isNetwork(this)) {
			// executeOnExecutor with the thread pool exists only from this API level on. It lets
			// this call run alongside other async tasks instead of waiting in the default serial
			// queue. Older devices fall back to execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "sundirectplan", null, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://mobileapp.recharge-service.example/api/v1/dth/sundirectplan");
			} else {
				new AsyncApiCall(this, "sundirectplan", null, false)
						.execute("http://mobileapp.recharge-service.example/api/v1/dth/sundirectplan");
			}
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Builds the dialog by hand: for each cached amount it adds one clickable row and, between
	 * rows, a 1-pixel divider. The row's tag holds the amount text, so the shared click handler
	 * copies it into txtAmount and closes the dialog. With an empty list the dialog shows only its
	 * title.
	 */
	private void showAmountDialog() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.layout_sun_amount, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		LinearLayout amountwrap = (LinearLayout) promptsView
				.findViewById(R.id.amountwrap);
		alertDialogBuilder.setTitle("Select Amount");

		final AlertDialog alertDialog = alertDialogBuilder.create();
		for (int i = 0; i < arAmountList.size(); i++) {
			TextView amount = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			amount.setLayoutParams(params);
			amount.setText("" + arAmountList.get(i));
			amount.setPadding(15, 10, 15, 10);
			// The dimension is read in pixels and halved before being passed as the text size.
			amount.setTextSize(getResources().getDimensionPixelSize(
					R.dimen.tweleve) / 2);
			amount.setTextColor(getResources().getColor(R.color.dark_gray));
			amount.setTag("" + arAmountList.get(i));
			amount.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					txtAmount.setText(v.getTag().toString());
					alertDialog.dismiss();
				}
			});

			amountwrap.addView(amount);

			TextView divider = new TextView(this);
			LinearLayout.LayoutParams params_divider = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			divider.setLayoutParams(params_divider);
			divider.setBackgroundColor(getResources().getColor(R.color.divider));

			// divider only between entries, not after the last one
			if (i < arAmountList.size() - 1)
				amountwrap.addView(divider);
		}

		// show it
		alertDialog.show();

	}

	/**
	 * Both inputs start disabled and are enabled in onActivityResult once an operator comes back,
	 * so a request cannot be built before operator_id is set.
	 */
	protected void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txtSubscriber = (EditText) findViewById(R.id.txtSubScriber);
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		txtOperator = (TextView) findViewById(R.id.txtOperater);
		pickcoupon = (TextView) findViewById(R.id.pickCoupon);
		quickpay = (TextView) findViewById(R.id.quickPay);
		btnSelectOperator = (LinearLayout) findViewById(R.id.btnSelectOperator);

		txtSubscriber.setTypeface(getRobotoRegular());
		txtAmount.setTypeface(getRobotoRegular());
		txtOperator.setTypeface(getRobotoRegular());
		pickcoupon.setTypeface(getRobotoRegular());
		quickpay.setTypeface(getRobotoRegular());
		lblHeader.setText("DTH");
		lblHeader.setTypeface(getRobotoLight());

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		btnSelectOperator.setOnClickListener(this);
		pickcoupon.setOnClickListener(this);
		quickpay.setOnClickListener(this);

		txtAmount.setEnabled(false);
		txtSubscriber.setEnabled(false);

		txtAmount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Keeps the pay button's label in step with the amount, for example typing 250 shows
			// "QUICK PAY ₹250". Clearing the field restores the plain label.
			@Override
			public void afterTextChanged(Editable s) {
				if (txtAmount.getText().length() > 0)
					quickpay.setText("QUICK PAY " + "\u20B9"
							+ txtAmount.getText().toString());
				else
					quickpay.setText("QUICK PAY");
			}
		});
	}

	/**
	 * Sends the order as one JSON string in a single form field named data. The amount and
	 * operator id are parsed as ints here. Callers run isValidate first, which rejects an amount
	 * that does not parse. The reply arrives as "confirmrequest" in onDelieverResponse.
	 */
	private void confirmRequest() {
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();// data object
			try {
				data.put("companyId", Integer.parseInt(operator_id));
				data.put("amount",
						Integer.parseInt(txtAmount.getText().toString()));
				data.put("subScriberId", txtSubscriber.getText().toString());
				data.put("source", AppConstant.PLATFORM);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String data_str = data.toString();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("data", data_str));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "confirmrequest", nameValuePairs, true)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"https://mobileapp.recharge-service.example/api/v1/dth/confirmrequest");
			} else {
				new AsyncApiCall(this, "confirmrequest", nameValuePairs, true)
						.execute("https://mobileapp.recharge-service.example/api/v1/dth/confirmrequest");
			}
		} else {
			AppGlobal.showToast(
					this,
					getResources().getString(R.string.network_not_available),
					2);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btnSelectOperator) {
			Intent i = new Intent(this, DTHOperatorActivty.class);
			startActivityForResult(i, 1);
			overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
		} else if (v == quickpay) {
			type = "pay";
			if (txtSubscriber.getText().toString().trim().length() != 0
					&& !operator_id.equals("")
					&& txtAmount.getText().toString().trim().length() != 0) {
				if (isValidate())
					confirmRequest();
			} else {
				if (txtSubscriber.getText().toString().trim().length() == 0)
					txtSubscriber.setError("Please enter Subscriber ID");
				else if (operator_id.equals(""))
					AppGlobal.showToast(this, "Please select operator", 2);
				else if (txtAmount.getText().toString().trim().length() == 0)
					txtAmount.setError("Please enter amount");
			}
		} else if (v == pickcoupon) {
			type = "coupon";
			if (txtSubscriber.getText().length() != 0
					&& !operator_id.equals("")
					&& txtAmount.getText().length() != 0) {
				if (isValidate())
					confirmRequest();
			} else {
				if (txtSubscriber.getText().toString().trim().length() == 0)
					txtSubscriber.setError("Please enter Subscriber ID");
				else if (operator_id.equals(""))
					AppGlobal.showToast(this, "Please select operator", 2);
				else if (txtAmount.getText().toString().trim().length() == 0)
					txtAmount.setError("Please enter amount");
			}
		} else if (v == txtAmount) {
			if (operatorname.contains("Sun Direct")) {
				showAmountDialog();
			}
		}
	}

	/**
	 * Returns true only when the amount parses as an int and the subscriber ID matches the rule
	 * for the operator shown in txtOperator. Each rule resets the length filter and, for most
	 * operators, requires a fixed first digit and an exact length. On failure it sets an error on
	 * the field at fault and returns false.
	 */
	public boolean isValidate() {
		boolean is_success = false;
		try {
			Integer.parseInt(txtAmount.getText().toString());
		} catch (NumberFormatException e) {
			txtAmount.setError("Please enter valid amount");
			return false;
		}
		// Typed amounts must lie in 100 to 5000 inclusive: 99 and 5001 fail, while 100 and 5000
		// pass. The list-based operator skips this range because its amounts come from the
		// server's list.
		if (txtOperator.getText().toString().contains("Sun Direct")
				|| (Integer.parseInt(txtAmount.getText().toString()) >= 100 && Integer
						.parseInt(txtAmount.getText().toString()) <= 5000)) {
			if (txtOperator.getText().toString().contains("Airtel")) {
				txtSubscriber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								10) });
				// An ID of the right length but wrong first digit gets the prefix message. A right
				// first digit with a shorter length, such as 9 digits here, gets the length
				// message.
				if (txtSubscriber.getText().toString().startsWith("3")) {
					if (txtSubscriber.getText().length() == 10) {
						is_success = true;
					} else {
						txtSubscriber
								.setError("Please enter no more than 10 characters.");
					}
				} else {
					txtSubscriber
							.setError("Airtel Customer ID starts with 3 and have only 10 digits.");
				}
			} else if (txtOperator.getText().toString().contains("Dish")) {
				txtSubscriber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								11) });
				if (txtSubscriber.getText().toString().startsWith("0")) {
					if (txtSubscriber.getText().length() == 11) {
						is_success = true;
					} else {
						txtSubscriber
								.setError("Please enter no more than 11 characters.");
					}
				} else {
					txtSubscriber
							.setError("Dish TV Viewing Card Number starts with 0 and have only 11 digits.");
				}
			} else if (txtOperator.getText().toString().contains("Reliance")) {
				txtSubscriber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								12) });
				if (txtSubscriber.getText().toString().startsWith("2")) {
					if (txtSubscriber.getText().length() == 12) {
						is_success = true;
					} else {
						txtSubscriber
								.setError("Please enter no more than 12 characters.");
					}
				} else {
					txtSubscriber
							.setError("Big Tv Smart Card Number starts with 2 and have only 12 digits.");
				}
			} else if (txtOperator.getText().toString().contains("Sun Direct")) {
				txtSubscriber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								11) });
				if (txtSubscriber.getText().toString().startsWith("4")
						|| txtSubscriber.getText().toString().startsWith("1")) {
					if (txtSubscriber.getText().length() == 11) {
						is_success = true;
					} else {
						txtSubscriber
								.setError("Please enter no more than 11 characters.");
					}
				} else {
					txtSubscriber
							.setError("Sun Direct Smart Card Number starts with 4 or 1 and have only 11 digits.");
				}
			} else if (txtOperator.getText().toString().contains("Tata Sky")) {
				txtSubscriber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								10) });
				if (txtSubscriber.getText().toString().startsWith("1")) {
					if (txtSubscriber.getText().length() == 10) {
						is_success = true;
					} else {
						txtSubscriber
								.setError("Please enter no more than 10 characters.");
					}
				} else {
					txtSubscriber
							.setError("Tata Sky Subscriber ID starts with 1 and have only 10 digits.");
				}
			} else if (txtOperator.getText().toString().contains("Videocon")) {
				txtSubscriber
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								14) });
				// This branch has no prefix rule; any ID of up to 14 characters passes, including
				// one that is blank after trimming, since only onClick checks for emptiness.
				if (txtSubscriber.getText().length() <= 14) {
					is_success = true;
				} else {
					txtSubscriber
							.setError("Please enter no more than 14 characters.");
				}
			} else {
				// other operators have no subscriber ID rules
				is_success = true;
			}
		} else {
			txtAmount
					.setError("Amount must be between Rs. 100 and Rs. 5000");
		}

		return is_success;
	}

	/**
	 * clear empties the old list object and then the field points to the cached object. A caller
	 * holding the old reference sees an empty list.
	 */
	private void getDataFromCache() {
		arAmountList.clear();
		arAmountList = (ArrayList<Integer>) Utils.getObjectFromCache(this,
				AppConstant.CACHE_DTH_AMOUNT);
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			// A STATUS of "1" means the order was created. Its orderId is stored globally because
			// callPaymentScreen reads it later, possibly after a sign-in round trip.
			if (serviceType.equalsIgnoreCase("confirmrequest")) {
				try {
					Log.e("TAG", "data is : " + data);
					JSONObject obj = new JSONObject(data);
					if (obj.getString("STATUS").equalsIgnoreCase("1")) {
						AppConstant.ORDER_ID = obj.getJSONObject("DATA")
								.getString("orderId").toString();
						if (type.equalsIgnoreCase("pay")) {
							// A signed-out user is sent to sign in with request code 9999. The
							// payment screen then opens from onActivityResult only if sign-in
							// reports success.
							if (AppGlobal.getBooleanPreference(this,
									AppConstant.PREF_IS_USER_LOGIN))
								callPaymentScreen();
							else {
								AppConstant.PAYMENT_MODULE = AppConstant.DTH_MODULE;
								Intent i = new Intent(this,
										SignInActivity.class);
								i.putExtra("iSForPaymentModule", true);
								startActivityForResult(i, 9999);
								AppGlobal
										.showToast(
												this,
												"you need yo login first for payment.",
												2);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						} else {
							// The coupon path passes the typed amount and a return page marker,
							// and never needs sign-in here.
							AppConstant.PAYMENT_MODULE = AppConstant.DTH_MODULE;
							Intent i = new Intent(this, CouponListActivity.class);
							i.putExtra(AppConstant.AMOUNT, txtAmount.getText().toString());
							i.putExtra(AppConstant.RETURNPAGE, "dth");
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					} else {
						AppGlobal.showAlert(this, obj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(this,
							"Unable to process request. Please try again.", 2);
				}
			} else if (serviceType.equalsIgnoreCase("sundirectplan")) {
				try {
					Log.e("TAG", "data is : " + data);
					DthAmountResponse obj = getMapper().readValue(data,
							DthAmountResponse.class);
					// On success the new list is written to the cache and read back, so
					// arAmountList and the cache hold the same data. Only then is any pending
					// server timestamp saved as the new baseline.
					if (obj.getSTATUS() == 1) {
						Utils.storeObjectInCache(this,
								AppConstant.CACHE_DTH_AMOUNT,
								obj.getArAmountList());
						getDataFromCache();
						if (pendingDthAmountTime != null) {
							AppGlobal.setStringPreference(this,
									pendingDthAmountTime,
									AppConstant.PREF_DTH_AMOUNT_TIME);
							pendingDthAmountTime = null;
						}
					} else {
						AppGlobal.showToast(this, obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase("checkchanges")) {
				Log.e("TAG", "Response : " + data);
				try {
					CheckUpdateResponse obj = getMapper().readValue(data,
							CheckUpdateResponse.class);
					if (obj.getSTATUS() == 1) {
						// The saved timestamp and the server's timestamp are both parsed with
						// updateDateParse. If the server's is later, a fetch is started and the
						// method returns early so the saved value is left as is until that fetch
						// succeeds.
						if (AppGlobal.getStringPreference(this,
								AppConstant.PREF_DTH_AMOUNT_TIME) != null
								&& !AppGlobal.getStringPreference(this,
										AppConstant.PREF_DTH_AMOUNT_TIME)
										.equals("")) {
							Date prevDate = updateDateParse.parse(AppGlobal
									.getStringPreference(this,
											AppConstant.PREF_DTH_AMOUNT_TIME));
							Date currentDate = updateDateParse.parse(obj
									.getDATA());
							if (currentDate.after(prevDate)) {
								pendingDthAmountTime = obj.getDATA();
								getDTHAmount();
								return;
							}
						} else {
							// When no timestamp was saved, the current date is written, but the
							// line after this block overwrites it with the server's value in the
							// same pass.
							AppGlobal.setStringPreference(this,
									getCurrentDate(),
									AppConstant.PREF_DTH_AMOUNT_TIME);
						}
						// Reached when the server's timestamp is not newer, or none was saved, so
						// the saved value becomes the server's.
						AppGlobal.setStringPreference(this, obj.getDATA(),
								AppConstant.PREF_DTH_AMOUNT_TIME);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// Any transport error from any of the three calls ends here as a toast with the
			// exception's message.
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the operator picker and 9999 is sign-in before payment.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The chosen operator sets the subscriber length limit to match the rule
				// isValidate will apply. For example, picking the 12-digit operator caps typing at
				// 12 characters.
				operatorname = data
						.getStringExtra(AppConstant.OEPRATOR_NAME);
				operator_id = data.getStringExtra(AppConstant.OEPRATOR_ID);
				txtSubscriber.setEnabled(true);
				txtAmount.setEnabled(true);
				txtOperator.setText(operatorname);
				if (operatorname.contains("Airtel")) {
					txtAmount.setFocusableInTouchMode(true);
					txtSubscriber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									10) });
				} else if (operatorname.contains("Dish")) {
					txtAmount.setFocusableInTouchMode(true);
					txtSubscriber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									11) });
				} else if (operatorname.contains("Reliance")) {
					txtAmount.setFocusableInTouchMode(true);
					txtSubscriber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									12) });
				} else if (operatorname.contains("Sun Direct")) {
					// For the list-based operator the amount field becomes tap-only: it is
					// cleared, cannot take focus, and opens showAmountDialog through onClick, so
					// the amount can only come from the cached list.
					txtAmount.setText("");
					txtAmount.setOnClickListener(this);
					txtAmount.setFocusableInTouchMode(false);
					txtAmount.setFocusable(false);

					AppGlobal.hideKeyboard(this);

					txtSubscriber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									11) });
				} else if (operatorname.contains("Tata Sky")) {
					txtAmount.setFocusableInTouchMode(true);
					txtSubscriber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									10) });
				} else if (operatorname.contains("Videocon")) {
					txtAmount.setFocusableInTouchMode(true);
					txtSubscriber
							.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
									14) });
				}
			}
			break;
		case 9999:
			if (resultCode == RESULT_OK) {
				// Payment starts only when sign-in returns OK and says it signed in. The order id
				// and amount are still those from the earlier confirm reply.
				if (data.getBooleanExtra("isSignIn", false)) {
					callPaymentScreen();
				}
			}
			break;
		}
	}

	/**
	 * Passes the stored order id and the amount parsed as a double. The amount field must still
	 * hold the value that isValidate accepted, or parsing fails.
	 */
	protected void callPaymentScreen() {
		AppConstant.PAYMENT_MODULE = AppConstant.DTH_MODULE;
		Intent i = new Intent(this,
				SecurePaymentActivity.class);
		i.putExtra("orderId", AppConstant.ORDER_ID);
		i.putExtra("payAmount", Double.parseDouble(txtAmount.getText()
				.toString()));
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onBackPressed() {
		// If an alert from AppGlobal is open, Back closes it instead of leaving the screen.
		if (AppGlobal.isAlert)
			AppGlobal.hideAlert(this);
		else
			finishAct();
	}

	protected void finishAct() {
		// The closing animation is set right after finish so it applies to this activity's exit.
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
