/*
 * Lists the coupons offered for service 1 and lets the user add or remove them on the current
 * order, filter them, read their terms, then confirm and go to payment. Each server call wraps a
 * JSON object as the single "data" form field and sends it through AsyncApiCall under a service
 * name, and onDelieverResponse dispatches the reply on that name. arCouponInfoList backs the
 * visible, possibly filtered list, while MyApplication.arCouponDataList keeps every coupon for
 * filtering, the selection limit and confirmation. The cid field carries the coupon from an add or
 * remove request to its reply.
 */
package com.welroria.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.MyApplication;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.RoundedImageView;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CouponObject;
import com.welroria.model.CouponResponse;
import com.welroria.model.FilterModel;
import com.welroria.model.TermsandContionsResponse;
import com.welroria.movie.PayDetail;
import com.welroria.payment.SecurePaymentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * Receives every server reply through WsResponseListener and also holds the list adapter, the row
 * bean type and the filter logic.
 */
public class CouponListActivity extends BaseActivty implements WsResponseListener{

	ListView couponList;
	LinearLayout btnBack,btnFilter;
	TextView txtError,lblHeader;
	LinearLayout emptyview;
	Button btnProcceddtopay;
	/**
	 * Id of the coupon in the latest add or remove request; the reply handlers match it against
	 * each cobj id to find the row to update, so it has to stay the same until that reply arrives.
	 */
	int cid=0;
	CouponListAdapter objAdapter;
	/**
	 * Rows shown by the adapter. After loading it holds every coupon, applyFilter rebuilds it as a
	 * subset, and add or remove replies replace matching beans both here and in the full list.
	 */
	ArrayList<CouponBean> arCouponInfoList = new ArrayList<CouponListActivity.CouponBean>();
	/**
	 * proceed_text is the button label prefix; amount is the payable amount as text, taken first
	 * from the extras and then from each finalAmount reply, and callPaymentScreen parses it as a
	 * double.
	 */
	String proceed_text="",amount="";
	static ArrayList<FilterModel> arTextViewList = new ArrayList<FilterModel>();
	/**
	 * returnpage picks the flow: "movie" makes back cancel the held seats, and "movie" or "event"
	 * set the payment module; showid and wstxnid are sent by cancelSeat and passed on to
	 * PayDetail.
	 */
	String returnpage ="",wstxnid="";
	int showid =0;
	/**
	 * maxCoupons comes from the coupon list reply and caps adds; selectedCoupons moves by one on
	 * each successful add or remove, while the cap check counts selections in the full list
	 * instead.
	 */
	int selectedCoupons = 0,maxCoupons;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_couponlist);
		initView();
		// When there is no network at start, no request or toast happens here and the screen stays
		// as initView left it.
		if (AppGlobal.isNetwork(CouponListActivity.this)) {
				getCouponsInfo();
		}
		btnFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CouponListActivity.this,CouponFilterActivity.class);
				// Request code 1 routes the filter screen's result to case 1 of onActivityResult.
				startActivityForResult(i, 1);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the movie flow the header back button releases the seats before leaving;
				// unlike onBackPressed it neither resets the filter globals nor checks for an open
				// alert.
				if(returnpage.equalsIgnoreCase("movie")){
					cancelSeat();
					backToModule();
				}else{
					finishAct();
				}
			}
		});
		btnProcceddtopay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confrimCoupon();
			}
		});
	}
	
	/**
	 * Sends the couponCodeId of every selected bean in the full list, so selections outside the
	 * current filter are still confirmed. With nothing selected the array is empty and the request
	 * still goes out. Example: selected beans with codes 501 and 502 give orderId plus
	 * couponCodeIds [501,502].
	 */
	protected void confrimCoupon() {
		if (AppGlobal.isNetwork(CouponListActivity.this)) {
			JSONObject data = new JSONObject();
			JSONArray jarr 	= new JSONArray();
			for (int i = 0; i < MyApplication.arCouponDataList.size(); i++) {
				if(MyApplication.arCouponDataList.get(i).isSelect){
					jarr.put(MyApplication.arCouponDataList.get(i).getCouponCodeId());
				}
			}
			try {
				data.put("orderId",AppConstant.ORDER_ID);
				data.put("couponCodeIds",jarr);
				if(returnpage.equalsIgnoreCase("prepaid")){
				}else if(returnpage.equalsIgnoreCase("movie")){
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data",json));
			// From API 11, AsyncTask.execute runs tasks one at a time on a serial executor; the
			// thread pool lets this call run alongside other requests, while older versions only
			// offer execute.
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(CouponListActivity.this,"confirmcoupon", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.coupons.example/api/v1/coupon/confirmcoupon");
			} else {
				new AsyncApiCall(CouponListActivity.this,"confirmcoupon", params, false).execute("https://api.coupons.example/api/v1/coupon/confirmcoupon");
			}
		}else {
			AppGlobal.showToast(CouponListActivity.this,getResources().getString(R.string.network_not_available),2);
		}
	}
	/**
	 * Looks up the server-issued couponCodeId for the given coupon id in the visible list and
	 * sends it; if no row matches, 0 is sent. cid is set so the removecoupon reply clears the same
	 * row.
	 */
	private void removeCoupon(int id) {
		if (AppGlobal.isNetwork(CouponListActivity.this)) {
			JSONObject data = new JSONObject();
			int couponId=0;
			cid = id;
			// Integer.parseInt is applied to every coupon id, so ids must be numeric strings or a
			// NumberFormatException escapes.
			for (int i = 0; i < arCouponInfoList.size(); i++) {
				if(Integer.parseInt(arCouponInfoList.get(i).cobj.getId()) == id){
					couponId = arCouponInfoList.get(i).getCouponCodeId();
				}
			}
			try {
				data.put("couponCodeId",couponId);
				data.put("orderId",AppConstant.ORDER_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data",json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(CouponListActivity.this,"removecoupon", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.coupons.example/api/v1/coupon/removecoupon");
			} else {
				new AsyncApiCall(CouponListActivity.this,"removecoupon", params, true).execute("https://api.coupons.example/api/v1/coupon/removecoupon");
			}
		}else {
			AppGlobal.showToast(CouponListActivity.this,getResources().getString(R.string.network_not_available),2);
		}
	}
	/**
	 * Asks the server to add the coupon by its catalogue id; the reply supplies the couponCodeId
	 * that removeCoupon and confirmation later send. cid is set before the request so the reply
	 * can mark the right row.
	 */
	protected void addCouponInfo(int id) {
		if (AppGlobal.isNetwork(CouponListActivity.this)) {
			JSONObject data = new JSONObject();
			cid = id;
			
			try {
				data.put("couponId",id);
				data.put("orderId",AppConstant.ORDER_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data",json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(CouponListActivity.this,"addcouponbycouponid", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.coupons.example/api/v1/coupon/addcouponbycouponid");
			} else {
				new AsyncApiCall(CouponListActivity.this,"addcouponbycouponid", params, true).execute("https://api.coupons.example/api/v1/coupon/addcouponbycouponid");
			}
			Log.e("TAG", "Url : "+ "https://api.coupons.example/api/v1/coupon/addcouponbycouponid" + " "+id + " " + AppConstant.ORDER_ID);
		}else {
			AppGlobal.showToast(CouponListActivity.this,getResources().getString(R.string.network_not_available),2);
		}
	}
	
	/**
	 * Binds the views and reads the launch extras; without extras, amount and returnpage keep
	 * their empty-string defaults.
	 */
	private void initView() {
		couponList = (ListView) findViewById(R.id.couponlist);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnFilter = (LinearLayout) findViewById(R.id.btnFilter);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnProcceddtopay = (Button) findViewById(R.id.btnProceedtopay);
		txtError = (TextView) findViewById(R.id.txtError);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		lblHeader.setTypeface(getRobotoLight());
		txtError.setTypeface(getRobotoRegular());
		btnProcceddtopay.setTypeface(getRobotoRegular());
		Bundle b = getIntent().getExtras();
		if (b != null) {
			amount = b.getString(AppConstant.AMOUNT);
			returnpage = b.getString(AppConstant.RETURNPAGE);
			showid = b.getInt(AppConstant.SHOWID);
			wstxnid = b.getString(AppConstant.WSTXNTD);
			// Within this activity PAYMENT_MODULE changes only for movie and event; any other
			// return page keeps whatever value it already had, and callPaymentScreen reads that
			// value.
			if (returnpage.equalsIgnoreCase("movie")) {
				AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
			} else if (returnpage.equalsIgnoreCase("event")){
				AppConstant.PAYMENT_MODULE = AppConstant.EVENT_MODULE;
			}
		}
		// The label prefix ends with the currency string and the amount is appended, so an amount
		// of "350" reads as the prefix followed by 350.
		proceed_text = "PROCEED & PAY " + getResources().getString(R.string.Rs);
		btnProcceddtopay.setText(proceed_text+amount);
		// The empty view and filter button start hidden and are shown or hidden again once the
		// coupon reply arrives.
		emptyview.setVisibility(View.GONE);
		txtError.setText("Sorry!!"+"\n"+"No Coupon list is available for now!");
		btnFilter.setVisibility(View.GONE);
	}
	
	/**
	 * Requests coupons for the fixed service id 1; the reply fills both coupon lists in
	 * onDelieverResponse.
	 */
	private void getCouponsInfo() {
		if (AppGlobal.isNetwork(CouponListActivity.this)) {
			JSONObject data = new JSONObject();
			
			try {
				data.put("serviceId",1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data",json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(CouponListActivity.this,"getcouponbyserviceid", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.coupons.example/api/v1/coupon/getcouponbyserviceid");
			} else {
				new AsyncApiCall(CouponListActivity.this,"getcouponbyserviceid", params, true).execute("https://api.coupons.example/api/v1/coupon/getcouponbyserviceid");
			}
		}else {
			AppGlobal.showToast(CouponListActivity.this,getResources().getString(R.string.network_not_available),2);
		}
	}
	/**
	 * Resets the global filter choices to all categories and both prices so the next filter screen
	 * starts unfiltered. If an alert is open, back only hides it and stays on this screen.
	 */
	@Override
	public void onBackPressed() {
		AppConstant.filter_cat = "All";
		AppConstant.filter_price = "both";
		if(returnpage.equalsIgnoreCase("movie")){
			if (AppGlobal.isAlert) {
				AppGlobal.hideAlert(CouponListActivity.this);
			} else {
				cancelSeat();
				backToModule();
			}
		}else{
			if (AppGlobal.isAlert) {
				AppGlobal.hideAlert(CouponListActivity.this);
			} else {
				finishAct();
			}
		}
	}
	/**
	 * Sends the show id and transaction id from the extras. Both back paths call it just before
	 * leaving, so nothing waits for the reply, which is parsed but changes nothing on screen.
	 */
	private void cancelSeat() {
		if (AppGlobal.isNetwork(CouponListActivity.this)) {
			JSONObject data = new JSONObject();
			
			try {
				data.put("showId",showid);
				data.put("wsTxnId",wstxnid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data",json));
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(CouponListActivity.this,"canceltransaction", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.coupons.example/api/v1/movie/canceltransaction");
			} else {
				new AsyncApiCall(CouponListActivity.this,"canceltransaction", params, false).execute("https://api.coupons.example/api/v1/movie/canceltransaction");
			}
			Log.e("TAG", "Url : "+ "https://api.coupons.example/api/v1/movie/canceltransaction");
		}else {
			AppGlobal.showToast(CouponListActivity.this,getResources().getString(R.string.network_not_available),2);
		}
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error == null){
			if(serviceType.equalsIgnoreCase("getcouponbyserviceid")){
				try {
					ArrayList<CouponObject> arCouponList = new ArrayList<CouponObject>();
					arCouponList.clear();
					CouponResponse obj = getMapper().readValue(data, CouponResponse.class);
					if(obj.getSTATUS() == 1){
						// maxCoupons arrives as a string; a non-numeric value throws, and the
						// catch below leaves the screen as it was.
						maxCoupons = Integer.parseInt(obj.getDATA().getMaxCoupons());
						arCouponList = obj.getDATA().getArCouponList();
						if(arCouponList.size() > 0){
							emptyview.setVisibility(View.GONE);
							txtError.setVisibility(View.GONE);
							couponList.setVisibility(View.VISIBLE);
							btnFilter.setVisibility(View.VISIBLE);
						}else{
							emptyview.setVisibility(View.VISIBLE);
							txtError.setVisibility(View.VISIBLE);
							couponList.setVisibility(View.GONE);
							btnFilter.setVisibility(View.GONE);
						}
						// Every coupon starts unselected with couponCodeId 0, since a code id
						// exists only after a successful add.
						for (int i = 0; i < arCouponList.size(); i++) {
							arCouponInfoList.add(new CouponBean(arCouponList.get(i),false,0));
						}
						// The full list is replaced with the same beans, so filtering and the
						// selection cap work from exactly what was loaded.
						MyApplication.arCouponDataList.clear();
						MyApplication.arCouponDataList.addAll(arCouponInfoList);
						if(arCouponInfoList.size() > 0){
							couponList.setVisibility(View.VISIBLE);
							emptyview.setVisibility(View.GONE);
							objAdapter = new CouponListAdapter(CouponListActivity.this, arCouponInfoList);
							couponList.setAdapter(objAdapter);
						}else{
							couponList.setVisibility(View.GONE);
							emptyview.setVisibility(View.VISIBLE);
						}
					}else{
						couponList.setVisibility(View.GONE);
						emptyview.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("addcouponbycouponid")){
				try {
					JSONObject jboj = new JSONObject(data);
					if(jboj.getInt("STATUS") == 1){
						JSONObject jdata  = jboj.getJSONObject("DATA");
						// The label and amount both take finalAmount as text. A reply of 249.5
						// shows "249.5" on the button and stores "249.5".
						btnProcceddtopay.setText(proceed_text + jdata.getString("finalAmount"));
						amount ="" + jdata.getString("finalAmount");
						// Rows are matched by cid, and each match is replaced by a new selected
						// bean carrying the server's couponCodeId, in both the visible and the
						// full list.
						for (int i = 0; i < arCouponInfoList.size(); i++) {
							if(Integer.parseInt(arCouponInfoList.get(i).cobj.getId()) == cid){
								arCouponInfoList.set(i, new CouponBean(arCouponInfoList.get(i).cobj, true, Integer.parseInt(jdata.getString("couponCodeId"))));
							}
						}
						for (int i = 0; i < MyApplication.arCouponDataList.size(); i++) {
							if(Integer.parseInt(MyApplication.arCouponDataList.get(i).cobj.getId()) == cid){
								MyApplication.arCouponDataList.set(i, new CouponBean(MyApplication.arCouponDataList.get(i).cobj, true, Integer.parseInt(jdata.getString("couponCodeId"))));
							}
						}
						selectedCoupons++;
						// keep the list's scroll position across the refresh
						int index = couponList.getFirstVisiblePosition();
						View v = couponList.getChildAt(0);
						// Example: with row 4 first visible, its top at 12 px and 8 px top
						// padding, top is 4, and the list returns to row 4 offset by 4 px after
						// the refresh.
						int top = (v == null) ? 0 : (v.getTop() - couponList.getPaddingTop());
						// The adapter holds arCouponInfoList itself, so this refresh picks up the
						// replaced beans.
						objAdapter.notifyDataSetChanged();
						couponList.setSelectionFromTop(index, top);
					}else{
						AppGlobal.showAlert(CouponListActivity.this, jboj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("removecoupon")){
				try {
					JSONObject jboj = new JSONObject(data);
					if(jboj.getInt("STATUS") == 1){
						JSONObject jdata  = jboj.getJSONObject("DATA");
						btnProcceddtopay.setText(proceed_text + jdata.getString("finalAmount"));
						amount ="" + jdata.getString("finalAmount");
						int index;
						// The matching row goes back to an unselected bean with code id 0, in both
						// lists, so a later confirm no longer sends it.
						for (int i = 0; i < arCouponInfoList.size(); i++) {
							if(Integer.parseInt(arCouponInfoList.get(i).cobj.getId()) == cid){
								arCouponInfoList.set(i, new CouponBean(arCouponInfoList.get(i).cobj, false, 0));
							}
						}
						for (int i = 0; i < MyApplication.arCouponDataList.size(); i++) {
							if(Integer.parseInt(MyApplication.arCouponDataList.get(i).cobj.getId()) == cid){
								MyApplication.arCouponDataList.set(i, new CouponBean(MyApplication.arCouponDataList.get(i).cobj, false, 0));
							}
						}
						selectedCoupons--;
						// keep the list's scroll position across the refresh
						index = couponList.getFirstVisiblePosition();
						View v = couponList.getChildAt(0);
						int top = (v == null) ? 0 : (v.getTop() - couponList.getPaddingTop());
						objAdapter.notifyDataSetChanged();
						couponList.setSelectionFromTop(index, top);
					}else{
						AppGlobal.showAlert(CouponListActivity.this, jboj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(serviceType.equalsIgnoreCase("confirmcoupon")){
				try {
					org.json.JSONObject json = new org.json.JSONObject(data);
					if(json.getInt("STATUS") != 1){
						AppGlobal.showAlert(CouponListActivity.this, json.getString("MESSAGE"), 2);
						return;
					}
					org.json.JSONObject obj = json.getJSONObject("DATA");
					// displayDetails is optional. When it is absent, the previous ARRAY_DETAILS
					// stays in place. Payment opens only when STATUS is 1 and DATA is present.
					if(obj.has("displayDetails")){
						JSONArray jsonArray = obj.getJSONArray("displayDetails");
						ArrayList<String> arrDetails = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							arrDetails.add(jsonArray.getString(i));
						}
						AppConstant.ARRAY_DETAILS = arrDetails;
					}
					callPaymentScreen();
				} catch (Exception e) {
					e.printStackTrace();
					// A missing field or a parse failure lands here and shows a retry toast
					// instead of opening payment.
					AppGlobal.showToast(CouponListActivity.this, "Unable to confirm coupons. Please try again.", 2);
				}
			} else if (serviceType.equalsIgnoreCase("termscondition")) {
				try {
					Log.e("TAG", "Response : " + data.toString());
					TermsandContionsResponse obj = getMapper().readValue(data, TermsandContionsResponse.class);

					LayoutInflater li = LayoutInflater.from(CouponListActivity.this);
					View promptsView = li.inflate(R.layout.layout_tncpopup, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CouponListActivity.this);
					alertDialogBuilder.setView(promptsView);
					final TextView userInput = (TextView) promptsView.findViewById(R.id.cityname);

					// Numbers each term from 1, one per line: terms "A" and "B" give "1. A\n2.
					// B\n".
					String str = "";
					ArrayList<String> arrTnc = obj.getData().getTc();
					for (int i = 0; i < arrTnc.size(); i++) {
						str = str + (i + 1) + ". " + arrTnc.get(i)+"\n";
					}
					userInput.setText(str);

					alertDialogBuilder.setTitle("Terms and Condition");
					// With setCancelable(false), outside taps and back leave the dialog open; only
					// OK closes it.
					alertDialogBuilder.setCancelable(false)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if (serviceType.equalsIgnoreCase("canceltransaction")){
				try {
					// The cancel reply is only parsed; a missing STATUS is caught and printed.
					JSONObject jobj = new JSONObject(data);
					jobj.getInt("STATUS");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			AppGlobal.showToast(CouponListActivity.this, error.getLocalizedMessage(), 2);
		}
	}
	
	/**
	 * Binds CouponBean rows. It keeps the list passed in rather than a copy, so beans replaced
	 * through set() show after notifyDataSetChanged; applyFilter builds a new adapter when it
	 * swaps lists.
	 */
	public class CouponListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		ArrayList<CouponBean> arCouponListAdp = new ArrayList<CouponListActivity.CouponBean>();
		private ImageLoader imageLoder = ImageLoader.getInstance();
		Context ctx;
		DisplayImageOptions optionsImageCOver;

		public CouponListAdapter(Activity ctx, ArrayList<CouponBean> arCouponList) {
			this.ctx = ctx;
			arCouponListAdp = arCouponList;
			mInflater = ctx.getLayoutInflater();

			// Shows the placeholder while loading, for an empty URI and on failure, caches in
			// memory and on disk, and decodes to RGB_565, which takes two bytes per pixel instead
			// of four.
			optionsImageCOver = new DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.drawable.no_preview).showImageForEmptyUri(R.drawable.no_preview).showImageOnFail(R.drawable.no_preview).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			return arCouponListAdp.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arCouponListAdp.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			final int pos = position;
			// Reuses a recycled row and its tagged ViewHolder when one exists, and inflates a new
			// row otherwise.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.list_coupons_items, parent, false);
				holder.itemname = (TextView) convertView.findViewById(R.id.couponname);
				holder.category = (TextView) convertView.findViewById(R.id.couponcategory);
				holder.description = (TextView) convertView.findViewById(R.id.coupondescription);
				holder.tc = (TextView) convertView.findViewById(R.id.btnTC);
				holder.price = (TextView) convertView.findViewById(R.id.btnFree);
				holder.selectWrap = (RelativeLayout) convertView.findViewById(R.id.btnSelectItem);
				holder.imgSelect = (ImageView) convertView.findViewById(R.id.btnSelectIcon);
				holder.imgLogo = (RoundedImageView) convertView.findViewById(R.id.imgLogo);
				holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
				holder.couponselected = (FrameLayout) convertView.findViewById(R.id.couponselectedwrap);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// selectWrap is visible only for selected coupons, and tapping it is the remove
			// action.
			if(arCouponListAdp.get(pos).isSelect){
				holder.selectWrap.setVisibility(View.VISIBLE);
			}else{
				holder.selectWrap.setVisibility(View.GONE);
			}

			holder.itemname.setTypeface(((BaseActivty) ctx).getRobotoRegular());
			holder.category.setTypeface(((BaseActivty) ctx).getRobotoLight());
			holder.description.setTypeface(((BaseActivty) ctx).getRobotoLight());
			holder.tc.setTypeface(((BaseActivty) ctx).getRobotoRegular());
			holder.price.setTypeface(((BaseActivty) ctx).getRobotoRegular());
			holder.itemname.setText(arCouponListAdp.get(pos).cobj.getName());
			holder.category.setText(arCouponListAdp.get(pos).cobj.getCouponCategory().getName());
			holder.description.setText(arCouponListAdp.get(pos).cobj.getDescription());
			imageLoder.displayImage(arCouponListAdp.get(pos).cobj.getImage(), holder.imgCover, optionsImageCOver);
			// Price 0 shows "Free" on green; otherwise flat coupons show for example "50 rs." and
			// the rest "10 %", both on red.
			if(arCouponListAdp.get(pos).cobj.getPrice() == 0){
				holder.price.setBackgroundResource(R.drawable.green_oval);
				holder.price.setText("Free");
			}else{
				if(arCouponListAdp.get(pos).cobj.getflat()){
					holder.price.setBackgroundResource(R.drawable.red_oval);
					holder.price.setText(arCouponListAdp.get(pos).cobj.getPrice() + " rs.");
				}else if(!arCouponListAdp.get(pos).cobj.getflat()){
					holder.price.setBackgroundResource(R.drawable.red_oval);
					holder.price.setText(arCouponListAdp.get(pos).cobj.getPrice() + " %");
				}
			}
			// Listeners are reattached on every bind so a recycled row acts on its current
			// position; the remove request goes out only if that row is still selected.
			holder.selectWrap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("TAG", "Coupon clickd...");
					if(arCouponListAdp.get(pos).isSelect){
						removeCoupon(Integer.parseInt(arCouponListAdp.get(pos).cobj.getId()));
					}
				}
			});
			holder.couponselected.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Counts selections in the full list, so selected coupons hidden by a filter
					// still count toward maxCoupons.
					int select=0;
					for (int i = 0; i < MyApplication.arCouponDataList.size(); i++) {
						if(MyApplication.arCouponDataList.get(i).isSelect){
							select++;
						}
					}
					// With maxCoupons 3 and three coupons already selected, select is 3, so the
					// add is refused with a toast.
					if(select < maxCoupons){
						addCouponInfo(Integer.parseInt(arCouponListAdp.get(pos).cobj.getId()));
					}else{
						AppGlobal.showToast((Activity) ctx, "you can select maximum"+maxCoupons+" coupons at a time.", 2);
					}
					
				}
			});
			holder.tc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getTermsCondition(arCouponListAdp.get(pos).cobj.getId());
				}
			});
			return convertView;
		}
		
		/**
		 * Integer.parseInt sits outside the JSONException catch here, so a non-numeric id throws
		 * NumberFormatException before any request is built.
		 */
		private void getTermsCondition(String id) {
			if (AppGlobal.isNetwork(CouponListActivity.this)) {
				JSONObject data = new JSONObject();
				
				try {
					data.put("couponId",Integer.parseInt(id));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String json = data.toString();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("data",json));
				if (Build.VERSION.SDK_INT >= 11) {
					new AsyncApiCall(CouponListActivity.this,"termscondition", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://api.coupons.example/api/v1/coupon/termscondition");
				} else {
					new AsyncApiCall(CouponListActivity.this,"termscondition", params, true).execute("https://api.coupons.example/api/v1/coupon/termscondition");
				}
				Log.e("TAG", "Web url: "+"https://api.coupons.example/api/v1/coupon/termscondition" + json);
			}else {
				AppGlobal.showToast(CouponListActivity.this,getResources().getString(R.string.network_not_available),2);
			}
		}

		@SuppressWarnings("unused")
		private class ViewHolder {
			TextView itemname, category, price, description,tc;
			ImageView imgSelect, imgCover;
			RelativeLayout selectWrap;
			boolean flat = false;
			RoundedImageView imgLogo;
			FrameLayout couponselected;
		}

	}

	/**
	 * Pairs a coupon with its selection state on this order. couponCodeId is 0 while unselected
	 * and holds the server's code id after a successful add; the reply handlers replace whole
	 * beans instead of calling the setters.
	 */
	public static class CouponBean {
		public CouponObject cobj;
		public boolean isSelect;
		public int couponCodeId;
		
		public CouponBean() {
			super();
		}

		public CouponBean(CouponObject cobj, boolean isSelect,int couponcodeid) {
			super();
			this.cobj = cobj;
			this.isSelect = isSelect;
			this.couponCodeId = couponcodeid;
		}

		public CouponObject getCobj() {
			return cobj;
		}

		public void setCobj(CouponObject cobj) {
			this.cobj = cobj;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setIsSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public int getCouponCodeId() {
			return couponCodeId;
		}

		public void setCouponCodeId(int couponCodeId) {
			this.couponCodeId = couponCodeId;
		}
	}
	
	/**
	 * Turns list tags passed to an Html.TagHandler into text bullets. The latest ul or ol seen
	 * sets parent, and for li the first flag toggles on each call, so text is appended on every
	 * other li call, starting with the first. Example: "<ol><li>a</li><li>b</li></ol>" gives
	 * "\n\t1. a\n\t2. b"; index only ever grows.
	 */
	public class MyTagHandler implements Html.TagHandler {

	    boolean first= true;
	    String parent=null;
	    int index=1;

	    @Override
	    public void handleTag(boolean opening, String tag, Editable output, 
	                          XMLReader xmlReader) {
	        if(tag.equals("ul")) parent="ul";
	        else if(tag.equals("ol")) parent="ol";
	        if(tag.equals("li")){
	            if(parent.equals("ul")){
	                if(first){
	                    output.append("\n\t\u2022");
	                    first= false;
	                }else{
	                    first = true;
	                }
	            }
	            else{
	                if(first){
	                    output.append("\n\t"+index+". ");
	                    first=false;
	                    index++;
	                }else{
	                    first = true;
	                }
	            }
	        }
	    }

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The filter screen returns "category,price", so "Food,paid" gives category "Food"
				// and price "paid".
				String result = data.getStringExtra("result");
				Log.e("TAG", "Result : " + result);
				applyFilter(result.split(",")[0],result.split(",")[1] );
			}
			break;
		case 2:
			// Request 2 is SecurePaymentActivity, and an OK result from it closes this screen as
			// well.
			if (resultCode == RESULT_OK) {
				finishAct();
			}
			break;
		case 9999:
			if(resultCode == RESULT_OK){
				// An OK result under 9999 with isSignIn true goes straight to payment.
				boolean issignin = data.getBooleanExtra("isSignIn", false);
				if(issignin){
					callPaymentScreen();
				}
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Starts from the full list each time, so a filter applies to every loaded coupon rather than
	 * the previous result. Category "All" or empty keeps every coupon, and other names match
	 * ignoring case. Price "free" keeps price 0, "paid" keeps the rest, and any other value such
	 * as "both" keeps the category result.
	 */
	private void applyFilter(String category, String price) {
		ArrayList<CouponBean> arTempList = new ArrayList<CouponBean>();
		ArrayList<CouponBean> arConstList = new ArrayList<CouponBean>();
		arConstList.clear();
		arConstList.addAll(MyApplication.arCouponDataList);
		arTempList.clear();
		
		if(category.equalsIgnoreCase("All") || category.equalsIgnoreCase("")){
			arTempList.addAll(arConstList);
		}else{
			for (int i = 0; i < arConstList.size(); i++) {
				if(arConstList.get(i).cobj.getCouponCategory().getName().equalsIgnoreCase(category)){
					arTempList.add(arConstList.get(i));
				}
			}
		}
		
		arCouponInfoList.clear();
		if(price.equalsIgnoreCase("free")){
			for (int i = 0; i < arTempList.size(); i++) {
				if(arTempList.get(i).cobj.getPrice() == 0){
					arCouponInfoList.add(arTempList.get(i));
				}
			}
		}else if(price.equalsIgnoreCase("paid")){
			for (int i = 0; i < arTempList.size(); i++) {
				if(!(arTempList.get(i).cobj.getPrice() == 0)){
					arCouponInfoList.add(arTempList.get(i));
				}
			}
		}else{
			arCouponInfoList = arTempList;
		}
		// A new adapter is set because arCouponInfoList may now be a different list object.
		objAdapter = new CouponListAdapter(CouponListActivity.this, arCouponInfoList);
		couponList.setAdapter(objAdapter);
		objAdapter.notifyDataSetChanged();
		if(arCouponInfoList.size() > 0){
			emptyview.setVisibility(View.GONE);
			txtError.setVisibility(View.GONE);
			couponList.setVisibility(View.VISIBLE);
		}else{
			emptyview.setVisibility(View.VISIBLE);
			txtError.setVisibility(View.VISIBLE);
			couponList.setVisibility(View.GONE);
		}
	}

	/**
	 * Movie and event orders go to PayDetail with the show and transaction ids; others go to
	 * SecurePaymentActivity under request 2, whose OK result finishes this screen. amount must
	 * parse as a double, for example "249.5", or Double.parseDouble throws.
	 */
	protected void callPaymentScreen() {
		if(AppConstant.PAYMENT_MODULE == AppConstant.MOVIE_MODULE || AppConstant.PAYMENT_MODULE == AppConstant.EVENT_MODULE){
			Intent i = new Intent(CouponListActivity.this,PayDetail.class);
			i.putExtra("orderId",AppConstant.ORDER_ID);
			i.putExtra("payAmount",Double.parseDouble(amount));
			i.putExtra("paymentModule",AppConstant.PAYMENT_MODULE);
			i.putExtra(AppConstant.SHOWID, showid);
			i.putExtra(AppConstant.WSTXNTD, wstxnid);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}else{
			Intent i = new Intent(CouponListActivity.this,SecurePaymentActivity.class);
			i.putExtra("orderId",AppConstant.ORDER_ID);
			i.putExtra("payAmount",Double.parseDouble(amount));
			startActivityForResult(i, 2);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	/**
	 * Closes with the reverse of the slide used when opening other screens from here.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
