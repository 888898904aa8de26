/*
 * Lets the user choose how many seats to book for a show, then asks the server to reserve them
 * before moving on to the coupon, sign-in or payment screen. The layout data passed in decides the
 * flow. Without a screen layout, the seat classes are listed, and picking a quantity reveals the
 * pay and coupon buttons along with the total price. With a screen layout, picking a quantity
 * opens the seat map instead. Both buttons send the same confirm request after setting isCoupon,
 * which onDelieverResponse reads to pick the next screen. A successful reply's order id is kept in
 * AppConstant.ORDER_ID for the payment screen.
 */
package com.welroria.movie;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.MovieSeatClassListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CategoryObject;
import com.welroria.model.LayoutDetailObject;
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

public class MovieSelectClassActivity extends BaseActivty implements WsResponseListener{
	ExpandableListView classlist;
	ArrayList<CategoryObject> arSeatClassList=new ArrayList<CategoryObject>();
	TextView lblHeader,moviename,theatername,showtime;
	String movieName;
	String selDate;
	String selTheater;
	LinearLayout btnBack;
	MovieSeatClassListAdapter objAdapter;
	LinearLayout detailwrap;
	public static LinearLayout buttonWrap;
	LayoutResponse data;
	int showId;
	private Animation bottom_to_top;
	TextView lblSelectQty;
	/**
	 * These pixel sizes are read in onCreate before the quantity circles are built; dp30 sizes
	 * each circle and dp10 pads it.
	 */
	int dp30=0;
	int dp10=0;
	/**
	 * Static and never reset in onCreate, so a new instance starts from the last quantity picked
	 * rather than from 0.
	 */
	public static int numOfSeats=0;
	/**
	 * The quantity circles run from 1 up to this value.
	 */
	int maxSeat=10;
	public static TextView btnCoupopn,btnPay;
	LinearLayout qtywrap;
	/**
	 * Ensures the button bar slides in only on the first quantity pick.
	 */
	boolean isFirstTime=true;
	DecimalFormat format = new DecimalFormat();
	boolean isCoupon=false;
	/**
	 * The formatted total is set only when a quantity is picked in the no-screen-layout flow. It
	 * is passed unchanged to the coupon and payment screens.
	 */
	String price="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_movie_select_class);
		
		
		bottom_to_top = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		
		dp30=getResources().getDimensionPixelSize(R.dimen.circle_size);
		dp10=(int)(getResources().getDimension(R.dimen.twenty_two)/getResources().getDisplayMetrics().density);
		
		Bundle b=getIntent().getExtras();
		if(b!=null){
			// The layout data is read by initView right after this and later by the quantity
			// handler and the confirm request.
			data=(LayoutResponse) b.get("data");
			showId=b.getInt(AppConstant.SHOWID);
			movieName= getIntent().getExtras().getString(AppConstant.MovieName);
			selDate= getIntent().getExtras().getString(AppConstant.SEL_DATE);
			selTheater= getIntent().getExtras().getString(AppConstant.SEL_THEATER);
		}
		
