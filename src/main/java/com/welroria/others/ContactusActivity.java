/*
 * Collects an enquiry (name, email, phone, enquiry type, subject and message) and posts it to the
 * server. Further submissions are held back for ten minutes after a successful one, as tracked by
 * a stored preference. On create it pre-fills contact details for logged-in users and requests the
 * enquiry subcategories; their reply fills enquiryTypeArr, which the picker dialog in showEnquiry
 * lists. Picking a subcategory stores its id in enquiryStr, which submission requires. Submit
 * validates the fields, checks the last successful submission time under PREF_CONTACT_TIME, and
 * then either calls submitRequest or shows a wait alert; a successful "contactus" reply records
 * the new time and closes the screen.
 */
package com.welroria.others;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.GetSubCategoryObj;
import com.welroria.model.GetSubCategoryResponse;
import com.welroria.model.getSubCategoriesObj;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Class ContactusActivity.java
 * 
 * @Description Activity to send enquiry request to server.
 */
public class ContactusActivity extends BaseActivty {

	EditText fullname, email, phonenum, message, subject;
	TextView enquirytype,btnSubmit;
	LinearLayout btnBack,btnLocation;
	TextView lblHeader,lblSubDesc;
	
	/**
	 * Id of the chosen subcategory, held as text; it stays empty until a row is tapped in
	 * showEnquiry, and submission is refused while it is empty.
	 */
	String enquiryStr="";
	
