/*
 * Loads operators and then circles for the service id passed in the intent, and shows both in an
 * expandable list. The two requests are chained: the getoperators reply stores its list and only
 * then starts getcircles, whose reply builds the adapter. The list therefore appears only after
 * both requests succeed. A result from a child activity started with request code 1 is passed back
 * to this screen's caller.
 */
package com.welroria.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.OperatorListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.DataObject;
import com.welroria.model.ResponseObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorList extends BaseActivty implements WsResponseListener {
	
	TextView lblHeader;
	LinearLayout btnBack;
	LinearLayout btnSearch;
	EditText txtSearch;
	TextView lblOperatorlabel;
	ArrayList<DataObject> arOperatorList = new ArrayList<>();
	ArrayList<DataObject> arCircleList = new ArrayList<>();
	
	ExpandableListView operatorlist;
	
	OperatorListAdapter objAdapter;
	
	/**
	 * Read from the intent extras in onCreate and sent as serviceId in the getoperators request.
	 */
	int serviceId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_circle_operator);
		
		// The intent must carry extras; getExtras() returns null otherwise.
		serviceId = getIntent().getExtras().getInt(AppConstant.Service_ID);
		
		initView();
		getOperators();

	}
	
	private void initView(){
		lblHeader = (TextView)findViewById(R.id.lblHeader);
		lblOperatorlabel = (TextView) findViewById(R.id.lblStateList);
		operatorlist = (ExpandableListView) findViewById(R.id.operatorlist);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnSearch = (LinearLayout) findViewById(R.id.btnSearch);
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		lblHeader.setTypeface(getRobotoLight());
		lblOperatorlabel.setTypeface(getRobotoMedium());
		txtSearch.setTypeface(getRobotoRegular());
	}
	
	public void setView(){
		// Called only after both lists have loaded; a new adapter replaces any earlier one.
		objAdapter = new OperatorListAdapter(this, arOperatorList, arCircleList, operatorlist);
		operatorlist.setAdapter(objAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 1, a successful result's "result" string is copied into a new intent,
		// returned to this activity's caller, and this screen closes; other codes and cancelled
		// results are ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");

				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", result);
				setResult(RESULT_OK, returnIntent);
				finishAct();
			}
			break;
		}
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	protected void getOperators(){
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();

			try {
				data.put("serviceId", serviceId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			
			// Plain execute runs on AsyncTask's default executor, which is serial from API 11 on.
			new AsyncApiCall(OperatorList.this, "getoperators",params, true).execute("http://app-backend.example/api/v1/recharge/getoperators");
			
		} else {
			AppGlobal.showToast(this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}
	
	protected void getCircles() {
		if (AppGlobal.isNetwork(this)){
			new AsyncApiCall(OperatorList.this, "getcircles",null, true).execute("http://app-backend.example/api/v1/recharge/getcircles");
			
		} else {
			AppGlobal.showToast(this, getResources()
					.getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if(error == null) {
	
             if(serviceType.equalsIgnoreCase("getoperators")) {
            	 try{
            		 ResponseObject payData = getMapper().readValue(data, ResponseObject.class);
            		 // Circles are requested only after operators parse, so a failure here stops
            		 // the chain and no list is shown.
            		 arOperatorList = payData.getArrData();
            		 getCircles();
            	 } catch (Exception e){
            		 // Parse failures appear only as a toast with the exception message.
            		 AppGlobal.showToast(OperatorList.this, e.getLocalizedMessage(), 2);
            		 
            	 }
             } else if(serviceType.equalsIgnoreCase("getcircles")) {
            	 try{
            		 
            		 ResponseObject payData = getMapper().readValue(data, ResponseObject.class);
            		 arCircleList = payData.getArrData();
              		 setView();
              	 } catch (Exception e){
              		 AppGlobal.showToast(OperatorList.this, e.getLocalizedMessage(), 2);
              		 
              	 }
             }
		} else {
			// A failed request of either type shows its error message, and the chain stops there.
			AppGlobal.showToast(OperatorList.this, error.getLocalizedMessage(),
					2);
		}
	}
}
