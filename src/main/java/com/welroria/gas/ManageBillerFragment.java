/*
 * Shows the user's billers in a list fetched from the server, filters it with a search box and
 * deletes one after a confirmation dialog. onCreateView wires the views through init and then
 * requests the list with getManageBiller. onDelieverResponse handles both the list reply and the
 * delete reply, telling them apart by the tag passed with each request. Deleting runs
 * onDeleteBillConfirmation, confirmDeleteAction, deleteBill and then the delete reply, all sharing
 * the row index in deleteBillpostion. arrBiller and adapter are replaced on each successful load
 * and rebuilt when the search is cleared.
 */
package com.welroria.gas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.ManagerBillAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.OnDeleteManageBiller;
import com.welroria.interfaces.OnManageBillerSearch;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.ManagerBill;
import com.welroria.model.ManagerBillRes;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageBillerFragment extends Fragment implements
		WsResponseListener, OnDeleteManageBiller, OnManageBillerSearch {

	ListView billerlist;
	ManagerBillAdapter adapter;
	LinearLayout emptyview, layoutManageBiller;
	TextView txtBillerError;
	EditText txtSearch;
	ImageButton btnClose;
	/**
	 * Replaced by the server's list on each load, so it can become null when the reply carries no
	 * data.
	 */
	ArrayList<ManagerBill> arrBiller = new ArrayList<ManagerBill>();
	/**
	 * Row chosen for deletion; deleteBill and the delete reply both read it after the dialog
	 * closes.
	 */
	int deleteBillpostion = 0;

	public static final ManageBillerFragment newInstance() {
		ManageBillerFragment f = new ManageBillerFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.layout_managebiller, container,
				false);
		init(v);
		getManageBiller();
		return v;
	}

	/**
	 * Sends {"serviceId":4} as JSON in the form field "data"; without a network only a toast is
	 * shown and nothing is sent.
	 */
	protected void getManageBiller() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				data.put("serviceId", 4);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// From API 11 on, the thread pool executor lets this request run alongside other
			// AsyncTasks instead of queuing behind them on the default serial executor.
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(getActivity(), this, "managebiller", params,
						false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "https://mobileapp.example/api/v1/utility/managebiller" });
			} else {
				new AsyncApiCall(getActivity(), this, "managebiller", params,
						false).execute(new String[] { "https://mobileapp.example/api/v1/utility/managebiller" });

			}
		} else {
			AppGlobal.showToast(getActivity(),
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * onDeleteBillConfirmation must have set deleteBillpostion first, since the biller id is read
	 * from arrBiller at that index.
	 */
	protected void deleteBill() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				data.put("billerId", arrBiller.get(deleteBillpostion)
						.getBillerId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(getActivity(), this, "detetebiller", params,
						true)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "https://mobileapp.example/api/v1/utility/detetebiller" });
			} else {
				new AsyncApiCall(getActivity(), this, "detetebiller", params,
						true)
						.execute(new String[] { "https://mobileapp.example/api/v1/utility/detetebiller" });
			}
		} else {
			AppGlobal.showToast(getActivity(),
					getResources().getString(R.string.network_not_available),
					2);
		}
	}

	protected void init(View v) {
		layoutManageBiller = (LinearLayout) v
				.findViewById(R.id.layoutManageBiller);
		emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
		txtSearch = (EditText) v.findViewById(R.id.txtSearch);
		btnClose = (ImageButton) v.findViewById(R.id.btnClose);
		// The close button stays hidden until the search text first changes.
		btnClose.setVisibility(View.GONE);
		txtBillerError = (TextView) v.findViewById(R.id.txtError);
		txtBillerError.setText("Sorry!!\nNo Bill available for now!");
		txtBillerError.setVisibility(View.GONE);
		billerlist = (ListView) v.findViewById(R.id.billerlist);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				billerlist.setVisibility(View.VISIBLE);
				txtBillerError.setVisibility(View.GONE);
				// Clearing the text fires afterTextChanged, which shows the close button again, so
				// it must be hidden after this call and not before.
				txtSearch.setText("");
				AppGlobal.hideKeyboard(getActivity());
				// A new adapter over the full arrBiller restores every row, whatever the filter
				// left.
				adapter = new ManagerBillAdapter(getActivity(),
						ManageBillerFragment.this, arrBiller);
				billerlist.setAdapter(adapter);
				btnClose.setVisibility(View.GONE);
			}
		});
		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

				// Lowercased with the default locale before it is handed to the adapter's filter.
				String text = txtSearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				// The adapter is null until the first non-empty load, so typing earlier only
				// reveals the close button.
				if (adapter != null) {
					adapter.filter(text);
				}
				btnClose.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		});

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		// On failure the error is logged and a message is shown, and the list and views keep
		// their current state.
		if (e == null) {
			if (serviceType.equalsIgnoreCase("managebiller")) {
				try {
					// The host activity must be a BaseActivty, whose mapper parses the reply into
					// ManagerBillRes.
					ManagerBillRes obj = ((BaseActivty) getActivity())
							.getMapper().readValue(data, ManagerBillRes.class);
					arrBiller = obj.getDATA();
					// A null or empty list shows the error text and hides the list layout.
					if (arrBiller != null && arrBiller.size() > 0) {
						adapter = new ManagerBillAdapter(getActivity(), this,
								arrBiller);
						billerlist.setAdapter(adapter);
						txtBillerError.setVisibility(View.GONE);
						layoutManageBiller.setVisibility(View.VISIBLE);
					} else {
						txtBillerError.setVisibility(View.VISIBLE);
						layoutManageBiller.setVisibility(View.GONE);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					txtBillerError.setVisibility(View.VISIBLE);
					layoutManageBiller.setVisibility(View.GONE);
				}
			} else if (serviceType.equalsIgnoreCase("detetebiller")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// A STATUS of "1" counts as success; it sets the global isBillDeleted flag and
					// removes the row at deleteBillpostion from the adapter.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						AppConstant.isBillDeleted = true;
						AppGlobal.showToast(getActivity(),
								"your bill successfully deleted.",
								1);
						adapter.remove(deleteBillpostion);
					} else {
						// Any other status shows the server's MESSAGE in an alert, and the row
						// stays.
						AppGlobal.showAlert(getActivity(),
								jsonObject.getString("MESSAGE"),
								2);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			Log.e("LOG_TAG", "Request failed", e);
			AppGlobal.showToast(getActivity(),
					"Unable to complete the request. Please try again.", 2);
		}
	}

	/**
	 * Called by the adapter; the position is stored before the dialog because the dialog's button
	 * reads it later.
	 */
	@Override
	public void onDeleteBillConfirmation(int position) {
		deleteBillpostion = position;
		confirmDeleteAction();

	}

	/**
	 * Yes runs deleteBill; No closes the dialog and does nothing else.
	 */
	public void confirmDeleteAction() {
		new AlertDialog.Builder(getActivity())
				.setTitle("Are you sure ?")
				.setMessage("Do you really want to delete this Bill ?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								deleteBill();
							}
						}).setNegativeButton("No", null).show();
	}

	/**
	 * The adapter reports its filter result here; no matches hide the list and show the error
	 * text.
	 */
	@Override
	public void onManageBillerSearch(ArrayList<ManagerBill> arrManageBill) {
		if (arrManageBill.size() == 0) {
			txtBillerError.setVisibility(View.VISIBLE);
			billerlist.setVisibility(View.GONE);
		} else {
			txtBillerError.setVisibility(View.GONE);
			billerlist.setVisibility(View.VISIBLE);
		}
	}
}