	/**
	 * Categories from the getsubcategory reply, filled only by appending; it stays empty if that
	 * reply fails or has not arrived yet, leaving the picker with no rows.
	 */
	ArrayList<GetSubCategoryObj> enquiryTypeArr = new ArrayList<>();
	HashMap<String, GetSubCategoryObj> arrEnquiryMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_contactus);
		initView();
		// Types are requested at start so the picker has content; the reply arrives asynchronously
		// through onDelieverResponse.
		reqEnquiry();
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		
		enquirytype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEnquiry();
			}
		});
		
		btnLocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContactusActivity.this, ReachUsActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failing field, which alone gets an
				// error, e.g. a 5-character name stops at the length check even when the email is
				// also empty.
				if (fullname.getText().length() == 0) {
					fullname.setError("Enter Full name");
				} else if (fullname.getText().length()<6) {
					fullname.setError("Name should have minimum 6 characters");
				} else if (email.getText().length() == 0) {
					email.setError("Enter Email address");
				} else if (! (AppGlobal.checkEmail(email.getText().toString()))) {
					email.setError("Enter Valid Email address");
				} else if (phonenum.getText().length() == 0) {
					phonenum.setError("Enter Phone number");
				} else if(phonenum.getText().length() != 10){
					phonenum.setError("Enter Valid Phone number");
				}else if (!AppGlobal.checkPhoneNumber(phonenum.getText().toString())) {
					phonenum.setError("Enter Valid Phone number");
				} else if (enquiryStr.equalsIgnoreCase("")) {
					enquirytype.setError("Enter Enquiry Type");
				} else if (subject.getText().length() == 0) {
					subject.setError("Enter Subject name");
				} else if (message.getText().length() == 0) {
					message.setError("Enter Message");
				}else {
					String prefdate = AppGlobal.getStringPreference(ContactusActivity.this, AppConstant.PREF_CONTACT_TIME);
					// A missing, empty or literal "null" stored time means there is no earlier
					// successful submission, so the request goes out directly.
					if (prefdate != null && !prefdate.equals("") && prefdate != "" && !prefdate.equalsIgnoreCase(("null"))) {
						try {
							Date formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(prefdate);
							String ct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
							// Now is formatted and parsed again so it drops milliseconds like the
							// stored value, e.g. stored 10:00:00 and now 10:07:30 gives 450000 ms,
							// under 600000, so the alert shows; at 10:10:00 the diff of exactly
							// 600000 submits.
							Date currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ct);
							long diff = currentDate.getTime() - formattedDate.getTime();
							if (diff >= (10 * 60 * 1000)) {
								submitRequest();
							} else {
								showAlert();
							}
						} catch (Exception e) {
							e.printStackTrace();
							submitRequest();
						}
					} else {
						submitRequest();
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	private void showEnquiry(){
    	// A new dialog is built on each tap, with rows rebuilt from enquiryTypeArr; when that list
    	// is empty the dialog shows only its header.
    	final Dialog dialog = new Dialog(ContactusActivity.this, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_category_dialog);
		TextView txtHeader = (TextView) dialog.findViewById(com.facebook.android.R.id.title);
		txtHeader.setVisibility(View.VISIBLE);
		txtHeader.setText("Select Enquiry Type");
		txtHeader.setTypeface(getRobotoLight());
		
		LinearLayout seatwrap = (LinearLayout) dialog.findViewById(R.id.qtywrap);
		
		// Full-width divider height of 1, shared by every divider row added below.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 0, 0, 0);
		for(int i=0;i<enquiryTypeArr.size();i++){
				
				GetSubCategoryObj obj = enquiryTypeArr.get(i);
				// Each subcategory of each category gets a tappable row followed by a divider.
				for(int j=0;j<obj.getSubCategories().size();j++){
					final getSubCategoriesObj objSub = obj.getSubCategories().get(j);
					TextView seatTxt = new TextView(this);
					seatTxt.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					seatTxt.setText(objSub.getSubCategory());
					seatTxt.setPadding(20, 20, 20, 20);
					seatTxt.setTypeface(getRobotoLight());
					seatTxt.setTag(objSub.getSubCategory()+","+objSub.getId());
					// Tapping shows the subcategory name in the field, keeps its id in enquiryStr,
					// clears any earlier "Enter Enquiry Type" error and closes the dialog.
					seatTxt.setOnClickListener(new OnClickListener() {			
						@Override
						public void onClick(View v) {
							enquirytype.setText(objSub.getSubCategory());
							Log.d("enquirytype", enquirytype.getText().toString());
							enquiryStr = String.valueOf(objSub.getId());
							enquirytype.setError(null);
							dialog.dismiss();
						}
					});
					seatwrap.addView(seatTxt);
					
					TextView seatv = new TextView(this);
					seatv.setLayoutParams(lp);
					seatv.setBackgroundColor(getResources().getColor(R.color.divider));
					seatwrap.addView(seatv);
				}
		}
			dialog.show();
	}
	
	/**
	 * Show alert information to user if they sent the request more than once with in 10 minutes.
	 */
	private void showAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Error");

		// set dialog message
		alertDialogBuilder.setMessage("Sit back while we verify and proceed your query. Please wait 10 minutes for the next instruction you need to follow").setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Create a request from user and send it to enquiry server to process.	
	 */
	private void submitRequest() {
		// When offline only a toast appears and the form stays as entered.
		if (AppGlobal.isNetwork(ContactusActivity.this)) {
			// All fields are packed into one JSON object and sent as the single form parameter
			// "data"; only the email is trimmed.
			JSONObject data = new JSONObject();
			try {
				data.put("name", fullname.getText().toString());
				data.put("email", email.getText().toString().trim());
				data.put("mobile", phonenum.getText().toString());
				data.put("subject", subject.getText().toString());
				data.put("description", message.getText().toString());
				data.put("subcategory",enquiryStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// The reply is delivered as "contactus" with the progress dialog shown; the submission
			// time is recorded only when that reply succeeds.
			new AsyncApiCall(ContactusActivity.this, "contactus", params, true).execute("https://api.ticketing.example/api/v1/others/contactus");
			Log.e("TAG", "WebService url : https://api.ticketing.example/api/v1/others/contactus");
		} else {
			AppGlobal.showToast(ContactusActivity.this, getString(R.string.network_not_available), 2);
		}
	}
	
	/**
	 * Web service call to get available enquiry types.
	 */
	private void reqEnquiry(){
		if (AppGlobal.isNetwork(this)) {
			// Uses the same "data" wrapping as submitRequest; the reply is delivered as
			// "getsubcategory".
			JSONObject data = new JSONObject();
			try {
				data.put("ticketTypeId", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			new AsyncApiCall(this, "getsubcategory",params, true).execute("http://api.ticketing.example/api/v1/support/getsubcategory");
			Log.e("TAG", "Webservice url : http://api.ticketing.example/api/v1/support/getsubcategory");
		} else {
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}
	/**
	 * Initialize all views in activity layout.
	 */
	private void initView() {
		btnBack = (LinearLayout) findViewById(R.id.btnbacksaved);
		fullname = (EditText) findViewById(R.id.txtFullname);
		email = (EditText) findViewById(R.id.txtEmail);
		phonenum = (EditText) findViewById(R.id.txtPhoneNum);
		enquirytype = (TextView) findViewById(R.id.txtEnquiryType);
		message = (EditText) findViewById(R.id.txtMessage);
		subject = (EditText) findViewById(R.id.txtSubject);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		btnLocation = (LinearLayout) findViewById(R.id.btnLocation);
		lblHeader = (TextView) findViewById(R.id.lblHeaderSaved);
		lblSubDesc = (TextView) findViewById(R.id.lblSubDesc);
		
		lblHeader.setTypeface(getRobotoLight());
		lblSubDesc.setTypeface(getRobotoLight());
		fullname.setTypeface(getRobotoLight());
		email.setTypeface(getRobotoLight());
		phonenum.setTypeface(getRobotoLight());
		enquirytype.setTypeface(getRobotoLight());
		message.setTypeface(getRobotoLight());
		subject.setTypeface(getRobotoLight());
		btnSubmit.setTypeface(getRobotoRegular());
		
		// Logged-in users get name, email and mobile from preferences, with the name joined as
		// first name, space, last name; these still pass through the same validation on submit.
		if (AppGlobal.getBooleanPreference(ContactusActivity.this, AppConstant.PREF_IS_USER_LOGIN)) {
			fullname.setText(AppGlobal.getStringPreference(ContactusActivity.this,
					AppConstant.PREF_FIRST_NAME) + " " + AppGlobal.getStringPreference(ContactusActivity.this,AppConstant.PREF_LAST_NAME));
			email.setText(AppGlobal.getStringPreference(ContactusActivity.this, AppConstant.PREF_EMAIL));
			phonenum.setText(AppGlobal.getStringPreference(ContactusActivity.this, AppConstant.PREF_MOBILE));
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			Log.e("TAG", "Response : " + data);
			if (serviceType.equals("contactus")) {
				try {
					JSONObject json = new JSONObject(data);
					// STATUS 1 stores the submission time in the same format the submit check
					// parses, which starts the ten-minute wait, then shows MESSAGE and closes; any
					// other status shows MESSAGE and leaves the form open for another try.
					if (json.getInt("STATUS") == 1) {
						String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
						AppGlobal.setStringPreference(this, formattedDate, AppConstant.PREF_CONTACT_TIME);
						AppGlobal.showToast(this, json.getString("MESSAGE"), 1);
						finishAct();
					} else {
						AppGlobal.showToast(this, json.getString("MESSAGE"), 2);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (serviceType.equals("getsubcategory")) {
				try{
				GetSubCategoryResponse obj=getMapper().readValue(data, GetSubCategoryResponse.class);
				arrEnquiryMap=new HashMap<>();
				// With STATUS 1, each value of the DATA map is appended to enquiryTypeArr; the map
				// keys are not kept.
				if(obj.getSTATUS()==1){
					arrEnquiryMap.clear();
					for (Map.Entry<String, GetSubCategoryObj> entry : obj.getDATA().entrySet()) 
					{
						enquiryTypeArr.add(entry.getValue());
					}
				
				}
			  }catch (Exception e) {
				e.printStackTrace();
			  }
			}
		}else {
			// A transport error on either request is shown as a toast with the error's message.
			AppGlobal.showToast(ContactusActivity.this, error.getLocalizedMessage(), 2);
		}
	}

}
