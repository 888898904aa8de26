/*
 * Confirms an account merge by OTP. It shows the mobile number passed in the launching intent's
 * "mobile" extra and lets the user resend or verify the code. Replies arrive in onDelieverResponse
 * by service tag. A successful verifyotp triggers mergerUser, and a successful mergeuser stores
 * login flags and opens BaseTabbarActivity. A sendotp reply clears the OTP field. Leaving through
 * the system back key or the header back button first asks the server to reset the session with
 * the stored auth key, while Cancel only closes the screen.
 */
package com.welroria.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MeargeAccountActivty extends BaseActivty implements OnClickListener,WsResponseListener{
	TextView txtHeader,txtHeaderDesp,txtResendOtp;
	EditText txtOTP;
	Button btnVerify,btnCancel;
	LinearLayout btnBack;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_merge_user);
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. strMob is set before init because init builds the description text from it.
		strMob = getIntent().getExtras().getString("mobile");
		init();
	};


	@Override
	public void onPause() {
		super.onPause();
	}

	String strMob;

	protected void init()
	{
		txtHeader=(TextView)findViewById(R.id.txtHeader);
		txtHeaderDesp=(TextView)findViewById(R.id.txtHeaderDesp);
		txtResendOtp=(TextView)findViewById(R.id.txtResendOTP);
		txtOTP=(EditText)findViewById(R.id.txtOtp);
		btnVerify=(Button)findViewById(R.id.btnVerifyMobile);
		btnCancel=(Button)findViewById(R.id.btnCancel);
		btnBack=(LinearLayout)findViewById(R.id.btnBack);

		txtHeader.setTypeface(getRobotoLight());
		txtHeaderDesp.setTypeface(getRobotoRegular());
		txtResendOtp.setTypeface(getRobotoRegular());
		txtOTP.setTypeface(getRobotoRegular());
		btnVerify.setTypeface(getRobotoRegular());
		btnCancel.setTypeface(getRobotoRegular());
		
		// For example, strMob "5550100" yields "...mobile number 5550100. And We would merge...".
		txtHeaderDesp.setText("Verify the OTP sent to your registered mobile number "+strMob+". And We would merge the account to make it easy!");

		btnBack.setOnClickListener(this);
		txtResendOtp.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnVerify.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The reset request is started before the screen closes; its reply needs no handling.
		resetSession();
		finishAct();
	}


	protected void finishAct()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Sends the stored auth key as the form parameter "authKey", tagged "resetSession". With no
	 * network, only a toast is shown.
	 */
	protected void resetSession()
	{
		if(AppGlobal.isNetwork(MeargeAccountActivty.this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("authKey", AppGlobal.getStringPreference(MeargeAccountActivty.this, AppConstant.PREF_AUTH_KEY)));
			AsyncApiCall mTask = new AsyncApiCall(MeargeAccountActivty.this, "resetSession", params,false);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/resetsession");

		}else{
			AppGlobal.showToast(MeargeAccountActivty.this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onClick(View v) {
		// The header back button resets the session before closing, but Cancel only closes.
		switch (v.getId()) {
		case R.id.btnBack:
			resetSession();
			finishAct();
			break;
		case R.id.txtResendOTP:
			resendOTP();
			break;
		case R.id.btnVerifyMobile:
			reqForVerifyMob();
			break;
		case R.id.btnCancel:
			finishAct();
			break;
		default:
			break;
		}
	}



	/**
	 * Sends the OTP as a plain form parameter "otp", not wrapped in a JSON "data" field. The text
	 * is not checked for emptiness here.
	 */
	protected void reqForVerifyMob()
	{
		if(AppGlobal.isNetwork(MeargeAccountActivty.this))
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("otp", txtOTP.getText().toString()));
			AsyncApiCall mTask = new AsyncApiCall(MeargeAccountActivty.this, "verifyotp", params,true);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/social/verifyotp");

		}else{
			AppGlobal.showToast(MeargeAccountActivty.this, getResources().getString(R.string.network_not_available), 2);
		}
	}


	protected void resendOTP()
	{
		if(AppGlobal.isNetwork(MeargeAccountActivty.this))
		{
			// Resend and merge send no form parameters.
			AsyncApiCall mTask = new AsyncApiCall(MeargeAccountActivty.this, "sendotp", null,true);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/social/sendotp");

		}else{
			AppGlobal.showToast(MeargeAccountActivty.this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	protected void mergerUser()
	{
		if(AppGlobal.isNetwork(MeargeAccountActivty.this))
		{
			AsyncApiCall mTask = new AsyncApiCall(MeargeAccountActivty.this, "mergeuser", null,true);
			mTask.execute("https://auth.bookingservice.example/api/v1/auth/social/mergeuser");

		}else{
			AppGlobal.showToast(MeargeAccountActivty.this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String result,
			Exception error) {

		if (error == null)
		{
			if(serviceType.equalsIgnoreCase("verifyotp"))
			{
				try {
					JSONObject jObj =new JSONObject(result);
					if(jObj.getString("STATUS").equalsIgnoreCase("1"))
					{
						mergerUser();
					}
					else{
						AppGlobal.showToast(MeargeAccountActivty.this,jObj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if(serviceType.equalsIgnoreCase("mergeuser"))
			{
				try {
					JSONObject jObj =new JSONObject(result);
					if(jObj.getString("STATUS").equalsIgnoreCase("1"))
					{
						// Marks the user logged in through both boolean preferences, then opens
						// the tab screen. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
						// existing instance of it in the task.
						getAccountInfo();
						AppGlobal.setBooleanPreference(MeargeAccountActivty.this, true, AppConstant.PREF_IS_USER_LOGIN);
						AppGlobal.setBooleanPreference(MeargeAccountActivty.this, true, AppConstant.PREF_IS_LOGIN_SIMPLE);
						getAccountInfo();
						Intent mIntent = new Intent(MeargeAccountActivty.this, BaseTabbarActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						AppGlobal.showToast(MeargeAccountActivty.this,"You have Successfully Logged In.", 1);
					}
					else{
						AppGlobal.showToast(MeargeAccountActivty.this, jObj.getString("MESSAGE"), 2);
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			else if(serviceType.equalsIgnoreCase("sendotp"))
			{

				try {
					JSONObject jObj =new JSONObject(result);
					// The field is cleared only when the reply parses as JSON; otherwise the
					// exception skips the clear.
					txtOTP.setText("");
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else if(serviceType.equalsIgnoreCase("resetSession")){
				// the session reset response needs no handling
			}
			else{
				// Tags not handled here are passed to BaseActivty's handler.
				super.onDelieverResponse(serviceType, result, error);
			}
		}
		else{
			// Transport errors are shown as a toast of type 2, whatever the tag.
			AppGlobal.showToast(MeargeAccountActivty.this, error.getLocalizedMessage(), 2);
		}
	}
}
