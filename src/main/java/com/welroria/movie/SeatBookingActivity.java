/*
 * Lets a user pick cinema seats from a seat-map response passed in by intent, then posts the
 * chosen seats as a confirm request before moving on to a payment or coupon screen. onCreate reads
 * the wanted seat count and the layout data, builds one image per seat and records each in
 * arSeatList, using a running index k as the view id, the list index and a field of the click tag.
 * A seat click walks forward from that index through setSelected or setLeftSelected, adding
 * consecutive free seats of one row and one category to arBookedSeatList until bookingSeat passes
 * maxSeat, and refreshes the pay total. The pay and coupon buttons both require exactly maxSeat
 * held seats before sending the request, and onDelieverResponse picks the next screen from the
 * result and isCoupon.
 */
package com.welroria.movie;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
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
import com.welroria.model.LayoutResponse;
import com.welroria.recharge.CouponListActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the confirm-request result through WsResponseListener and registers itself as listener
 * of the bottom-bar popup animation.
 */
public class SeatBookingActivity extends BaseActivty implements WsResponseListener, AnimationListener {

	/**
	 * Bound in initView; btnPay's text also carries the running total after each selection.
	 */
	TextView lblAvilable, lblUnavilable, lblBooked, txtScreenname, 
	lblSelect, lblQty, txtHeader, btnPay, btnPickCoupon, txtQty;
	LayoutResponse data;
	/**
	 * maxSeat is how many seats must be held, first from the intent and later from the quantity
	 * dialog; bookingSeat is one past the number of seats added in the current pick and goes back
	 * to 1 when a new pick starts.
	 */
	int showId, maxSeat = 0, bookingSeat = 1;
	LinearLayout seatwrap, btnBack, btnSelectQty, shadowwrap, layoutBottom;
	/**
	 * Seats currently held, in the order they were added; emptied by removeSeats.
	 */
	ArrayList<BookedSeatObject> arBookedSeatList = new ArrayList<SeatBookingActivity.BookedSeatObject>();
	/**
	 * Layout id of the category the held seats belong to; it is null before the first selection
	 * and "" after removeSeats.
	 */
	String category;
	boolean is_selected = false;
	private Animation bottom_to_top;
	/**
	 * One entry per rendered seat in build order, so entry k matches the ImageView whose id is k.
	 */
	ArrayList<SeatObject> arSeatList = new ArrayList<SeatBookingActivity.SeatObject>();
	/**
	 * Set by whichever button sent the confirm request, and read in the response to choose the
	 * coupon list or the payment screen.
	 */
	boolean isCoupon = false;
	/**
	 * Sum of the held seats' int prices kept as a double, so two seats at 150 show as 300.0.
	 */
	double price = 0;
	/**
	 * Side length in pixels of each round row-name label.
	 */
	int dp30 = 0;
	int width = 0, height = 0;
	/**
	 * Whether the bottom pay bar has already been revealed by a seat click.
	 */
	boolean isSeatSelected = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_seat_booking);
		
		// Fills width and height, so it must run before dp30 is derived from width.
		getWindowSize();
		
		// About 5.55% of the screen width, truncated by the cast: width 1080 gives 5994 / 100 =
		// 59.94, so 59 px.
		dp30 = (int) ((width*5.55)/100);
		
		// Requires intent extras; the Bundle from getExtras() is used without a null check.
		maxSeat = getIntent().getExtras().getInt(AppConstant.MaxSeat);

		// Loads data and showId and binds seatwrap; setSeatlayout reads both, so it has to come
		// after this call.
		initView();

		// Loaded before any seat exists so that the first seat click can play it on the bottom
		// bar.
		bottom_to_top  = AnimationUtils.loadAnimation(this,R.anim.popup_show);
		bottom_to_top.setAnimationListener(this);
		
		setSeatlayout();


		btnSelectQty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showQuantitySelection();
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		
		btnPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checkout paths demand exactly maxSeat held seats; any other count shows the
				// message instead.
				if (maxSeat == arBookedSeatList.size()) {
					// Set before the request so the response handler goes to the payment screen.
					isCoupon = false;
					confrimSeatRequestCall();
				} else {
					showMaxCouponMsg();
				}
				
			}
		});

		btnPickCoupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (maxSeat == arBookedSeatList.size()) {
					// Set before the request so the response handler opens the coupon list instead
					// of the payment screen.
					isCoupon = true;
					confrimSeatRequestCall();
				} else {
					showMaxCouponMsg();
				}
			}
		});
	}
	
	/**
	 * Reads the screen size in pixels, using Display.getSize on API 13 and later and the older
	 * getWidth and getHeight calls below that.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@SuppressWarnings({ "unused", "deprecation" })
	private void getWindowSize() {
		
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		    Display display = getWindowManager().getDefaultDisplay();
		    Point size = new Point();
		    display.getSize(size);
		    width = size.x;
		    height = size.y;
		} else {
		    Display display = getWindowManager().getDefaultDisplay(); 
		    width = display.getWidth();  // deprecated
		    height = display.getHeight();  // deprecated
		}
		
		Log.e("TAG", "Device Width and Height : " + width + " " + height);
	}

	/**
	 * Shown when the held count differs from maxSeat; the OK button only dismisses it.
	 */
	private void showMaxCouponMsg() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Error");
		alertDialogBuilder.setMessage("Please select " +maxSeat+ " seat(s) to proceed!");
		alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	/**
	 * Builds the confirm payload from the held seats and posts it as one form field named "data";
	 * the answer arrives in onDelieverResponse under the "confirmrequest" service type.
	 */
	private void confrimSeatRequestCall() {
		if (AppGlobal.isNetwork(this)) {
			try {
				// Walks every seat of the layout and appends the held ids that match, so ids come
				// out in layout order rather than click order; seats whose id is null or the text
				// "null" are skipped.
				String bookedSeats = "";
				for (int i = 0; i < data.getDATA().getArLayoutList().size(); i++) {
					for (int row = 0; row < data.getDATA().getArLayoutList().get(i).getArRowList().size(); row++) {
						for (int seatindex = 0; seatindex < data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().size(); seatindex++) {
							for (int k = 0; k < arBookedSeatList.size(); k++) {
								if (data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getId() != null && !data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getId().equals("null") && data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getId().equalsIgnoreCase(arBookedSeatList.get(k).getId())) {
									// The break stops a single layout seat from being appended
									// twice when the held list repeats an id.
									bookedSeats = bookedSeats + arBookedSeatList.get(k).getId() + "#";
									break;
								}
							}
						}
					}
				}

				// This local shadows the field of the same name, which is why the transaction id
				// below is read through this.data.
				JSONObject data = new JSONObject();
				data.put("fastForward", true);
				data.put("showId", showId);
				data.put("wsTxnId", this.data.getDATA().getWsTxnId());
				// Drops the trailing "#": held ids A1 and A2 build "A1#A2#" and send "A1#A2". With
				// no held seats, substring(0, -1) throws, the catch below only prints the trace,
				// and nothing is sent.
				data.put("seats", bookedSeats.substring(0, bookedSeats.length() - 1));
				// The selection methods keep every held seat in one category, so the first seat's
				// category id stands for all of them.
				data.put("categoryRefId", arBookedSeatList.get(0).getCatId());
				data.put("source", AppConstant.PLATFORM);

				String json = data.toString();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("data", json));

				// From API 11 plain execute() runs tasks one at a time; the thread pool lets this
				// call run alongside other AsyncTasks.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new AsyncApiCall(this, "confirmrequest", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://mobileapp.ticketing.example/api/v1/movie/confirmrequest");
				} else { 
					new AsyncApiCall(this, "confirmrequest", params, true).execute("http://mobileapp.ticketing.example/api/v1/movie/confirmrequest");
				}
				Log.e("TAG", "WebService url : http://mobileapp.ticketing.example/api/v1/movie/confirmrequest" + json);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} else {
			// Without a network the request is not built and only a toast is shown.
			AppGlobal.showToast(SeatBookingActivity.this, getString(R.string.network_not_available), 2);
		}
	}


	/**
	 * Lists the counts 1 to 10 in a dialog, each followed by a 1-pixel gray divider; picking one
	 * replaces maxSeat and drops the current selection.
	 */
	private void showQuantitySelection() {

		final Dialog dialog = new Dialog(SeatBookingActivity.this, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_selectclass);

		// This local shadows the seat-map field and refers to the dialog's own container.
		LinearLayout seatwrap = (LinearLayout) dialog.findViewById(R.id.qtywrap);

		// Full width and 1 pixel tall, so each divider view draws a thin line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 0, 0, 0);

		for (int i = 1; i <= 10; i++) {

			TextView seatTxt = new TextView(SeatBookingActivity.this);
			seatTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			seatTxt.setText(i + "");
			seatTxt.setPadding(10,10,10,10);
			// The tag stores the count as text, and the click listener parses it back into
			// maxSeat.
			seatTxt.setTag(i + "");
			
			seatTxt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					txtQty.setText(v.getTag().toString());
					maxSeat = Integer.parseInt(v.getTag().toString());
					// Reset together with removeSeats so the next seat click starts a fresh pick
					// under the new count.
					bookingSeat = 1;
					removeSeats();
					
					if (maxSeat == 0) {
						shadowwrap.setVisibility(View.VISIBLE);
					} else {
						shadowwrap.setVisibility(View.GONE);
					}
					dialog.dismiss();
					
				}
			});

			seatwrap.addView(seatTxt);

			TextView seatv = new TextView(SeatBookingActivity.this);
			seatv.setLayoutParams(lp);
			seatv.setBackgroundColor(getResources().getColor(R.color.light_gray));
			seatwrap.addView(seatv);
		}

		dialog.show();


	}

	/**
	 * Pulls the layout response and show id from the extras, shows any movie notes, binds the
	 * views and sets their fonts; data is used below even when the extras were null.
	 */
	private void initView() {

		Bundle b = getIntent().getExtras();
		if (b != null) {
			data = (LayoutResponse) b.get("data");
			showId = b.getInt(AppConstant.SHOWID);
		}

		// The notes alert appears only when the text is non-null and non-empty.
		if(data.getDATA().getMovieNotes()!=null && !data.getDATA().getMovieNotes().equals("")){
			AppGlobal.showAlert(SeatBookingActivity.this, data.getDATA().getMovieNotes(), 0);
		}
		seatwrap = (LinearLayout) findViewById(R.id.seatwrap);
		lblAvilable = (TextView) findViewById(R.id.lblAvilable);
		lblUnavilable = (TextView)findViewById(R.id.lblUnAvilable);
		lblBooked = (TextView)findViewById(R.id.lblSelected);
		txtScreenname = (TextView)findViewById(R.id.txtScreenname);
		lblQty = (TextView) findViewById(R.id.lblQty);
		txtQty = (TextView) findViewById(R.id.txtQty);
		lblSelect = (TextView) findViewById(R.id.lblSelectqty);
		txtHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnSelectQty = (LinearLayout) findViewById(R.id.btnSelectQty);
		shadowwrap = (LinearLayout) findViewById(R.id.shadowwrap);
		btnPay = (TextView) findViewById(R.id.btnPay);
		btnPickCoupon = (TextView) findViewById(R.id.pickCoupon);
		layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
		
		lblAvilable.setTypeface(getRobotoRegular());
		lblUnavilable.setTypeface(getRobotoRegular());
		lblBooked.setTypeface(getRobotoRegular());
		txtScreenname.setTypeface(getRobotoMedium());
		txtScreenname.setText(data.getDATA().getScreenName().toUpperCase());
		lblQty.setTypeface(getRobotoRegular());
		txtQty.setTypeface(getRobotoRegular());
		txtHeader.setTypeface(getRobotoLight());
		lblSelect.setTypeface(getRobotoRegular());
		btnPay.setTypeface(getRobotoRegular());
		btnPickCoupon.setTypeface(getRobotoRegular());

		// The shadow layer starts hidden; the quantity dialog shows it again only for a count of
		// 0.
		shadowwrap.setVisibility(View.GONE);

	}

	/**
	 * For each layout entry, which is one price category, adds a header with the rate at both
	 * sides and the name in the centre, then one line per row holding a round row label and a
	 * weighted strip of seat images.
	 */
	private void setSeatlayout() {

		seatwrap.removeAllViewsInLayout();

		// k counts seats across all categories and is never reset between them: categories with 20
		// and 30 seats give ids 0 to 19 and then 20 to 49.
		int k = 0;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lpwrap = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the seat strip take the width left over after the dp30 row label.
		LinearLayout.LayoutParams lpmatch = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

		for (int i = 0; i < data.getDATA().getArLayoutList().size(); i++) {

			RelativeLayout child = new RelativeLayout(SeatBookingActivity.this);
			child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			child.setBackgroundResource(R.drawable.seat_class_bg);

			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView tv = new TextView(SeatBookingActivity.this);
			tv.setText(getResources().getString(R.string.Rs) + data.getDATA().getArLayoutList().get(i).getRate());
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.five));
			tv.setPadding(25, 10, 10, 10);
			tv.setTextColor(getResources().getColor(R.color.orange));
			tv.setTypeface(getRobotoMedium());
			child.addView(tv,layoutParams);
			// getLayoutParams returns the params passed to addView above, so the rule added here
			// applies to that same object.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv.setLayoutParams(params);
			
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView tv1 = new TextView(SeatBookingActivity.this);
			tv1.setText(getResources().getString(R.string.Rs) + data.getDATA().getArLayoutList().get(i).getRate());
			tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.five));
			tv1.setPadding(10, 10, 25, 10);
			tv1.setTextColor(getResources().getColor(R.color.orange));
			tv1.setTypeface(getRobotoMedium());
			child.addView(tv1,layoutParams1);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)tv1.getLayoutParams();
			params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tv1.setLayoutParams(params1);
			
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			TextView tv2 = new TextView(SeatBookingActivity.this);
			tv2.setText(data.getDATA().getArLayoutList().get(i).getName().toUpperCase());
			tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.five));
			tv2.setPadding(10, 10, 10, 10);
			tv2.setTextColor(getResources().getColor(R.color.dark_gray));
			tv2.setTypeface(getRobotoMedium());
			child.addView(tv2,layoutParams2);
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)tv2.getLayoutParams();
			params2.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv2.setLayoutParams(params2);
			
			seatwrap.addView(child);


			LinearLayout seatLayout = new LinearLayout(SeatBookingActivity.this);
			seatLayout.setLayoutParams(new LinearLayout.LayoutParams(lp)); // its own: the rows' lp is lp
			seatLayout.setOrientation(LinearLayout.VERTICAL);
			seatLayout.setPadding(0, 10, 0, 10);

			for (int row = 0; row < data.getDATA().getArLayoutList().get(i).getArRowList().size(); row++) {

				LinearLayout rowLayout = new LinearLayout(SeatBookingActivity.this);
				rowLayout.setLayoutParams(lp);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setPadding(5, 10, 5, 10);
				rowLayout.setGravity(Gravity.CENTER_VERTICAL);

				TextView rowname = new TextView(SeatBookingActivity.this);
				rowname.setLayoutParams(new LinearLayout.LayoutParams(dp30, dp30));
				rowname.setText(data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getName());
				rowname.setPadding(5, 5, 5, 5);
				rowname.setTypeface(getRobotoLight());
				rowname.setTextColor(getResources().getColor(R.color.light_gray));
				rowname.setGravity(Gravity.CENTER);
				rowname.setBackgroundResource(R.drawable.white_gray_circle);

				LinearLayout seatrow = new LinearLayout(SeatBookingActivity.this);
				seatrow.setLayoutParams(lpmatch);
				seatrow.setOrientation(LinearLayout.HORIZONTAL);
				seatrow.setPadding(20, 0, 10, 0);
				seatrow.setGravity(Gravity.CENTER_VERTICAL);

				for (int seatindex = 0; seatindex < data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().size(); seatindex++) {

					LinearLayout seatimg = new LinearLayout(SeatBookingActivity.this);
					seatimg.setLayoutParams(lpwrap);
					seatimg.setPadding(5, 5, 5, 5);

					ImageView seat = new ImageView(SeatBookingActivity.this);
					seat.setLayoutParams(lpwrap);
					// Id k is how removeSeats, setSelected and setLeftSelected find this image
					// again through findViewById.
					seat.setId(k);

					// Status 1 draws an available seat, 2 and 3 an unavailable one, and 0 or any
					// other value a transparent gap; a later selection icon is set as the image on
					// top of this background.
					if (data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus() == 1) {
						seat.setBackgroundResource(R.drawable.ic_seat_avilable);
					} else if (data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus() == 0) {
						seat.setBackgroundResource(R.drawable.ic_movie_seat_transperent);
					} else if (data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus() == 2) {
						seat.setBackgroundResource(R.drawable.ic_seat_unavilable);
					} else if (data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus() == 3) {
						seat.setBackgroundResource(R.drawable.ic_seat_unavilable);
					} else {
						seat.setBackgroundResource(R.drawable.ic_movie_seat_transperent);
					}

					// Tag format: status,layoutIndex,rowIndex,seatIndex,seatId,categoryId
					seat.setTag(data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus() + "," + i + "," + row + "," + seatindex+","+k+","+data.getDATA().getArLayoutList().get(i).getId());
					// The click handler reads field 0 as status, fields 1 to 3 as indexes into
					// data, field 4 as the running index k, and field 5 as the layout id, which
					// serves as the category.
					String tag = data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus() + "," + i + "," + row + "," + seatindex+","+k+","+data.getDATA().getArLayoutList().get(i).getId();
					Log.d("seat Tag","==>"+tag);
					seat.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// The first click on any seat, even an unavailable one, reveals the
							// bottom bar once with the popup animation.
							if (isSeatSelected == false) {
								layoutBottom.setVisibility(View.VISIBLE);
								layoutBottom.startAnimation(bottom_to_top);
								isSeatSelected = true;
							}

							boolean isAlreadySelected = false;
							
							// For an available seat, checks whether its id is already held; a held
							// seat is ignored rather than released.
							if (Integer.parseInt(v.getTag().toString().split(",")[0]) == 1) {

								int tagint = Integer.parseInt(v.getTag().toString().split(",")[0]);
								Log.d("seat tagint","==>"+tagint);

								for (int k = 0; k < arBookedSeatList.size(); k++) {
									Log.d("seat value 0","==>"+data.getDATA().getArLayoutList().get(Integer.parseInt(v.getTag().toString().split(",")[1])).getArRowList().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getArSeatList().get(Integer.parseInt(v.getTag().toString().split(",")[3])).getId().equals(arBookedSeatList.get(k).getId()));
									Log.d("seat value 1","==>"+data.getDATA().getArLayoutList().get(Integer.parseInt(v.getTag().toString().split(",")[1])).getArRowList().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getArSeatList().get(Integer.parseInt(v.getTag().toString().split(",")[3])).getId());
									Log.d("seat value 2","==>"+arBookedSeatList.get(k).getId());
									if (data.getDATA().getArLayoutList().get(Integer.parseInt(v.getTag().toString().split(",")[1])).getArRowList().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getArSeatList().get(Integer.parseInt(v.getTag().toString().split(",")[3])).getId().equals(arBookedSeatList.get(k).getId())) {
										boolean taginta = data.getDATA().getArLayoutList().get(Integer.parseInt(v.getTag().toString().split(",")[1])).getArRowList().get(Integer.parseInt(v.getTag().toString().split(",")[2])).getArSeatList().get(Integer.parseInt(v.getTag().toString().split(",")[3])).getId().equals(arBookedSeatList.get(k).getId());
										Log.d("for loop Tag","==>"+taginta);
										isAlreadySelected = true;
										break;
									}
								}	
							}
							
							// Statuses 2 and 3 can never be selected.
							if (Integer.parseInt(v.getTag().toString().split(",")[0]) == 2 || Integer.parseInt(v.getTag().toString().split(",")[0]) == 3) {
								isAlreadySelected = true;
								Log.d("if int Tag","==>"+(Integer.parseInt(v.getTag().toString().split(",")[0]) == 2 || Integer.parseInt(v.getTag().toString().split(",")[0]) == 3));
							}

							if (!isAlreadySelected) {
								
								// A full pick is dropped when another seat is clicked: with
								// maxSeat 2 and two held, bookingSeat is 3, so the click clears
								// both and starts again from 1.
								if (bookingSeat > maxSeat) {
									bookingSeat = 1;
									removeSeats();
								}
								
								// Seats may only be picked starting from the left of a block
								if (data.getDATA().isLeftSelectionOnly()) {
									// Any status not refused above reaches this path;
									// setLeftSelected stops at once when the clicked seat is not
									// status 1.
									setLeftSelected(Integer.parseInt(v.getTag().toString().split(",")[4].toString()), v.getTag().toString().split(",")[5].toString());
								} else {
									int status = Integer.parseInt(v.getTag().toString().split(",")[0]);
									Log.d("status Tag","==>"+status);
									// Gaps with status 0 and unknown statuses do nothing on this
									// path.
									if (status == 1) {
										setSelected(Integer.parseInt(v.getTag().toString().split(",")[4]), v.getTag().toString().split(",")[5].toString());
										int s = Integer.parseInt(v.getTag().toString().split(",")[4]);
										String t = v.getTag().toString().split(",")[5].toString();
										Log.d("setSelected Tag","==>"+s + " == " + t);
									}
								}
							} 
						}
					});
					
					// Added in the same order as k, so arSeatList.get(k) is this seat; the list is
					// not cleared here, so that match holds for a single build, as onCreate does.
					arSeatList.add(new SeatObject(data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getId(), data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getArSeatList().get(seatindex).getStatus(), k, seat,  data.getDATA().getArLayoutList().get(i).getId(), data.getDATA().getArLayoutList().get(i).getRate(), data.getDATA().getArLayoutList().get(i).getArRowList().get(row).getId()));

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
	}

	/**
	 * Puts the available icon back on each held seat's image and empties the hold; bookingSeat is
	 * left unchanged, so callers that begin a new pick reset it themselves.
	 */
	protected void removeSeats() {
		for (int i = 0; i < arBookedSeatList.size(); i++) {
			((ImageView)findViewById(arBookedSeatList.get(i).getTag())).setImageResource(R.drawable.ic_seat_avilable);
		}
		category = "";
		arBookedSeatList.clear();
	}

	/**
	 * Starting at running index tag, takes consecutive seats forward while each is status 1, in
	 * the first seat's row, in the given category and not already held, until bookingSeat passes
	 * maxSeat, then refreshes price and the button. With maxSeat 3 and a click on index 5 where 5,
	 * 6 and 7 are free, all three are taken; if 6 had status 2, only 5 is taken and the next click
	 * adds more.
	 */
	protected void setSelected(int tag, String category) {
		String rowid = "";
		for (int i = tag; i < arSeatList.size(); i++) {
			if (bookingSeat > maxSeat) {
				break;
			}
			if (arSeatList.get(i).getStatus() == 1) {
				ImageView img = (ImageView) findViewById(arSeatList.get(i).getTag());
							
				// rowid locks to the first seat's row, so a seat in another row ends the walk and
				// a pick never wraps onto the next row.
				if(rowid.equalsIgnoreCase("") || rowid.equalsIgnoreCase(arSeatList.get(i).getRowid()))
				{
					rowid=arSeatList.get(i).getRowid();
				}else{
					break;
				}
				
				// An already-held seat or a seat of another category stops the walk instead of
				// being skipped.
				if (arSeatList.get(i).getCatId().equalsIgnoreCase(category) && !isBooked(arSeatList.get(i).getTag())) {
					// The first seat of a pick is taken without comparing categories; later seats
					// are checked against this.category.
					if (bookingSeat == 1 || bookingSeat == arBookedSeatList.size()) {
						img.setImageResource(0);
						img.setImageDrawable(null);
						img.setImageResource(android.R.color.transparent);
						img.setImageBitmap(null);
						
						img.setImageResource(R.drawable.ic_seat_selected);
						arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
						this.category = category;
						bookingSeat++;
					} else {
						// An empty category, as left by removeSeats, accepts any category.
						if (!this.category.equals("")) {
							if (category.equalsIgnoreCase(this.category)) {
								img.setImageResource(0);
								img.setImageDrawable(null);
								img.setImageResource(android.R.color.transparent);
								img.setImageBitmap(null);
								
								img.setImageResource(R.drawable.ic_seat_selected);
								arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
								this.category = category;
								bookingSeat++;
							} else {
								// A category mismatch stops the walk and shows an error; seats
								// already added stay held.
								showError("Please select seats from same category");
								break;
							}
						} else {
							img.setImageResource(0);
							img.setImageDrawable(null);
							img.setImageResource(android.R.color.transparent);
							img.setImageBitmap(null);
							
							img.setImageResource(R.drawable.ic_seat_selected);
							arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
							this.category = category;
							bookingSeat++;
						}
					}
				} else {
					break;
				}
			} else {
				break;
			}
		}
		// The total is rebuilt from every held seat, including those from earlier clicks: two
		// seats at rate 150 give 300.0 after the currency string.
		price = 0;
		for (int i = 0; i < arBookedSeatList.size(); i++) {
			price = price + arBookedSeatList.get(i).getPrice();
		}
		
		btnPay.setText("PAY " + getResources().getString(R.string.Rs) + price);
	}

	/**
	 * Same forward walk as setSelected with two extra rules: the first seat taken must not have a
	 * free seat directly to its left in the same row, and once the count is reached, a pick that
	 * would leave exactly one free seat after it in that row is cleared. Held seats are kept out
	 * by the click handler's id check, not by isBooked.
	 */
	protected void setLeftSelected(int tag, String category) {
		boolean isTag = false;
		String rowid = "";
		for (int i = tag; i < arSeatList.size(); i++) {
			if (bookingSeat > maxSeat) {
				// Count the free seats that would remain next to the selection
				int cnt = 0;
				// Counts free seats from the first seat past the pick, stopping at any non-free
				// seat or another row: a row of five free seats with maxSeat 4, clicked at its
				// leftmost, takes four, cnt is 1, and the pick is cleared.
				for (int k = i; k < arSeatList.size(); k++) {
					if(arSeatList.get(k).getStatus() == 1 && arSeatList.get(k).getRowid().equals(rowid))
					{
						cnt++;
					}
					else {
						break;
					}
				}
				if (cnt == 1) {
					showError("Single seat left so you can not book this seat.");
					// bookingSeat stays above maxSeat here, so the next seat click resets it to 1
					// through the check in the click handler.
					removeSeats();
				}
				break;
			}
			
			// A seat that is not status 1, including a gap, ends the walk.
			if (arSeatList.get(i).getStatus() == 1) {
				ImageView img = (ImageView) findViewById(arSeatList.get(i).getTag());
				
				if(rowid.equalsIgnoreCase("") || rowid.equalsIgnoreCase(arSeatList.get(i).getRowid()))
				{
					rowid=arSeatList.get(i).getRowid();
				}else{
					break;
				}
								
				// A seat of another category ends the walk without an error.
				if (arSeatList.get(i).getCatId().equalsIgnoreCase(category)) {
					if (bookingSeat == 1 || bookingSeat == arBookedSeatList.size()) {

						// isTag is false only for the first seat taken in this call, so the
						// left-neighbour test runs once, against the clicked index tag.
						if (!isTag) {
							
							// tag > 0 keeps the index in range, and the neighbour only counts when
							// it is in the same row.
							if(tag > 0 && arSeatList.get(tag-1).getRowid().equals(arSeatList.get(tag).getRowid()))
							{
								if(arSeatList.get(tag-1).getStatus() == 1){
									showError("Select seat from left side of block.");
									break;
								}
							}
							
							isTag = true;
							img.setImageResource(0);
							img.setImageDrawable(null);
							img.setImageResource(android.R.color.transparent);
							img.setImageBitmap(null);
							
							img.setImageResource(R.drawable.ic_seat_selected);
							arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
							this.category = category;
							bookingSeat++;
						} else {
							img.setImageResource(0);
							img.setImageDrawable(null);
							img.setImageResource(android.R.color.transparent);
							img.setImageBitmap(null);
							
							img.setImageResource(R.drawable.ic_seat_selected);
							arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
							this.category = category;
							bookingSeat++;
						}
					} else {
						// As in setSelected, later seats must match the held category, and an
						// empty category after removeSeats accepts any.
						if (!this.category.equals("")) {
							if (category.equalsIgnoreCase(this.category)) {
								if (!isTag) {
									if(tag > 0 && arSeatList.get(tag-1).getRowid().equals(arSeatList.get(tag).getRowid()))
									{
										if(arSeatList.get(tag-1).getStatus() == 1){
											showError("Select seat from left side of block.");
											break;
										}
									}
									
									isTag = true;
									img.setImageResource(0);
									img.setImageDrawable(null);
									img.setImageResource(android.R.color.transparent);
									img.setImageBitmap(null);
									
									img.setImageResource(R.drawable.ic_seat_selected);
									arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
									this.category = category;
									bookingSeat++;
								} else {
									img.setImageResource(0);
									img.setImageDrawable(null);
									img.setImageResource(android.R.color.transparent);
									img.setImageBitmap(null);
									
									img.setImageResource(R.drawable.ic_seat_selected);
									arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
									this.category = category;
									bookingSeat++;
								}
							} else {
								showError("Please select seats from same category");
								break;
							}
						} else {
							// Same left-neighbour rule when no category is held yet.
							if (!isTag) {
								if(tag > 0 && arSeatList.get(tag-1).getRowid().equals(arSeatList.get(tag).getRowid()))
								{
									if(arSeatList.get(tag-1).getStatus() == 1){
										showError("Select seat from left side of block.");
										break;
									}
								}
								
								isTag = true;
								img.setImageResource(0);
								img.setImageDrawable(null);
								img.setImageResource(android.R.color.transparent);
								img.setImageBitmap(null);
								
								img.setImageResource(R.drawable.ic_seat_selected);
								arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
								this.category = category;
								bookingSeat++;
							} else {
								img.setImageResource(0);
								img.setImageDrawable(null);
								img.setImageResource(android.R.color.transparent);
								img.setImageBitmap(null);
								
								img.setImageResource(R.drawable.ic_seat_selected);
								arBookedSeatList.add(new BookedSeatObject(arSeatList.get(i).getId(), arSeatList.get(i).getTag(), arSeatList.get(i).getCatId(), arSeatList.get(i).getPrice()));
								this.category = category;
								bookingSeat++;
							}
						}
					}
				} else {
					break;
				}
			}
			else {				
				break;
			}
		}
		price = 0;
		for (int i = 0; i < arBookedSeatList.size(); i++) {
			price = price + arBookedSeatList.get(i).getPrice();
		}
		
		btnPay.setText("PAY " + getResources().getString(R.string.Rs) + price);
	}

	/**
	 * Linear search of the held seats by running index, which is also the view id.
	 */
	private boolean isBooked(int tag) {
		for (int i = 0; i < arBookedSeatList.size(); i++) {
			if (arBookedSeatList.get(i).getTag() == tag) {
				return true;
			}
		}
		return false;
	}

	private void showError(String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Error");
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * On STATUS 1, stores the order id and the displayDetails strings in AppConstant statics, then
	 * opens the coupon list or the payment screen according to isCoupon; another STATUS shows
	 * MESSAGE, and a transport error shows a toast. The data parameter shadows the field, hence
	 * this.data below.
	 */
	@Override
	public void onDelieverResponse(String serviceType,String data, Exception error) {
		if (error == null) {
			if(serviceType.equals("confirmrequest")) {
				try {
					Log.e("TAG", "Confirm Response : " + data);
					JSONObject json = new JSONObject(data);
					if (json.getInt("STATUS") == 1) {
						
						JSONObject obj = json.getJSONObject("DATA"); 
						// Stored statically because callPaymentScreen reads the order id from
						// AppConstant rather than from this response.
						AppConstant.ORDER_ID = obj.getString("orderId").toString(); 
						
						JSONArray jsonArray = obj.getJSONArray("displayDetails");
						ArrayList<String> arrDetails = new ArrayList<String>();
						for(int i = 0 ; i < jsonArray.length() ; i++){
							arrDetails.add(jsonArray.getString(i));
						}
						AppConstant.ARRAY_DETAILS = arrDetails;
						
						// The coupon path finishes this activity; the payment path leaves it on
						// the back stack.
						if (isCoupon) {
							AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
							Intent i = new Intent(SeatBookingActivity.this, CouponListActivity.class);
							i.putExtra(AppConstant.SHOWID, showId);
							i.putExtra(AppConstant.WSTXNTD, this.data.getDATA().getWsTxnId());
							// Amount sent as text, so a 300 total arrives as "300.0".
							i.putExtra(AppConstant.AMOUNT, "" +price);
							i.putExtra(AppConstant.RETURNPAGE, "movie");
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							finish();
						} else {
							callPaymentScreen();
						}
					} else {
						AppGlobal.showAlert(SeatBookingActivity.this, json.getString("MESSAGE"), 2);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Reached on malformed JSON or a missing key in a success response.
					showError("Unable to process booking. Please try again.");
				}
			}
		}else {
			AppGlobal.showToast(SeatBookingActivity.this, error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * One rendered seat: id, status and row id from the layout data, tag equal to its running
	 * index and view id, its ImageView, and the layout id and rate as category and price. Status
	 * stays as loaded; holding a seat does not change it.
	 */
	public class SeatObject {
		public String id;
		public int status;
		public int tag;
		public ImageView seatImg;
		public String catId;
		public int price;
		public String rowid;

		public SeatObject(String id, int status, int tag,
				ImageView seatImg, String catId, int price,String rowid) {
			super();
			this.id = id;
			this.status = status;
			this.tag = tag;
			this.seatImg = seatImg;
			this.catId = catId;
			this.price = price;
			this.rowid=rowid;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getCatId() {
			return catId;
		}

		public void setCatId(String catId) {
			this.catId = catId;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public String getRowid() {
			return rowid;
		}

		public void setRowid(String rowid) {
			this.rowid = rowid;
		}
		

	}

	/**
	 * A held seat; tag is the running index and view id used by removeSeats and isBooked, catId
	 * feeds categoryRefId, and price feeds the total.
	 */
	public class BookedSeatObject {
		public String id;
		public int tag;
		public String catId;
		public int price;

		public BookedSeatObject(String id, int tag, String catId, int price) {
			super();
			this.id = id;
			this.tag = tag;
			this.catId = catId;
			this.price = price;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public String getCatId() {
			return catId;
		}

		public void setCatId(String catId) {
			this.catId = catId;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}
	}

	/**
	 * Leaves with the reverse slide, opposite to the one used when moving forward.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Opens PayDetail with the show id, transaction id, order id, the total as a double extra and
	 * payment module 1; it must follow a successful confirm response, since that is where the
	 * order id is stored.
	 */
	protected void callPaymentScreen() {
	
		Intent i= new Intent(this, PayDetail.class);
		AppConstant.PAYMENT_MODULE = AppConstant.MOVIE_MODULE;
		i.putExtra(AppConstant.SHOWID, showId);
		i.putExtra(AppConstant.WSTXNTD, data.getDATA().getWsTxnId());
		i.putExtra("orderId", AppConstant.ORDER_ID); 
		i.putExtra("payAmount",price);
		i.putExtra("paymentModule",1);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	
	}

	@Override
	public void onBackPressed() {
		// An open alert is closed first; only a back press with no alert leaves the screen.
		if (AppGlobal.isAlert) {
			AppGlobal.hideAlert(this);
		} else {
			finishAct();
		}
	}

	/**
	 * The popup animation needs no follow-up, since the bottom bar is made visible before it
	 * starts.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}
}
