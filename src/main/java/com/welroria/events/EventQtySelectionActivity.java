/*
 * Lets the user pick a ticket quantity for one category of an event schedule and then confirm the
 * order, going either straight to payment or to a coupon screen first. initView reads the event id
 * and the EventCategoryDetailObject from the intent extras and fills the expandable category list.
 * The chosen category index and quantity live in the public static fields pos and qty; this class
 * resets qty and reads both. Either button calls confirmRequest, which posts to the server through
 * AsyncApiCall; the reply arrives in onDelieverResponse. That method stores the order id and
 * display details in AppConstant statics and, depending on isQuickpay, opens PayDetail or
 * CouponListActivity.
 */
package com.welroria.events;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.EventCategoryQtyListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.EventCategoryDetailObject;
import com.welroria.model.EventCategoryObject;
import com.welroria.movie.PayDetail;
import com.welroria.recharge.CouponListActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventQtySelectionActivity extends BaseActivty{
	LinearLayout btnBack;	
	TextView lblHeader,txtEmptyView;
	TextView btnPickCoupons;
	/**
	 * These two views are static so code outside this instance can reach them; onDestroy clears
	 * them only when they still belong to this instance.
	 */
	public static TextView btnQuickPay;
	public static LinearLayout buttonwrap;
	EventCategoryQtyListAdapter mAdapter;
	ExpandableListView eventList;
	LinearLayoutManager mLayoutManager;
	/**
	 * Index of the group last expanded; the expand listener uses it to collapse the previous
	 * group.
	 */
	private int lastExpandedPosition = 0;
	EventCategoryDetailObject obj = null;
	int eventId = 0;
	public static int qty = 0;
	public static int pos = 0;
	/**
	 * Records which button started the request, so the response handler knows where to route; each
	 * button sets it just before calling confirmRequest.
	 */
	boolean isQuickpay = true;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_event_select_qty);
		// Reset because qty is static and would otherwise keep the quantity chosen in an earlier
		// instance of this screen.
		qty = 0;
		initView();
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		
		btnPickCoupons.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(qty == 0){
					AppGlobal.showToast(EventQtySelectionActivity.this, "Please select quantity", 2);
				}else{
					isQuickpay = false;
					confirmRequest();
				}
			}
		});
		
		btnQuickPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(qty == 0){
					AppGlobal.showToast(EventQtySelectionActivity.this, "Please select quantity", 2);
				}else{
					isQuickpay = true;
					confirmRequest();
				}
				
			}
		});
		// Keep only one category group expanded at a time
		eventList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// For example, with group 2 open, expanding group 4 collapses 2 and stores 4;
				// re-expanding the same group collapses nothing.
				if (groupPosition != lastExpandedPosition) {
					eventList.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
	}
	
	/**
	 * Needs obj to be loaded and pos to index a valid entry of its category list, since the
	 * category id is read from obj.getArCategoryList().get(pos).
	 */
	private void confirmRequest() {
		if(AppGlobal.isNetwork(this)){
			JSONObject data = new JSONObject();
			try{
				data.put("eventid",eventId);
				data.put("scheduleid",obj.getEventScheduleid());
				data.put("categoryid",obj.getArCategoryList().get(pos).getCategoryid());
				data.put("quantity",qty);
				data.put("fastForward",isQuickpay);
				data.put("source",AppConstant.PLATFORM);
			}catch (JSONException e) {
				e.printStackTrace();
			}
			// The whole JSON payload is sent as one form field named "data".
			String param = data.toString();
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("data",param));
			// From Honeycomb onward AsyncTask.execute runs tasks one after another, so the
			// thread-pool executor is used to let this call run alongside other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this,"confirmrequest",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"https://mobile.eventsapp.example/api/v1/event/confirmrequest");
		    }else{
		    	new AsyncApiCall(this,"confirmrequest",params,true).execute("https://mobile.eventsapp.example/api/v1/event/confirmrequest");
		    }
			Log.e("TAG","Web service Url: https://mobile.eventsapp.example/api/v1/event/confirmrequest"+param);
		}else{
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	private void initView() {
		btnBack = (LinearLayout)findViewById(R.id.btnback);
		lblHeader = (TextView)findViewById(R.id.lblHeader);
		txtEmptyView = (TextView)findViewById(R.id.txtError);
		btnPickCoupons = (TextView)findViewById(R.id.pickCoupon);
		btnQuickPay = (TextView)findViewById(R.id.quickPay);
		buttonwrap = (LinearLayout)findViewById(R.id.buttonwrap);
		eventList = (ExpandableListView)findViewById(R.id.eventcategorylist);
		buttonwrap.setVisibility(View.GONE);
		txtEmptyView.setText("Sorry!!\nNo category available for now!");
		txtEmptyView.setVisibility(View.GONE);
		mLayoutManager = new LinearLayoutManager(getApplicationContext());
		lblHeader.setTypeface(getRobotoLight());
		txtEmptyView.setTypeface(getRobotoRegular());
		btnQuickPay.setText("PAY");
		
		// The extras can be missing; then eventId stays 0, obj stays null and the empty-state text
		// is shown.
		Bundle b = getIntent().getExtras();
		if(b != null){
			eventId = b.getInt(AppConstant.EVENT_ID);
			obj = (EventCategoryDetailObject)b.getSerializable(AppConstant.EVENT_CATEGORYOBJ);
		}
		
		if(obj != null)
			lblHeader.setText(obj.getDateTime());
		
		// The list is shown only when there is at least one category; a null obj or an empty list
		// shows the empty-state message instead.
		if(obj != null && obj.getArCategoryList().size() > 0){
			txtEmptyView.setVisibility(View.GONE);
			eventList.setVisibility(View.VISIBLE);
			mAdapter = new EventCategoryQtyListAdapter(this,obj.getArCategoryList(),eventList);
			eventList.setAdapter(mAdapter);
		}else{
			txtEmptyView.setVisibility(View.VISIBLE);
			eventList.setVisibility(View.GONE);
		}
	}
	
	protected void finishAct(){
    	finish();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
	
	@Override
	public void onDelieverResponse(String serviceType, String resultData,
			Exception error) {
		if (error == null) {
			
			// The service name matches the tag passed to AsyncApiCall in confirmRequest. Any parse
			// failure, including a missing key, ends in the catch block and shows the generic
			// server error.
			if (serviceType.equalsIgnoreCase("confirmrequest")) {
				try {
					Log.e("TAG","Response : "+resultData);
					JSONObject json = new JSONObject(resultData);
					// Success is STATUS "1"; any other value shows the server's MESSAGE in an
					// alert instead.
					if (json.getString("STATUS") .equalsIgnoreCase("1")) {
						JSONObject jsonObject = json.getJSONObject("DATA");
						AppConstant.ORDER_ID = jsonObject.getString("orderId").toString();

						JSONArray jsonArray = jsonObject.getJSONArray("displayDetails");

						ArrayList<String> arrDetails = new ArrayList<String>();

						for (int i = 0; i < jsonArray.length(); i++) {
							if (jsonArray.get(i) != null) {
								arrDetails.add(jsonArray.getString(i));
							}
						}
						
						// Stored statically so the payment or coupon screen opened next can read
						// the order id and the detail lines.
						AppConstant.ARRAY_DETAILS = arrDetails;

						if (isQuickpay) {
							callPaymentScreen();
						} else {
							Intent i = new Intent(EventQtySelectionActivity.this,CouponListActivity.class);
							AppConstant.PAYMENT_MODULE = AppConstant.EVENT_MODULE;
							// The amount is sent as a string, rate times qty, so a rate of 250 and
							// a qty of 3 gives 750.
							i.putExtra(AppConstant.AMOUNT, ""+(obj.getArCategoryList().get(pos).getRate() * qty));
							i.putExtra(AppConstant.RETURNPAGE, "event");
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					}else{
						AppGlobal.showAlert(this,json.getString("MESSAGE"),2); 
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showAlert(this, getResources().getString(R.string.server_error), 2);
				}
			}
		
		} else {
			AppGlobal.showToast(this, ""+error.getLocalizedMessage(), 2);
		}
	}
	
	protected void callPaymentScreen(){
		Intent i = new Intent(EventQtySelectionActivity.this,PayDetail.class);
		AppConstant.PAYMENT_MODULE = AppConstant.EVENT_MODULE;
		i.putExtra("orderId",AppConstant.ORDER_ID);
		// Here the amount is put as a number, not as the string used in the coupon path.
		i.putExtra("payAmount",(obj.getArCategoryList().get(pos).getRate() * qty));
		i.putExtra("paymentModule",8);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	
	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced these static views; the context check keeps
		// this instance from clearing views that belong to it.
		if (btnQuickPay != null && btnQuickPay.getContext() == this) {
			btnQuickPay = null;
		}
		if (buttonwrap != null && buttonwrap.getContext() == this) {
			buttonwrap = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// The back key first dismisses an open alert and only leaves the screen when no alert is
		// showing.
		if(AppGlobal.isAlert){
			AppGlobal.hideAlert(this);
		}else{
			finishAct();
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		// When the result is OK and the returned intent has isSignIn set to true, the payment
		// screen opens; any other outcome is ignored.
		case 9999:
			if(resultCode == RESULT_OK){
				boolean isSignedIn = data.getBooleanExtra("isSignIn", false);
				
				if(isSignedIn)
					callPaymentScreen();
			}
			break;
		}
	}
}
