/*
 * Runs a checkout screen for one order. It fetches the order summary, the payment modes and the
 * user's saved cards from web services, then puts a wallet fragment or a payment-option fragment
 * into the content frame. onCreate starts the summary and saved-card requests. Every reply comes
 * back through onDelieverResponse, keyed by service type, and the summary reply in turn asks for
 * the payment modes. The mode list, the saved cards and the wallet choice live in static
 * AppConstant fields shared with other screens, and the wallet choice is also broadcast locally.
 * Promo offers are picked in a separate activity for result and removed by a web call, and each
 * change fetches the summary again so the totals shown follow the server.
 */
package com.welroria.payment;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.FTWalletChangeListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.OrderResponse;
import com.welroria.model.PaymentResponse;
import com.welroria.model.PaymentmodeObject;
import com.welroria.model.SavedCardResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the WsResponseListener of each AsyncApiCall it starts, so all five service replies
 * arrive in onDelieverResponse. onFtWalletStatusChange is its FTWalletChangeListener callback.
 */
public class SecurePaymentActivity extends BaseActivty implements
		WsResponseListener, FTWalletChangeListener {

	TextView txtFullAmount, txtDeductAmount, lblHeader, txtPromodetailText,
			txtOfferAmount;
	LinearLayout btnBack, layoutFtWallet, layoutOrderDetail;
	CheckBox checkFtWallet;
	ArrayList<PaymentmodeObject> arrPaymentOptions;
	/**
	 * payAmount starts from the intent extra and is replaced by the server's Total. walletAmount
	 * is the server's Balance. Comparing the two picks the fragment in validateAmount and trims
	 * the mode list.
	 */
	double payAmount, walletAmount;
	String orderID = "";
	/**
	 * Raw order rows in "label@$value" form, minus the Balance row, as drawn in the order-detail
	 * dialog.
	 */
	ArrayList<String> mapOrderDetail;
	/**
	 * Created empty on each summary reply. Only modifyMap1 and generateOrderSummery1 read it.
	 */
	LinkedHashMap<String, String> mapOrderSummery;
	/**
	 * Request codes for startActivityForResult. REQ_OFFER is for the offers screen. A RESULT_OK
	 * under REQ_BACK closes this screen too.
	 */
	public static int REQ_OFFER = 1, REQ_BACK = 10;
	RelativeLayout layoutPromoCode;
	boolean isOfferApplied;
	/**
	 * Filled from the offers screen's result. discountType 1 or 2 picks how txtOfferAmount is
	 * written.
	 */
	int discountType, discountAmmount;
	String offerCode, wstxnId = "";
	int showId = 0;
	ImageView imgPromo;
	String amountValue = "", totalValue = "";
	/**
	 * Static, so one value is shared by every instance and outlives re-creation of this activity
	 * while the process lives.
	 */
	public static long millisecondToFinish = AppConstant.TIMER_TIME;
	/**
	 * Set when the offers screen is opened.
	 */
	boolean isStop = false;
	/**
	 * Gate for showPaymentModes. The saved-card reply sets the first flag and the payment-mode
	 * reply sets the second. The fragment is built only when both are true.
	 */
	boolean isSaveCardLoaded = false, isModesWaiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_secure_payment);

		arrPaymentOptions = new ArrayList<PaymentmodeObject>();
		mapOrderDetail = new ArrayList<String>();

		// getExtras() must be non-null: the caller has to pass orderId, payAmount and the show and
		// transaction ids.
		orderID = getIntent().getExtras().getString("orderId");
		payAmount = getIntent().getExtras().getDouble("payAmount");
		showId = getIntent().getExtras().getInt(AppConstant.SHOWID);
		wstxnId = getIntent().getExtras().getString(AppConstant.WSTXNTD);
		isOfferApplied = false;
		initView();

		// Shows the amount passed in until the summary reply replaces it with the server Total. A
		// double prints with a decimal, e.g. 250 shows as ₹250.0.
		txtFullAmount.setText("\u20b9" + payAmount);
		// The summary and saved-card requests start together. Payment modes are requested only
		// after the summary reply has set walletAmount and payAmount, because the mode list is
		// trimmed by comparing them.
		getOrderSummery();

		getSaveCard();
	}

	private void initView() {

		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txtFullAmount = (TextView) findViewById(R.id.txtFullAmount);
		txtDeductAmount = (TextView) findViewById(R.id.txtDeductAmount);
		txtPromodetailText = (TextView) findViewById(R.id.txtPromodetailText);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		layoutFtWallet = (LinearLayout) findViewById(R.id.layoutFtWallet);
		layoutPromoCode = (RelativeLayout) findViewById(R.id.layoutPromoCode);

		txtOfferAmount = (TextView) findViewById(R.id.txtOfferAmount);
		imgPromo = (ImageView) findViewById(R.id.imgPromo);

		checkFtWallet = (CheckBox) findViewById(R.id.checkFtWallet);
		layoutOrderDetail = (LinearLayout) findViewById(R.id.layoutOrderDetail);

		// Starts unchecked, so validateAmount's later setChecked(true) is a real change and fires
		// the listener.
		checkFtWallet.setChecked(false);
		lblHeader.setTypeface(getRobotoLight());
		txtFullAmount.setTypeface(getRobotoRegular());
		txtDeductAmount.setTypeface(getRobotoRegular());
		txtOfferAmount.setTypeface(getRobotoRegular());
		txtPromodetailText.setTypeface(getRobotoRegular());
		txtPromodetailText.setTextColor(getResources().getColor(
				R.color.orange_light));
		layoutOrderDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayOrderDetails();
			}
		});
		checkFtWallet
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The deducted amount is shown whether the box is ticked or not. Only the
						// global flag and the broadcast carry the choice.
						txtDeductAmount.setVisibility(View.VISIBLE);
						txtDeductAmount.setText("\u20b9" + walletAmount);

						if (isChecked) {
							AppConstant.isWalletApplied = true;
						} else {
							AppConstant.isWalletApplied = false;
						}
						// Tells receivers registered for FT_WALLET_STATUS about the new state.
						sendBroadcast();

					}
				});

		// onCreate sets isOfferApplied to false just before calling initView. So on each creation
		// the offer amount is hidden and the plain promo icon shown.
		if (!isOfferApplied) {
			txtOfferAmount.setVisibility(View.GONE);
			imgPromo.setImageResource(R.drawable.ic_promo);
		}

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelTransactionDialog(true);
			}
		});

		layoutPromoCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SecurePaymentActivity.this,
						OffersActivty.class);
				// Passes AppConstant.ORDER_ID, the shared global, not the orderID read from this
				// screen's intent.
				i.putExtra("orderId", AppConstant.ORDER_ID);
				startActivityForResult(i, REQ_OFFER);
				overridePendingTransition(R.anim.slide_top_to_bottom,
						R.anim.stay);

				isStop = true;
			}
		});

		imgPromo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon acts as a remove button only while an offer is applied; otherwise taps
				// do nothing.
				if (isOfferApplied) {
					removeOffer();
				}
			}
		});

	}

	/**
	 * Posts {"orderId": orderID} as the "data" form field, and the reply is handled under
	 * "ordersummery". With no network a toast is shown and nothing is sent, so payment modes are
	 * not requested on that path.
	 */
	protected void getOrderSummery() {
		if (AppGlobal.isNetwork(SecurePaymentActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", orderID);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// From API 11, AsyncTask.execute runs tasks one after another. The thread-pool
			// executor lets these calls overlap; older releases fall back to execute.
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(SecurePaymentActivity.this, "ordersummery",
						params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"https://mobileapp.ticketbooking.example/api/v1/paymentgateway/ordersummery");
			} else {
				new AsyncApiCall(SecurePaymentActivity.this, "ordersummery",
						params, true).execute("https://mobileapp.ticketbooking.example/api/v1/paymentgateway/ordersummery");
			}
		} else {
			AppGlobal.showToast(SecurePaymentActivity.this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Same request shape as the summary call; its reply fills the shared payment-mode list. It is
	 * called from the summary reply, including when that reply fails to parse.
	 */
	protected void getPaymentModes() {
		if (AppGlobal.isNetwork(SecurePaymentActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", orderID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(SecurePaymentActivity.this, "paymentmodesv2",
						params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"https://mobileapp.ticketbooking.example/api/v1/paymentgateway/paymentmodesv2");
			} else {
				new AsyncApiCall(SecurePaymentActivity.this, "paymentmodesv2",
						params, true).execute("https://mobileapp.ticketbooking.example/api/v1/paymentgateway/paymentmodesv2");
			}
		} else {
			AppGlobal.showToast(SecurePaymentActivity.this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}

	/** "Yes" of the cancel dialog: the held seats are released, then the module opens again. */
	@Override
	public void backToModule() {
		cancelSeat();
		super.backToModule();
	}

	/**
	 * Asks the server to cancel using the showId and wsTxnId from the intent. The reply is only
	 * parsed in onDelieverResponse, and no screen change depends on it.
	 */
	private void cancelSeat() {
		if (AppGlobal.isNetwork(SecurePaymentActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("showId", showId);
				data.put("wsTxnId", wstxnId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(SecurePaymentActivity.this, "canceltransaction",
						params, false).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"https://mobileapp.ticketbooking.example/api/v1/movie/canceltransaction");
			} else {
				new AsyncApiCall(SecurePaymentActivity.this, "canceltransaction",
						params, false).execute("https://mobileapp.ticketbooking.example/api/v1/movie/canceltransaction");
			}
			Log.e("TAG", "Url : https://mobileapp.ticketbooking.example/api/v1/movie/canceltransaction");
		} else {
			AppGlobal.showToast(SecurePaymentActivity.this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}


	/**
	 * Sends no parameters; the reply sets AppConstant.arrSaveCards and isSaveCardLoaded. Without
	 * network only a toast is shown and isSaveCardLoaded stays false, which keeps showPaymentModes
	 * from building the fragment.
	 */
	protected void getSaveCard() {
		if (AppGlobal.isNetwork(SecurePaymentActivity.this)) {
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(SecurePaymentActivity.this, "savedcards", null,
						false).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"https://mobileapp.ticketbooking.example/api/v1/user/savedcards");
			} else {
				new AsyncApiCall(SecurePaymentActivity.this, "savedcards", null,
						false).execute("https://mobileapp.ticketbooking.example/api/v1/user/savedcards");
			}
			Log.e("TAG", "Webservice url : https://mobileapp.ticketbooking.example/api/v1/user/savedcards");
		} else {
			AppGlobal.showToast(SecurePaymentActivity.this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Dispatches on serviceType. A non-null error means the call failed, and data is then not
	 * read.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (error == null) {
			if (serviceType.equalsIgnoreCase("ordersummery")) {
				try {
					OrderResponse obj = getMapper().readValue(data,
							OrderResponse.class);
					// STATUS "1" marks success. Any other value shows the server MESSAGE and ends
					// the chain, so no payment modes are requested.
					if (obj.getSTATUS().equalsIgnoreCase("1")) {
						mapOrderDetail = obj.getDATA();
						mapOrderSummery = new LinkedHashMap<String, String>();
						// Example: rows ["Amount@$350", "Balance@$120", "Total@$350"] set
						// amountValue to "350", walletAmount to 120.0 and payAmount to 350.0. They
						// leave ["Amount@$350", "Total@$350"] in the list.
						for (int i = 0; i < mapOrderDetail.size(); i++) {
							// Each entry is "label@$value"
							String[] arr = mapOrderDetail.get(i).split("@\\$");
							// The Balance row is taken out of the displayed list. i is stepped
							// back so the row that slides into its place is not skipped.
							if (arr[0].equalsIgnoreCase("Balance")) {
								mapOrderDetail.remove(i);
								i--;
								walletAmount = Double.parseDouble(arr[1]
										.toString());
								// Saved under both preference keys as a float, so digits beyond
								// float precision are rounded.
								AppGlobal
										.setFloatPreference(
												SecurePaymentActivity.this,
												(float) walletAmount,
												AppConstant.PREF_WALLET_AMOUNT);
								AppGlobal
										.setFloatPreference(
												SecurePaymentActivity.this,
												(float) walletAmount,
												AppConstant.PREF_WALLET_BALANCE);
							} else if (arr[0].equalsIgnoreCase("Amount")) {
								amountValue = arr[1];
							} else if (arr[0].equalsIgnoreCase("Total")) {
								totalValue = arr[1];
								// Total overrides the intent's payAmount. A non-numeric value
								// throws and lands in the catch below.
								payAmount = Double.parseDouble(totalValue);
								txtFullAmount.setText("\u20b9" + payAmount);
							}
						}
						// getPaymentModes only starts the request, so modifyMap runs before the
						// mode reply arrives.
						getPaymentModes();
						modifyMap();
					} else {
						AppGlobal.showToast(SecurePaymentActivity.this, obj
								.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Even when the summary fails to parse, the modes are still requested, using
					// whatever walletAmount and payAmount were set before the failure.
					getPaymentModes();
				}

			} else if (serviceType.equalsIgnoreCase("paymentmodesv2")) {
				try {
					// Reset first, so a failed parse or a non-success reply leaves an empty shared
					// list rather than an earlier order's modes.
					AppConstant.arrPaymnetOptions = new ArrayList<PaymentmodeObject>();
					PaymentResponse obj = getMapper().readValue(data,
							PaymentResponse.class);
					if (obj.getSTATUS().equalsIgnoreCase("1")) {
						if (obj.getDATA() != null) {
							arrPaymentOptions = obj.getDATA();
							AppConstant.arrPaymnetOptions = arrPaymentOptions;

							// Mode id 1 is dropped when the wallet cannot cover the whole amount.
							// Example: wallet 120 and amount 350 removes it; wallet 400 keeps it.
							if (walletAmount < payAmount) {
								for (int i = 0; i < AppConstant.arrPaymnetOptions
										.size(); i++) {
									if (AppConstant.arrPaymnetOptions.get(i)
											.getPaymentModeId() == 1) {
										AppConstant.arrPaymnetOptions.remove(i);
									}
								}
							}
							// The fragment is chosen and committed before the saved-card filter
							// edits the shared options list, once this screen's saved cards are known.
							isModesWaiting = true;
							showPaymentModes();
						} else {
							AppGlobal.showToast(SecurePaymentActivity.this, obj
									.getMESSAGE(), 2);
						}
					} else {

						AppGlobal.showToast(SecurePaymentActivity.this, obj
								.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equalsIgnoreCase("removeoffer")) {
				try {

					// This reply is read as plain JSON rather than through the mapper, and STATUS
					// is compared as a string.
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						txtPromodetailText.setTextColor(getResources().getColor(
								R.color.orange_light));
						imgPromo.setImageResource(R.drawable.ic_promo);
						txtOfferAmount.setVisibility(View.GONE);
						// The promo row takes taps again; it was made non-clickable when the offer
						// was applied.
						layoutPromoCode.setClickable(true);
						txtPromodetailText.setText("Promo codes and Offers");
						isOfferApplied = false;

						AppGlobal.showToast(SecurePaymentActivity.this,
								jsonObject.getString("MESSAGE"), 1);
						// Fetches the summary again so the totals return to their undiscounted
						// values, which also reloads the payment modes.
						getOrderSummery();
					} else {
						AppGlobal.showToast(SecurePaymentActivity.this,
								jsonObject.getString("MESSAGE"), 2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equals("savedcards")) {
				try {
					SavedCardResponse obj = getMapper().readValue(data,
							SavedCardResponse.class);
					// Replaced with an empty list before parsing. A failed parse, or STATUS other
					// than 1, therefore counts as no saved cards, and applySaveCardFilter then
					// drops the saved-card mode.
					AppConstant.arrSaveCards = new ArrayList<>();
					if (obj.getSTATUS() == 1) {
						AppConstant.arrSaveCards = obj.getDATA();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set outside the try, so the gate opens even when parsing fails.
				isSaveCardLoaded = true;
				showPaymentModes();
			} else if (serviceType.equalsIgnoreCase("canceltransaction")) {
				try {

					JSONObject jsonObject = new JSONObject(data);
					// STATUS is only read. A missing key or bad JSON is logged and nothing else
					// happens.
					jsonObject.getInt("STATUS");

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			// Every failed call shows the error text.
			AppGlobal.showToast(SecurePaymentActivity.this,
					error.getLocalizedMessage(), 2);
			// A failed saved-card call still opens the gate, so the payment modes can show without
			// cards.
			if (serviceType.equals("savedcards")) {
				isSaveCardLoaded = true;
				showPaymentModes();
			}
		}
	}

	/**
	 * Shows the payment modes once both they and the saved cards came, whichever came last, so
	 * that the saved-card filter sees this screen's saved cards.
	 */
	private void showPaymentModes() {
		if (isModesWaiting && isSaveCardLoaded) {
			// Cleared before building, so a later summary reply, e.g. after an offer change, must
			// bring new modes before the fragment is rebuilt. isSaveCardLoaded stays true, so that
			// rebuild does not wait for cards again.
			isModesWaiting = false;
			validateAmount();
			applySaveCardFilter();
		}
	}

	/**
	 * super is not called, so Back never closes this screen directly. It only asks to cancel the
	 * transaction for payment modules 1 and 8.
	 */
	@Override
	public void onBackPressed() {
		
		if(AppConstant.PAYMENT_MODULE==AppConstant.MOVIE_MODULE){
			cancelTransactionDialog(true);
		}else if(AppConstant.PAYMENT_MODULE==AppConstant.EVENT_MODULE){
			cancelTransactionDialog(true);
		}
	}

	/**
	 * Chooses which fragment fills content_frame and sets the shared wallet flags. Example: wallet
	 * 500 and amount 400 gives the wallet fragment with isWalletApplied true. Wallet 150 and
	 * amount 400 gives the option fragment with the wallet box ticked and ₹150.0 shown as
	 * deducted. Wallet 0 hides the wallet row.
	 */
	protected void validateAmount() {

		// For this payment module the wallet is not offered, whatever the balance.
		if (AppConstant.PAY_PayYouMoney == AppConstant.PAYMENT_MODULE) {
			AppConstant.isFtWalletFirst = false;
			PaymentOptionFragment newFragment = new PaymentOptionFragment();
			Bundle bundle = new Bundle();
			bundle.putDouble("payAmount", payAmount);
			bundle.putDouble("walletAmount", walletAmount);
			bundle.putString("orderId", orderID);
			AppConstant.isWalletApplied = false;

			layoutFtWallet.setVisibility(View.GONE);
			newFragment.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// Replace whatever is in the content frame with this fragment
			// and add the transaction to the back stack
			transaction.replace(R.id.content_frame, newFragment);
			// Each rebuild adds another back-stack entry. onBackPressed here does not call super,
			// so Back does not pop them.
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();

		} else if (walletAmount >= payAmount) {
			AppConstant.isFtWalletFirst = true;
			AppConstant.isWalletApplied = true;
			WelroRiaWalletFragemnt newFragment = new WelroRiaWalletFragemnt();
			Bundle bundle = new Bundle();
			bundle.putDouble("payAmount", payAmount);
			bundle.putDouble("walletAmount", walletAmount);
			bundle.putString("orderId", orderID);
			bundle.putBoolean("isWalletApplied", true);
			newFragment.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// Replace whatever is in the content frame with this fragment
			// and add the transaction to the back stack
			transaction.replace(R.id.content_frame, newFragment);
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();

		} else {
			AppConstant.isFtWalletFirst = false;

			PaymentOptionFragment newFragment = new PaymentOptionFragment();
			Bundle bundle = new Bundle();
			bundle.putDouble("payAmount", payAmount);
			bundle.putDouble("walletAmount", walletAmount);
			bundle.putString("orderId", orderID);

			// A walletAmount of 0 or less hides the wallet row, and the bundle then carries no
			// isWalletApplied key.
			if (walletAmount <= 0) {
				AppConstant.isWalletApplied = false;
				layoutFtWallet.setVisibility(View.GONE);
			} else if (walletAmount < payAmount) {
				// When the box was unchecked, this fires its listener, which also broadcasts the
				// wallet state.
				checkFtWallet.setChecked(true);
				AppConstant.isWalletApplied = true;
				layoutFtWallet.setVisibility(View.VISIBLE);
				txtDeductAmount.setText("\u20b9" + walletAmount);
				bundle.putBoolean("isWalletApplied", checkFtWallet.isChecked());

			}

			newFragment.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// Replace whatever is in the content frame with this fragment
			// and add the transaction to the back stack
			transaction.replace(R.id.content_frame, newFragment);
			transaction.addToBackStack(null);
			// Commit the transaction
			transaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_OFFER) {
			if (resultCode == RESULT_OK) {
				// Missing extras default to 0, which matches neither discount case, so
				// txtOfferAmount keeps its previous text.
				discountType = data.getIntExtra("discountType", 0);
				discountAmmount = data.getIntExtra("discountAmmount", 0);

				offerCode = data.getStringExtra("offerCode");
				String msg = data.getStringExtra("msg");
				isOfferApplied = true;
				txtPromodetailText.setText(offerCode);
				txtPromodetailText.setTextColor(getResources().getColor(
						R.color.black_light));
				txtOfferAmount.setVisibility(View.VISIBLE);
				imgPromo.setImageResource(R.drawable.ic_remove_offer);
				// The summary is fetched again for the discounted totals, while the promo row is
				// updated locally at once.
				getOrderSummery();
				// Example: type 1 with 50 shows "-₹50"; type 2 with 50 shows "₹50CB".
				switch (discountType) {
				case 1:
					txtOfferAmount.setText("-\u20b9" + discountAmmount);
					break;
				case 2:
					txtOfferAmount.setText("\u20b9" + discountAmmount
							+ "CB");
					break;
				}
				// No other offer can be picked until removeOffer succeeds.
				layoutPromoCode.setClickable(false);
				AppGlobal.showAlert(SecurePaymentActivity.this, msg, 0);
			}
		} else if (requestCode == REQ_BACK) {
			// A RESULT_OK from the REQ_BACK screen is passed on to this screen's caller before
			// closing.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finishAct();
			}
		}

	}

	/**
	 * overridePendingTransition right after finish sets the animation used for this close.
	 */
	protected void finishAct() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Reached only from the promo icon while an offer is applied. The reply resets the promo UI
	 * and fetches the summary again.
	 */
	protected void removeOffer() {

		if (AppGlobal.isNetwork(SecurePaymentActivity.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", orderID);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(SecurePaymentActivity.this, "removeoffer",
						params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"https://mobileapp.ticketbooking.example/api/v1/offer/removeoffer");
			} else {
				new AsyncApiCall(SecurePaymentActivity.this, "removeoffer",
						params, true).execute("https://mobileapp.ticketbooking.example/api/v1/offer/removeoffer");
			}
		} else {
			AppGlobal.showToast(SecurePaymentActivity.this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Shows or hides the wallet row and sets the global flag. Unlike the checkbox listener, it
	 * neither touches the checkbox nor broadcasts.
	 */
	@Override
	public void onFtWalletStatusChange(boolean isFtWallet) {

		if (isFtWallet) {
			layoutFtWallet.setVisibility(View.VISIBLE);
			txtDeductAmount.setVisibility(View.VISIBLE);
			AppConstant.isWalletApplied = true;
			txtDeductAmount.setText("\u20b9" + walletAmount);

		} else {
			layoutFtWallet.setVisibility(View.GONE);
			AppConstant.isWalletApplied = false;
		}
	}

	/**
	 * The global flag and the extra both come from the checkbox, so they agree when sent.
	 * LocalBroadcastManager delivers only within this app's process.
	 */
	public void sendBroadcast() {
		Intent in = new Intent(AppConstant.FT_WALLET_STATUS);
		AppConstant.isWalletApplied = checkFtWallet.isChecked();
		in.putExtra("isWalletApplied", checkFtWallet.isChecked());
		LocalBroadcastManager.getInstance(SecurePaymentActivity.this)
				.sendBroadcast(in);
	}

	/**
	 * Builds a fresh dialog on each tap, so its rows reflect mapOrderDetail as it stands then,
	 * after any summary refresh.
	 */
	public void displayOrderDetails() {
		final Dialog dialog = new Dialog(this,
				R.style.FullHeightDialog);
		// ColorDrawable(0) is fully transparent, leaving only the layout's own background.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.layout_order_detail);
		ScrollView view = (ScrollView) dialog.findViewById(R.id.scrollOrder);
		LinearLayout layoutScrollOrder = (LinearLayout) dialog
				.findViewById(R.id.layoutScrollOrder);
		generateOrderSummery(layoutScrollOrder);
		TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Drops the first Amount row whose text equals the Total text, so the dialog does not show the
	 * same figure twice. The comparison is on strings: "350" and "350.00" do not match, and both
	 * rows stay.
	 */
	protected void modifyMap() {
		for (int i = 0; i < mapOrderDetail.size(); i++) {
			String[] arr = mapOrderDetail.get(i).split("@\\$");
			if (arr[0].equalsIgnoreCase("Amount")
					&& arr[1].equalsIgnoreCase(totalValue)) {
				mapOrderDetail.remove(i);
				break;
			}
		}
	}
	/**
	 * Same rule as modifyMap but applied to mapOrderSummery. It also takes payAmount from the
	 * Total entry and shows it.
	 */
	protected void modifyMap1() {
		for (Iterator<Map.Entry<String, String>> it = mapOrderSummery.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> pair = it.next();
			if (pair.getKey().toString().equalsIgnoreCase("Total")) {
				payAmount = Double.parseDouble(pair.getValue().toString());
				txtFullAmount.setText("\u20b9" + payAmount);
			} else if (pair.getKey().toString().equalsIgnoreCase("Amount")) {
				// Looks up both values by key, so a Total entry has to exist when an Amount entry
				// is reached.
				if (mapOrderSummery.get("Total").equalsIgnoreCase(
						mapOrderSummery.get("Amount"))) {
					// it.remove() is used because removing through the map while iterating its
					// entry set throws ConcurrentModificationException.
					it.remove();
				}
			}
		}
	}

	/**
	 * Adds one row per order entry to layout: a bold label, a colon, then the value. Each entry
	 * must contain the @$ separator, or arr[1] does not exist.
	 */
	protected void generateOrderSummery(LinearLayout layout) {

		for (int i = 0; i < mapOrderDetail.size(); i++) {
			String[] arr = mapOrderDetail.get(i).split("@\\$");
			LinearLayout parent = new LinearLayout(this);
			LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parent.setLayoutParams(loParams);
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.setPadding(15, 15, 15, 15);

			LinearLayout child = new LinearLayout(this);
			LinearLayout.LayoutParams loParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(loParams1);
			child.setOrientation(LinearLayout.HORIZONTAL);
			// The label takes weight 12 and the value weight 8 of this sum of 20; the colon has no
			// weight.
			child.setWeightSum(20);

			TextView tv1 = new TextView(this);
			tv1.setPadding(5, 5, 5, 5);
			tv1.setTextSize(15);
			// Each label's id is its row index.
			tv1.setId(i);
			tv1.setTypeface(getRobotoBold());
			tv1.setText(arr[0]);

			child.addView(tv1);
			LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) tv1
					.getLayoutParams();

			loparams.weight = 12f;
			loparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			tv1.setLayoutParams(loparams);

			TextView tvdot = new TextView(this);
			tvdot.setPadding(10, 5, 10, 5);
			tvdot.setTextSize(15);
			tvdot.setTypeface(getRobotoRegular());
			tvdot.setText(" : ");
			child.addView(tvdot);

			TextView tv2 = new TextView(this);

			tv2.setPadding(5, 5, 5, 5);
			tv2.setTextSize(15);
			tv2.setTypeface(getRobotoRegular());
			tv2.setText(arr[1]);

			child.addView(tv2);

			LinearLayout.LayoutParams loparams1 = (LinearLayout.LayoutParams) tv2
					.getLayoutParams();

			loparams1.weight = 8f;
			loparams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
			tv2.setLayoutParams(loparams1);

			parent.addView(child);
			layout.addView(parent);

		}

	}

	/**
	 * Draws mapOrderSummery entries in the same row layout as generateOrderSummery; i gives each
	 * label its position as its id.
	 */
	protected void generateOrderSummery1(LinearLayout layout) {

		int i = 0;
		for (Iterator<Map.Entry<String, String>> it = mapOrderSummery.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> pair = it.next();
			LinearLayout parent = new LinearLayout(this);
			LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parent.setLayoutParams(loParams);
			parent.setOrientation(LinearLayout.VERTICAL);
			parent.setPadding(15, 15, 15, 15);

			LinearLayout child = new LinearLayout(this);
			LinearLayout.LayoutParams loParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(loParams1);
			child.setOrientation(LinearLayout.HORIZONTAL);
			child.setWeightSum(20);

			TextView tv1 = new TextView(this);
			tv1.setPadding(5, 5, 5, 5);
			tv1.setTextSize(15);
			tv1.setId(i);
			tv1.setTypeface(getRobotoBold());
			tv1.setText("" + pair.getKey());

			child.addView(tv1);
			LinearLayout.LayoutParams loparams = (LinearLayout.LayoutParams) tv1
					.getLayoutParams();

			loparams.weight = 12f;
			loparams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			tv1.setLayoutParams(loparams);

			TextView tvdot = new TextView(this);
			tvdot.setPadding(10, 5, 10, 5);
			tvdot.setTextSize(15);
			tvdot.setTypeface(getRobotoRegular());
			tvdot.setText(" : ");
			child.addView(tvdot);

			TextView tv2 = new TextView(this);

			tv2.setPadding(5, 5, 5, 5);
			tv2.setTextSize(15);
			tv2.setTypeface(getRobotoRegular());
			tv2.setText("" + pair.getValue());

			child.addView(tv2);

			LinearLayout.LayoutParams loparams1 = (LinearLayout.LayoutParams) tv2
					.getLayoutParams();

			loparams1.weight = 8f;
			loparams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
			tv2.setLayoutParams(loparams1);

			parent.addView(child);
			layout.addView(parent);

			i++;

		}

	}

	/**
	 * Removes the PAY_SaveCard entry from the shared mode list when there are no saved cards, e.g.
	 * the empty arrSaveCards left by a failed saved-card reply.
	 */
	protected void applySaveCardFilter() {
		for (int i = 0; i < AppConstant.arrPaymnetOptions.size(); i++) {
			if (AppConstant.arrPaymnetOptions.get(i).getPaymentModeId() == AppConstant.PAY_SaveCard) {
				if (AppConstant.arrSaveCards == null
						|| AppConstant.arrSaveCards.size() == 0) {
					AppConstant.arrPaymnetOptions.remove(i);
				}
			}
		}
	}

	/**
	 * The Ok handler is empty; pressing the button just closes the dialog.
	 */
	protected void displayAlert(String msg) {
		new AlertDialog.Builder(SecurePaymentActivity.this)
				.setTitle("Alert!")
				.setMessage(msg)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

	/**
	 * Asks ActivityManager for the single most recent task and returns true when its top activity
	 * belongs to another package. An empty task list returns false.
	 */
	public boolean isApplicationSentToBackground(final Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