		initView();
		// Passing 0 matches no circle, so every quantity starts unselected.
		setQunatityView(0);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both buttons send the same request; the flag set here picks the coupon list or
				// payment once the reply arrives.
				isCoupon=false;
				confrimSeatRequestCall();
			}
		});
		
		btnCoupopn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				isCoupon=true;
				confrimSeatRequestCall();
			}
		});
		
		
		// only one seat class group stays expanded at a time
		classlist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
		    // Remembers the last expanded group so the next expand can collapse it; for example,
		    // opening group 2 and then group 4 collapses 2.
		    int previousGroup = -1;

		    @Override
		    public void onGroupExpand(int groupPosition) {
		        if(groupPosition != previousGroup)
		            classlist.collapseGroup(previousGroup);
		        previousGroup = groupPosition;
		    }
		});
		
	}

	private void confrimSeatRequestCall() {
		if (AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();
			try {
				data.put("fastForward", true);
				data.put("showId", showId);
				// The transaction id and category come from the layout data. The category index is
				// the seat-class adapter's selected position, so this relies on the adapter built
				// in the no-screen-layout flow.
				data.put("wsTxnId", this.data.getDATA().getWsTxnId());
				// The seat count is sent as a string.
				data.put("seats",numOfSeats+"");
				data.put("categoryRefId",this.data.getDATA().getArLayoutList().get(objAdapter.getPos()).getId());
				data.put("source", AppConstant.PLATFORM);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole JSON object travels as a single form field named data.
			params.add(new BasicNameValuePair("data", json));

			// From Honeycomb on, the call runs on the thread pool so it does not queue behind
			// other AsyncTasks on the serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "confirmrequest", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "https://mobileapp.example/api/v1/movie/confirmrequest" });
			} else {
				new AsyncApiCall(this, "confirmrequest", params, true).execute(new String[] { "https://mobileapp.example/api/v1/movie/confirmrequest" });
			}
			Log.e("TAG", "WebService url : https://mobileapp.example/api/v1/movie/confirmrequest" + json);
		}
		else {
			AppGlobal.showToast(MovieSelectClassActivity.this, getString(R.string.network_not_available), 2); 
		}
	}
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	/**
	 * Rebuilds all the circles on each call and highlights the one equal to pos. A click stores
	 * the quantity and redraws with that circle selected.
	 */
	private void setQunatityView(int pos) {

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams lp30 = new LinearLayout.LayoutParams(dp30, dp30);
		FlowLayout qtywrap = (FlowLayout) findViewById(R.id.quantitywrap);
		TextView lblSelectQty=(TextView) findViewById(R.id.lblSelectQty);
		lblSelectQty.setTypeface(getRobotoMedium());
		// The old circles are removed first, so each redraw shows exactly maxSeat circles instead
		// of appending another set.
		qtywrap.removeAllViewsInLayout();

		for (int i = 1; i <= maxSeat; i++) {
			LinearLayout lwrap = new LinearLayout(this);
			lwrap.setLayoutParams(lp1);
			lwrap.setPadding(dp10, dp10/2, dp10/2, dp10/2);
			
			TextView txt = new TextView(this);
			txt.setLayoutParams(lp30);
			txt.setText(""+i);
			// The tag carries the quantity so the click handler can read it back.
			txt.setTag(i);
			if(i==pos){
				txt.setBackgroundResource(R.drawable.orange_fill_circle);
				txt.setTextColor(getResources().getColor(R.color.white));
			}
			else{
				txt.setBackgroundResource(R.drawable.white_orange_circle);
				txt.setTextColor(getResources().getColor(R.color.orange));
			}
			txt.setTypeface(getRobotoRegular(), Typeface.BOLD);
			
			txt.setGravity(Gravity.CENTER);
			lwrap.addView(txt);
			qtywrap.addView(lwrap);
			txt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					numOfSeats=Integer.parseInt(v.getTag().toString());
					setQunatityView(numOfSeats);
					if(data.getDATA().isNoScreenLayout()){
						Log.e("TAG", "Screen  : "+data.getDATA().isNoScreenLayout());
						if(isFirstTime){
							isFirstTime=false;
							buttonWrap.setVisibility(View.VISIBLE);
							buttonWrap.startAnimation(bottom_to_top);
						}
						// The total uses only the first class's rate; for example, a rate of 150
						// with 3 seats gives 450. The default DecimalFormat may add grouping, so
						// 1500 shows as 1,500 in an English locale.
						price=format.format(data.getDATA().getArLayoutList().get(0).getRate()*numOfSeats);
						btnPay.setText("PAY "+getResources().getString(R.string.Rs)+format.format(data.getDATA().getArLayoutList().get(0).getRate()*numOfSeats));
					}else{
						// With a screen layout, seats are chosen on the seat map, which receives
						// the layout, the show id and the chosen count as its maximum.
						Intent i=new Intent(MovieSelectClassActivity.this,SeatBookingActivity.class);
		    			i.putExtra("data", data);
		    			i.putExtra(AppConstant.SHOWID, showId);
		    			i.putExtra(AppConstant.MaxSeat, numOfSeats);
		    			startActivity(i);
		    			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					
				}
			});
		}
	}
	private void initView() {
		classlist=(ExpandableListView) findViewById(R.id.seatlist);
		lblHeader=(TextView) findViewById(R.id.lblHeader);
		btnBack=(LinearLayout) findViewById(R.id.btnBack);
		moviename=(TextView) findViewById(R.id.moviename);
		theatername=(TextView) findViewById(R.id.theatername);
		showtime=(TextView) findViewById(R.id.showtime);
		lblSelectQty=(TextView) findViewById(R.id.lblSelectQty);
		detailwrap=(LinearLayout) findViewById(R.id.detailwrap);
		
		buttonWrap=(LinearLayout) findViewById(R.id.buttonwrap);
		btnCoupopn=(TextView) findViewById(R.id.pickCoupon);
		btnPay=(TextView) findViewById(R.id.btnPay);
		qtywrap=(LinearLayout) findViewById(R.id.qtywrap);
		
		
		buttonWrap.setVisibility(View.GONE);
		lblHeader.setTypeface(getRobotoLight());
		moviename.setTypeface(getRobotoBold());
		theatername.setTypeface(getRobotoRegular());
		showtime.setTypeface(getRobotoRegular());
		lblSelectQty.setPadding(dp10, dp10, dp10, dp10);
		detailwrap.setPadding(dp10, dp10, dp10, dp10);
		moviename.setSelected(true);
		moviename.setText(movieName);
		theatername.setText(selTheater);
		showtime.setText(selDate);
		
		// The same flag that picks the flow here is checked again in the quantity click handler.
		if(data.getDATA().isNoScreenLayout()){
			classlist.setVisibility(View.VISIBLE);
			qtywrap.setVisibility(View.GONE);
			objAdapter=new MovieSeatClassListAdapter(MovieSelectClassActivity.this,data.getDATA().getArLayoutList(),classlist,showId,data.getDATA().getMaxBookSeat());
			classlist.setAdapter(objAdapter);
		}else{
			classlist.setVisibility(View.GONE);
			qtywrap.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error==null){
			if (serviceType.equals("confirmrequest")) {
				try {
					Log.e("TAG", "Confirm Response : "+data);
					JSONObject json = new JSONObject(data);
					// STATUS 1 means the seats were reserved; any other value shows the server's
					// MESSAGE in an alert.
					if (json.getInt("STATUS") == 1) {
						// The order id is stored globally so that callPaymentScreen can read it,
						// either right away or later after sign-in through onActivityResult.
						AppConstant.ORDER_ID=json.getJSONObject("DATA").getString("orderId").toString();
						if(isCoupon){
							AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
						   	Intent i = new Intent(this,CouponListActivity.class);
						   	i.putExtra(AppConstant.SHOWID, showId);
						   	i.putExtra(AppConstant.WSTXNTD, this.data.getDATA().getWsTxnId());
						   	i.putExtra(AppConstant.AMOUNT, price+"");
						   	i.putExtra(AppConstant.RETURNPAGE, "movie");
						  	startActivity(i);
				           	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
				        	// The coupon path closes this screen, while the payment and sign-in
				        	// paths leave it on the back stack.
				        	finish();
						}
						else if (AppGlobal.getBooleanPreference(this,AppConstant.PREF_IS_USER_LOGIN)) {
							callPaymentScreen();
						}else{
							AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
		                   	Intent i = new Intent(this,SignInActivity.class);
		                   	i.putExtra("iSForPaymentModule", true);
		                 	// Request code 9999 is matched in onActivityResult to resume payment
		                 	// after sign-in.
		                 	startActivityForResult(i,9999);
		                 	overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		                }
					}
					else{
						AppGlobal.showAlert(MovieSelectClassActivity.this, json.getString("MESSAGE"), 2);
					}
			
				} catch (Exception e) {
					// This covers JSON parse errors and a missing DATA or orderId, which are shown
					// as a toast.
					e.printStackTrace();
					AppGlobal.showToast(MovieSelectClassActivity.this, e.getLocalizedMessage(), 2);
				}
			}
		}else{
			AppGlobal.showToast(MovieSelectClassActivity.this, error.getLocalizedMessage(), 2);
		}
	}
	/**
	 * Reads price and ORDER_ID, so it must run only after a successful confirm reply.
	 */
	protected void callPaymentScreen() {
		 Intent i = new Intent(this,SecurePaymentActivity.class);
		 AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
		 i.putExtra(AppConstant.SHOWID, showId);
		 i.putExtra(AppConstant.WSTXNTD, data.getDATA().getWsTxnId());
		 i.putExtra("orderId", AppConstant.ORDER_ID);
		 i.putExtra("payAmount", price);
		 startActivity(i);
		 overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static views are cleared only if they still belong to this instance, so a newer
		// instance keeps its own.
		if (btnPay == findViewById(R.id.btnPay)) {
			buttonWrap = null;
			btnCoupopn = null;
			btnPay = null;
		}
	}
	@Override
	public void onBackPressed() {
		// An open alert is dismissed first, and the next back press leaves the screen.
		if(AppGlobal.isAlert){
			AppGlobal.hideAlert(MovieSelectClassActivity.this);
		}else{
			finishAct();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	        case 9999:
	        	// Payment starts only if sign-in finished with RESULT_OK and reported isSignIn as
	        	// true.
	        	if (resultCode == RESULT_OK && data.getBooleanExtra("isSignIn", false))
	        		callPaymentScreen();
	            break;
	
	    }
	}
}
