/*
 * Shows the banks for one payment option and starts a two-step payment-gateway request for the
 * chosen bank. The option's bank list is taken by index from AppConstant.arrPaymnetOptions and
 * sorted, and the row the adapter reports as selected decides what is sent. On pay, that row's
 * dynamic form fields are validated, then getpgchargev2 is posted. Its reply may show a dialog or
 * a message, or it may start confirmpg. A successful confirmpg reply opens FormParamActivty with
 * the returned form data. selectedPosition and layoutDynamic are set during the first request and
 * read again by the second, so the two calls must run in that order.
 */
package com.welroria.payment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.BankListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.CustomComparator;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.FormParamObj;
import com.welroria.model.FormParamResponse;
import com.welroria.model.ParamOption;
import com.welroria.model.PaymentOptionObj;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BankSelectionFragment extends Fragment implements View.OnClickListener, WsResponseListener {
	ListView listBank;
	ArrayList<PaymentOptionObj> arrBankLists;
	TextView txtHeader;
	ImageView btnBack;
	ImageButton btnGrid;
	Button btnPayNow;
	BankListAdapter bankListAdapter;
	/**
	 * Index into AppConstant.arrPaymnetOptions, not an id looked up by value.
	 */
	int paymentOptionId;
	/**
	 * Row index in the sorted arrBankLists. It is refreshed from the adapter on each pay tap and
	 * later read by callPgCharges and ConfirmPg.
	 */
	int selectedPosition=0;
	double walletAmount, payAmount;
	String paymentOption;
	/**
	 * Holds the field container passed to the last callPgCharges, so that ConfirmPg can read the
	 * same inputs after the charge reply arrives.
	 */
	LinearLayout layoutDynamic;
	/**
	 * Mirrors the argument and later wallet broadcasts. The pay label itself is computed from
	 * AppConstant.isWalletApplied.
	 */
	boolean isWalletApplied;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are required. Without them the getInt call below throws, and each missing
		// numeric key reads as 0.
		Bundle bunlde = getArguments();
		paymentOptionId = bunlde.getInt("paymentOptionId");
		walletAmount = bunlde.getDouble("walletAmount");
		payAmount = bunlde.getDouble("payAmount");
		paymentOption = bunlde.getString("paymentOption");
		isWalletApplied = bunlde.getBoolean("isWalletApplied", false);
		View v = inflater.inflate(R.layout.layout_bank_selection, container, false);
		// The root view must hold focus so that the key listener receives the hardware back key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isProcessed = true;
				// Every non-down event is consumed here, for any key, so only ACTION_DOWN reaches
				// the back-key check.
				if (event.getAction() != KeyEvent.ACTION_DOWN)
					return true;
				// A back press does not pop the fragment. It asks the hosting BaseActivty to show
				// its cancel-transaction dialog, while other keys on key-down return false and
				// pass on.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					((BaseActivty) getActivity()).cancelTransactionDialog(true);
					isProcessed = true;
				} else
					isProcessed = false;
				return isProcessed;

			}

		});
		initView(v);
		return v;
	}
	/**
	 * Receives wallet status changes while the fragment is resumed and rebuilds the pay label from
	 * the stored amounts.
	 */
	private BroadcastReceiver _onWalletStatusChnaged = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			isWalletApplied = bundle.getBoolean("isWalletApplied", false);
			// Example: with the wallet applied, payAmount 500 and walletAmount 120.5 give "379.50"
			// after the Rs string. Without it, the raw double is appended, giving "500.0".
			btnPayNow.setText("PAY " + getResources().getString(R.string.Rs) + ""
					+ (AppConstant.isWalletApplied ? String.format("%.2f", payAmount - walletAmount) : payAmount));
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered only between onResume and onPause, so wallet changes sent
		// while the fragment is paused do not update the label.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(_onWalletStatusChnaged,
				new IntentFilter(AppConstant.FT_WALLET_STATUS));
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(_onWalletStatusChnaged);
	}
	protected void initView(View v) {
		btnBack = (ImageView) v.findViewById(R.id.btnBack);
		txtHeader = (TextView) v.findViewById(R.id.txtHeader);
		btnGrid = (ImageButton) v.findViewById(R.id.btnGridPayment);
		btnPayNow = (Button) v.findViewById(R.id.btnPayNow);
		txtHeader.setText(paymentOption);
		btnPayNow.setText("PAY " + getResources().getString(R.string.Rs) + ""
				+ (AppConstant.isWalletApplied ? String.format("%.2f", payAmount - walletAmount) : payAmount));
		btnBack.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
		btnGrid.setOnClickListener(this);
		listBank = (ListView) v.findViewById(R.id.listBanks);
		// Collections.sort below reorders the list returned by getOption in place, and the adapter
		// shows that same order. Row positions therefore match indices in arrBankLists.
		arrBankLists = AppConstant.arrPaymnetOptions.get(paymentOptionId).getOption();
		Collections.sort(arrBankLists, new CustomComparator());
		bankListAdapter = new BankListAdapter(getActivity(), arrBankLists);
		listBank.setAdapter(bankListAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			displayPaymentOption();
			break;
		case R.id.btnGridPayment:
			displayPaymentOption();
			break;
		case R.id.btnPayNow:
			// The position comes from the adapter, and the matching row view is then looked up, or
			// built, to reach its dynamic field container.
			selectedPosition = bankListAdapter.getSelectedPosition();
			LinearLayout layoutDynamic = (LinearLayout) getViewByPosition(selectedPosition, listBank ).findViewById(R.id.layoutDynamicFields);
			// Banks without a custom form skip validation and send the charge request with no
			// field container.
			if (arrBankLists.get(selectedPosition).getCustomform() != null) {
				validateFields(layoutDynamic, selectedPosition);
			} else {
				callPgCharges(arrBankLists.get(selectedPosition).getId(), null);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Returns the on-screen child for a visible position. Otherwise it asks the adapter for a row
	 * with no convertView.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		// Example: first visible position 4 and 5 children give last visible position 8.
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			// Continuing the example, pos 6 maps to child index 2, while pos 10 falls outside the
			// range and goes to the adapter.
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	// Dynamic field views use their index in the custom form as view id
	protected void validateFields(LinearLayout layoutFields, int pos) {
		// Stays false unless some field passes. An empty form, or one with only unknown field
		// types, sends no request. Validation stops at the first failing field, and each field
		// view is found by its index in the form.
		boolean isValidate = false;
		ArrayList<ParamOption> arrParams = arrBankLists.get(pos).getCustomform();
		for (int i = 0; i < arrParams.size(); i++) {
			if (arrParams.get(i).getType().equalsIgnoreCase("text")) {
				EditText txt = (EditText) layoutFields.findViewById(i);
				// Whitespace-only input counts as empty. The form's own errorText is used when it
				// is present, otherwise a "please enter" message built from the label.
				if (txt.getText().toString().trim().length() == 0) {
					if (arrParams.get(i).getErrorText() == null) {
						txt.setError("please enter " + arrParams.get(i).getLabel());
					} else {
						txt.setError(arrParams.get(i).getErrorText());
					}
					isValidate = false;
					break;

				} else if (arrParams.get(i).getSre() != null) {
					Pattern ptrn = Pattern.compile(arrParams.get(i).getSre());

					// matches() requires the whole input to fit the pattern, not just a substring.
					if (!ptrn.matcher(txt.getText()).matches()) {
						txt.setError(arrParams.get(i).getErrorText());
						isValidate = false;
						break;
					} else {
						isValidate = true;
					}
				} else {
					isValidate = true;
				}
			} else if (arrParams.get(i).getType().equalsIgnoreCase("options")) {
				TextView txt = (TextView) layoutFields.findViewById(i);
				// An options field counts as unselected while its text still equals the field
				// name, and a toast is shown instead of a field error.
				if (txt.getText().toString().equalsIgnoreCase(arrParams.get(i).getName())) {
					AppGlobal.showToast(getActivity(), "please select " + arrParams.get(i).getName(), 2);
					isValidate = false;
					break;
				} else {
					isValidate = true;
				}
			} else if (arrParams.get(i).getType().equalsIgnoreCase("date")) {
				TextView txt = (TextView) layoutFields.findViewById(i);
				// Date fields follow the same rule: text equal to the field name means nothing has
				// been picked.
				if (txt.getText().toString().equalsIgnoreCase(arrParams.get(i).getName())) {
					AppGlobal.showToast(getActivity(), "please select " + arrParams.get(i).getName(), 2);
					isValidate = false;
					break;
				} else {
					isValidate = true;
				}
			}
		}
		// The request uses selectedPosition, which equals pos on the only call path, from onClick.
		if (isValidate) {
			callPgCharges(arrBankLists.get(selectedPosition).getId(), layoutFields);
		}
	}

	protected void displayPaymentOption() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The fragment is removed and the back stack is popped, so both the back and grid buttons
		// return to the previous payment-option screen.
		transaction.remove(BankSelectionFragment.this);
		transaction.commit();
		fm.popBackStack();
	}

	protected void callPgCharges(int bankId, LinearLayout layoutDynamicFields) {
		// Saved before the network check, so ConfirmPg later reads from this container even if
		// this request is never sent.
		layoutDynamic = layoutDynamicFields;
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", AppConstant.ORDER_ID);
				// The wallet flag sent is the global AppConstant value, not this fragment's
				// isWalletApplied field.
				data.put("useFtsWallet", AppConstant.isWalletApplied);
				data.put("bankId", bankId);
				// Each custom field is added under its form name with the text of the view whose
				// id is its index. The JSON keys therefore depend on the server-supplied form.
				if (arrBankLists.get(selectedPosition).getCustomform() != null) {
					ArrayList<ParamOption> arrParams = arrBankLists.get(selectedPosition).getCustomform();
					for (int i = 0; i < arrParams.size(); i++) {
						if (arrParams.get(i).getType().equalsIgnoreCase("text")) {
							EditText txt = (EditText) layoutDynamicFields.findViewById(i);
							data.put(arrParams.get(i).getName(), txt.getText());
						} else if (arrParams.get(i).getType().equalsIgnoreCase("options")) {
							TextView txt = (TextView) layoutDynamicFields.findViewById(i);
							data.put(arrParams.get(i).getName(), txt.getText());
						} else if (arrParams.get(i).getType().equalsIgnoreCase("date")) {
							TextView txt = (TextView) layoutDynamicFields.findViewById(i);
							data.put(arrParams.get(i).getName(), txt.getText());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("data", json));

			// All values travel as one form parameter named "data" holding the JSON string. The
			// "getpgchargev2" tag is how onDelieverResponse recognises the reply.
			new AsyncApiCall(getActivity(), this, "getpgchargev2", params, true)
					.execute("https://mobileapp.ticketing.example/api/v1/paymentgateway/getpgchargev2");
		} else {
			AppGlobal.showToast(getActivity(), getActivity().getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Sends the order id and the same custom field values again, without bankId or the wallet
	 * flag. It reads layoutDynamic, so it depends on callPgCharges having stored the container
	 * first.
	 */
	protected void ConfirmPg() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", AppConstant.ORDER_ID);
				if (arrBankLists.get(selectedPosition).getCustomform() != null) {
					ArrayList<ParamOption> arrParams = arrBankLists.get(selectedPosition).getCustomform();
					for (int i = 0; i < arrParams.size(); i++) {
						if (arrParams.get(i).getType().equalsIgnoreCase("text")) {
							EditText txt = (EditText) layoutDynamic.findViewById(i);
							data.put(arrParams.get(i).getName(), txt.getText());
						} else if (arrParams.get(i).getType().equalsIgnoreCase("options")) {
							TextView txt = (TextView) layoutDynamic.findViewById(i);
							data.put(arrParams.get(i).getName(), txt.getText());
						} else if (arrParams.get(i).getType().equalsIgnoreCase("date")) {
							TextView txt = (TextView) layoutDynamic.findViewById(i);
							data.put(arrParams.get(i).getName(), txt.getText());
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("data", json));

			// The reply comes back to onDelieverResponse under the "confirmpg" tag.
			new AsyncApiCall(getActivity(), this, "confirmpg", params, true)
					.execute("https://mobileapp.ticketing.example/api/v1/paymentgateway/confirmpg");
		} else {
			AppGlobal.showToast(getActivity(), getActivity().getResources().getString(R.string.network_not_available),
					2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		// A transport error is shown as a toast with its localized message, and neither reply
		// branch runs.
		if (error == null) {
			if (serviceType.equalsIgnoreCase("getpgchargev2")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// When STATUS is 1 and DATA is anything but "Confirm", DATA is shown as a
					// dialog. STATUS 1 with DATA "Confirm" starts confirmpg. Any other STATUS
					// shows MESSAGE.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")
							&& !jsonObject.getString("DATA").equalsIgnoreCase("Confirm")) {
						displayDialog(jsonObject.getString("DATA"));
					} else if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						ConfirmPg();
					} else {
						AppGlobal.showToast(getActivity(), jsonObject.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase("confirmpg")) {
				try {
					// The confirmpg reply is mapped with the activity's mapper into
					// FormParamResponse. This requires the host to be a BaseActivty.
					FormParamResponse obj = ((BaseActivty) getActivity()).getMapper().readValue(data,
							FormParamResponse.class);
					// On STATUS "1", the returned form data and the payment option name are passed
					// on to FormParamActivty, with cardOptionId fixed at 0.
					if (obj.getSTATUS().equalsIgnoreCase("1")) {
						FormParamObj paramObj = obj.getDATA();
						Intent intent = new Intent(getActivity(), FormParamActivty.class);
						intent.putExtra("formParam", paramObj);
						intent.putExtra("paymentOption", paymentOption);
						intent.putExtra("cardOptionId", 0);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						AppGlobal.showToast(getActivity(), obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
		}
	}

	protected void displayDialog(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		// The dialog cannot be dismissed by touching outside it, and both buttons only close it.
		// Charges shown this way never lead to confirmpg from here.
		alertDialog.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				}).setNegativeButton("Cancel", null).show();
	}

}
