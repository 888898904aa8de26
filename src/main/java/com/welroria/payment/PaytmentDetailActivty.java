/*
 * Shows the result of a payment for the order in AppConstant.ORDER_ID. onCreate sets the header to
 * Pending and calls getPaymentStatus. Its reply, tagged "paymentstatus", comes back through
 * onDelieverResponse to parsePamentResponse, which builds receipt rows in layoutScrollTrans
 * through generateTransactionReciept. When that reply's STATUS is "1" it calls getOrderStatus; the
 * "getorderstatus" reply sets the header to success, pending or failed, and while pending it polls
 * again every three seconds, up to a limit counted in paymentStaus. The on-screen back button, the
 * second button and the system back key all go through backTorecharge.
 */
package com.welroria.payment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.PaymentDetailObject;
import com.sujav.welroria.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmentDetailActivty extends BaseActivty implements
		View.OnClickListener, WsResponseListener {

	TextView lblHeader,txt1,txt2;
	ImageView imgStatus;
	Button btnHome,btnRechargeAnother;
    ScrollView scrlTrans;
	LinearLayout btnBack,layoutScrollTrans;
	/**
	 * Counts order-status replies whose STATUS is "1". The pending branch of onDelieverResponse
	 * stops scheduling new requests once this passes 3.
	 */
	int paymentStaus=0;
    ArrayList<PaymentDetailObject> arrPayDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        arrPayDetails=new ArrayList<PaymentDetailObject>();
		setContentView(R.layout.layout_payment_detail);
  		// init must run before the lines below, since txt1, txt2 and imgStatus stay null until it
  		// looks them up.
  		init();
		txt1.setText("Pending!");
		txt2.setText("Your transaction is Pending!");
		txt1.setTextColor(getResources().getColor(R.color.pending));
		txt2.setTextColor(getResources().getColor(R.color.pending));
		imgStatus.setImageResource(R.drawable.pay_pending);
		// The header stays Pending until a reply replaces it. With no network only a toast is
		// shown, so the screen keeps showing Pending.
		getPaymentStatus();
	}
	/**
	 * Returns true only when the top activity of the most recent running task belongs to another
	 * package. An empty task list gives false.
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

	protected void init() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txt1=(TextView)findViewById(R.id.txt1);
		txt2=(TextView)findViewById(R.id.txt2);
		imgStatus=(ImageView)findViewById(R.id.imgStatus);
		btnRechargeAnother = (Button) findViewById(R.id.btnRechargeAnother);
		btnHome = (Button) findViewById(R.id.btnHome);

        scrlTrans=(ScrollView)findViewById(R.id.ScrollTans);
        layoutScrollTrans=(LinearLayout)findViewById(R.id.layoutScrollTrans);

		lblHeader.setTypeface(getRobotoLight());
		txt1.setTypeface(getRobotoRegular());
		txt2.setTypeface(getRobotoRegular());
		btnRechargeAnother.setTypeface(getRobotoRegular());
		btnHome.setTypeface(getRobotoRegular());

		btnBack.setOnClickListener(this);
		btnRechargeAnother.setOnClickListener(this);
		btnHome.setOnClickListener(this);


        // Takes the second button's label from the module that started the payment. A module not
        // listed here keeps the label set in the layout.
        switch(AppConstant.PAYMENT_MODULE){
            case AppConstant.MOVIE_MODULE:
                btnRechargeAnother.setText("Book Another");
                break;
            case AppConstant.PREPAID_MODULE:
                btnRechargeAnother.setText("Recharge Another");
                break;
            case AppConstant.POSTPAID_MODULE:
                btnRechargeAnother.setText("Recharge Another");
                break;
            case AppConstant.DTH_MODULE:
                btnRechargeAnother.setText("Recharge Another");
                break;
            case AppConstant.BUS_PRIVATE_MODULE:
                btnRechargeAnother.setText("Book Another");
                break;
            case AppConstant.BUS_ST_MODULE:
                btnRechargeAnother.setText("Book Another");
                break;
            case AppConstant.wallet_Riffile:
                btnRechargeAnother.setText("Wallet Refill");
                break;
            case AppConstant.EVENT_MODULE:
                btnRechargeAnother.setText("Book Another");
                break;
            case AppConstant.GAS_MODULE:
                btnRechargeAnother.setText("Pay Another");
                break;
        }
	}

	@Override
	public void onClick(View v) {
		// Back and the second button both call backTorecharge, so they act the same as the system
		// back key.
		switch (v.getId()) {
            case R.id.btnBack:
                backTorecharge();
                break;
            case R.id.btnRechargeAnother:
                backTorecharge();
                break;
            case R.id.btnHome:
                Intent intent = new Intent(PaytmentDetailActivty.this, BaseTabbarActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing tab bar activity in the task to the
                // front and clears the activities above it, this screen included.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
		}
	}

	protected void finishAct() {
		finish();
		// Uses the left-to-right slide, the reverse of the one used when opening the home screen.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void backTorecharge(){
        backToModule();
    }

    /**
     * Appends one block per entry to layoutScrollTrans: a row with the title on the left and the
     * amount on the right, then one text line per description string. The last entry is the status
     * block: it gets no title, its amount is also centered, its description lines get the id
     * status_check, and no divider follows it. For three entries, blocks 0 and 1 get titles and a
     * gray one-pixel divider, and block 2 is the status block. Nothing is cleared first, so a
     * second call shows the receipt twice.
     */
    protected void generateTransactionReciept(ArrayList<PaymentDetailObject> arrPayDetails){
        for(int i=0;i<arrPayDetails.size();i++){
            LinearLayout layoutTrasRecipt=new LinearLayout(PaytmentDetailActivty.this);
            layoutTrasRecipt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutTrasRecipt.setOrientation(LinearLayout.VERTICAL);
            layoutTrasRecipt.setPadding(20,30,20,30);

            RelativeLayout child = new RelativeLayout(PaytmentDetailActivty.this);
            child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView tvTitle=new TextView(PaytmentDetailActivty.this);
            tvTitle.setPadding(5,5,130,5);
            tvTitle.setTextSize(18);
            tvTitle.setTypeface(getRobotoBold());

            // The last entry is the status block and has no title
            if(i!=arrPayDetails.size()-1){
                tvTitle.setText(arrPayDetails.get(i).getTitle());
                child.addView(tvTitle,param);
                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)tvTitle.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tvTitle.setLayoutParams(params);
            }

            // Only a positive amount gets a view, so an amount of 0 leaves that slot empty.
            if(arrPayDetails.get(i).getAmount()>0){
                RelativeLayout.LayoutParams paramAmount=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                TextView tvAmount=new TextView(PaytmentDetailActivty.this);
                tvAmount.setPadding(5,5,5,5);
                tvAmount.setTextSize(18);
                tvAmount.setTypeface(getRobotoRegular());
                // Puts the rupee sign before the double as Java prints it, so 150 shows as
                // "₹150.0".
                tvAmount.setText("\u20B9" + arrPayDetails.get(i).getAmount());
                child.addView(tvAmount,paramAmount);

                RelativeLayout.LayoutParams paramsValue=(RelativeLayout.LayoutParams)tvAmount.getLayoutParams();
                paramsValue.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if(i==arrPayDetails.size()-1){
                    paramsValue.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                tvAmount.setLayoutParams(paramsValue);
            }
            layoutTrasRecipt.addView(child);

            if(arrPayDetails.get(i).getArrDesp()!=null){
                for(int k=0;k<arrPayDetails.get(i).getArrDesp().size();k++){
                    TextView tvTextDetails=new TextView(PaytmentDetailActivty.this);

                    tvTextDetails.setPadding(5,5,5,5);
                    tvTextDetails.setTextSize(15);
                    if(i==arrPayDetails.size()-1) {
                       // Every description line of the last entry gets this id. onDelieverResponse
                       // later looks it up to show the order-status message there.
                       tvTextDetails.setId(R.id.status_check);
                    }
				/* Set Font Type-Face*/
                    tvTextDetails.setTypeface(getRobotoRegular());
                    tvTextDetails.setText(arrPayDetails.get(i).getArrDesp().get(k));
                    layoutTrasRecipt.addView(tvTextDetails);
                }
            }
            layoutScrollTrans.addView(layoutTrasRecipt);

            if(i!=arrPayDetails.size()-1){
                View v=new View(PaytmentDetailActivty.this);
                RelativeLayout.LayoutParams viewLp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,1);
                viewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Inset margins keep the divider away from the edges, and the top margin adds
                // space between two blocks.
                viewLp.setMargins(100,100,100,0);
                v.setLayoutParams(viewLp);
                v.setBackgroundColor(getResources().getColor(R.color.light_gray));
                layoutScrollTrans.addView(v);
            }
        }
    }

	/**
	 * Sends {"orderId": ORDER_ID} as the form field "data". The tag "getorderstatus" tells
	 * onDelieverResponse which reply this is. With no network only a toast is shown and polling
	 * ends there.
	 */
	protected void getOrderStatus() {
		if (AppGlobal.isNetwork(PaytmentDetailActivty.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", AppConstant.ORDER_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String datas = data.toString();
			List<NameValuePair> stringLs = new ArrayList<NameValuePair>();
			stringLs.add(new BasicNameValuePair("data", datas));
			new AsyncApiCall(PaytmentDetailActivty.this, "getorderstatus",
					stringLs, false)
					.execute("https://api.ticketing.example/api/v1/paymentgateway/getorderstatus");
		} else {
			AppGlobal.showToast(PaytmentDetailActivty.this, getResources()
					.getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Sends the same body as getOrderStatus, but to the paymentstatus endpoint, with the tag
	 * "paymentstatus" and the last AsyncApiCall argument set to true.
	 */
	protected void getPaymentStatus() {
		if (AppGlobal.isNetwork(PaytmentDetailActivty.this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("orderId", AppConstant.ORDER_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String datas = data.toString();
			List<NameValuePair> stringLs = new ArrayList<NameValuePair>();
			stringLs.add(new BasicNameValuePair("data", datas));
			new AsyncApiCall(PaytmentDetailActivty.this, "paymentstatus",
					stringLs, true)
					.execute("https://api.ticketing.example/api/v1/paymentgateway/paymentstatus");
		} else {
			AppGlobal.showToast(PaytmentDetailActivty.this, getResources()
					.getString(R.string.network_not_available),
					2);
		}
	}
	@Override
	public void onDelieverResponse(String requestObject, String response,
			Exception exception) {
		// A transport failure is only shown as a toast. The status is not changed and no retry
		// follows.
		if (exception == null) {
			if (requestObject.equalsIgnoreCase("getorderstatus")) {
				try {
					JSONObject jsonobject = new JSONObject(response);
					String res = jsonobject.getString("STATUS");

					// Only STATUS "1" means the reply carries DATA. Any other value toasts its
					// MESSAGE and leaves the header as it was.
					if (res.equalsIgnoreCase("1")) {
						JSONObject objects = jsonobject.getJSONObject("DATA");
						String status = objects.getString("status");
						String message = objects.getString("message");
						// The counter goes up before the branch, so the pending check below
						// already counts this reply.
						paymentStaus = paymentStaus + 1;
                        TextView tvstatus=(TextView)findViewById(R.id.status_check);
                        // The view is null when no receipt was built or when the last entry had no
                        // description lines. In that case only the header changes.
                        if (tvstatus != null) {
                            tvstatus.setText(message);
                        }
						if (status.equalsIgnoreCase("1")) {
							txt1.setText("Congratulations!");
							txt2.setText("Your transaction is successfully done!");
							txt1.setTextColor(getResources().getColor(R.color.green));
							txt2.setTextColor(getResources().getColor(R.color.green));
							imgStatus.setImageResource(R.drawable.pay_success);
						} else if (status.equalsIgnoreCase("2")) {
							txt1.setText("Pending!");
							txt2.setText("Your transaction is Pending!");
							txt1.setTextColor(getResources().getColor(R.color.pending));
							txt2.setTextColor(getResources().getColor(R.color.pending));
							imgStatus.setImageResource(R.drawable.pay_pending);
							// Poll the order status again, a limited number of times
							if (paymentStaus <= 3) {
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									public void run() {
										getOrderStatus();
									}
								}, 3000);
							}
						} else if (status.equalsIgnoreCase("3")) {
							txt1.setText("Failed!");
							txt2.setText("Sorry! Your transaction is Failed!");
							txt1.setTextColor(getResources().getColor(R.color.red));
							txt2.setTextColor(getResources().getColor(R.color.red));
							imgStatus.setImageResource(R.drawable.pay_failed);
						}
					} else {
						AppGlobal.showToast(PaytmentDetailActivty.this,
								jsonobject.getString("MESSAGE"),
								2);
					}
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			} else if (requestObject.equalsIgnoreCase("paymentstatus")) {
				try {
					// Parsing here first means a body that is not JSON throws and is caught before
					// parsePamentResponse runs.
					new JSONObject(response);
					parsePamentResponse(response);
				} catch (Exception exp) {
					exp.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(PaytmentDetailActivty.this, exception.getLocalizedMessage(),2);
		}
	}

	/**
	 * Builds the receipt from the DATA array before it checks STATUS, so rows appear even for a
	 * failed payment. A missing DATA gives an empty array and no rows. STATUS "1" then starts
	 * order-status polling; any other value shows Failed at once. The title, amount and
	 * description of each entry are set only when present.
	 */
	protected void parsePamentResponse(String strData) {
		try {
			JSONObject jsonobject = new JSONObject(strData);
			String res = jsonobject.getString("STATUS");
			// The result is not kept, but a missing MESSAGE throws here. That skips both the
			// receipt and the status update.
			jsonobject.getString("MESSAGE");

			JSONArray arrResponse = jsonobject.optJSONArray("DATA");
			if (arrResponse == null) {
				arrResponse = new JSONArray();
			}
            ArrayList<PaymentDetailObject> arrPayDetails=new ArrayList<PaymentDetailObject>();
			for (int i = 0; i < arrResponse.length(); i++) {
				// A DATA element that is not an object throws ClassCastException, which the catch
				// below takes, so no receipt is built.
				JSONObject objList = (JSONObject) arrResponse.get(i);
				PaymentDetailObject walletObj = new PaymentDetailObject();
                if(objList.has("title")){
                   walletObj.setTitle(objList.getString("title"));
                }
                if(objList.has("amount")){
                   walletObj.setAmount(objList.getDouble("amount"));
                }
                if(objList.has("description")){
                    ArrayList<String> arrDetails=new ArrayList<String>();
                    JSONArray arrTansDetails=objList.getJSONArray("description");
                    for(int j=0;j<arrTansDetails.length();j++){
                        arrDetails.add(arrTansDetails.getString(j));
                    }
                    walletObj.setArrDesp(arrDetails);
                }
                arrPayDetails.add(walletObj);
			}
            generateTransactionReciept(arrPayDetails);
			if (res.equalsIgnoreCase("1")) {
				getOrderStatus();
			} else {
				txt1.setText("Failed!");
				txt2.setText("Sorry! Your transaction is Failed!");
				txt1.setTextColor(getResources().getColor(R.color.red));
				txt2.setTextColor(getResources().getColor(R.color.red));
				imgStatus.setImageResource(R.drawable.pay_failed);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}

	}

	/**
	 * Reads the named asset into a byte array sized by available() and decodes it with the
	 * platform default charset. An asset that cannot be opened throws IOException to the caller.
	 */
	public static String AssetJSONFile(String filename, Context context)
			throws IOException {
		AssetManager manager = context.getAssets();
		InputStream file = manager.open(filename);
		byte[] formArray = new byte[file.available()];
		file.read(formArray);
		file.close();

		return new String(formArray);
	}

	/**
	 * System back goes through backTorecharge instead of just finishing, the same as the on-screen
	 * back button.
	 */
	@Override
	public void onBackPressed() {
		backTorecharge();
	}
}
