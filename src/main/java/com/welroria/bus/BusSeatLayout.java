/*
 * An Android screen that loads one bus trip's seat layout from a web service, draws it as columns
 * of seat images and lets the user pick seats before opening STBusSeatLayout. onCreate runs
 * initView, which reads the intent extras, reformats the travel date and calls getSeatLayout; the
 * response comes back through onDelieverResponse, which maps it, splits the boarding points into
 * pickup and drop lists and calls setSeatLayout. Each selectable seat gets a click handler from
 * setSelection that adds or removes it in the static arBookedList, kept in compareSeatNo order.
 * The Done button forwards the trip extras and the loaded layout object.
 */
package com.welroria.bus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.STBusSeatLayoutObject;
import com.welroria.model.STBusSeatLayoutResponse;
import com.welroria.model.STBusbordingPointMapObject;
import com.welroria.model.STtripDataObject;
import com.sujav.welroria.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements WsResponseListener so the AsyncApiCall started in getSeatLayout reports back to
 * onDelieverResponse on this instance.
 */
public class BusSeatLayout extends BaseActivty implements WsResponseListener {

	LinearLayout seatWrap;
	LinearLayout headerwrap;
	/**
	 * Shows the selected seat ids joined by commas, for example "2,10".
	 */
	TextView txtSeatno;
	TextView lblHeader;
	TextView lblResevedLadies;
	Button btnDone;
	/**
	 * Static, so the selection outlives this activity instance. For a one-way trip it is replaced
	 * with a fresh list when a layout loads, and in onResume once a layout has loaded.
	 */
	static ArrayList<BookedSeatObject> arBookedList = new ArrayList<BookedSeatObject>();
	/**
	 * Bottom bar holding the selection; hidden when a layout is drawn in onResume and when the
	 * last selected seat is tapped off, shown as soon as a seat is added.
	 */
	LinearLayout bottomwrap;
	LinearLayout btnLegend;
	LinearLayout btnBack;
	String onwardDate;
	String returnDate;
	String tripId;
	String tripType;
	boolean isRoundTrip;
	/**
	 * Static selection cap checked by every seat tap and, for a round trip, the exact count the
	 * Done button requires. It is set to 6 in this class only for one-way trips, so a round trip
	 * keeps whatever value it last held.
	 */
	static int maxSelect = 6;
	String referenceKey;
	
	/*
	 *Data from search bus 
	 */
	String fromplace;
	String toplace;

