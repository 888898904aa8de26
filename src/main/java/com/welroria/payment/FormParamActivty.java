/*
 * Builds a URL-encoded form from the FormParamObj in the launching Intent, optionally adds card
 * fields taken from Intent extras, and submits the result in a WebView as a GET query or a POST
 * body. onCreate assembles postData and only then calls init, which sets up the views, copies
 * AppConstant.cookies into the WebView cookie store and starts the load, so postData must be
 * complete before init runs. The inner WebViewClient keeps every navigation inside the WebView,
 * drives the progress bar and opens PaytmentDetailActivty once a loaded URL contains closeURL.
 */
package com.welroria.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.FormParamObj;
import com.sujav.welroria.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.util.EncodingUtils;

public class FormParamActivty extends BaseActivty {
	WebView webFormParam;
	String TAG = "tag";
	ProgressBar progress;
	LinearLayout btnBack;
	TextView txtHeader;
	String paymentOption = "";
	String closeURL = "";
	FormParamObj paramObj;
	/**
	 * formData holds the plain form fields with no trailing separator; cardData is either empty or
	 * starts with "&", so the two can be joined directly into postData.
	 */
	String formData = "";
	String cardData = "";
	String methodType = "";
	int cardOptionId;
	HashMap<String, String> formPramMap;

	FormParamObj.CardParamObj cardObj;
	String cardHolder, cardNumber, cardCVV, cardMonth, cardYear;
	String postData;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_form_param);

		// The launching Intent must carry extras; a missing paymentOption leaves it null and the
		// equalsIgnoreCase calls below would throw.
		paymentOption = getIntent().getExtras().getString("paymentOption");
		cardOptionId = getIntent().getExtras().getInt("cardOptionId");

		paramObj = (FormParamObj) getIntent().getSerializableExtra("formParam");

		formPramMap = paramObj.getFormparam();
		methodType = paramObj.getMethod();
		closeURL = paramObj.getCloseUrl();

		// Each entry is appended as key=encodedValue&, so {a:"x y", b:"1"} yields "a=x+y&b=1&"
		// (order follows HashMap iteration, which is unspecified).
		Iterator<Map.Entry<String, String>> it = formPramMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();

			formData = formData + (String) pair.getKey() + "="
					+ encodeValue((String) pair.getValue()) + "&";
			// Removing through the iterator leaves formPramMap empty after the loop, so its
			// entries can't be read again later.
			it.remove();
		}

		// drop the trailing "&"
		if (formData.length() > 0) {
			// With an empty map formData stays "", and the length check keeps substring from being
			// called with an end index of -1.
			formData = formData.substring(0, formData.length() - 1);
		}

		// Card fields are added for CREDITCARD only with cardOptionId 2, for DEBITCARD only with
		// 3, and for SAVECARD with any id; all other cases send the form fields alone.
		if ((paymentOption.equalsIgnoreCase("CREDITCARD") && cardOptionId == 2)
				|| (paymentOption.equalsIgnoreCase("DEBITCARD") && cardOptionId == 3)
				|| paymentOption.equalsIgnoreCase("SAVECARD")) {

			cardObj = paramObj.getCardparam();

			if (cardObj != null) {

				cardHolder = getIntent().getExtras().getString("cardName");
				cardNumber = getIntent().getExtras().getString("cardNumber");
				cardCVV = getIntent().getExtras().getString("cvv");
				cardMonth = getIntent().getExtras().getString("cardMonth");
				// The cardYear extra is read as two digits and "20" is prefixed to make a
				// four-digit year.
				cardYear = "20" + getIntent().getExtras().getString("cardYear");

				// Field names come from the card parameter object and values from the Intent; only
				// the holder name goes through encodeValue, the other values are appended as
				// given.
				cardData = "&" + cardObj.getName() + "=" + encodeValue(cardHolder) + "&"
						+ cardObj.getCvv() + "=" + cardCVV + "&"
						+ cardObj.getMonth() + "=" + cardMonth + "&"
						+ cardObj.getYear() + "=" + cardYear + "&"
						+ cardObj.getCardnumber() + "=" + cardNumber;

			}

		}

		postData = formData + cardData;

		init();
	}

	protected void init() {

		webFormParam = (WebView) findViewById(R.id.webFormParam);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		txtHeader = (TextView) findViewById(R.id.lblHeader);
		progress = (ProgressBar) findViewById(R.id.progressBar);
		progress.setVisibility(View.GONE);
		
		txtHeader.setTypeface(getRobotoLight());

		// createInstance must run before getInstance, which is only usable once an instance
		// exists.
		CookieSyncManager.createInstance(webFormParam.getContext());
		CookieSyncManager.getInstance().startSync();

		CookieManager cookieManager = CookieManager.getInstance();

		CookieManager.getInstance().setAcceptCookie(true);

		if (AppConstant.cookies != null) {
			// Each stored cookie is set as name=value on the fixed host, then a single sync pushes
			// them all to the WebView store before the page loads.
			for (Cookie c : AppConstant.cookies) {
				cookieManager.setCookie("http://testmobileapp.example",
						c.getName() + "=" + c.getValue());
			}

			CookieSyncManager.getInstance().sync();
		}

		webFormParam.setWebViewClient(new MyWebViewClient());
		progress.setMax(100);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				cancelTransactionDialog(false);

			}
		});

		WebSettings settings = webFormParam.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webFormParam.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webFormParam.setScrollbarFadingEnabled(true);

		String url = paramObj.getUrl();

		// GET appends postData after "?" to the URL; any other method sends it as a UTF-8 POST
		// body.
		if (methodType.equalsIgnoreCase("GET")) {
			webFormParam.loadUrl(url + "?" + postData);

		} else {
			webFormParam.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
		}

	}

	/**
	 * String.valueOf turns a null value into the text "null" before encoding; URLEncoder turns
	 * spaces into "+". If UTF-8 were rejected, the raw value would be returned.
	 */
	private static String encodeValue(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public void onBackPressed() {

		// super is not called, so the back key goes through cancelTransactionDialog instead of the
		// default finish.
		cancelTransactionDialog(false);

	}

	private class MyWebViewClient extends WebViewClient {

		// If you will not use this method url links are open in new browser not
		// in webview
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Loading the URL in this WebView and returning true keeps links from opening in an
			// external browser.
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			progress.setVisibility(View.GONE);
			progress.setProgress(100);
			// Only the part before "?" is logged, so the query string is left out.
			Log.e("LOG_TAG", url.split("\\?")[0]);
			super.onPageFinished(view, url);

			// Matching is by substring, so any URL that contains closeURL, with or without a
			// query, opens PaytmentDetailActivty.
			if (url.contains(closeURL)) {

				if (url.contains("errorMessage")) {
					Intent intent = new Intent(FormParamActivty.this,
							PaytmentDetailActivty.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				} else {
					Intent intent = new Intent(FormParamActivty.this,
							PaytmentDetailActivty.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);

				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Each new page shows the bar again at 0; onPageFinished hides it at 100.
			progress.setVisibility(View.VISIBLE);
			progress.setProgress(0);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {

			// the default handling cancels the load on certificate errors
			super.onReceivedSslError(view, handler, error);
		}

	}

	public void displayTransactionStatus(String msg) {

		// Shows an alert with the given message; pressing Ok opens PaytmentDetailActivty with the
		// same slide transition used elsewhere.
		new AlertDialog.Builder(FormParamActivty.this).setTitle("Error!")
				.setMessage(msg).setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent intent = new Intent(FormParamActivty.this,
								PaytmentDetailActivty.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);

					}
				}).show();
	}

}
