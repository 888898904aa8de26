/*
 * Renders the lower deck of a bus as a grid of tappable seat images and keeps the booking screen's
 * shared selection state in step with taps. newInstance stores the deck in the fragment arguments.
 * onCreateView reads it back and hands the lower-deck rows to setSeatLayout, which picks an image
 * for each seat and sends bookable seats through setSelection. setSelection encodes each seat into
 * its image's tag and attaches a click listener. That listener toggles the seat in the static
 * lists, seat-kind lock, total price and text views held by PrivateBusSeatLayoutAct, so those must
 * be set up before any tap.
 */
package com.welroria.bus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.BusDeckObject;
import com.welroria.model.PrivateBusDeckObj;
import com.sujav.welroria.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Pattern;

public class PtBusLowerDeckFragment extends Fragment {

	TextView lblResevedLadies;
	LinearLayout seatWrap, headerwrap, bottomwrap;
	LinearLayout btnLegend;
	BusDeckObject objDeck;
	Pattern splitter = Pattern.compile("(\\d+|\\D+)");
	TextView lblHeader;

	/**
	 * Packs the deck into the arguments bundle, which the framework keeps when it re-creates the
	 * fragment, so onCreateView can always rebuild the grid from it.
	 */
	public static final PtBusLowerDeckFragment newInstance(
			BusDeckObject objDeckLayout) {
		PtBusLowerDeckFragment f = new PtBusLowerDeckFragment();
		Bundle b = new Bundle();
		b.putSerializable(AppConstant.BusDeckLayoutObject, objDeckLayout);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_pt_lower_deck, container,
				false);
		lblResevedLadies = (TextView) v.findViewById(R.id.lblReservedLadies);
		seatWrap = (LinearLayout) v.findViewById(R.id.seatWrap);
		headerwrap = (LinearLayout) v.findViewById(R.id.headerWrap);
		bottomwrap = (LinearLayout) v.findViewById(R.id.bottomwrap);
		btnLegend = (LinearLayout) v.findViewById(R.id.btnLegend);
		lblHeader = (TextView) v.findViewById(R.id.lblHeader);
		lblHeader.setTypeface(((BaseActivty) getActivity()).getRobotoLight());

		headerwrap.setVisibility(View.GONE);
		bottomwrap.setVisibility(View.GONE);

