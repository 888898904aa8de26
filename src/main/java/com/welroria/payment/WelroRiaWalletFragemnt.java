/*
 * Shows the order amount and the wallet balance and lets the user pay the order from the wallet or
 * go back to the list of payment options. Paying is a chain of calls through AsyncApiCall:
 * payUsingFtWallet asks getpgchargev2, and its reply either shows a message or calls ConfirmPg,
 * whose reply opens PaytmentDetailActivty; a paymentstatus reply is parsed into
 * PaymentDetailObject entries and passed to that activity. onDelieverResponse dispatches each
 * reply by the service tag given when the call was started, so tags and handlers must match. The
 * host activity must be a BaseActivty that also implements FTWalletChangeListener.
 */
package com.welroria.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.FTWalletChangeListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.PaymentDetailObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelroRiaWalletFragemnt extends Fragment implements View.OnClickListener,WsResponseListener{
	
	ImageView imgBack;
	ImageButton btnGrid;
	TextView txtDetail,txtAmount,txtAwesome,txtAmountLbl;
	Button btnPayNow;
	double payAmount,walletAmount;
	String orderID;
	String paymentURL;
	FTWalletChangeListener ftWalletChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The cast throws ClassCastException if the host activity does not implement
		// FTWalletChangeListener.
		ftWalletChangeListener = (FTWalletChangeListener)getActivity();
		
		// Arguments must be set before display; without them bundle is null and these reads throw.
		Bundle bundle = getArguments();
		payAmount = bundle.getDouble("payAmount");
		walletAmount = bundle.getDouble("walletAmount");
		orderID = bundle.getString("orderId");
		
		View v = inflater.inflate(R.layout.layout_welroria_wallet, container,false);
		
		// The root view has to hold focus for its key listener to receive the hardware back key.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				
				// Every non-down event, for any key, is consumed, so only ACTION_DOWN reaches the
				// checks below.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					
					// When AppConstant.isFtWalletFirst is set, back asks the host to cancel the
					// transaction instead of returning to the payment options.
					if(AppConstant.isFtWalletFirst)
					{
						((BaseActivty)getActivity()).cancelTransactionDialog(true);
						return true;
					}
					
					displayPaymentOption();
					return true;
				}

				return false;
			}
		});
		
		intializeViews(v);
		
		return v;
	}
	
	protected void intializeViews(View v)
	{
		imgBack = (ImageView)v.findViewById(R.id.btnBack);
		btnGrid = (ImageButton)v.findViewById(R.id.btnGridPayment);
		txtAmount = (TextView)v.findViewById(R.id.txtAmount);
		txtAmountLbl = (TextView)v.findViewById(R.id.txtAmountlbl);
		txtAwesome = (TextView)v.findViewById(R.id.txtAwesome);
		txtDetail = (TextView)v.findViewById(R.id.txtDetail);
		btnPayNow = (Button)v.findViewById(R.id.btnPayNow);
		
		// Doubles are concatenated directly, so 150 shows as "150.0" and 99.5 makes the button
		// read "PAY ₹99.5".
		txtAmount.setText(""+walletAmount);
		btnPayNow.setText("PAY ₹"+payAmount);
		
		btnPayNow.setOnClickListener(this);
		btnGrid.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				
				// Back and the grid button both go back to the payment option list.
				displayPaymentOption();
				break;
				
			case R.id.btnGridPayment:
				
				displayPaymentOption();
				break;
				
			case R.id.btnPayNow:
				
				payUsingFtWallet();
				break;
	
			default:
				break;
		}
	}
	
	
	/*
	 * Display Available Payment Option
	 */
	protected void displayPaymentOption() {

		// The new fragment receives the same amounts and order id with isWalletApplied false, so
		// the wallet is shown as not applied there.
		PaymentOptionFragment newFragment = new PaymentOptionFragment();
		Bundle bundle = new Bundle();
		bundle.putDouble("payAmount", payAmount);
		bundle.putDouble("walletAmount", walletAmount);
		bundle.putString("orderId", orderID);
		bundle.putBoolean("isWalletApplied", false);
		newFragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, newFragment);
		// Adding to the back stack lets the system back key return to this fragment.
		transaction.addToBackStack(null);
		transaction.commit();

		// The host is told the wallet is no longer selected after the replace is committed.
		ftWalletChangeListener.onFtWalletStatusChange(false);
	}
	
	/*
	 * Request charges for paying the order with the wallet
	 */
	
	protected void payUsingFtWallet() {
	
		if (AppGlobal.isNetwork(getActivity())) {
			
			JSONObject data = new JSONObject();
			try {
				
				// The body is one form field named data holding JSON, for example
				// {"orderId":"A1","useFtsWallet":true}.
				data.put("orderId", orderID);
				data.put("useFtsWallet", true);
				
			} catch (JSONException e) {

				e.printStackTrace();
			}
	
			String json = data.toString();
	
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("data", json));
	
			// The tag "getpgchargev2" is what onDelieverResponse matches to pick the handler for
			// this reply.
			AsyncApiCall ascTask = new AsyncApiCall(getActivity(),WelroRiaWalletFragemnt.this,"getpgchargev2",params,true);
			ascTask.execute("https://mobileapp.example/api/v1/paymentgateway/getpgchargev2");
	
		} else {
			// With no network nothing is sent and only a toast is shown.
			AppGlobal.showToast(getActivity(),getActivity().getResources().getString(R.string.network_not_available),2);
		}
	}
	
	protected void ConfirmPg() {
		
		if (AppGlobal.isNetwork(getActivity())) {
			
			JSONObject data = new JSONObject();
			try {
				
				data.put("orderId", orderID);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
			String json = data.toString();
	
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("data", json));
	
			// Sends only the order id; the reply is handled under the "confirmpg" tag.
			AsyncApiCall ascTask = new AsyncApiCall(getActivity(),WelroRiaWalletFragemnt.this,"confirmpg",params,true);
			ascTask.execute("https://mobileapp.example/api/v1/paymentgateway/confirmpg");
	
		} else {
			AppGlobal.showToast(getActivity(),getActivity().getResources().getString(R.string.network_not_available),2);
		}
	}

	protected void getPaymentStatus() {
		
		if (AppGlobal.isNetwork(getActivity())) {
			
			JSONObject data = new JSONObject();
			try {
				
				data.put("orderId", orderID);
				
			} catch (JSONException e) {

				e.printStackTrace();
			}
	
			String json = data.toString();
	
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("data", json));
	
			// The reply is handled under the "paymentstatus" tag and parsed by
			// parsePamentResponse.
			AsyncApiCall ascTask = new AsyncApiCall(getActivity(),WelroRiaWalletFragemnt.this,"paymentstatus",params,true);
			ascTask.execute("https://mobileapp.example/api/v1/paymentgateway/paymentstatus");
	
		} else {
			AppGlobal.showToast(getActivity(),getActivity().getResources().getString(R.string.network_not_available),2);
		}
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data,Exception error) {
		
		// A transport error shows its message; otherwise the body is parsed as JSON according to
		// the service tag.
		if (error == null) {
			
			if (serviceType.equalsIgnoreCase("getpgchargev2")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// STATUS "1" with any DATA other than "Confirm" shows DATA as a message and
					// stops; STATUS "1" with DATA "Confirm" moves on to ConfirmPg; any other
					// STATUS shows MESSAGE.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")
							&& !jsonObject.getString("DATA").equalsIgnoreCase("Confirm"))
					{
						displayDialog(jsonObject.getString("DATA"));
					}
					else if(jsonObject.getString("STATUS").equalsIgnoreCase("1"))
					{
						ConfirmPg();
					}
					else
					{
						AppGlobal.showToast(getActivity(), jsonObject.getString("MESSAGE"),2);
					}
					
				} catch (Exception e) {
					// A missing key or a malformed body throws JSONException, which is only
					// printed, so the user sees nothing.
					e.printStackTrace();
				}

			} 
			
			else if (serviceType.equalsIgnoreCase("confirmpg")) {
				try {
				
					JSONObject jsonObject = new JSONObject(data);
					
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						
						// The url inside the DATA object is stored in paymentURL.
						paymentURL = jsonObject.getJSONObject("DATA").getString("url");
						
						Intent intent = new Intent(getActivity(),PaytmentDetailActivty.class);
						// The activity, not this fragment, starts the detail screen, so request
						// code 10 is delivered to the activity's onActivityResult.
						getActivity().startActivityForResult(intent,10);
						getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	
					} 
	
					else {
						AppGlobal.showToast(getActivity(), jsonObject.getString("MESSAGE"),2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			else if (serviceType.equalsIgnoreCase("paymentstatus")) {
				try {
					
					JSONObject jsonObject = new JSONObject(data);
					
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						
						parsePamentResponse(data);
						
					} 
					else {
						AppGlobal.showToast(getActivity(), jsonObject.getString("MESSAGE"),2);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			AppGlobal.showToast(getActivity(), error.getLocalizedMessage(),2);
		}
	
	}
	
	
	/*
	 * Parse and Dispaly Payment Status Response
	 */
	protected void parsePamentResponse(String data)
	{
		try {
			// DATA must be an array; each element may hold title, amount and a description string
			// array, and a missing key leaves that field unset. For
			// [{"title":"Total","amount":120.5,"description":["a","b"]}] one entry is built with
			// amount 120.5 and two description lines.
			JSONObject jsonResponse = new JSONObject(data);
			JSONArray arr = jsonResponse.getJSONArray("DATA");

			ArrayList<PaymentDetailObject> arrPayDetails = new ArrayList<PaymentDetailObject>();

			for (int i = 0; i < arr.length(); i++) {

				JSONObject obj = (JSONObject) arr.get(i);
				PaymentDetailObject payObj = new PaymentDetailObject();

				if (obj.has("title")) {
					payObj.setTitle(obj.getString("title"));
				}

				if (obj.has("amount")) {
					payObj.setAmount(obj.getDouble("amount"));
				}

				if (obj.has("description")) {

					ArrayList<String> arrDetails = new ArrayList<String>();

					JSONArray arrTansDetails = obj.getJSONArray("description");

					for (int j = 0; j < arrTansDetails.length(); j++) {
						arrDetails.add(arrTansDetails.getString(j));
					}

					payObj.setArrDesp(arrDetails);
				}

				arrPayDetails.add(payObj);
			}
			Intent intent = new Intent(getActivity(),PaytmentDetailActivty.class);
			// The whole list travels as one Intent extra under paymentStatusDetail.
			intent.putExtra("paymentStatusDetail",arrPayDetails);
			getActivity().startActivityForResult(intent,10);
			getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	protected void displayDialog(String msg) {
		// The dialog can't be dismissed by back or an outside tap; both buttons only close it, so
		// the user stays on this screen.
		new AlertDialog.Builder(getActivity())
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						}).setNegativeButton("Cancel", null).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the default Fragment handling runs here.
		super.onActivityResult(requestCode, resultCode, data);

	}

}
