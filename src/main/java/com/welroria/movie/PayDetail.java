/*
 * Shows an order summary before payment and sends the user to the secure payment screen, signing
 * in first if needed. onCreate reads the show and transaction ids and the amount from the intent,
 * and stores the payment module in AppConstant.PAYMENT_MODULE. It builds the summary rows from the
 * shared AppConstant.ARRAY_DETAILS list. Pay checks the login preference; without a login it opens
 * sign-in under request 9999 and continues after a successful sign-in. Back in
 * AppConstant.MOVIE_MODULE asks for confirmation and then posts a cancel request for the show's
 * seats.
 */
package com.welroria.movie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.payment.SecurePaymentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDetail extends BaseActivty implements View.OnClickListener, WsResponseListener
{

	LinearLayout btnBack, layoutScrollTrans;
	Button btnPay;
	ScrollView scrlTrans;
	/**
	 * Entry 0 is the image URI; later entries are rows written as "label@$value" or the word
	 * "line".
	 */
	ArrayList<String> arrDetails = new ArrayList<String>();
	ImageView imgMovie;
	TextView lblHeader;
	private ImageLoader imageLoder;
	DisplayImageOptions options;
	/**
	 * showId and wstxnId come from the intent and are forwarded to both the payment screen and the
	 * cancel request.
	 */
	int showId = 0;
	/**
	 * totalPay is filled in by generateOrderSummery from the "Total" row.
	 */
	String orderID = "", price, wstxnId = "", totalPay = "";
	/**
	 * Passed on unchanged to SecurePaymentActivity.
	 */
	double payAmount;

	public PayDetail() {
		super();
		this.imageLoder = ImageLoader.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail);

		// Plain reference assignment, so arrDetails is the same list object as
		// AppConstant.ARRAY_DETAILS.
		arrDetails = AppConstant.ARRAY_DETAILS;
		// The screen must be started with extras; getExtras() returns null otherwise and these
		// calls throw.
		orderID = getIntent().getExtras().getString("orderId");
		payAmount = getIntent().getExtras().getDouble("payAmount");
		showId = getIntent().getExtras().getInt(AppConstant.SHOWID);
		wstxnId = getIntent().getExtras().getString(AppConstant.WSTXNTD);
		// Stored globally; performBack reads it to choose how back behaves.
		AppConstant.PAYMENT_MODULE = getIntent().getExtras().getInt("paymentModule");

		// no_preview is shown while loading, for an empty URI and on failure. RGB_565 uses half
		// the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.no_preview)
				.showImageForEmptyUri(R.drawable.no_preview).showImageOnFail(R.drawable.no_preview)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		init();
	}

	protected void init() {
		btnPay = (Button) findViewById(R.id.btnRechargeAnother);
		scrlTrans = (ScrollView) findViewById(R.id.ScrollTans);
		imgMovie = (ImageView) findViewById(R.id.imgMovie);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		layoutScrollTrans = (LinearLayout) findViewById(R.id.layoutScrollTrans);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		lblHeader.setSelected(true);

		// Runs last because it writes into btnPay and lblHeader, which must already be bound.
		generateOrderSummery(layoutScrollTrans);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			performBack();
			break;

		case R.id.btnRechargeAnother:
			// The login flag is read from shared preferences.
			if (AppGlobal.getBooleanPreference(PayDetail.this, AppConstant.PREF_IS_USER_LOGIN))
				callPaymentScreen();
			else {
				Intent i1 = new Intent(this, SignInActivity.class);
				i1.putExtra("iSForPaymentModule", true);
				// Request code 9999 is matched in onActivityResult to resume payment after
				// sign-in.
				startActivityForResult(i1, 9999);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			break;
		}
	}

	public void performBack() {
		// Only payment modules 1 and 8 react to back. Module 1 asks the user to confirm, and
		// "Yes" sends the cancel request. Module 8 just closes.
		if (AppConstant.PAYMENT_MODULE == AppConstant.MOVIE_MODULE) {
			cancelTransactionDialog(true);
		} else if (AppConstant.PAYMENT_MODULE == AppConstant.EVENT_MODULE) {
			finishAct();
		}
	}

	@Override
	public void onBackPressed() {

		performBack();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Sends showId and wsTxnId as one JSON string in a form field named "data"; for example showId
	 * 12 and wsTxnId "A1" give {"showId":12,"wsTxnId":"A1"}.
	 */
	private void cancelSeat() {
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("showId", showId);
				data.put("wsTxnId", wstxnId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params;
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "canceltransaction", params, false).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "http://mobileapp.example/api/v1/movie/canceltransaction");
			} else {
				new AsyncApiCall(this, "canceltransaction", params, false)
						.execute("http://mobileapp.example/api/v1/movie/canceltransaction");
			}
			Log.e("TAG", "Url : http://mobileapp.example/api/v1/movie/canceltransaction");
		} else {
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Entry 0 must exist and is loaded as the image. Each later entry is split on "@$", with $
	 * escaped for the regex. "line" adds a 1-pixel gray divider; anything else adds a row with the
	 * label left-aligned and an optional value right-aligned.
	 */
	protected void generateOrderSummery(LinearLayout layout)
	{
		imageLoder.displayImage(arrDetails.get(0), imgMovie, options);
		for (int i = 1; i < arrDetails.size(); i++) 
		{
			String[] arr = arrDetails.get(i).split("@\\$");

			if (arr[0].equalsIgnoreCase("line")) {

				View v = new View(PayDetail.this);
				RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				viewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				viewLp.setMargins(100, 200, 100, 200);
				v.setLayoutParams(viewLp);
				v.setBackgroundColor(getResources().getColor(R.color.light_gray));

				layout.addView(v);
			} else {
				LinearLayout parent = new LinearLayout(this);
				parent.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				parent.setOrientation(LinearLayout.VERTICAL);
				parent.setPadding(10, 10, 10, 10);

				RelativeLayout child = new RelativeLayout(this);
				child.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				TextView tv1 = new TextView(PayDetail.this);
				tv1.setPadding(5, 5, 5, 5);
				tv1.setTextSize(16);
				// Bold is used for the first row and for "Price Details" and "Total" headings,
				// matched case-insensitively.
				if (i == 1 || arr[0].equalsIgnoreCase("Price Details")|| arr[0].equalsIgnoreCase("Total"))
					tv1.setTypeface(getRobotoBold());
				else
					tv1.setTypeface(getRobotoRegular());
				tv1.setText(arr[0]);
				child.addView(tv1, layoutParams);

				// The params are fetched back after addView so the alignment rule is applied to
				// the object the view actually uses.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (tv1
						.getLayoutParams());
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				tv1.setLayoutParams(params);

				// The first row's label doubles as the screen title.
				if (i == 1)
					lblHeader.setText(arr[0]);

				if (arr.length > 1) {
					
					RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextView tv2 = new TextView(PayDetail.this);
					tv2.setPadding(5, 5, 5, 5);
					tv2.setTextSize(16);
					tv2.setTypeface(getRobotoRegular());
					// For example "Total@$RS. 250" shows a value with "RS." replaced by the
					// R.string.Rs text.
					tv2.setText(arr[1].replace("RS.", getResources().getString(R.string.Rs)));
					child.addView(tv2, layoutParams1);

					RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) (tv2
							.getLayoutParams());
					params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

					tv2.setLayoutParams(params1);
					// For the Total row, totalPay replaces "RS. ", including the space, so it
					// feeds the button label below.
					if(arr[0].equalsIgnoreCase("Total"))
						totalPay = arr[1].replace("RS. ", getResources().getString(R.string.Rs));
				}
				parent.addView(child);
				layout.addView(parent);
			}
		}
		// With no Total row, totalPay stays empty and the button reads "PAY ".
		btnPay.setText("PAY " + totalPay);
	}

	/**
	 * The order id forwarded here comes from AppConstant.ORDER_ID, not from the orderID field read
	 * in onCreate.
	 */
	protected void callPaymentScreen() {
		Intent i = new Intent(this, SecurePaymentActivity.class);
		i.putExtra(AppConstant.SHOWID, showId);
		i.putExtra(AppConstant.WSTXNTD, wstxnId);
		i.putExtra("orderId", AppConstant.ORDER_ID);
		i.putExtra("payAmount", payAmount);
		// Started without a result, so this screen stays in the back stack under the payment
		// screen.
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (9999):
			// If Result is for This request
			if (resultCode == Activity.RESULT_OK) {
				// Payment continues only if sign-in returned isSignIn set to true.
				if (data.getBooleanExtra("isSignIn", false))
					callPaymentScreen();
			}
			break;
		}
	}

	@Override
	public void cancelTransactionDialog(boolean isTimer) {
		// "Yes" frees the seats and hands off to backToModule. "No" only closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("Are you sure ?")
				.setMessage("Do you really want to cancel the transaction ?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// cancelSeat only starts the request, and backToModule runs immediately
						// without waiting for its reply.
						cancelSeat();
						backToModule();
					}
				}).setNegativeButton("No", null).show();
	}

	/**
	 * Only "canceltransaction" replies are read, and only to parse STATUS. Parse errors are
	 * printed, and the UI is not changed here.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			if (serviceType.equalsIgnoreCase("canceltransaction")) {
				try {
					new JSONObject(data).getInt("STATUS");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
