/*
 * Runs a postpaid mobile bill payment screen: the user enters or picks a number, the server looks
 * up its operator and circle, and after checks an order is confirmed before the user goes on to
 * payment or to a coupon list. Typing, suggestion clicks and the contacts picker all fill the
 * phone field, and its text watcher derives phno and starts the getmobiledetails lookup when it
 * has 10 digits. onDelieverResponse handles both server replies by service name: a lookup fills
 * operator_id, circle_id and the names, and a confirm reply stores the order id in
 * AppConstant.ORDER_ID. The type field is set by the pay or coupon button before confirmRequest
 * and decides where the confirm reply leads. Operator and circle can also be set by picker screens
 * through onActivityResult.
 */
package com.welroria.recharge;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.DataObject;
import com.welroria.model.PostPaidRechargeResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the suggestion list, the buttons and the server replies, so each
 * handler tells its source apart by view identity or by service name.
 */
public class PostPaidFragment extends BaseActivty implements WsResponseListener,AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener,View.OnClickListener{
	LinearLayout btnBack,btnSelectOperator,btnSelectCircle;
	TextView lblHeader,txtOperator,pickcoupon,quickpay,txtCircle,circleDevider;
	EditText txtAmount;
	AutoCompleteTextView txtPhonenumber;
	ImageButton btnAddContact;
	
