/*
 * Shows the ticket categories or dates for one event. initView reads the event id, name, venue and
 * type from the intent extras, and getCategory posts the id as a JSON "data" form field to the
 * category-details service under the tag "categorydetails". onDelieverResponse handles the reply
 * for that tag. A status-1 reply with rows builds a fresh adapter. An empty list, any other
 * status, a parse failure or a transport error hides the list and shows the text view instead. The
 * header back button and the system back key both leave through finishAct.
 */
package com.welroria.events;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.EventCategoryAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.EventCategoryDetailObject;
import com.welroria.model.EventCategoryResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCategoryActivity extends BaseActivty{
	
	RecyclerView mRecyclerView;
	LinearLayout headerwrap,btnBack;
	TextView txtEmptyView,txtTitle,txtDesc,lblHeader;
	LinearLayoutManager mLayoutManager;
	EventCategoryAdapter mAdapter;
	
	/**
	 * When the activity starts with no extras, eventTypeId keeps the value 1, so the title reads
	 * "Select Date"; the intent overwrites both values otherwise.
	 */
	int eventId=0,eventTypeId=1;
	
	String eventName="",eventLocation="";
	
	/**
	 * Replaced as a whole by the DATA list of a successful reply, and that list is handed straight
	 * to the adapter.
	 */
	ArrayList<EventCategoryDetailObject> arEventCatList=new ArrayList<EventCategoryDetailObject>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_event_catgory);
		
		initView();
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	private void initView() {
		headerwrap=(LinearLayout)findViewById(R.id.headerwrap);
		btnBack=(LinearLayout)findViewById(R.id.btnback);
		lblHeader=(TextView)findViewById(R.id.lblHeader);
		txtEmptyView=(TextView)findViewById(R.id.txtError);
		txtTitle=(TextView)findViewById(R.id.txtEventName);
		txtDesc=(TextView)findViewById(R.id.txtEventDesc);
		mRecyclerView=(RecyclerView)findViewById(R.id.eventcategory_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		// This default text is what an empty list shows. The error branches in onDelieverResponse
		// overwrite it with the server-error string, and nothing here sets it back.
		txtEmptyView.setText("Sorry!!\nNo category available for now!");
		txtEmptyView.setVisibility(View.GONE);
		mLayoutManager=new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		lblHeader.setTypeface(getRobotoLight());
		txtTitle.setTypeface(getRobotoMedium());
		txtDesc.setTypeface(getRobotoLight());
		txtEmptyView.setTypeface(getRobotoRegular());
		
		Bundle b=getIntent().getExtras();
		if(b!=null){
			eventId=b.getInt(AppConstant.EVENT_ID);
			eventName=b.getString(AppConstant.EVENT_NAME);
			eventLocation=b.getString(AppConstant.EVENT_VENUE);
			// getInt without a default returns 0 when EVENT_TYPE_ID is missing, so an intent that
			// lacks it gets the "Select Category" title.
			eventTypeId=b.getInt(AppConstant.EVENT_TYPE_ID);
			// The request is sent only when extras exist. With none, both the list and the empty
			// text stay hidden.
			getCategory(eventId);
		}
		lblHeader.setSelected(true);
		txtDesc.setVisibility(View.GONE);
		lblHeader.setText(eventName);
		
		if(eventTypeId==1){
			txtTitle.setText("Select Date");
		}else{
			txtTitle.setText("Select Category");
		}
		txtDesc.setText(eventLocation);
		
	}
	
	/**
	 * Both exit paths share this so they play the same slide animation; overridePendingTransition
	 * takes effect when called right after finish.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void getCategory(int eventID) {
		if(AppGlobal.isNetwork(this)){
			JSONObject data=new JSONObject();
			try {
				data.put("eventId", eventID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json=data.toString();
			List<NameValuePair> params=new ArrayList<NameValuePair>();
			// The JSON travels as one form field, e.g. data={"eventId":7}.
			params.add(new BasicNameValuePair("data", json));
			// executeOnExecutor exists from API 11. There, the thread pool lets this task run
			// alongside other AsyncTasks instead of queuing behind them on the serial default
			// executor.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				new AsyncApiCall(this, "categorydetails",params,true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://mobileapp.eventbooking.example/api/v1/event/categorydetails"});
			}else{
				new AsyncApiCall(this, "categorydetails",params,true).execute(new String[]{"http://mobileapp.eventbooking.example/api/v1/event/categorydetails"});
			}
			Log.e("TAG", "Webservice Url : http://mobileapp.eventbooking.example/api/v1/event/categorydetails"+json.toString());
		}else{
			// With no network no request is made, so the screen stays in its initial state apart
			// from the toast.
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		// The error text is reached three ways: a transport error, a STATUS other than 1, or any
		// exception while parsing. That includes a null DATA list failing at size().
		if(error==null){
			if(serviceType.equalsIgnoreCase("categorydetails")){
				try {
					EventCategoryResponse obj=getMapper().readValue(data, EventCategoryResponse.class);
					if(obj.getSTATUS()==1){
						arEventCatList=obj.getDATA();
						if(arEventCatList.size()>0){
							txtEmptyView.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							// A new adapter is built for each reply and receives eventId along
							// with the list.
							mAdapter=new EventCategoryAdapter(this, arEventCatList, mRecyclerView,eventId);
							mRecyclerView.setAdapter(mAdapter);
						}else{
							txtEmptyView.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
						}
					}else{
						txtEmptyView.setText(getResources().getString(R.string.server_error));
						txtEmptyView.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
						AppGlobal.showToast(this, obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					txtEmptyView.setText(getResources().getString(R.string.server_error));
					txtEmptyView.setVisibility(View.VISIBLE);
					mRecyclerView.setVisibility(View.GONE);
				}
			}
		}else{
			txtEmptyView.setText(getResources().getString(R.string.server_error));
			txtEmptyView.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}
	
}