	STtripDataObject obj;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_pt_lower_deck);
		initView();

		btnLegend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLengendDialog();
			}
		});
	}

	/**
	 * Parses the incoming date extras, which must be dd-MM-yyyy; a value in any other shape throws
	 * ParseException and no layout is requested.
	 */
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	/**
	 * Formats the date sent to the service as an abbreviated day name, a comma, then dd-MM-yyyy;
	 * Locale.ENGLISH keeps the day name English whatever the device language.
	 */
	SimpleDateFormat sdfParseDate = new SimpleDateFormat("EEE, dd-MM-yyyy", Locale.ENGLISH);
	/**
	 * Null until the first successful response; onResume treats non-null as "a layout has loaded"
	 * before redrawing.
	 */
	STBusSeatLayoutResponse objST = null;
	int maxallowed =0;

	/**
	 * Must run after setContentView, since every findViewById here reads the inflated layout.
	 */
	private void initView() {

		lblResevedLadies = (TextView) findViewById(R.id.lblReservedLadies);
		seatWrap = (LinearLayout) findViewById(R.id.seatWrap);
		headerwrap = (LinearLayout) findViewById(R.id.headerWrap);
		txtSeatno = (TextView) findViewById(R.id.txtSeatno);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnDone = (Button) findViewById(R.id.btnDone);
		bottomwrap = (LinearLayout) findViewById(R.id.bottomwrap);
		btnLegend = (LinearLayout) findViewById(R.id.btnLegend);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader.setTypeface(getRobotoLight());
		lblResevedLadies.setTypeface(getRobotoRegular());
		lblResevedLadies.setText("Booked Seats");
		lblResevedLadies.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_booked, 0, 0, 0);

		try {
			Bundle b = getIntent().getExtras();
			if (b != null) {
				try {

					fromplace = b.getString(AppConstant.FROM_PLACE);
					toplace = b.getString(AppConstant.TO_PLACE);
					onwardDate = b.getString("onWardDate");
					returnDate = b.getString("returnDate");
					tripId = b.getString("tripId");
					tripType = b.getString("tripType");
					referenceKey = b.getString("referenceKey");
					isRoundTrip = b.getBoolean(AppConstant.IS_TRIP_ROUND);
					// If this extra is missing, obj is null and the getSeatType call below throws;
					// the catch at the end swallows it, so no layout is requested.
					obj = (STtripDataObject) b.get(AppConstant.BUS_TRIP_OBJECT);

					// A seat type of 1 draws the seater images; any other value sets isSleeper and
					// draws the row images.
					if (obj.getSeatType() == 1)
						isSleeper = false;
					else
						isSleeper = true;

					if (!isRoundTrip)
						maxSelect = 6;

					// Only the onward date is checked for empty or the literal text "null", yet a
					// round trip parses returnDate; if that one is null or malformed the parse
					// throws and is caught below.
					if (b.getString("onWardDate") != null && !b.getString("onWardDate").equalsIgnoreCase("")
							&& !b.getString("onWardDate").equalsIgnoreCase("null")) {
						// A round trip loads the return leg's layout, so the return date is what
						// goes out, reformatted by sdfParseDate, still under the service's
						// onwardDate key.
						Date currentDate = sdfCurrent.parse(isRoundTrip ? returnDate : onwardDate);
						Log.e("TAG", "onward date : " + onwardDate + " " + sdfParseDate.format(currentDate));
						getSeatLayout(tripId, referenceKey, sdfParseDate.format(currentDate));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The back button only gets its listener when the intent carried extras.
				btnBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finishAct();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {

					if (isRoundTrip == true) {
						// A round trip must have exactly maxSelect seats: with maxSelect 6 and 4
						// seats chosen, the error dialog shows and nothing is started.
						if (arBookedList.size() == maxSelect) {

							Intent i = new Intent(BusSeatLayout.this, STBusSeatLayout.class);
							i.putExtra("tripId", tripId);
							i.putExtra("referenceKey", referenceKey);
							i.putExtra("onWardDate", onwardDate);
							i.putExtra("returnDate", returnDate);
							i.putExtra("tripType", tripType);
							i.putExtra(AppConstant.IS_TRIP_ROUND, isRoundTrip);
							i.putExtra(AppConstant.FROM_PLACE, fromplace);
							i.putExtra(AppConstant.TO_PLACE, toplace);
							i.putExtra(AppConstant.BUS_TRIP_OBJECT, obj);
							// stObj is still null if the layout response has not arrived, and is
							// passed on as such.
							i.putExtra(AppConstant.STBUS_TRIP_OBJECT, stObj);
							Log.e("TAG", "Params are from SeatLayout: " + onwardDate + " " + returnDate + " " + tripType + " " + isRoundTrip);
							startActivity(i);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						} else {
							new AlertDialog.Builder(BusSeatLayout.this).setTitle("Error").setMessage("You must have to select " + maxSelect + " seats.")
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
									}).show();
						}
					} else

					{
						// A one-way trip moves on with any number of selected seats, including
						// none.
						Intent i = new Intent(BusSeatLayout.this, STBusSeatLayout.class);
						i.putExtra("tripId", tripId);
						i.putExtra("referenceKey", referenceKey);
						i.putExtra("onWardDate", onwardDate);
						i.putExtra("returnDate", returnDate);
						i.putExtra("tripType", tripType);
						i.putExtra(AppConstant.IS_TRIP_ROUND, isRoundTrip);
						i.putExtra(AppConstant.FROM_PLACE, fromplace);
						i.putExtra(AppConstant.TO_PLACE, toplace);
						i.putExtra(AppConstant.BUS_TRIP_OBJECT, obj);
						i.putExtra(AppConstant.STBUS_TRIP_OBJECT, stObj);
						Log.e("TAG", "Params are from SeatLayout: " + onwardDate + " " + returnDate + " " + tripType + " " + isRoundTrip);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Shows the seat legend in a transparent-background dialog that closes from its own close
	 * label.
	 */
	private void showLengendDialog() {
		final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_legend);
		TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Sends the trip id, reference key and date as one JSON object in a single form field named
	 * "data"; the "seatlayout" service type is the key onDelieverResponse matches to handle the
	 * result.
	 */
	protected void getSeatLayout(String tripid, String refley, String date) {
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();
			try {
				data.put("tripId", tripid);
				data.put("referenceKey", refley);
				data.put("onwardDate", date);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			new AsyncApiCall(this, "seatlayout", params, true).execute("https://mobileapp.seatbooking.example/api/v1/stbus/seatlayout");
			Log.e("TAG", "Web serivce url : https://mobileapp.seatbooking.example/api/v1/stbus/seatlayout" + json.toString());
		} else {
			// Without a network only a toast is shown; the layout area stays empty and no retry is
			// scheduled.
			AppGlobal.showToast(BusSeatLayout.this, getResources().getString(R.string.network_not_available), 2);
		}
	}

	boolean isSleeper = false;

	/**
	 * The outer list is walked from last to first and each inner list becomes one vertical column,
	 * so with three inner lists the columns appear left to right as index 2, 1, 0. Statuses 1, 3
	 * and 4 become selectable through setSelection, 2 and 5 show a booked image with no click
	 * handler, and any other status or an empty seat number shows a transparent placeholder.
	 */
	private void setSeatLayout(ArrayList<ArrayList<STBusSeatLayoutObject>> arSeatLayoutlist) {

		// Clears the previous drawing so a redraw from onResume or a second response does not
		// append a second copy of the seats.
		seatWrap.removeAllViewsInLayout();

		for (int i = arSeatLayoutlist.size() - 1; i >= 0; i--) {
			LinearLayout rowseatwrap = new LinearLayout(this);
			rowseatwrap.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rowseatwrap.setGravity(Gravity.LEFT);
			rowseatwrap.setOrientation(LinearLayout.VERTICAL);

			for (int j = 0; j < arSeatLayoutlist.get(i).size(); j++) {

				LinearLayout seatwrap = new LinearLayout(this);
				seatwrap.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				seatwrap.setOrientation(LinearLayout.VERTICAL);
				ImageView seatImg = new ImageView(this);
				seatImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The empty-seat-number test is repeated on every branch so a gap in the grid is
				// never clickable even if its status says selectable.
				if ((arSeatLayoutlist.get(i).get(j).getSeatStatus() == 1) && !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
					setSelection(seatImg, i, j, 1, arSeatLayoutlist);
				} else if ((arSeatLayoutlist.get(i).get(j).getSeatStatus() == 2) && !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
					if (isSleeper)
						seatImg.setImageResource(R.drawable.ic_rowseat_booked);
					else
						seatImg.setImageResource(R.drawable.ic_bus_seat_unavilable);
				} else if ((arSeatLayoutlist.get(i).get(j).getSeatStatus() == 3) && !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
					setSelection(seatImg, i, j, 3, arSeatLayoutlist);
				} else if ((arSeatLayoutlist.get(i).get(j).getSeatStatus() == 4) && !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
					setSelection(seatImg, i, j, 4, arSeatLayoutlist);
				} else if ((arSeatLayoutlist.get(i).get(j).getSeatStatus() == 5) && !arSeatLayoutlist.get(i).get(j).getSeatNo().equals("")) {
					if (isSleeper)
						seatImg.setImageResource(R.drawable.ic_rowseat_booked);
					else
						seatImg.setImageResource(R.drawable.ic_bus_seat_unavilable);
				} else {
					if (isSleeper)
						seatImg.setImageResource(R.drawable.ic_rowseat_transparant);
					else
						seatImg.setImageResource(R.drawable.ic_seat_transparent);
				}
				seatwrap.addView(seatImg);
				rowseatwrap.addView(seatwrap);
			}
			seatWrap.addView(rowseatwrap);
		}
	}

	/**
	 * Sets the resting image for the status, tags the view with its seat number and attaches a
	 * toggle. Tapping a seat already in arBookedList removes it and restores the resting image;
	 * tapping a new one adds it only while the list is below maxSelect.
	 */
	private void setSelection(ImageView seatImg, final int i, final int j, final int status, final ArrayList<ArrayList<STBusSeatLayoutObject>> arSeatLayoutlist) {
		switch (status) {
		case 1:
			if (isSleeper)
				seatImg.setImageResource(R.drawable.ic_rowseat_avilable);
			else
				seatImg.setImageResource(R.drawable.ic_bus_seat_avilable);
			break;
		case 3:
			if (isSleeper)
				seatImg.setImageResource(R.drawable.ic_rowseat_ladies);
			else
				seatImg.setImageResource(R.drawable.ic_seat_seatladies);
			break;
		case 4:
			if (isSleeper)
				seatImg.setImageResource(R.drawable.ic_rowseat_male);
			else
				seatImg.setImageResource(R.drawable.ic_seat_male);
			break;

		default:
			break;
		}
		// The tag is the key that links the view to its BookedSeatObject; the click handler reads
		// it back for both lookup and insertion.
		seatImg.setTag(arSeatLayoutlist.get(i).get(j).getSeatNo());

		seatImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					boolean isSelected = false;
					// Linear search by seat number; a match is removed at once, which both marks
					// the tap as a deselect and drops that entry.
					for (int k = 0; k < arBookedList.size(); k++) {
						if (arBookedList.get(k).getId().equals(v.getTag().toString())) {
							isSelected = true;
							arBookedList.remove(k);
							break;
						}
					}

					if (isSelected) {

						switch (status) {
						case 1:
							if (isSleeper)
								((ImageView) v).setImageResource(R.drawable.ic_rowseat_avilable);
							else
								((ImageView) v).setImageResource(R.drawable.ic_bus_seat_avilable);
							break;
						case 3:
							if (isSleeper)
								((ImageView) v).setImageResource(R.drawable.ic_rowseat_ladies);
							else
								((ImageView) v).setImageResource(R.drawable.ic_seat_seatladies);
							break;
						case 4:
							if (isSleeper)
								((ImageView) v).setImageResource(R.drawable.ic_rowseat_male);
							else
								((ImageView) v).setImageResource(R.drawable.ic_seat_male);
							break;

						default:
							break;
						}
						String seatno = "";
						// Keeps the list and the label in seat order, so selecting "10" then "2"
						// shows "2,10".
						Collections.sort(arBookedList, new CustomComparator());
						for (int no = 0; no < arBookedList.size(); no++)
							seatno = seatno + arBookedList.get(no).getId().toString() + ",";
						// When the last seat is removed the joined text is empty and the label
						// keeps its previous value; only the bar below is hidden.
						if (!seatno.equals("")) {
							txtSeatno.setText(seatno.substring(0, seatno.length() - 1));
						}
						if (arBookedList.size() == 0)
							bottomwrap.setVisibility(View.GONE);
						else
							bottomwrap.setVisibility(View.VISIBLE);
					} else {
						// Both trip kinds apply the same cap and the same selected image here.
						if (isRoundTrip == true) {
							// With maxSelect 6 and six seats held, a seventh tap only shows the
							// toast and leaves image and list unchanged.
							if (arBookedList.size() < maxSelect) {
								switch (status) {
								case 1:
									if (isSleeper)
										((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
									else
										((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
									break;
								case 3:
									if (isSleeper)
										((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
									else
										((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
									break;
								case 4:

									if (isSleeper)
										((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
									else
										((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
									break;

								default:
									break;
								}
								bottomwrap.setVisibility(View.VISIBLE);
								// The entry keeps a reference to the tapped view; onDestroy drops
								// it, since the list is static and outlives this activity.
								arBookedList.add(new BookedSeatObject(v.getTag().toString(), true, (ImageView) v));
								String seatno = "";
								Collections.sort(arBookedList, new CustomComparator());
								for (int no = 0; no < arBookedList.size(); no++)
									seatno = seatno + arBookedList.get(no).getId().toString() + ",";
								// The list is non-empty after the add, so cutting the last
								// character always removes the trailing comma.
								txtSeatno.setText(seatno.substring(0, seatno.length() - 1));
							} else {
								AppGlobal.showToast(BusSeatLayout.this, "You can't select more than " + maxSelect + " Seats", 2);
							}
						} else {
							if (arBookedList.size() < maxSelect) {
								switch (status) {
								case 1:

									if (isSleeper)
										((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
									else
										((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
									break;
								case 3:

									if (isSleeper)
										((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
									else
										((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
									break;
								case 4:

									if (isSleeper)
										((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
									else
										((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
									break;

								default:
									break;
								}
								bottomwrap.setVisibility(View.VISIBLE);
								arBookedList.add(new BookedSeatObject(v.getTag().toString(), true, (ImageView) v));
								String seatno = "";
								Collections.sort(arBookedList, new CustomComparator());
								for (int no = 0; no < arBookedList.size(); no++)
									seatno = seatno + arBookedList.get(no).getId().toString() + ",";
								txtSeatno.setText(seatno.substring(0, seatno.length() - 1));
							} else {
								AppGlobal.showToast(BusSeatLayout.this, "You can't select more than " + maxSelect + " Seats", 2);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Static boarding point lists filled from the layout response: the first two for a one-way
	 * trip, the return pair for a round trip.
	 */
	public static ArrayList<STBusbordingPointMapObject> arPickupPoint = new ArrayList<STBusbordingPointMapObject>();
	public static ArrayList<STBusbordingPointMapObject> arDropPoint = new ArrayList<STBusbordingPointMapObject>();
	public static ArrayList<STBusbordingPointMapObject> arReturnPickupPoint = new ArrayList<STBusbordingPointMapObject>();
	public static ArrayList<STBusbordingPointMapObject> arReturnDropPoint = new ArrayList<STBusbordingPointMapObject>();

	/**
	 * For a one-way trip, coming back to this screen after a layout has loaded clears the
	 * selection and redraws from objST, so earlier picks are dropped. A round trip keeps its
	 * selection.
	 */
	@Override
	public void onResume() {
		if (!isRoundTrip) {
			maxSelect = 6;
			if (objST != null) {
				// A new list is assigned, so older references to the previous list keep the old
				// entries.
				arBookedList = new ArrayList<BusSeatLayout.BookedSeatObject>();
				try {
					arPickupPoint.clear();
					arDropPoint.clear();
					for (Entry<String, STBusbordingPointMapObject> entry : objST.getBordingPointMap().entrySet()) {
						// Only the exact type text "BOARDING POINT" counts as a pickup; any other
						// type, including a different case, goes to the drop list.
						if (entry.getValue().getType().equals("BOARDING POINT")) {
							arPickupPoint.add(entry.getValue());
						} else {
							arDropPoint.add(entry.getValue());
						}
					}
					// The same points are mirrored into the AppConstant lists, which are cleared
					// first so repeated loads do not duplicate them.
					AppConstant.arPickupPoint.clear();
					AppConstant.arDropPoint.clear();
					AppConstant.arPickupPoint.addAll(arPickupPoint);
					AppConstant.arDropPoint.addAll(arDropPoint);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setSeatLayout(objST.getArSeatLayoutlist());
				txtSeatno.setText("");
				bottomwrap.setVisibility(View.GONE);
			}
		}
		super.onResume();
	}

	/**
	 * Handles only the "seatlayout" service type; responses for any other type are ignored. A
	 * non-null error shows its message in a toast and leaves the screen as it was.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			if (serviceType.equals("seatlayout")) {
				try {
					Log.e("TAG", "Bus Response : " + data);
					// A body that does not map onto STBusSeatLayoutResponse throws; both catches
					// below only log, so nothing is drawn.
					objST = getMapper().readValue(data, STBusSeatLayoutResponse.class);
					// stObj is the same object as objST; it is the value the Done button forwards.
					stObj = objST;
					Log.e("TAG", "Seat Layout  : " + objST.getBordingPointMap().size());
					Log.e("TAG", "Seat Layout Size : " + objST.getArSeatLayoutlist().size());

					// A round trip fills only the return lists and leaves arBookedList and the
					// AppConstant lists untouched; a one-way trip starts a fresh selection.
					if (isRoundTrip) {

						arReturnPickupPoint.clear();
						arReturnDropPoint.clear();
						for (Entry<String, STBusbordingPointMapObject> entry : objST.getBordingPointMap().entrySet()) {
							if (entry.getValue().getType().equals("BOARDING POINT")) {
								arReturnPickupPoint.add(entry.getValue());
							} else {
								arReturnDropPoint.add(entry.getValue());
							}
						}
					} else {
						arBookedList = new ArrayList<BusSeatLayout.BookedSeatObject>();
						try {
							arPickupPoint.clear();
							arDropPoint.clear();
							for (Entry<String, STBusbordingPointMapObject> entry : objST.getBordingPointMap().entrySet()) {
								if (entry.getValue().getType().equals("BOARDING POINT")) {
									arPickupPoint.add(entry.getValue());
								} else {
									arDropPoint.add(entry.getValue());
								}
							}
							AppConstant.arPickupPoint.clear();
							AppConstant.arDropPoint.clear();
							AppConstant.arPickupPoint.addAll(arPickupPoint);
							AppConstant.arDropPoint.addAll(arDropPoint);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Runs on both branches, after the point lists are filled.
					setSeatLayout(objST.getArSeatLayoutlist());
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else
			AppGlobal.showToast(BusSeatLayout.this, error.getLocalizedMessage(), 2);
	}

	/**
	 * Used to store selected seat
	 */
	public static class BookedSeatObject {

		/**
		 * isSelected is stored as given; the handlers in this class always pass true.
		 */
		public BookedSeatObject(String id, boolean isSelected, ImageView seatImg) {
			this.id = id;
			this.isSelected = isSelected;
			this.seatImg = seatImg;
		}

		public String id;
		public boolean isSelected;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setIsSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public ImageView getSeatImg() {
			return seatImg;
		}

		public void setSeatImg(ImageView seatImg) {
			this.seatImg = seatImg;
		}

		/**
		 * Holds a view of the activity that created it; onDestroy sets it to null for views of the
		 * instance being destroyed.
		 */
		public ImageView seatImg;

	}

	/**
	 * Pairs a label with a list of boarding points; the constructor keeps the list it is given
	 * rather than a copy.
	 */
	public static class PickUpParent {
		public PickUpParent(String pickuplabel, ArrayList<STBusbordingPointMapObject> arPickupPoint) {
			this.pickuplabel = pickuplabel;
			this.arPickupPoint = arPickupPoint;
		}

		public ArrayList<STBusbordingPointMapObject> getArPickupPoint() {
			return arPickupPoint;
		}

		public void setArPickupPoint(ArrayList<STBusbordingPointMapObject> arPickupPoint) {
			this.arPickupPoint = arPickupPoint;
		}

		/**
		 * The initial empty list is replaced by the constructor argument.
		 */
		ArrayList<STBusbordingPointMapObject> arPickupPoint = new ArrayList<STBusbordingPointMapObject>();
		public String pickuplabel;

		public String getPickuplabel() {
			return pickuplabel;
		}

		public void setPickuplabel(String pickuplabel) {
			this.pickuplabel = pickuplabel;
		}

	}

	/**
	 * Routes back through finishAct so leaving uses the same reverse slide as the back button.
	 */
	@Override
	public void onBackPressed() {
		finishAct();
	}

	@Override
	protected void onDestroy() {
		// Only views whose context is this instance are cleared, so entries created by another
		// live instance keep their views.
		for (BookedSeatObject booked : arBookedList) {
			if (booked.getSeatImg() != null && booked.getSeatImg().getContext() == this)
				booked.setSeatImg(null);
		}
		super.onDestroy();
	}

	/**
	 * The transition is applied right after finish so the screen slides out to the right,
	 * mirroring the forward animation used by Done.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * An inner class so it can be created from the click handlers; it adds no ordering of its own
	 * beyond compareSeatNo.
	 */
	public class CustomComparator implements Comparator<BookedSeatObject> {
		@Override
		public int compare(BookedSeatObject o1, BookedSeatObject o2) {
			return compareSeatNo(o1.getId(), o2.getId());
		}
	}

	/**
	 * The seat order of both bus flows' seat screens. Ordering is numeric when both numbers parse
	 * as integers, so "2" comes before "10". Numeric seats come before the others, and two that do
	 * not parse are compared as plain strings.
	 */
	static int compareSeatNo(String s1, String s2) {
		// Example: "3" against "L1" gives n1 = 3 and n2 null, so it returns -1 and "3" sorts
		// first; "L1" against "L10" falls through to string order. Integer.parseInt throws
		// NumberFormatException on null too, so a null id is treated as non-numeric.
		Integer n1 = null, n2 = null;
		try {
			n1 = Integer.parseInt(s1);
		} catch (NumberFormatException e) {
		}
		try {
			n2 = Integer.parseInt(s2);
		} catch (NumberFormatException e) {
		}
		if (n1 != null && n2 != null)
			return n1.compareTo(n2);
		if (n1 != null)
			return -1;
		if (n2 != null)
			return 1;
		// non-numeric seat numbers fall back to text order
		return s1.compareTo(s2);
	}

	Pattern splitter = Pattern.compile("(\\d+|\\D+)");
	/**
	 * Null until a layout response is mapped, then the same object as objST.
	 */
	STBusSeatLayoutResponse stObj;
}