	private SimpleAdapter adapter;
	/**
	 * Lookup state shared by the handlers. The ids stay empty strings until a lookup or picker
	 * sets them, and empty ids block confirmation. phno is the number the text watcher last
	 * derived and is what confirmRequest sends. type holds "pay" or "coupon" from the last button
	 * pressed.
	 */
	String operatorname = "",circlename ="",operator_id = "",circle_id = "",phno = "",type = "";
	/**
	 * Sent as topUp in every confirm request; nothing in this class changes it.
	 */
	boolean is_topup = true;
	public ArrayList<DataObject> arOperatorList = new ArrayList<DataObject>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_postpaid);
		initView();
		// Restores the number saved by the last confirm attempt. initView has already attached the
		// text watcher, so a saved 10-digit number starts a lookup at once.
		txtPhonenumber.setText(AppGlobal.getStringPreference(this, AppConstant.PREF_POSTPAID_PHONE_NUM));
		txtPhonenumber.setSelection(txtPhonenumber.getText().length());
	}

	/**
	 * Closes the screen with a slide animation; used by both the back button and onBackPressed.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void initView() {
		 btnBack = (LinearLayout) findViewById(R.id.btnBack);
		 lblHeader = (TextView) findViewById(R.id.lblHeader);
		 txtPhonenumber = (AutoCompleteTextView) findViewById(R.id.txtPhonenumber);
		 txtAmount = (EditText) findViewById(R.id.txtAmount);
		 txtOperator = (TextView) findViewById(R.id.txtOperater);
		 pickcoupon = (TextView) findViewById(R.id.pickCoupon);
		 quickpay = (TextView) findViewById(R.id.quickPay);
		 circleDevider = (TextView) findViewById(R.id.circledivider);		 
		 txtCircle = (TextView) findViewById(R.id.txtCircle);
		 btnSelectCircle = (LinearLayout) findViewById(R.id.btnSelectCircle);
		 btnSelectOperator = (LinearLayout) findViewById(R.id.btnSelectOperator);
		 btnAddContact = (ImageButton) findViewById(R.id.btnContact);
		 txtPhonenumber.setTypeface(getRobotoRegular());
		 txtAmount.setTypeface(getRobotoRegular());
		 txtOperator.setTypeface(getRobotoRegular());
		 txtCircle.setTypeface(getRobotoRegular());
		 pickcoupon.setTypeface(getRobotoRegular());
		 quickpay.setTypeface(getRobotoRegular());
		 txtPhonenumber.setTypeface(getRobotoRegular());
		 txtAmount.setTypeface(getRobotoRegular());	
		 txtOperator.setTypeface(getRobotoRegular());
		 txtCircle.setTypeface(getRobotoRegular());
		 pickcoupon.setTypeface(getRobotoRegular());
		 quickpay.setTypeface(getRobotoRegular());
		 
		 btnSelectOperator.setOnClickListener(this);
		 btnSelectCircle.setOnClickListener(this);
		 pickcoupon.setOnClickListener(this);
		 quickpay.setOnClickListener(this);
		 btnAddContact.setOnClickListener(this);
		 lblHeader.setText("PostPaid");
		 lblHeader.setTypeface(getRobotoLight());
		 btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finishAct();
				}
			});
		 
		 // Suggestions come from the shared AppConstant.arContactList. Each entry is a map whose
		 // "name" and "phonenumber" values fill the two text views of a row, and onItemClick reads
		 // the "phonenumber" key back.
		 adapter = new SimpleAdapter(this, AppConstant.arContactList,
					R.layout.list_contact, new String[] { "name", "phonenumber" },
					new int[] { R.id.txtName, R.id.txtPhoneNum });

			// Suggestions appear after one typed character.
			txtPhonenumber.setThreshold(1);

			// Set the adapter
			txtPhonenumber.setAdapter(adapter);	
			txtPhonenumber.setOnItemSelectedListener(PostPaidFragment.this);
			txtPhonenumber.setOnItemClickListener(PostPaidFragment.this);
			txtPhonenumber.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Strip any trailing text after the number and look up operator/circle for a full 10-digit number
					if(txtPhonenumber.getText().length() == 10 && txtPhonenumber.getText().toString().contains(" ")){
						// For example, "98765 4321" is 10 characters with a space, so phno becomes
						// "98765" and no lookup starts; any other text is used whole.
						phno = txtPhonenumber.getText().toString().substring(0, txtPhonenumber.getText().toString().indexOf(" "));
					}
					else {
						phno = txtPhonenumber.getText().toString();
					}
					// Any edit that leaves exactly 10 digits sends a new lookup request.
					if(phno.length() == 10 && phno.matches("[0-9]+")){
						getMobileDetail(phno);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {				
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Emptying the field also clears the operator and circle, so the confirm
					// checks again need a fresh lookup or picker choice.
					if(txtPhonenumber.getText().length() == 0){
						operator_id = "";
						operatorname = "";
						circle_id = "";
						circlename = "";
						txtOperator.setText(operatorname);
						txtCircle.setText(circlename);
					}
				}
			});
			txtAmount.addTextChangedListener(new TextWatcher() {

				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {				
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Mirrors the amount on the pay button; for example, "199" gives "QUICK PAY
					// ₹199".
					if(txtAmount.getText().length() > 0){
						quickpay.setText("QUICK PAY ₹" + txtAmount.getText().toString());
					}
					else{
						quickpay.setText("QUICK PAY");
					}
				}
			});
			
			
			
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Posts the number as {"mobile": ...} JSON in a single "data" form field, and the reply
	 * arrives in onDelieverResponse under the "getmobiledetails" name. Without a network only a
	 * toast is shown.
	 */
	protected void getMobileDetail(String phoneNumber){
		
		if(AppGlobal.isNetwork(PostPaidFragment.this)){
			JSONObject data = new JSONObject();
			try {
				data.put("mobile", phoneNumber);
			} catch (JSONException e) {				
				e.printStackTrace();
			}
			
			String json = data.toString();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			
			
			// From API 11 AsyncTask runs tasks one at a time by default, so executeOnExecutor with
			// the thread pool lets this call run alongside other tasks.
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(PostPaidFragment.this, "getmobiledetails", params, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "https://mobileapp.rechargeservice.example/api/v1/mobilepostpaid/getmobiledetails" });
	        } else {
	        	new AsyncApiCall(PostPaidFragment.this, "getmobiledetails", params, false).execute(new String[] { "https://mobileapp.rechargeservice.example/api/v1/mobilepostpaid/getmobiledetails" });
	        }
		}
		else{
			AppGlobal.showToast(PostPaidFragment.this,getResources().getString(R.string.network_not_available), 2);
		}
	}
	
	/**
	 * Routes each server reply by the service name given to AsyncApiCall. A transport error only
	 * shows its message as a toast and leaves all state unchanged.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if(error == null){
			if(serviceType.equalsIgnoreCase("getmobiledetails")){
				try {
					// A successful lookup fills both ids and names and shows the circle row. If
					// parsing fails, the operator and circle are cleared.
					PostPaidRechargeResponse obj = getMapper().readValue(data, PostPaidRechargeResponse.class);
					txtCircle.setText(obj.getDATA().getCircle().getName());			
					txtOperator.setText(obj.getDATA().getCompany().getName());
					// The circle row is made visible here, after a lookup succeeds.
					btnSelectCircle.setVisibility(View.VISIBLE);
					circleDevider.setVisibility(View.VISIBLE);
					operator_id = obj.getDATA().getCompany().getId();
					circle_id = obj.getDATA().getCircle().getId();
					operatorname = obj.getDATA().getCompany().getName();
					circlename = obj.getDATA().getCircle().getName();
				} catch (Exception e) {
					e.printStackTrace();
					operator_id = "";
					operatorname = "";
					circle_id = "";
					circlename = "";
					txtOperator.setText(operatorname);
					txtCircle.setText(circlename);
				}
			}
			else if(serviceType.equalsIgnoreCase("confirmrequest")){
				try {
					Log.e("TAG", "data is : " + data);
					JSONObject json = new JSONObject(data);
					// STATUS is compared as a string, so "1" succeeds; any other value shows the
					// server's MESSAGE in an alert.
					if(json.getString("STATUS").equalsIgnoreCase("1")){
						// The order id is kept in a shared static so callPaymentScreen can read it
						// later, including after the sign-in round trip through request code 9999.
						AppConstant.ORDER_ID = json.getJSONObject("DATA").getString("orderId").toString();
						if(type.equalsIgnoreCase("pay")){
							// A signed-in user goes straight to payment. Otherwise sign-in opens
							// for a result, and payment starts from onActivityResult.
							if(AppGlobal.getBooleanPreference(PostPaidFragment.this, AppConstant.PREF_IS_USER_LOGIN)) {
								callPaymentScreen();
							}
							else{
								Intent i = new Intent(PostPaidFragment.this, SignInActivity.class);
								i.putExtra("iSForPaymentModule", true);
								startActivityForResult(i, 9999);
								AppConstant.PAYMENT_MODULE = AppConstant.POSTPAID_MODULE;							
								AppGlobal.showToast(PostPaidFragment.this, "you need yo login first for payment.", 2);
								overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}
						}
						else{
 							// The coupon path resets the coupon filters to both and All, then
 							// opens the list with the amount text and "postpaid" as the return
 							// page.
 							AppConstant.PAYMENT_MODULE = AppConstant.POSTPAID_MODULE;
							Intent i = new Intent(PostPaidFragment.this, CouponListActivity.class);
							AppConstant.filter_price = "both";
							AppConstant.filter_cat = "All";
							i.putExtra(AppConstant.AMOUNT, txtAmount.getText().toString());
							i.putExtra(AppConstant.RETURNPAGE, "postpaid");
							startActivity(i);	
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					}
					else{
						AppGlobal.showAlert(this, json.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					// Malformed JSON or missing keys are only logged, and the user sees no
					// message.
					e.printStackTrace();
				}
			}
		}
		else {
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {

		// Adapter items are the maps from AppConstant.arContactList, so the cast and the
		// "phonenumber" key match what initView bound.
		HashMap<?, ?> map = (HashMap<?, ?>) parent.getAdapter()
				.getItem(position);
		String myNum = (String) map.get("phonenumber");
		// Non-digits are removed first, so "+91 98765-43210" becomes "919876543210". Having more
		// than 10 digits and a leading "91", it becomes "9876543210". Shorter numbers are kept
		// as they are.
		myNum = myNum.replaceAll("[^0-9]+", "");
		if (myNum.startsWith("91") && myNum.length() > 10) {
			myNum = myNum.substring(2);
		}

		if (myNum.startsWith("+91")) {
			myNum = myNum.substring(3);
		}
		if (myNum.startsWith("0")) {
			myNum = myNum.substring(1);
		}

		// setText fires the text watcher, which derives phno and starts a lookup when the result
		// has 10 digits.
		txtPhonenumber.setText(removeCountryCode(myNum.replace(" ", "")));
		txtPhonenumber.setSelection(txtPhonenumber.getText().length());

		AppGlobal.hideKeyboard(this);

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * A number with a leading "+" is cut to its last 10 characters; any other number is returned
	 * unchanged.
	 */
	private String removeCountryCode(String number) {
		if (hasCountryCode(number)) {
			// Keeps only the last 10 characters. For example, "+919876543210" has 13, so the first
			// 3 are dropped.
			int country_digits = number.length() - 10;
			number = number.substring(country_digits);
		}
		return number;
	}
	
	/**
	 * True only when the first character is "+".
	 */
	private boolean hasCountryCode(String number) {
		return number.startsWith("+");
	}
	@Override
	public void onClick(View v) {
		// The operator picker opens with service id 2 and returns on request code 2; the circle
		// picker returns on request code 3.
		if(v == btnSelectOperator){
			Intent i = new Intent(this,OperatiorActivty.class);
			i.putExtra(AppConstant.Service_ID, 2);
			startActivityForResult(i, 2);
			overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
		}
		else if(v == btnSelectCircle){
			Intent i = new Intent(this,CircleActivity.class);
			startActivityForResult(i, 3);
			overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
		}
		else if(v == quickpay){
			// type is set before validation, so it reflects the last button pressed even when a
			// check fails.
			type = "pay";
			// Checks run in order and stop at the first failure: number present, number valid,
			// operator chosen, circle chosen, amount entered. Only when all pass is the order
			// confirmed.
			if(txtPhonenumber.getText().length() == 0){
				txtPhonenumber.setError("Please enter valid phone number");
			}
			else if(!AppGlobal.checkPhoneNumber(txtPhonenumber.getText().toString())){
				txtPhonenumber.setError("phone number not valid.");
			}
			else if(operator_id.equals("")){
				AppGlobal.showToast(this, "Please select operator", 2);
			}
			else if(circle_id.equals("")){
				AppGlobal.showToast(this, "Please select cirle", 2);
			}
			else if(txtAmount.getText().toString().trim().length() == 0){
				AppGlobal.showToast(this, "Please enter amount", 2);
			}
			else {
				confirmRequest();
			}
			
		}
		else if(v == pickcoupon){			
			// Same checks as quick pay. Only type differs, and it routes the confirm reply to the
			// coupon list instead of payment.
			type = "coupon";
			if(txtPhonenumber.getText().length() == 0){
				txtPhonenumber.setError("Please enter valid phone number");
			}
			else if(!AppGlobal.checkPhoneNumber(txtPhonenumber.getText().toString())){
				txtPhonenumber.setError("phone number not valid.");
			}
			else if(operator_id.equals("")){
				AppGlobal.showToast(this, "Please select operator", 2);
			}
			else if(circle_id.equals("")){
				AppGlobal.showToast(this, "Please select cirle", 2);
			}
			else if(txtAmount.getText().toString().trim().length() == 0){
				AppGlobal.showToast(this, "Please enter amount", 2);
			}
			else {
				confirmRequest();
			}
		}
		else if(v == btnAddContact){
			// The picked entry comes back to onActivityResult with request code 1001, which reads
			// its NUMBER column.
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
			startActivityForResult(intent, 1001);
		}
		
	}
	/**
	 * Saves the field text first, even when the network is down. It then posts circle, company,
	 * topUp, amount, phno and the platform source as JSON in one "data" field, and the reply
	 * reaches onDelieverResponse as "confirmrequest".
	 */
	private void confirmRequest() {
		AppGlobal.setStringPreference(this, txtPhonenumber.getText().toString(), AppConstant.PREF_POSTPAID_PHONE_NUM);
		if(AppGlobal.isNetwork(PostPaidFragment.this)){
			JSONObject data = new JSONObject();
			try {
				// Ids and amount must be integer strings; anything else sends nothing and asks
				// for a valid amount.
				data.put("circleId", Integer.parseInt(circle_id));
				data.put("companyId", Integer.parseInt(operator_id));
				data.put("topUp", is_topup);
				data.put("amount", Integer.parseInt(txtAmount.getText().toString()));
				// phno is the value the text watcher last derived, not a fresh read of the field.
				data.put("mobile", phno);
				data.put("name","");
				data.put("email", "");
				data.put("source", AppConstant.PLATFORM);				
			} catch (JSONException e) {				
				e.printStackTrace();
			} catch (NumberFormatException e) {
				AppGlobal.showToast(this, "Please enter valid amount", 2);
				return;
			}
			
			String json = data.toString();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			
			
			if (Build.VERSION.SDK_INT >= 11) {
				new AsyncApiCall(PostPaidFragment.this, "confirmrequest", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { "https://mobileapp.rechargeservice.example/api/v1/mobilepostpaid/confirmrequest" });
	        } else {
	        	new AsyncApiCall(PostPaidFragment.this, "confirmrequest", params, true).execute(new String[] { "https://mobileapp.rechargeservice.example/api/v1/mobilepostpaid/confirmrequest" });
	        }
		}
		else{
			AppGlobal.showToast(PostPaidFragment.this,getResources().getString(R.string.network_not_available), 2);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Request codes: 2 is the operator picker, 3 the circle picker, 1001 the contact picker
		 // and 9999 sign-in; a result for 1 is only logged.
		 switch (requestCode) {
         case 1:             
        	 Log.i("LOG_TAG", "do nothing");
             break;
         case 2:
             // Only an OK result replaces the operator; cancelling keeps the previous choice.
             if (resultCode == RESULT_OK) {
            	operatorname = data.getStringExtra(AppConstant.OEPRATOR_NAME);
         		operator_id = data.getStringExtra(AppConstant.OEPRATOR_ID);
         		txtOperator.setText(operatorname);
             }
             break;
         case 3:
             if (resultCode == RESULT_OK) {
            	 circle_id = data.getStringExtra(AppConstant.CIRCLE_ID);
          		 circlename = data.getStringExtra(AppConstant.CIRCLE_NAME);
          		txtCircle.setText(circlename);
             }
             break;
         case 1001:
     		// Queries the picked URI for its number and type columns and uses only the first row.
     		// The cursor is closed in finally whether or not the query succeeds.
     		if(data!=null) {
     			Uri uri = data.getData();
     			
     			if (uri != null) {
     				Cursor c = null;
     				try { 
     					c = getContentResolver().query(uri, new String[]{ 
     							ContactsContract.CommonDataKinds.Phone.NUMBER,  
     							ContactsContract.CommonDataKinds.Phone.TYPE },
     							null, null, null);

     					if (c != null && c.moveToFirst()) {
     						String number = c.getString(0);
     						c.getInt(1);
     						// Normalises the number, shows it and requests the operator lookup.
     						showSelectedNumber(number);
     					}
     				} finally {
     					if (c != null) {
     						c.close();
     					}
     				}
     			}
     		}	
     		break;
         case 9999:
     		// Payment starts only when sign-in returns OK with isSignIn true, and it reuses the
     		// order id stored from the confirm reply.
     		if(resultCode == RESULT_OK)
 			{
 				boolean tempIsSigIn = data.getBooleanExtra("isSignIn", false);
 				if(tempIsSigIn){
 					callPaymentScreen();
 				}
 			}
     	break;
        
     }
		
	}
	/**
	 * Handles numbers chosen through the contact picker.
	 */
	public void showSelectedNumber(String myNum) {
		// Same normalisation as the suggestion click. Shorter numbers are kept as they are.
		myNum = myNum.replaceAll("[^0-9]+", "");
		if (myNum.startsWith("91") && myNum.length() > 10) {
			myNum = myNum.substring(2);
		}

		if (myNum.startsWith("+91")) {
			myNum = myNum.substring(3);
		}
		if (myNum.startsWith("0")) {
			myNum = myNum.substring(1);
		}

		txtPhonenumber.setText(removeCountryCode(myNum.replace(" ", "")));
		txtPhonenumber.setSelection(txtPhonenumber.getText().length());
		// Requests the lookup directly with the normalised text; setText above has already run the
		// text watcher as well.
		getMobileDetail(txtPhonenumber.getText().toString());
	}
	
	/**
	 * Marks the postpaid module, then passes the stored order id and the amount text parsed as a
	 * double to the payment screen; for example, "199" becomes 199.0.
	 */
	protected void callPaymentScreen() {
		Intent i = new Intent(PostPaidFragment.this, SecurePaymentActivity.class);
		AppConstant.PAYMENT_MODULE = AppConstant.POSTPAID_MODULE;
		i.putExtra("orderId", AppConstant.ORDER_ID);
		i.putExtra("payAmount", Double.parseDouble(txtAmount.getText().toString()));
		startActivity(i);	
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
	}
	@Override
	public void onBackPressed() {
		// While AppGlobal reports an alert as shown, back closes that alert instead of leaving the
		// screen.
		if(AppGlobal.isAlert){
			AppGlobal.hideAlert(PostPaidFragment.this);
		}
		else{
			finishAct();
		}
	}
}
