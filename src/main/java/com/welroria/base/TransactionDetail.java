/*
 * Shows the cost breakdown of one order. The order id and status come from the launching intent,
 * the id is posted to the order-info endpoint through AsyncApiCall, and the reply arrives in
 * onDelieverResponse, which parses it into PaymentDetailObject entries. generateTransactionReciept
 * then builds the receipt in code inside layoutScrollTrans. The first entry only supplies the
 * header title, a status row comes next, and each later entry becomes a block followed by a gray
 * divider. The last entry is laid out differently from the others. init must run before the
 * request is sent because the builders write into the views it looks up.
 */
package com.welroria.base;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppGlobal;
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

public class TransactionDetail extends BaseActivty implements WsResponseListener {

	TextView txtHeader;
	LinearLayout btnBack;
	LinearLayout layoutScrollTrans;
	ScrollView scrlTrans;
	/**
	 * Filled from the "orderId" and "status" extras; both stay null when the activity is started
	 * without extras.
	 */
	String orderID;
	String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_trans_detail);
		// Extras are read before getTransactionDetails because the request body carries orderID,
		// and generateStatusHeader later shows both fields.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			orderID = b.getString("orderId");
			status = b.getString("status");
		}
		init();
		getTransactionDetails();

	}

	protected void init() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		txtHeader = (TextView) findViewById(R.id.lblHeader);
		scrlTrans = (ScrollView) findViewById(R.id.ScrollTans);
		layoutScrollTrans = (LinearLayout) findViewById(R.id.layoutScrollTrans);
		txtHeader.setTypeface(getRobotoLight());
		txtHeader.setSelected(true);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	/**
	 * Shared by the back button and the system back key so both leave with the same slide-out
	 * animation.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void getTransactionDetails() {
		// Without a network only a toast is shown; nothing retries, and the receipt stays empty.
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();

			try {
				data.put("orderId", orderID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The body is a single form field named "data" holding the JSON text, e.g.
			// data={"orderId":"A12"}.
			params.add(new BasicNameValuePair("data", json));

			// From API 11 on, plain execute runs AsyncTasks one after another, so the thread pool
			// executor is chosen to let this call run alongside other tasks.
			if (Build.VERSION.SDK_INT >= 11)
				new AsyncApiCall(this, "info", params, true)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "https://mobileapp.booking.example/api/v1/userorder/info" });
			else
				new AsyncApiCall(this, "info", params, true)
						.execute(new String[] { "https://mobileapp.booking.example/api/v1/userorder/info" });

		} else
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {

			// "info" matches the tag passed to AsyncApiCall in getTransactionDetails.
			if (serviceType.equalsIgnoreCase("info")) {
				try {

					JSONObject jsonObject = new JSONObject(data);
					// STATUS and MESSAGE are read but not used; if either key is absent, getString
					// throws and the catch below shows the toast.
					jsonObject.getString("STATUS");
					jsonObject.getString("MESSAGE");
					JSONArray arr = jsonObject.getJSONArray("DATA");

					ArrayList<PaymentDetailObject> arrPayDetails = new ArrayList<PaymentDetailObject>();

					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = (JSONObject) arr.get(i);

						PaymentDetailObject payObj = new PaymentDetailObject();

						// Keys missing from an entry simply leave that setter uncalled, so the
						// object keeps its defaults.
						if (obj.has("title"))
							payObj.setTitle(obj.getString("title"));

						if (obj.has("amount"))
							payObj.setAmount(obj.getDouble("amount"));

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

					// Runs inside the try, so an exception while building the views also ends in
					// the toast.
					generateTransactionReciept(arrPayDetails);

				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(this, "Unable to load transaction details", 2);
				}
			}

		} else
			error.printStackTrace();

	}

	/**
	 * Index 0 supplies only the header title, and the loop starts at 1. An empty list makes get(0)
	 * throw, which the caller's catch turns into a toast. With 4 entries, entries 1 and 2 show a
	 * title on the left, an amount on the right and a divider after them. Entry 3 shows no title,
	 * a centered amount and no divider.
	 */
	protected void generateTransactionReciept(
			final ArrayList<PaymentDetailObject> arrPayDetails) {

		txtHeader.setText(arrPayDetails.get(0).getTitle());
		generateStatusHeader();

		for (int i = 1; i < arrPayDetails.size(); i++) {
			LinearLayout parent = new LinearLayout(this);
			parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.setPadding(20, 30, 20, 30);

			RelativeLayout child = new RelativeLayout(this);
			child.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			TextView tv1 = new TextView(this);
			// The wide right padding keeps a long title from running under the right-aligned
			// amount.
			tv1.setPadding(5, 5, 130, 5);
			tv1.setTextSize(16);
			tv1.setTypeface(getRobotoBold());
			if (i != arrPayDetails.size() - 1) {
				tv1.setText(arrPayDetails.get(i).getTitle());
				child.addView(tv1, layoutParams);

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv1.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tv1.setLayoutParams(params);
			}
			// Only amounts above zero get a view, so a zero amount leaves the row without a price.
			if (arrPayDetails.get(i).getAmount() > 0) {
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				TextView tv2 = new TextView(this);
				tv2.setPadding(5, 5, 5, 5);
				tv2.setTextSize(16);
				tv2.setTypeface(getRobotoBold());
				// The double is concatenated directly, so an amount of 250 shows as "₹250.0".
				tv2.setText("₹" + arrPayDetails.get(i).getAmount());
				child.addView(tv2, layoutParams1);

				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv2.getLayoutParams();
				if (i == arrPayDetails.size() - 1) {
					params1.addRule(RelativeLayout.CENTER_IN_PARENT);
					tv2.setGravity(Gravity.CENTER);
				} else
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				tv2.setLayoutParams(params1);
			}

			parent.addView(child);

			if (arrPayDetails.get(i).getArrDesp() != null) {
				for (int k = 0; k < arrPayDetails.get(i).getArrDesp().size(); k++) {
					TextView tv11 = new TextView(this);
					tv11.setPadding(5, 5, 5, 5);
					tv11.setTextSize(13);
					// Every description line of the last entry gets the same status_check id.
					if (i == arrPayDetails.size() - 1)
						tv11.setId(R.id.status_check);
					tv11.setTypeface(getRobotoRegular());
					tv11.setText(arrPayDetails.get(i).getArrDesp().get(k));
					parent.addView(tv11);
				}
			}

			layoutScrollTrans.addView(parent);

			// No divider is added after the last block.
			if (i != arrPayDetails.size() - 1) {
				View v = new View(this);
				// The divider is a full-width view 1 pixel tall, inset 100 pixels on each side and
				// 100 from the block above.
				RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, 1);

				viewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				viewLp.setMargins(100, 100, 100, 0);
				v.setLayoutParams(viewLp);
				v.setBackgroundColor(getResources().getColor(R.color.light_gray));
				layoutScrollTrans.addView(v);
			}

		}

	}

	/**
	 * Adds a row with "#" plus orderID on the left and the status text on the right, followed by
	 * the same divider used between receipt blocks. It is called once per response, after the
	 * header title is set.
	 */
	protected void generateStatusHeader() {
		LinearLayout parent = new LinearLayout(this);
		parent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(20, 30, 20, 30);

		RelativeLayout child = new RelativeLayout(this);
		child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView tv1 = new TextView(this);
		tv1.setPadding(5, 5, 130, 5);
		tv1.setTextSize(16);
		tv1.setTypeface(getRobotoBold());
		tv1.setText("#" + orderID);
		child.addView(tv1, layoutParams);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv1.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		tv1.setLayoutParams(params);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView tv2 = new TextView(this);
		tv2.setPadding(5, 5, 5, 5);
		tv2.setTextSize(16);
		tv2.setTypeface(getRobotoBold());
		tv2.setText(status);
		// The comparisons ignore case. "failed" and "Cancelled" are red, "SUCCESS" is green, and
		// any other value, e.g. "PROCESSING", uses the pending color.
		if (status.equalsIgnoreCase("FAILED") || status.equalsIgnoreCase("CANCELLED"))
			tv2.setTextColor(getResources().getColor(R.color.red));
		else if (status.equalsIgnoreCase("SUCCESS"))
			tv2.setTextColor(getResources().getColor(R.color.green));
		else
			tv2.setTextColor(getResources().getColor(R.color.pending));

		child.addView(tv2, layoutParams1);

		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tv2.getLayoutParams();
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tv2.setLayoutParams(params1);

		parent.addView(child);

		layoutScrollTrans.addView(parent);

		View v = new View(this);
		RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);

		viewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewLp.setMargins(100, 100, 100, 0);
		v.setLayoutParams(viewLp);
		v.setBackgroundColor(getResources().getColor(R.color.light_gray));
		layoutScrollTrans.addView(v);
	}

}
