/*
 * Shows a coming-soon screen that lets the user ask to be notified about a service by email. The
 * service id comes from the launching intent, and the email field is prefilled from the stored
 * preference. Pressing Notify checks the address, then posts a JSON payload to the "subscribenow"
 * service; a STATUS "1" reply closes the screen, and any other reply keeps it open with the server
 * message.
 */
package com.welroria.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CommingSoonActivty extends BaseActivty implements WsResponseListener {
	Button btnBack,btnNotify;
	EditText txtEnterEmail;
	/**
	 * Read from the "serviceID" extra, falling back to 0 when the extra is absent, and sent
	 * unchanged as "serviceId".
	 */
	int serviceID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, so these two calls cannot swap
		// places.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_comingsoon);
		serviceID = getIntent().getIntExtra("serviceID", 0);
		initView();
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();				
			}
		});
	}
	private void initView(){
		btnBack=(Button) findViewById(R.id.btnBack);
		txtEnterEmail = (EditText) findViewById(R.id.txtEnterEmail);
		btnNotify = (Button) findViewById(R.id.btnNotify);
		
		btnBack.setTypeface(getRobotoRegular());
		txtEnterEmail.setTypeface(getRobotoRegular());
		btnNotify.setTypeface(getRobotoRegular());
		// Prefills the field with the saved email so that a signed-in user can subscribe without
		// retyping it.
		String userEmail = AppGlobal.getStringPreference(this, AppConstant.PREF_EMAIL);
		txtEnterEmail.setText(userEmail.equalsIgnoreCase("") ? "" : userEmail);
		btnNotify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check uses the trimmed text, and reqForSubsciption sends the trimmed text too.
				if (txtEnterEmail.getText().toString().trim().length() > 0 
						&& AppGlobal.checkEmail(txtEnterEmail.getText().toString().trim())) {
					reqForSubsciption();
				} else {
					txtEnterEmail.setError("Please enter valid email address.");
				}
				
			}
		});
	}
	/**
	 * Subscription for any service.
	 */
	protected void reqForSubsciption() {
			// Packs the email, platform and service id into one JSON object, then sends its text
			// as a single form field named "data". If a put fails, the exception is only printed,
			// and whatever was already added is still sent.
			if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("subscribeEmail", txtEnterEmail.getText().toString().trim());
				data.put("plateForm", AppConstant.PLATFORM);
				data.put("serviceId", serviceID);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			new AsyncApiCall(this, "subscribenow", params, true)
					.execute("http://mobileapp.app-service.example/api/v1/others/subscribenow");
		} else {
			AppGlobal.showToast(this,
					getResources().getString(R.string.network_not_available),
					2);
		}
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		if (e == null) {
			if(serviceType.equalsIgnoreCase("subscribenow")){
				try{
					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.getString("STATUS")
							.equalsIgnoreCase("1")) {
						finishAct();
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"), 1);
					} else
					{
						AppGlobal.showToast(this,
								jsonObject.getString("MESSAGE"), 2);
					}
				} catch (Exception e1) {
				AppGlobal.showToast(
						this,
						e1.getLocalizedMessage(),
						2);
			}
			}
		}else{
			AppGlobal.showToast(
					this,
					e.getLocalizedMessage(),
					2);
		}
	}
	@Override
	public void onBackPressed() {
		finishAct();
	}
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
