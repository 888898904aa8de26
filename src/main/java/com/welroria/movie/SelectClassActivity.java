/*
 * Shows the seat classes of one show in an expandable list and sends a confirm request for the
 * chosen class and seat count. The show details and category data come in through the launching
 * Intent's extras. Two buttons start the same request, and the isCoupon flag they set decides
 * where the confirmed response leads: the coupon list, sign-in, or secure payment. The pay button,
 * coupon button, button bar and seat count are static, so code outside this activity can reach
 * them while it lives.
 */
package com.welroria.movie;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.SeatClassListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CategoryObject;
import com.welroria.model.ClassCategoryObject;
import com.welroria.model.LayoutResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.welroria.recharge.CouponListActivity;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectClassActivity extends BaseActivty implements
		WsResponseListener {
	LinearLayout btnBack;
	ExpandableListView classlist;
	ClassCategoryObject.CategoryRoot objClassCategory;
	SeatClassListAdapter objAdapter;
	TextView lblHeader, moviename, theatername, showtime;
	/**
	 * Static and cleared in onDestroy, but only when the view still belongs to this instance, so a
	 * newer instance's views are left alone.
	 */
	public static TextView btnCoupopn;
	String movieName, selDate, selTheater, selShowId;
	ArrayList<CategoryObject> arSeatClassList = new ArrayList<CategoryObject>();
	private Animation bottom_to_top;
	public static LinearLayout buttonWrap;
	/**
	 * Lets the button bar be shown and animated only on the first no-screen layout response; later
	 * responses only update the price text.
	 */
	boolean isFirstTime = true;
	public static TextView btnPay;
	/**
	 * Nothing in this class assigns it. It is read as the seat count for the confirm request and
	 * for both price totals.
	 */
	public static int numOfSeats = 0;
	DecimalFormat format = new DecimalFormat();
	/**
	 * Set by the button that was pressed just before the confirm request, and read when its
	 * response arrives to choose the coupon route.
	 */
	boolean isCoupon = false;
	/**
	 * Holds the total amount as text. callPaymentScreen parses it with Double.parseDouble, so it
	 * must be set before that runs.
	 */
	String price = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_select_class);
		bottom_to_top = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		objClassCategory = (ClassCategoryObject.CategoryRoot) getIntent().getSerializableExtra(
				AppConstant.ClassCategory);
		movieName = getIntent().getExtras().getString(AppConstant.MovieName);
		selDate = getIntent().getExtras().getString(AppConstant.SEL_DATE);
		selTheater = getIntent().getExtras().getString(AppConstant.SEL_THEATER);
		selShowId = getIntent().getExtras().getString(AppConstant.SEL_SHOW_ID);
		initView();
		// The adapter gets the category list, the list view, the show id, the max bookable seats
		// and the no-screen flag. Its getPos and getNumOfSeats later supply the chosen class and
		// count.
		objAdapter = new SeatClassListAdapter(SelectClassActivity.this,
				objClassCategory.getArrCategory(), classlist, selShowId,
				objClassCategory.getMaxBookSeat(),
				objClassCategory.isNoScreenLayout());
		classlist.setAdapter(objAdapter);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCoupon = false;
				confrimSeatRequestCall();

			}
		});
		btnCoupopn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isCoupon = true;
				confrimSeatRequestCall();

			}
		});


	}

	private void initView() {
		classlist = (ExpandableListView) findViewById(R.id.seatlist);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		moviename = (TextView) findViewById(R.id.moviename);
		theatername = (TextView) findViewById(R.id.theatername);
		showtime = (TextView) findViewById(R.id.showtime);
		buttonWrap = (LinearLayout) findViewById(R.id.buttonwrap);
		btnCoupopn = (TextView) findViewById(R.id.pickCoupon);
		btnPay = (TextView) findViewById(R.id.btnPay);
		lblHeader.setTypeface(getRobotoLight());
		moviename.setTypeface(getRobotoBold());
		theatername.setTypeface(getRobotoRegular());
		showtime.setTypeface(getRobotoRegular());
		moviename.setSelected(true);
		moviename.setText(movieName);
		theatername.setText(selTheater);
		showtime.setText(selDate);
		buttonWrap.setVisibility(View.GONE);
		/*Allow only one group to be expanded at a time*/
		classlist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Starts at -1, so the first expansion has no earlier group, and collapseGroup(-1)
			// refers to no real group.
			int previousGroup = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousGroup)
					// Close the previous group
					classlist.collapseGroup(previousGroup);
				previousGroup = groupPosition;
			}
		});

	}

	@Override
	public void onBackPressed() {
		// A visible global alert takes the first back press and is dismissed. Only a later press
		// leaves the screen.
		if (AppGlobal.isAlert) {
			AppGlobal.hideAlert(SelectClassActivity.this);
		} else {
			finishAct();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear the shared views only if they still belong to this instance.
		if (btnPay != null && btnPay.getContext() == this) {
			btnPay = null;
			btnCoupopn = null;
			buttonWrap = null;
		}
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}



	/***
	 * This method used for call over web service
	 * 
	 */
	private void confrimSeatRequestCall() {
		// Offline, only a toast is shown and no request is built.
		if (AppGlobal.isNetwork(SelectClassActivity.this)) {
			final String url = "https://api.movietickets.example/api/v1/movie/confirmrequest";

			JSONObject data = new JSONObject();
			try {
				data.put("fastForward", true);
				// The show id extra is sent as a number, so it must hold an integer string.
				data.put("showId", Integer.parseInt(selShowId));
				data.put("wsTxnId", objClassCategory.getWsTxnId());
				data.put("seats", "" + numOfSeats);
				// The category id comes from the adapter's selected position in the category list.
				data.put("categoryRefId",
						objClassCategory.getArrCategory()
								.get(objAdapter.getPos()).getId());
				data.put("source", AppConstant.PLATFORM);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole JSON payload travels as one form field named data.
			params.add(new BasicNameValuePair("data", json));

			// From API 11, executeOnExecutor on the thread pool lets this call run in parallel
			// with other tasks; the older path uses plain execute.
			if (Build.VERSION.SDK_INT >= 11) {
				// The tag confirmrequest matches the branch in onDelieverResponse that handles
				// this reply.
				new AsyncApiCall(SelectClassActivity.this, "confirmrequest",
						params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				new AsyncApiCall(SelectClassActivity.this, "confirmrequest",
						params, true).execute(url);
			}
			Log.e("TAG", "WebService url : " + url + json);
		} else {
			AppGlobal.showToast(this, getString(R.string.network_not_available),
					2);
		}
	}

	@Override
	public void onDelieverResponse(String operationType, String response,
			Exception ex) {
		LayoutResponse obj;
		JSONObject json;

		// A non-null exception means the call itself failed, and its message is shown instead of
		// parsing anything.
		if (ex == null) {
			if (operationType.equals("seatlayout")) {

				try {
					obj = getMapper().readValue(response, LayoutResponse.class);
					Log.e(AppConstant.LOG_TAG, "data get" + response);
					// STATUS 1 means success; any other value shows the server's MESSAGE as a
					// toast.
					if (obj.getSTATUS() == 1) {
						if (obj.getDATA().isNoScreenLayout()) {
							/* Code To Handle Layout with no screen */
							if (isFirstTime) {
								isFirstTime = false;
								buttonWrap.setVisibility(View.VISIBLE);
								buttonWrap.startAnimation(bottom_to_top);

							}
							// Total is the first layout entry's rate times the static seat count,
							// e.g. rate 150 and 3 seats gives "450". DecimalFormat groups
							// thousands in the default locale, so 1200 comes out as "1,200". The
							// confirmed seats set the plain total that coupons and payment receive.
							price = format
									.format(obj.getDATA()
											.getArLayoutList()
											.get(0)
											.getRate()
											* SelectClassActivity.numOfSeats);
							btnPay.setText(
									"PAY " + getResources().getString(R.string.Rs) + format.format(obj
											.getDATA().getArLayoutList()
											.get(0).getRate()
											* objAdapter.getNumOfSeats()));

						} else {

							// Layouts with a screen open the seat picker, passing the parsed
							// layout, the show id and the adapter's seat count as the seat limit.
							Intent i = new Intent(this,
									SeatBookingActivity.class);
							i.putExtra("data", obj);
							i.putExtra(AppConstant.SHOWID,
									Integer.parseInt(selShowId));
							// The adapter's seat count becomes the seat limit on the seat picker.
							i.putExtra(AppConstant.MaxSeat, objAdapter.getNumOfSeats());
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

						}
					} else {
						AppGlobal.showToast(SelectClassActivity.this,
								obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(SelectClassActivity.this, e.toString(), 2);
				}

			} else if (operationType.equals("confirmrequest")) {
				try {
					Log.e("TAG", "Confirm Response : " + response);
					json = new JSONObject(response);
					if (json.getInt("STATUS") == 1) {
						// The order id is kept in a static constant, so callPaymentScreen can read
						// it later, even after the sign-in round trip.
						AppConstant.ORDER_ID = json.getJSONObject("DATA")
								.getString("orderId").toString();
						// Plain total without grouping: the selected category's rate times
						// numOfSeats; for example, a rate of 150 and 3 seats gives 450. This
						// overwrites any price set by a layout response.
						price = "" + objClassCategory.getArrCategory().get(objAdapter.getPos()).getRate() * numOfSeats;
						// The coupon route passes the amount and transaction id on, then finishes
						// this activity and returns, skipping the login check below.
						if (isCoupon) {
							AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
							Intent i = new Intent(this,
									CouponListActivity.class);
							i.putExtra(AppConstant.SHOWID,
									Integer.parseInt(selShowId));
							i.putExtra(AppConstant.WSTXNTD,
									objClassCategory.getWsTxnId());
							i.putExtra(AppConstant.AMOUNT, "" + price);
							i.putExtra(AppConstant.RETURNPAGE, "movie");
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
							finish();
							return;
						}
						// A logged-in user goes straight to payment; otherwise sign-in opens, and
						// its result returns through onActivityResult with request code 9999.
						if (AppGlobal.getBooleanPreference(this,
								AppConstant.PREF_IS_USER_LOGIN)) {
							callPaymentScreen();
						} else {

							AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
							Intent i = new Intent(SelectClassActivity.this,
									SignInActivity.class);
							i.putExtra("iSForPaymentModule", true);
							startActivityForResult(i, 9999);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);

						}

					} else {
						AppGlobal
								.showAlert(SelectClassActivity.this,
										json.getString("MESSAGE"),
										2);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
					AppGlobal.showToast(SelectClassActivity.this, e2.toString(), 2);
				}
			}
		} else {
			AppGlobal
					.showToast(this, ex.getLocalizedMessage(), 2);
		}

	}

	/**
	 * The payment screen receives the show id, transaction id, stored order id and parsed price,
	 * and the payment module is set to movie first.
	 */
	protected void callPaymentScreen() {

		Intent i = new Intent(SelectClassActivity.this,
				SecurePaymentActivity.class);
		AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
		i.putExtra(AppConstant.SHOWID, Integer.parseInt(selShowId));
		i.putExtra(AppConstant.WSTXNTD, objClassCategory.getWsTxnId());
        i.putExtra("orderId", AppConstant.ORDER_ID);
        i.putExtra("payAmount", Double.parseDouble(price));
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 9999:
			if (resultCode == RESULT_OK) {
				// Payment opens only when sign-in returned RESULT_OK with isSignIn true. Any other
				// result leaves the user on this screen.
				if (data.getBooleanExtra("isSignIn", false)) {
					callPaymentScreen();
				}
			}
			break;

		default:
			break;
		}

	}
}