		lblResevedLadies.setTypeface(((BaseActivty) getActivity())
				.getRobotoRegular());
		// Any failure while reading the deck or building seats, such as a missing deck or a null
		// row list, is only printed. The fragment still shows, with the grid empty or partly
		// filled.
		Bundle b = getArguments();
		if (b != null) {
			try {
				objDeck = (BusDeckObject) b
						.getSerializable(AppConstant.BusDeckLayoutObject);
				setSeatLayout(objDeck.getArrLowerDeckRoot());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		btnLegend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLengendDialog();
			}
		});
		return v;
	}

	private void showLengendDialog() {
		// ColorDrawable(0) is fully transparent, so around the content only the legend layout's
		// own background is visible.
		Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.layout_legend);
		TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	private void setSeatLayout(
			ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot) {
		// Rows are walked from the last list to the first. Each inner list becomes one vertical
		// strip appended to seatWrap, so with three lists, list 2 is added first and list 0 last.
		for (int i = arrLowerDeckRoot.size() - 1; i >= 0; i--) {
			LinearLayout rowseatwrap = new LinearLayout(getActivity());
			rowseatwrap
					.setLayoutParams(new LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			rowseatwrap.setGravity(Gravity.LEFT);
			rowseatwrap.setOrientation(LinearLayout.VERTICAL);

			for (int j = 0; j < arrLowerDeckRoot.get(i).size(); j++) {
				LinearLayout seatwrap = new LinearLayout(getActivity());
				seatwrap.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				seatwrap.setOrientation(LinearLayout.VERTICAL);

				ImageView seatImg = new ImageView(getActivity());
				seatImg.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

				// Statuses 1, 3 and 4 are bookable and go through setSelection, and status 2 is
				// sold. A blank seat number sends even these statuses to the final branch.
				// getSeatType() == 1 picks the seat drawables, and any other value picks the
				// row-seat drawables.
				if (arrLowerDeckRoot.get(i).get(j).getStatus() == 1
						&& !arrLowerDeckRoot.get(i).get(j).getSeatNo()
								.equals("")) { // available
					setSelection(seatImg, i, j, 1, arrLowerDeckRoot);

				} else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 2
						&& !arrLowerDeckRoot.get(i).get(j).getSeatNo()
								.equals("")) { // sold
					if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
						seatImg.setImageResource(R.drawable.ic_bus_seat_unavilable);
					} else {
						seatImg.setImageResource(R.drawable.ic_rowseat_booked);
					}

				} else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 3
						&& !arrLowerDeckRoot.get(i).get(j).getSeatNo()
								.equals("")) { // female
					setSelection(seatImg, i, j, 3, arrLowerDeckRoot);

				} else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 4
						&& !arrLowerDeckRoot.get(i).get(j).getSeatNo()
								.equals("")) { // male
					setSelection(seatImg, i, j, 4, arrLowerDeckRoot);
				}

				else { // no seat number or other status: empty space
					if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
						seatImg.setImageResource(R.drawable.ic_seat_transparent);
					} else {
						seatImg.setImageResource(R.drawable.ic_rowseat_transparant);
					}
				}
				seatwrap.addView(seatImg);
				rowseatwrap.addView(seatwrap);
			}
			seatWrap.addView(rowseatwrap);
		}

	}

	/**
	 * Draws a bookable seat as selected if its number is already in arBookedList, compared
	 * ignoring case, so a seat chosen earlier appears selected again when this layout is built.
	 * Otherwise it draws the available, ladies or male image by status. The tag is the only seat
	 * data the click handler reads: seatNo,kind,fare,status, for example "L4,0,450.5,3" for a
	 * ladies seat of type 1.
	 */
	private void setSelection(ImageView seatImg, final int i, final int j,
			final int status, ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot) {
		boolean isSelect = false;
		for (int k = 0; k < PrivateBusSeatLayoutAct.arBookedList.size(); k++) {
			if (PrivateBusSeatLayoutAct.arBookedList.get(k).getId()
					.equalsIgnoreCase(
							arrLowerDeckRoot.get(i).get(j).getSeatNo())) {
				isSelect = true;
				break;
			}
		}

		if (isSelect) {
			if (arrLowerDeckRoot.get(i).get(j)
					.getSeatType() == 1) {
				switch (status) {
				case 1:
					seatImg.setImageResource(R.drawable.ic_bus_seat_selected);
					break;
				case 3:
					seatImg.setImageResource(R.drawable.ic_bus_seat_selected);
					break;
				case 4:
					seatImg.setImageResource(R.drawable.ic_bus_seat_selected);
					break;
				}
				seatImg.setTag(arrLowerDeckRoot.get(i).get(j).getSeatNo()
						+ ",0," + arrLowerDeckRoot.get(i).get(j).getFare()
						+ "," + status); // 0 means normal seat
			} else {
				switch (status) {
				case 1:
					seatImg.setImageResource(R.drawable.ic_geen_selected);
					break;
				case 3:
					seatImg.setImageResource(R.drawable.ic_geen_selected);
					break;
				case 4:
					seatImg.setImageResource(R.drawable.ic_geen_selected);
					break;
				}
				seatImg.setTag(arrLowerDeckRoot.get(i).get(j).getSeatNo()
						+ ",1," + arrLowerDeckRoot.get(i).get(j).getFare()
						+ "," + status); // 1 means row seat
			}
		} else {
			if (arrLowerDeckRoot.get(i).get(j)
					.getSeatType() == 1) {
				switch (status) {
				case 1:
					seatImg.setImageResource(R.drawable.ic_bus_seat_avilable);
					break;
				case 3:
					seatImg.setImageResource(R.drawable.ic_seat_seatladies);
					break;
				case 4:
					seatImg.setImageResource(R.drawable.ic_seat_male);
					break;
				}
				seatImg.setTag(arrLowerDeckRoot.get(i).get(j).getSeatNo()
						+ ",0," + arrLowerDeckRoot.get(i).get(j).getFare()
						+ "," + status); // 0 means normal seat
			} else {
				switch (status) {
				case 1:
					seatImg.setImageResource(R.drawable.ic_rowseat_avilable);
					break;
				case 3:
					seatImg.setImageResource(R.drawable.ic_rowseat_ladies);
					break;
				case 4:
					seatImg.setImageResource(R.drawable.ic_rowseat_male);
					break;
				}
				seatImg.setTag(arrLowerDeckRoot.get(i).get(j).getSeatNo()
						+ ",1," + arrLowerDeckRoot.get(i).get(j).getFare()
						+ "," + status); // 1 means row seat
			}
		}
		seatImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A tap first looks in arBookedList for an exact match on tag field 0 and removes
				// that entry if found. The resulting flag then picks the deselect or select
				// branch.
				boolean isSelected = false;
				for (int k = 0; k < PrivateBusSeatLayoutAct.arBookedList.size(); k++) {
					if (PrivateBusSeatLayoutAct.arBookedList.get(k).getId()
							.equals(v.getTag().toString().split(",")[0])) {
						isSelected = true;
						PrivateBusSeatLayoutAct.arBookedList.remove(k);
						break;
					}
				}

				try {
					if (isSelected) {

						// Tag field 1 is "0" for seats of type 1 and "1" otherwise, and it chooses
						// which family of unselected images to restore.
						if (v.getTag().toString().split(",")[1].equals("0")) {
							switch (status) {
							case 1:
								((ImageView) v)
										.setImageResource(R.drawable.ic_bus_seat_avilable);
								break;
							case 3:
								((ImageView) v)
										.setImageResource(R.drawable.ic_seat_seatladies);
								break;
							case 4:
								((ImageView) v)
										.setImageResource(R.drawable.ic_seat_male);
								break;
							}
						} else {
							switch (status) {
							case 1:
								((ImageView) v)
										.setImageResource(R.drawable.ic_rowseat_avilable);
								break;
							case 3:
								((ImageView) v)
										.setImageResource(R.drawable.ic_rowseat_ladies);
								break;
							case 4:
								((ImageView) v)
										.setImageResource(R.drawable.ic_rowseat_male);
								break;
							}
						}

						// The remaining seat numbers are sorted with CustomComparator and joined
						// with commas, and the trailing comma is cut off: [L2, L5] becomes
						// "L2,L5". When the list is empty the label is left as it was, because
						// substring on an empty string would throw.
						PrivateBusSeatLayoutAct.arSeatNo.remove(v.getTag()
								.toString().split(",")[0]);
						String seatno = "";
						Collections.sort(PrivateBusSeatLayoutAct.arSeatNo,
								new CustomComparator());
						for (int no = 0; no < PrivateBusSeatLayoutAct.arSeatNo
								.size(); no++) {
							seatno = seatno
									+ PrivateBusSeatLayoutAct.arSeatNo.get(no)
											.toString() + ",";
						}

						if (!seatno.equals(""))
							PrivateBusSeatLayoutAct.txtSeatno.setText(seatno.substring(
									0, seatno.length() - 1));

						// The fare is subtracted through BigDecimal built from each double's
						// decimal string. With this, 0.3 minus 0.1 gives 0.2 rather than the
						// 0.19999999999999998 that plain double subtraction yields.
						PrivateBusSeatLayoutAct.totalprice = BigDecimal.valueOf(PrivateBusSeatLayoutAct.totalprice)
								.subtract(BigDecimal.valueOf(Double.parseDouble(v.getTag().toString()
										.split(",")[2]))).doubleValue();
						PrivateBusSeatLayoutAct.txtPrice
								.setText(PrivateBusSeatLayoutAct.totalprice + "");

						// With no seats left, the seat-kind lock is cleared so the next tap may
						// pick either kind, and the bottom bar is hidden.
						if (PrivateBusSeatLayoutAct.arSeatNo.size() == 0) {
							PrivateBusSeatLayoutAct.seatType = "";
							PrivateBusSeatLayoutAct.bottomwrap
									.setVisibility(View.GONE);

						} else {
							PrivateBusSeatLayoutAct.bottomwrap
									.setVisibility(View.VISIBLE);
						}
					} else {
						// A new selection is refused with a toast once arBookedList already holds
						// maxSelect seats. With maxSelect 6, the sixth seat is accepted and the
						// seventh refused.
						if (PrivateBusSeatLayoutAct.arBookedList.size() < PrivateBusSeatLayoutAct.maxSelect) {

							// isSame allows only one seat kind per booking. An empty seatType
							// accepts any kind; otherwise the tag's kind field must equal the
							// stored one. For example, with seatType "0", a tag whose kind is "1"
							// leads to showError.
							boolean isSame;
							if (!PrivateBusSeatLayoutAct.seatType.equals("")) {
								if (PrivateBusSeatLayoutAct.seatType.equals(v.getTag()
										.toString().split(",")[1])) {
									isSame = true;
								} else {
									isSame = false;
								}
							} else {
								isSame = true;
							}

							if (isSame) {

								if (v.getTag().toString().split(",")[1].equals("0")) {
									switch (status) {
									case 1:
										((ImageView) v)
												.setImageResource(R.drawable.ic_bus_seat_selected);
										break;
									case 3:
										((ImageView) v)
												.setImageResource(R.drawable.ic_bus_seat_selected);
										break;
									case 4:
										((ImageView) v)
												.setImageResource(R.drawable.ic_bus_seat_selected);
										break;
									}
								} else {
									switch (status) {
									case 1:
										((ImageView) v)
												.setImageResource(R.drawable.ic_geen_selected);
										break;
									case 3:
										((ImageView) v)
												.setImageResource(R.drawable.ic_geen_selected);
										break;
									case 4:
										((ImageView) v)
												.setImageResource(R.drawable.ic_geen_selected);
										break;
									}
								}
								PrivateBusSeatLayoutAct.bottomwrap
										.setVisibility(View.VISIBLE);
								// The trailing-comma cut below cannot hit an empty string, because
								// the list now holds at least the seat just added.
								PrivateBusSeatLayoutAct.arSeatNo.add(v.getTag()
										.toString().split(",")[0]);
								String seatno = "";
								Collections.sort(PrivateBusSeatLayoutAct.arSeatNo,
										new CustomComparator());
								for (int no = 0; no < PrivateBusSeatLayoutAct.arSeatNo
										.size(); no++) {
									seatno = seatno
											+ PrivateBusSeatLayoutAct.arSeatNo.get(
													no).toString() + ",";
								}
								PrivateBusSeatLayoutAct.txtSeatno.setText(seatno.substring(0,
										seatno.length() - 1));

								// The fare is parsed only after the image, bottom bar and seat
								// label have changed. A fare that is not a number therefore jumps
								// to the catch with the seat drawn and listed, but with no
								// BookedSeatObject and no seat-kind update.
								PrivateBusSeatLayoutAct.totalprice = BigDecimal.valueOf(PrivateBusSeatLayoutAct.totalprice)
										.add(BigDecimal.valueOf(Double.parseDouble(v.getTag()
												.toString().split(",")[2]))).doubleValue();
								PrivateBusSeatLayoutAct.txtPrice
										.setText(PrivateBusSeatLayoutAct.totalprice + "");

								// The booked entry keeps the seat number, kind, this ImageView and
								// the status parsed from field 3. Storing the kind afterwards
								// locks later taps to the same kind until every seat is
								// deselected.
								PrivateBusSeatLayoutAct.arBookedList
										.add(new PrivateBusSeatLayoutAct.BookedSeatObject(v.getTag()
												.toString().split(",")[0], true,
												v.getTag().toString()
														.split(",")[1],
												(ImageView) v, Integer
														.parseInt(v.getTag()
																.toString()
																.split(",")[3])));

								PrivateBusSeatLayoutAct.seatType = v.getTag().toString()
										.split(",")[1];
							} else {
								showError();
							}
						} else {
							AppGlobal.showToast(
									getActivity(),
									"You can't select more than "
											+ PrivateBusSeatLayoutAct.maxSelect
											+ " Seats", 2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The sort order of arSeatNo, and so the order of the seat label, comes entirely from
	 * BusSeatLayout.compareSeatNo.
	 */
	public class CustomComparator implements Comparator<String> {
		@Override
		public int compare(String s1, String s2) {
			return BusSeatLayout.compareSeatNo(s1, s2);
		}
	}

	/**
	 * Shown when a tapped seat's kind differs from the kind already being booked. Its single
	 * button only closes the dialog and leaves every selection as it was.
	 */
	private void showError() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle("Error");
		alertDialogBuilder.setMessage("Please select seats from same category");
		alertDialogBuilder.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
}
