/*
 * Shows a seat map for an event show and lets the user pick a seat on it. onCreate reads the show
 * details from the intent extras and sizes the row labels from the screen width. Selectseatlayout
 * then posts those details as one JSON field to the processeventclick endpoint. onDelieverResponse
 * maps the reply into arrEventUI and calls generateForm, which builds a header and a grid of seat
 * images for each category option and records every seat in arSeatList under a running id k. A
 * seat tap reads the status and positions back from the view's tag, and setSelected and
 * removeSeats then keep arBookedSeatList to a single seat while maxSeat is 1.
 */
package com.welroria.events;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.EventFixParam;
import com.welroria.model.EventResMain;
import com.welroria.model.EventRowListObject;
import com.welroria.model.EventSeatListObject;
import com.welroria.model.EventUI;
import com.welroria.model.StepperObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSeatBookingActivity extends BaseActivty implements
		WsResponseListener, AnimationListener {

	TextView lblAvilable, lblUnavilable, lblBooked, txtScreenname, lblQty,
			txtQty, lblSelect, txtHeader, btnPay, btnPickCoupon;

	private Animation bottom_to_top;

	String category;

	LinearLayout seatwrap, btnBack, btnSelectQty, shadowwrap, layoutBottom;

	int showId;

	// seat booking
	int maxSeat = 1, bookingSeat = 1;
	boolean is_selected = false, isCoupon = false;
	
	double price=0.0;

	/**
	 * dp30 is the side of each row-label circle in pixels, derived in onCreate from width; width
	 * and height are filled in by getWindowSize.
	 */
	int dp30 = 0, width = 0, height = 0;

	int eventId=0,stepId=0;
	String playAudiNo="",time="",playNameDesc="",showAllocId="",playName="",name="",emailId="",mobileNo="",
	categoryDetails="";
	
	EventFixParam eventFix;
	ArrayList<EventUI> arrEventUI;
	
	/**
	 * Set on the first seat tap so the bottom bar is shown and animated in only once; nothing in
	 * this class sets it back to false.
	 */
	boolean isSeatSelected=false;
	
	
	// Array List Object
	ArrayList<BookedSeatObject> arBookedSeatList = new ArrayList<EventSeatBookingActivity.BookedSeatObject>();
	/**
	 * Holds every seat built by generateForm in creation order, so a seat's id k is also its index
	 * here, and setSelected reads seats by that index.
	 */
	ArrayList<SeatObject> arSeatList = new ArrayList<EventSeatBookingActivity.SeatObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_seat_booking);
		// For a key that is absent, getString returns null, so the matching field can become null
		// and is later left out of the JSON.
		Bundle b=getIntent().getExtras();
		if(b!=null){
		   	 eventId = b.getInt(AppConstant.EVENT_ID);
			 stepId = b.getInt(AppConstant.STEP_ID);			
			 playAudiNo=b.getString("playAudiNo");
			 time=b.getString("time");
			 playNameDesc =  b.getString("playNameDesc");
		     showAllocId = b.getString("showAllocId");
			 playName = b.getString("playName");
			 name = b.getString("name");
			 emailId = b.getString("emailId");
			 mobileNo = b.getString("mobileNo");
			 categoryDetails=b.getString("categoryDetails");
		}
		
		// getWindowSize must run first because dp30 depends on width; for example, a width of 1080
		// gives 1080 * 5.55 / 100 = 59.94, which is truncated to 59 px.
		getWindowSize();
		dp30 = (int)(width * 5.55 / 100);
		initView();
		// Loaded before the seat map is requested because the seat click handlers start this
		// animation on layoutBottom.
		bottom_to_top = AnimationUtils.loadAnimation(this,R.anim.popup_show);
		bottom_to_top.setAnimationListener(this);
		
		Selectseatlayout();
		
		btnSelectQty.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		btnPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	
	// Initialize layout views
	private void initView() {

		seatwrap = (LinearLayout) findViewById(R.id.seatwrap);
		
		lblAvilable = (TextView) findViewById(R.id.lblAvilable);
		lblUnavilable = (TextView) findViewById(R.id.lblUnAvilable);
		lblBooked = (TextView) findViewById(R.id.lblSelected);
		txtScreenname = (TextView) findViewById(R.id.txtScreenname);
		lblQty = (TextView) findViewById(R.id.lblQty);
		txtQty = (TextView) findViewById(R.id.txtQty);
		lblSelect = (TextView) findViewById(R.id.lblSelectqty);
		txtHeader = (TextView) findViewById(R.id.lblHeader);

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnSelectQty = (LinearLayout) findViewById(R.id.btnSelectQty);		
		shadowwrap = (LinearLayout) findViewById(R.id.shadowwrap);
		btnPay = (TextView) findViewById(R.id.btnPay);
		btnPickCoupon=(TextView) findViewById(R.id.pickCoupon);
		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		
		
		lblAvilable.setTypeface(getRobotoRegular());
		lblUnavilable.setTypeface(getRobotoRegular());
		lblBooked.setTypeface(getRobotoRegular());
		txtScreenname.setTypeface(getRobotoMedium());
		lblQty.setTypeface(getRobotoRegular());
		txtQty.setTypeface(getRobotoRegular());
		txtHeader.setTypeface(getRobotoLight());
		lblSelect.setTypeface(getRobotoRegular());
		btnPay.setTypeface(getRobotoRegular());
		btnPickCoupon.setTypeface(getRobotoRegular());
		
		btnPickCoupon.setVisibility(View.GONE);
		
		shadowwrap.setVisibility(View.GONE);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});	
		
	}
	
	/**
	 * With no network this only shows a toast, and no seat map is built. Otherwise each show field
	 * becomes one key of a JSON object, and the whole object is sent as the single form parameter
	 * named data.
	 */
	protected void Selectseatlayout()
    {
    	
    	if (AppGlobal.isNetwork(EventSeatBookingActivity.this)) {
			JSONObject data = new JSONObject();

			try {
				// JSONObject.put with a null value removes the key, so a missing extra is simply
				// absent from the request.
				data.put("eventId", eventId);
				data.put("stepId", stepId);
				data.put("playAudiNo", playAudiNo);
				data.put("time", time);
				data.put("playNameDesc", playNameDesc);
				data.put("showAllocId", showAllocId);
				data.put("playName", playName);
				data.put("name", name);
				data.put("emailId", emailId);
				data.put("mobileNo", mobileNo);
				data.put("categoryDetails", categoryDetails);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("Param_nextUrl", "Param_nextUrl :" + stepId + data);
			// The serialized JSON is sent as is, so spaces inside values such as name or
			// playNameDesc are kept.
			String json = data.toString();
			Log.d("proceedFlow", "proceedFlow :" + data.toString());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			
			
			// From API 11, execute runs tasks one at a time on a serial executor, so the thread
			// pool executor is chosen to let this call run next to other tasks.
			if (Build.VERSION.SDK_INT >= 11)
				   {
				    // The service type string processeventclick is the key onDelieverResponse
				    // matches to handle this reply.
				    new AsyncApiCall(EventSeatBookingActivity.this, "processeventclick", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					"https://mobileapp.booking.example/api/v1/event/processeventclick");
				   }
				   else
				   {
					new AsyncApiCall(EventSeatBookingActivity.this, "processeventclick", params, true).execute("https://mobileapp.booking.example/api/v1/event/processeventclick");
				   }

			Log.e("TAG", "Webservice next Url : https://mobileapp.booking.example/api/v1/event/processeventclick" + json.toString());
		} else {
			AppGlobal.showToast(
					EventSeatBookingActivity.this,
					getResources().getString(R.string.network_not_available), 2);
		}
    
    }

	// onDelieverResponse override
	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		// Only the two service types below are handled; a reply with any other type is ignored.
		if(serviceType.equalsIgnoreCase("processeventclick")){
		   try {
			   // Any parse or mapping failure is caught below and shown as an alert; the seat map
			   // from an earlier response stays on screen.
			   EventResMain obj=getMapper().readValue(data, EventResMain.class);		   		  
			   arrEventUI=new ArrayList<EventUI>();
			   arrEventUI=obj.getDATA().getEventUI();
			   // stepId is replaced by the step the server returns, so any later request built
			   // from these fields carries the new value.
			   stepId=obj.getDATA().getEventFixParam().getStepId();
	            
			   generateForm();
			
		} catch (Exception e) {
			e.printStackTrace();
			AppGlobal.showAlert(EventSeatBookingActivity.this, "something went wrong, please try again", 2);
		}
		
			
		}else if(serviceType.equalsIgnoreCase("confirmrequestapi")){
			try {
				AppGlobal.showAlert(this, data, 1);			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Rebuilds the seat map from arrEventUI. For each EventUI, every option gets a centred
	 * uppercase header followed by a vertical block of rows, and each row is a label circle beside
	 * a weighted horizontal strip of seat images. A null or empty arrEventUI shows an alert and
	 * leaves seatwrap empty, because it has already been cleared.
	 */
	private void generateForm() {
	   seatwrap.removeAllViewsInLayout();
	   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	   LinearLayout.LayoutParams lpwrap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	   // Weight 1 lets the seat strip take all the width left over beside the fixed dp30 row
	   // label.
	   LinearLayout.LayoutParams lpmatch = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1);
	   if(arrEventUI==null||arrEventUI.isEmpty()){
		   AppGlobal.showAlert(EventSeatBookingActivity.this, "no service found", 2);
		   return;
	   }
	   // k numbers seats across every category and row rather than per row; it becomes each seat's
	   // view id and the last field of its tag.
	   int k=0; 	   
       for (int i = 0; i < arrEventUI.size(); i++) {		
		EventUI obj=arrEventUI.get(i);
		
		if(arrEventUI!=null&&arrEventUI.size()>0){
		
		 for (int j = 0; j < obj.getOptionsArr().size(); j++) {
		     final StepperObject steObj = obj.getOptionsArr().get(j); 
				  		   
		      
		     // Generate Seat  Name title
		     
		     RelativeLayout child= new RelativeLayout(this);			  
			  child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			  child.setBackgroundResource(R.drawable.seat_class_bg);	 
			  
			  RelativeLayout.LayoutParams layoutParams2 =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			  
			  TextView tv3=new TextView(this);
			  tv3.setText(steObj.getLabel().toUpperCase());
		      tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.five));
		      tv3.setPadding(10, 10, 10, 10);
		      tv3.setTextColor(getResources().getColor(R.color.dark_gray));	
		      tv3.setTypeface(getRobotoMedium());
		      child.addView(tv3, layoutParams2);
		      
			   RelativeLayout.LayoutParams params2 =(RelativeLayout.LayoutParams) tv3.getLayoutParams();
			   params2.addRule(RelativeLayout.CENTER_IN_PARENT);   
			   tv3.setLayoutParams(params2);
			   seatwrap.addView(child);
			   
			   
			   LinearLayout seatLayout=new LinearLayout(this);
			   seatLayout.setLayoutParams(new LinearLayout.LayoutParams(lp)); // its own: the rows' lp is lp
			   seatLayout.setOrientation(LinearLayout.VERTICAL);
			   seatLayout.setPadding(0, 10, 0, 10);
			   
		  // Generate Row List
	     for (int row = 0; row < steObj.getRowListArr().size(); row++) {    
	    	 final EventRowListObject EveObj = steObj.getRowListArr().get(row);		    		 
		    		 
	         LinearLayout rowLayout=new LinearLayout(this);
	         rowLayout.setLayoutParams(lp);
	        
	         rowLayout.setOrientation(LinearLayout.HORIZONTAL);			   
			 rowLayout.setPadding(5, 10, 5, 10);
			 rowLayout.setGravity(Gravity.CENTER_VERTICAL);
			 TextView rowname=new TextView(this);
			 rowname.setLayoutParams(new LinearLayout.LayoutParams(dp30,dp30));
			 rowname.setPadding(5, 5, 5, 5);
			 rowname.setTypeface(getRobotoLight());
			 rowname.setTextColor(getResources().getColor(R.color.light_gray));
			 rowname.setGravity(Gravity.CENTER);
		    		 
			 
			 // Show the row label only when one is present
			 if(EveObj.getLabel()!=null && !EveObj.getLabel().isEmpty()){
			  rowname.setText(EveObj.getLabel());
			  rowname.setBackgroundResource(R.drawable.white_gray_circle);
			 }
			 
			 LinearLayout seatrow=new LinearLayout(this);
			 seatrow.setLayoutParams(lpmatch);
			 seatrow.setOrientation(LinearLayout.HORIZONTAL);
			 seatrow.setPadding(20, 0, 10, 0);
			 seatrow.setGravity(Gravity.CENTER_VERTICAL);
			 
		   // Generate seat column
		
			 for (int seatList = 0; seatList < EveObj.getSeatListArr().size(); seatList++) {
				   final EventSeatListObject seatObj = EveObj.getSeatListArr().get(seatList);
			   LinearLayout seatimg=new LinearLayout(this);
			   seatimg.setLayoutParams(lpwrap);	
			   seatimg.setPadding(5, 5, 5, 5);
			   ImageView seat = new ImageView(this);
			   seat.setLayoutParams(lpwrap);				
			   // The id lets removeSeats and setSelected find this view again with findViewById.
			   seat.setId(k);
			   
			   // Set the seat image from its status: 1 = available, 0 = empty space, 2, 3 and 4 = unavailable
			   if (seatObj.getStatus() == 1) {
					seat.setBackgroundResource(R.drawable.ic_seat_avilable);
				} else if (seatObj.getStatus() == 0) {
					seat.setBackgroundResource(R.drawable.ic_movie_seat_transperent);
				} else if (seatObj.getStatus() == 2) {
					seat.setBackgroundResource(R.drawable.ic_seat_unavilable);
				} else if (seatObj.getStatus() == 3) {
					seat.setBackgroundResource(R.drawable.ic_seat_unavilable);
				} else if (seatObj.getStatus() == 4) {
					seat.setBackgroundResource(R.drawable.ic_seat_unavilable);
				} else {
					seat.setBackgroundResource(R.drawable.ic_movie_seat_transperent);
				}
			   // Tag format: status,row,seat index in row,seat id
			   seat.setTag(seatObj.getStatus()+","+row+","+seatList+","+k);				
			   String tag=seatObj.getStatus()+","+row+","+seatList+","+k;			  
			   Log.d("seat Tag","==>"+tag);
			// On Click Event of seat 
				seat.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping any seat, whatever its status, reveals the bottom bar the first
						// time.
						if(!isSeatSelected){
							layoutBottom.setVisibility(View.VISIBLE);
							
							
							// Set the animation on the custom view
							layoutBottom.startAnimation(bottom_to_top);
							
							isSeatSelected=true;						 
						}
						
						boolean isAlreadySelected = false;					  
						   
						// Tapping a seat that is already selected clears the current selection
						if (Integer.parseInt(v.getTag().toString().split(",")[0]) == 1) {								
							int tagint =  Integer.parseInt(v.getTag().toString().split(",")[0]);
							Log.d("seat Tag ","==>"+tagint);
							for (int k = 0; k < arBookedSeatList.size(); k++) {
								Log.d("seat value 0","==>"+(steObj.getRowListArr().get(Integer.parseInt(v.getTag().toString().split(",")[1])).getSeatListArr().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getValue().equals(arBookedSeatList.get(k).getValue())));
								Log.d("seat value 1","==>"+seatObj.getValue()+"=="+EveObj.getSeatListArr().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getValue());
								Log.d("seat value 2","==>"+arBookedSeatList.get(k).getValue());
								Log.d("seat value 3","==>"+steObj.getRowListArr().get(Integer.parseInt(v.getTag().toString().split(",")[1])).getSeatListArr().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getValue());
								// The match is by seat value against each booked seat. On a match
								// the whole selection is cleared, bookingSeat is reset, and
								// isAlreadySelected stops the seat from being picked again, so a
								// second tap turns it off.
								if (EveObj.getSeatListArr().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getValue().equals(arBookedSeatList.get(k).getValue())) {
									boolean taginta =  EveObj.getSeatListArr().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getValue().equals(arBookedSeatList.get(k).getValue());
									Log.d("for loop Tag","==>"+taginta);
									isAlreadySelected = true;
									bookingSeat = 1;
									removeSeats();
									break;
								}
							}
						}

						// Seats with status 2 or 3 cannot be selected
						if (Integer.parseInt(v.getTag().toString().split(",")[0]) == 2 || Integer.parseInt(v.getTag().toString().split(",")[0]) == 3) {
							isAlreadySelected = true;
							Log.d("if int Tag","==>"+((Integer.parseInt(v.getTag().toString().split(",")[0]) == 2 || Integer.parseInt(v.getTag().toString().split(",")[0]) == 3)));
						}

						// Example with maxSeat 1: tapping seat id 5 selects it and raises
						// bookingSeat to 2. Tapping seat id 7 then finds 2 > 1, resets bookingSeat
						// to 1, clears seat 5 and selects 7, so the choice moves to the new seat
						// instead of adding to it.
						if (isAlreadySelected == false) {
							// If selected Seat count greater than the maximum seat, then it will remove previous selected seats
							if (bookingSeat > maxSeat) {
								bookingSeat = 1;
								removeSeats();
							}
							// If seat available(status = 1) then select the seat
							int status = Integer.parseInt(v.getTag()
									.toString().split(",")[0]);	
							Log.d("status Tag","==>"+status);
							// Seats with status 0 or 4 reach this point but are not selected,
							// although the clearing step above can still drop a previous
							// selection.
							if (status == 1) {									
								setSelected(Integer.parseInt(v.getTag().toString().split(",")[3]));
								bookingSeat++;
								int s=Integer.parseInt(v.getTag().toString().split(",")[3]);
								Log.d("setSelected Tag","==>"+s+" == ");
							}
						}
					}
				});
			   // Added just before k is incremented, so the SeatObject index matches k; the
			   // listener reads its values from the view's tag, not from this list.
			   arSeatList.add(new SeatObject(seatObj.getStatus(),seatObj.getValue(),k,seat));
				k++;
				seatimg.addView(seat);
				   seatrow.addView(seatimg);
			   
			   }		   
			   rowLayout.addView(rowname);
		       rowLayout.addView(seatrow);
			   seatLayout.addView(rowLayout);
		   }			 
		   seatwrap.addView(seatLayout);
		
		   }
		 }else{
				 AppGlobal.showAlert(getApplicationContext(), "no service found", 2);
		 }
		 
	 }
	}
	
	// remove all seat when Seat count has changed
	protected void removeSeats() {
		// Each booked seat view is found by its id and given the available icon as its foreground
		// image, over the status background set in generateForm. The list is then emptied, which
		// is why callers reset bookingSeat at the same time.
		for (int i = 0; i < arBookedSeatList.size(); i++) {
			ImageView img = (ImageView) findViewById(arBookedSeatList.get(i)
					.getTag());
			img.setImageResource(R.drawable.ic_seat_avilable);
		}
		arBookedSeatList.clear();
	}
	
	
	/**
	 * Scans arSeatList from the tapped seat's index and stops at the first seat that is not
	 * available. An available seat is selected only while bookingSeat is within maxSeat and equals
	 * either 1 or the booked count. Example: with bookingSeat 1 and tag 7 at status 1, seat 7 is
	 * marked selected, added to arBookedSeatList, and the scan stops.
	 */
	private void setSelected(int tag) {

		Log.e("TAG", "Tag id :" + tag);
		for (int i = tag; i < arSeatList.size(); i++) {

			if (bookingSeat <= maxSeat) {
				if (arSeatList.get(i).getStatus() == 1) {
					ImageView img = (ImageView) findViewById(arSeatList.get(i)
							.getTag());
					if (bookingSeat == 1
							|| bookingSeat == arBookedSeatList.size()) {
						// These calls drop any foreground image before the selected icon is set;
						// the status drawable in the background is left as it is.
						img.setImageResource(0);
						img.setImageDrawable(null);
						img.setImageResource(android.R.color.transparent);
						img.setImageBitmap(null);
						img.setImageResource(R.drawable.ic_seat_selected);
						arBookedSeatList.add(new BookedSeatObject(arSeatList
								.get(i).getValue(), arSeatList.get(i).getTag()));
						break;
					}
				} else
					break;
			}
		}
	}
	
	
	/**
	 * One entry for each built seat: its server status and value, its view id (tag), which equals
	 * k, and its image view.
	 */
	public class SeatObject {
		public int status;
		public int tag;
		public ImageView seatImg;
		public String value;

		public SeatObject(int status, String value, int tag, ImageView seatImg) {
			this.status = status;
			this.tag = tag;
			this.seatImg = seatImg;
			this.value=value;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public ImageView getSeatImg() {
			return seatImg;
		}

		public void setSeatImg(ImageView seatImg) {
			this.seatImg = seatImg;
		}
		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value= value;
		}
	}
	
	
	/**
	 * A selected seat, kept by value for the toggle check in the click handler and by view id for
	 * removeSeats.
	 */
	public class BookedSeatObject {
		public String value;
		public int tag;
		

		public BookedSeatObject(String value, int tag) {
			this.value = value;
			this.tag = tag;
		}


		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

	}
	
	
	/**
	 * Required by AnimationListener for bottom_to_top; no step depends on the animation's
	 * progress.
	 */
	@Override
	public void onAnimationStart(Animation animation) {		
	}

	@Override
	public void onAnimationEnd(Animation animation) {		
	}


	@Override
	public void onAnimationRepeat(Animation animation) {		
	}
	
	
	
	/**
	 * overridePendingTransition is called straight after finish so the slide animations apply to
	 * this exit.
	 */
	private void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * Fills width and height in pixels, using Display.getSize on API 13 and later and the
	 * deprecated getWidth and getHeight on older versions.
	 */
	private void getWindowSize()
	   {		
			if (Build.VERSION.SDK_INT >= 13)
		      {
				 Display display = getWindowManager().getDefaultDisplay();
				 android.graphics.Point size = new android.graphics.Point();
				 display.getSize(size);
				 width = size.x;
				 height = size.y;
		      }
			 else
			 {
			     Display display = getWindowManager().getDefaultDisplay();
		         //noinspection deprecation
			     width = display.getWidth();  // deprecated
			     //noinspection deprecation
			     height = display.getHeight();  // deprecated
			  }
			Log.e("TAG","Device Width and Height : "+width+" "+height);
	   }
	
	
}
