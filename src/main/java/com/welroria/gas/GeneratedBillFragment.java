/*
 * Shows the list of generated gas bills and starts their payment. On view creation it posts a
 * request for bills. onDelieverResponse receives every API reply, tagged by service name, and
 * either fills the list or shows the error text. Typing in the search box filters the adapter,
 * which reports results back through onManageBillerSearch, and the close button restores the full
 * list. A proceed-to-pay click from the adapter posts a confirm request. A successful reply stores
 * the order id and opens the payment screen, or opens sign-in first when no user is logged in.
 */
package com.welroria.gas;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.GeneratedBillAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.OnManageBillerSearch;
import com.welroria.interfaces.OnProceedToPayListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.ManagerBill;
import com.welroria.model.ManagerBillRes;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneratedBillFragment extends Fragment implements WsResponseListener, OnManageBillerSearch,
		OnProceedToPayListener {

	/**
	 * Static, so it is shared by every instance and holds the pager given to the latest
	 * newInstance call; each adapter built here receives it.
	 */
	public static ViewPager mPager;
	public static final GeneratedBillFragment newInstance(ViewPager pager) {
		GeneratedBillFragment f = new GeneratedBillFragment();
		mPager = pager;
		return f;
	}

	LinearLayout layoutGeneratedBill;
	LinearLayout emptyview;
	TextView txtBillerError;
	ListView billerlist;

	EditText txtSearch;
	ImageButton btnClose;
	GeneratedBillAdapter adapter;
	ArrayList<ManagerBill> arrBiller = new ArrayList<ManagerBill>();
	/**
	 * Position in arrBiller of the bill last sent for confirmation, read back by callPaymentScreen
	 * to get the amount.
	 */
	int regBillerPos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view reuses the manage-biller layout. The bill request starts after init so the list
		// and error views exist when its reply is handled.
		View v = inflater.inflate(R.layout.layout_managebiller, container, false);
		init(v);
		getGeneratedBill();
		return v;
	}

	protected void init(View v) {
		layoutGeneratedBill = (LinearLayout) v.findViewById(R.id.layoutManageBiller);
		emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
		txtSearch = (EditText) v.findViewById(R.id.txtSearch);
		txtBillerError = (TextView) v.findViewById(R.id.txtError);
		// The error text stays hidden until a reply or a search shows there is nothing to list.
		txtBillerError.setText("Sorry!!\nNo Bill available for now!");
		txtBillerError.setVisibility(View.GONE);
		btnClose = (ImageButton) v.findViewById(R.id.btnClose);
		billerlist = (ListView) v.findViewById(R.id.billerlist);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				billerlist.setVisibility(View.VISIBLE);
				txtBillerError.setVisibility(View.GONE);
				txtSearch.setText("");
				AppGlobal.hideKeyboard(getActivity());
				// A new adapter over the full arrBiller replaces the filtered one, so the list
				// returns to every bill.
				adapter = new GeneratedBillAdapter(getActivity(),
						GeneratedBillFragment.this, arrBiller, mPager);
				billerlist.setAdapter(adapter);
				btnClose.setVisibility(View.GONE);
			}
		});

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The text is lower-cased with the default locale before it reaches the adapter's
				// filter. Before the first reply the adapter is null and nothing is filtered.
				String text = txtSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				if (adapter != null) {
					adapter.filter(text);
				}
				// The close button appears after any edit, including one that empties the box.
				btnClose.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}

	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		// Refetches when the fragment is made visible while AppConstant.isBillDeleted is set; the
		// flag is not cleared here.
		if (visible && AppConstant.isBillDeleted) {
			getGeneratedBill();
		}
	}

	public void getGeneratedBill() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				// The request body is a JSON object sent as the single form field named data.
				data.put("serviceId", 4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// executeOnExecutor exists only from API 11, so older devices fall back to execute.
			// The thread pool lets this call run beside other AsyncTasks instead of waiting in the
			// serial queue.
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(getActivity(), GeneratedBillFragment.this,
						"generatedbill", params, false).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "https://mobileapp.billing.example/api/v1/utility/generatedbill" });

			} else {
				new AsyncApiCall(getActivity(), GeneratedBillFragment.this,
						"generatedbill", params, false)
						.execute(new String[] { "https://mobileapp.billing.example/api/v1/utility/generatedbill" });
			}
		} else {
			AppGlobal.showToast(getActivity(), getResources().getString(
					R.string.network_not_available), 2);
		}
	}

	protected void confirmRequest(int pos) {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				// pos must be a valid index into arrBiller. An out-of-range value throws here,
				// because only JSONException is caught.
				data.put("generatedBillId", arrBiller.get(pos).getGeneratedBillId());
				data.put("billerId", arrBiller.get(pos).getBillerId());
				data.put("source", AppConstant.PLATFORM);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// The tag confirmrequest routes the reply to the second branch of onDelieverResponse.
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(getActivity(), GeneratedBillFragment.this,
						"confirmrequest", params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "https://mobileapp.billing.example/api/v1/utility/confirmrequest" });

			} else {
				new AsyncApiCall(getActivity(), GeneratedBillFragment.this,
						"confirmrequest", params, true)
						.execute(new String[] { "https://mobileapp.billing.example/api/v1/utility/confirmrequest" });
			}

		} else {
			AppGlobal.showToast(getActivity(), getResources().getString(
					R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		// Failed calls are logged and a message is shown, and the UI is left as it was.
		if (error == null) {
			// Replies are told apart only by the service tag given to AsyncApiCall, matched
			// without regard to case.
			if (serviceType.equalsIgnoreCase("generatedbill")) {
				try {
					// The host activity must be a BaseActivty. A cast or parse failure is
					// caught below, which shows the error text in place of the list.
					ManagerBillRes obj = ((BaseActivty) getActivity())
							.getMapper().readValue(data,
									ManagerBillRes.class);
					arrBiller = obj.getDATA();
					// A null or empty list shows the error text and hides the whole bill layout,
					// not just the list.
					if(arrBiller!=null && arrBiller.size()>0){
						adapter = new GeneratedBillAdapter(getActivity(),
								GeneratedBillFragment.this, arrBiller, mPager);
						billerlist.setAdapter(adapter);
						txtBillerError.setVisibility(View.GONE);
						layoutGeneratedBill.setVisibility(View.VISIBLE);
					} else {
						txtBillerError.setVisibility(View.VISIBLE);
						layoutGeneratedBill.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
					txtBillerError.setVisibility(View.VISIBLE);
					layoutGeneratedBill.setVisibility(View.GONE);
				}
			} else if (serviceType.equalsIgnoreCase("confirmrequest")) {
				try {
					JSONObject json = new JSONObject(data);
					// A STATUS of 1 means success; any other value shows the server's MESSAGE as
					// an alert.
					if(json.getString("STATUS").equalsIgnoreCase("1")){
						// The order id is kept in the shared AppConstant.ORDER_ID, which
						// callPaymentScreen reads, so it must be set before either path below.
						AppConstant.ORDER_ID = json.getJSONObject("DATA").getString("orderId").toString();
						if (AppGlobal.getBooleanPreference(
								getActivity(), AppConstant.PREF_IS_USER_LOGIN)) {
							callPaymentScreen();
						} else {
							// PAYMENT_MODULE marks the gas module for the payment that follows
							// sign-in, and the sign-in result returns with request code 9999.
							AppConstant.PAYMENT_MODULE = AppConstant.GAS_MODULE;
							Intent i = new Intent(getActivity(),
									SignInActivity.class);
							i.putExtra("iSForPaymentModule", true);
							startActivityForResult(i, 9999);
							getActivity().overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					} else {
						AppGlobal.showAlert(getActivity(), json.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					// Missing keys, a non-JSON reply or an exception while opening the payment
					// screen all end here and are only logged.
					e.printStackTrace();
				}
			} 
		} else {
			error.printStackTrace();
			AppGlobal.showToast(getActivity(),
					"Unable to complete the request. Please try again.", 2);
		}
	}

	@Override
	public void onManageBillerSearch(ArrayList<ManagerBill> arrBiller) {
		// Called with the filtered list. An empty result hides the list and shows the error text;
		// any other result shows the list.
		if (arrBiller.size() == 0) {
			txtBillerError.setVisibility(View.VISIBLE);
			billerlist.setVisibility(View.GONE);
		} else {
			txtBillerError.setVisibility(View.GONE);
			billerlist.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnProceedToPayClick(int position) {
		// callPaymentScreen reads regBillerPos when the confirm reply arrives, so it must hold the
		// tapped position by then.
		confirmRequest(position);
		regBillerPos = position;
		
	}
	
	protected void callPaymentScreen(){
		Intent i = new Intent(getActivity(), SecurePaymentActivity.class);
		i.putExtra("orderId",  AppConstant.ORDER_ID);
		// Appending an empty string accepts whatever type getBillAmount returns. A value such as
		// 250.50 becomes the double 250.5, and a non-numeric one throws NumberFormatException,
		// which the confirmrequest handler catches.
		i.putExtra("payAmount",  Double.parseDouble(arrBiller.get(regBillerPos).getBillAmount()+""));
		startActivity(i);
		// PAYMENT_MODULE is set to the gas module on this path as well as on the sign-in path.
		AppConstant.PAYMENT_MODULE = AppConstant.GAS_MODULE;
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
