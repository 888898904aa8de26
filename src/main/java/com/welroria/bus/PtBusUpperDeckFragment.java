/*
 * Draws the upper deck of a bus as a grid of seat images and lets the user pick seats from it.
 * newInstance puts a BusDeckObject into the fragment arguments, and onCreateView reads it back and
 * passes its upper-deck rows to setSeatLayout. setSeatLayout builds one vertical column per row
 * and hands each open seat to setSelection. setSelection picks the image, stores the seat number,
 * type flag, fare and status in the view tag, and adds a click listener that toggles the seat. The
 * listener reads and writes static state on PrivateBusSeatLayoutAct: the booked list, the
 * seat-number list, the running total, the chosen category and the bottom bar.
 */
package com.welroria.bus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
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

/**
 * Keeps no selection state of its own; every pick is stored on PrivateBusSeatLayoutAct, so the
 * limit, the total and the category rule apply across everything that writes those same static
 * lists.
 */
public class PtBusUpperDeckFragment extends Fragment {
    LinearLayout seatWrap, headerwrap;
    TableRow driverwrap;
    Pattern splitter = Pattern.compile("(\\d+|\\D+)");
    LinearLayout btnLegend;
    /**
     * The deck read back from the arguments in onCreateView; it stays null when no arguments were
     * set.
     */
    BusDeckObject objDeck;
    TextView lblHeader, lblResevedLadies;

    /**
     * Passes the deck through the arguments bundle rather than a constructor parameter, because
     * Android re-creates fragments with the no-argument constructor and hands the saved arguments
     * back. The deck must therefore be Serializable, as putSerializable requires.
     */
    public static final PtBusUpperDeckFragment newInstance(BusDeckObject objDeckLayout) {
        PtBusUpperDeckFragment f = new PtBusUpperDeckFragment();
        Bundle b = new Bundle();
        b.putSerializable(AppConstant.BusDeckLayoutObject, objDeckLayout);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_pt_lower_deck, container, false);
        lblResevedLadies = (TextView) v.findViewById(R.id.lblReservedLadies);
        seatWrap = (LinearLayout) v.findViewById(R.id.seatWrap);
        headerwrap = (LinearLayout) v.findViewById(R.id.headerWrap);
        lblHeader = (TextView) v.findViewById(R.id.lblHeader);
        driverwrap = (TableRow) v.findViewById(R.id.driverwrap);
        // The host must be a BaseActivty, since these typeface calls cast getActivity() to it
        // outside the try block and would throw otherwise.
        lblHeader.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
        // The header is removed from the layout with GONE, while the driver row uses INVISIBLE so
        // it still takes up its space.
        headerwrap.setVisibility(View.GONE);
        driverwrap.setVisibility(View.INVISIBLE);
        btnLegend = (LinearLayout) v.findViewById(R.id.btnLegend);
        lblResevedLadies.setTypeface(((BaseActivty) getActivity()).getRobotoRegular());

        // Without arguments no seats are drawn; an exception while drawing is printed, and any
        // columns already added stay on screen.
        try {
            Bundle b = getArguments();
            if (b != null) {
                objDeck = (BusDeckObject) b.getSerializable(AppConstant.BusDeckLayoutObject);
                setSeatLayout(objDeck.getArrUpperDeckRoot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnLegend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLengendDialog();
            }
        });
        return v;
    }

    /**
     * Shows the legend in a dialog whose window background is made transparent, so only the drawn
     * content of layout_legend is visible; the close text dismisses it.
     */
    private void showLengendDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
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
     * Walks the rows from last to first, so with three rows, row 2 becomes the first column added
     * to seatWrap and row 0 the last. Each row becomes a vertical LinearLayout, and each seat in
     * it becomes an ImageView inside its own vertical LinearLayout, stacked top to bottom in list
     * order.
     */
    private void setSeatLayout(final ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot) {

        for (int i = arrLowerDeckRoot.size() - 1; i >= 0; i--) {
            LinearLayout rowseatwrap = new LinearLayout(getActivity());
            rowseatwrap.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowseatwrap.setGravity(Gravity.LEFT);
            rowseatwrap.setOrientation(LinearLayout.VERTICAL);

            for (int j = 0; j < arrLowerDeckRoot.get(i).size(); j++) {
                LinearLayout seatwrap = new LinearLayout(getActivity());
                seatwrap.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                seatwrap.setOrientation(LinearLayout.VERTICAL);
                ImageView seatImg = new ImageView(getActivity());
                seatImg.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                // Statuses 1, 3 and 4 with a seat number get a clickable image through
                // setSelection, and status 2 gets a fixed image with no listener. Any other
                // status, or an empty seat number, gets a transparent image that fills the cell. A
                // seatType of 1 picks the seat drawables, and any other value picks the rowseat
                // ones.
                if (arrLowerDeckRoot.get(i).get(j).getStatus() == 1 && !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals(""))

                {
                    setSelection(seatImg, i, j, 1, arrLowerDeckRoot);
                } else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 2 && !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals(""))

                {
                    if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
                        seatImg.setImageResource(R.drawable.ic_bus_seat_unavilable);
                    } else {
                        seatImg.setImageResource(R.drawable.ic_rowseat_booked);
                    }
                } else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 3 && !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
                    setSelection(seatImg, i, j, 3, arrLowerDeckRoot);
                } else if (arrLowerDeckRoot.get(i).get(j).getStatus() == 4 && !arrLowerDeckRoot.get(i).get(j).getSeatNo().equals("")) {
                    setSelection(seatImg, i, j, 4, arrLowerDeckRoot);
                } else {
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
     * Sets the starting image for status 1, 3 or 4 and writes a tag of the form
     * seatNo,flag,fare,status, where flag is 0 for seatType 1 and 1 otherwise. For seat 12 of type
     * 1, with a fare that prints as 450.0 and status 3, the tag is 12,0,450.0,3. The click
     * listener reads everything back by splitting this tag on commas, so the order of the four
     * fields must not change.
     */
    private void setSelection(ImageView seatImg, int i, int j, final int status, final ArrayList<ArrayList<PrivateBusDeckObj>> arrLowerDeckRoot) {
        if (arrLowerDeckRoot.get(i).get(j).getSeatType() == 1) {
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
            seatImg.setTag(arrLowerDeckRoot.get(i).get(j).getSeatNo() + "," + 0 + "," + arrLowerDeckRoot.get(i).get(j).getFare() + "," + status);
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
            seatImg.setTag(arrLowerDeckRoot.get(i).get(j).getSeatNo() + "," + 1 + "," + arrLowerDeckRoot.get(i).get(j).getFare() + "," + status);
        }
        // Each click toggles the seat: if its number is already in arBookedList it is deselected,
        // otherwise it is selected when the limit and the category rule allow.
        seatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean isSelected = false;
                    // The booked list is matched by id against the seat number in tag field 0, and
                    // the first match is removed before the image is restored.
                    for (int k = 0; k < PrivateBusSeatLayoutAct.arBookedList.size(); k++) {
                        if (PrivateBusSeatLayoutAct.arBookedList.get(k).getId().equals(v.getTag().toString().split(",")[0])) {
                            isSelected = true;
                            PrivateBusSeatLayoutAct.arBookedList.remove(k);
                            break;
                        }
                    }
                    if (isSelected) {
                        // Deselecting restores the image the seat had before it was picked, chosen
                        // by the type flag and by the status captured when the listener was made.
                        if (v.getTag().toString().split(",")[1].equals("0")) {
                            switch (status) {
                                case 1:
                                    ((ImageView) v).setImageResource(R.drawable.ic_bus_seat_avilable);
                                    break;
                                case 3:
                                    ((ImageView) v).setImageResource(R.drawable.ic_seat_seatladies);
                                    break;
                                case 4:
                                    ((ImageView) v).setImageResource(R.drawable.ic_seat_male);
                                    break;
                            }
                        } else {
                            switch (status) {
                                case 1:
                                    ((ImageView) v).setImageResource(R.drawable.ic_rowseat_avilable);
                                    break;
                                case 3:
                                    ((ImageView) v).setImageResource(R.drawable.ic_rowseat_ladies);
                                    break;
                                case 4:
                                    ((ImageView) v).setImageResource(R.drawable.ic_rowseat_male);
                                    break;
                            }

                        }

                        // The seat number is removed by value: remove is given a String, so the
                        // Object overload is used, not the index one.
                        PrivateBusSeatLayoutAct.arSeatNo.remove(v.getTag().toString().split(",")[0]);

                        String seatno = "";
                        // The remaining numbers are sorted with CustomComparator and joined with
                        // commas; for 10, 2 and 3 the label reads 2,3,10.
                        Collections.sort(PrivateBusSeatLayoutAct.arSeatNo, new CustomComparator());
                        for (int no = 0; no < PrivateBusSeatLayoutAct.arSeatNo.size(); no++) {
                            seatno += PrivateBusSeatLayoutAct.arSeatNo.get(no).toString() + ",";
                        }

                        // The trailing comma is cut with substring, which would throw on an empty
                        // string, so the label is only rewritten while at least one seat remains.
                        if (!seatno.equals("")) {
                            PrivateBusSeatLayoutAct.txtSeatno.setText(seatno.substring(0, seatno.length() - 1));
                        }
                        // The fare is taken from the tag and subtracted as a decimal, so no
                        // rounding error builds up. The label prints the default double form, for
                        // example 450.0.
                        PrivateBusSeatLayoutAct.totalprice = BigDecimal.valueOf(PrivateBusSeatLayoutAct.totalprice)
                                .subtract(BigDecimal.valueOf(Double.parseDouble(v.getTag().toString().split(",")[2]))).doubleValue();
                        PrivateBusSeatLayoutAct.txtPrice.setText("" + PrivateBusSeatLayoutAct.totalprice);
                        // When the last seat is deselected, seatType is cleared so the next pick
                        // may come from either category, and the bottom bar is hidden.
                        if (PrivateBusSeatLayoutAct.arSeatNo.size() == 0) {
                            PrivateBusSeatLayoutAct.seatType = "";
                            PrivateBusSeatLayoutAct.bottomwrap.setVisibility(View.GONE);
                        } else {
                            PrivateBusSeatLayoutAct.bottomwrap.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Selection is refused with a toast once arBookedList holds maxSelect
                        // seats; with maxSelect 6, the seventh click shows the message and changes
                        // nothing.
                        if (PrivateBusSeatLayoutAct.arBookedList.size() < PrivateBusSeatLayoutAct.maxSelect) {
                            boolean isSame = false;
                            // A pick passes the category rule when nothing is chosen yet (seatType
                            // is empty) or when its type flag matches the flag of the seats
                            // already chosen; a mismatch opens showError.
                            if (!PrivateBusSeatLayoutAct.seatType.equals("")) {
                                if (PrivateBusSeatLayoutAct.seatType.equals(v.getTag().toString().split(",")[1])) {
                                    isSame = true;
                                }
                            } else {
                                isSame = true;
                            }
                            if (isSame) {

                                // Every status shows the same selected image for a given flag, so
                                // only the flag decides between the two selected drawables.
                                if (v.getTag().toString().split(",")[1].equals("0")) {
                                    switch (status) {
                                        case 1:
                                            ((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
                                            break;
                                        case 3:
                                            ((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
                                            break;
                                        case 4:
                                            ((ImageView) v).setImageResource(R.drawable.ic_bus_seat_selected);
                                            break;
                                    }
                                } else {
                                    switch (status) {
                                        case 1:
                                            ((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
                                            break;
                                        case 3:
                                            ((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
                                            break;
                                        case 4:
                                            ((ImageView) v).setImageResource(R.drawable.ic_geen_selected);
                                            break;
                                    }
                                }
                                // The new number is added before joining, so the joined string is
                                // never empty here and the substring below cannot fail.
                                PrivateBusSeatLayoutAct.bottomwrap.setVisibility(View.VISIBLE);
                                PrivateBusSeatLayoutAct.arSeatNo.add(v.getTag().toString().split(",")[0]);
                                String seatno = "";
                                Collections.sort(PrivateBusSeatLayoutAct.arSeatNo, new CustomComparator());
                                for (int no = 0; no < PrivateBusSeatLayoutAct.arSeatNo.size(); no++) {
                                    seatno += PrivateBusSeatLayoutAct.arSeatNo.get(no).toString() + ",";
                                }
                                PrivateBusSeatLayoutAct.txtSeatno.setText(seatno.substring(0, seatno.length() - 1));
                                PrivateBusSeatLayoutAct.totalprice = BigDecimal.valueOf(PrivateBusSeatLayoutAct.totalprice)
                                        .add(BigDecimal.valueOf(Double.parseDouble(v.getTag().toString().split(",")[2]))).doubleValue();
                                PrivateBusSeatLayoutAct.txtPrice.setText("" + PrivateBusSeatLayoutAct.totalprice);
                                // The booked entry keeps the seat number, the flag, the ImageView
                                // itself and the status parsed from tag field 3.
                                PrivateBusSeatLayoutAct.arBookedList.add(new PrivateBusSeatLayoutAct.BookedSeatObject(v.getTag().toString().split(",")[0], true, v.getTag().toString().split(",")[1], (ImageView) v, Integer.parseInt(v.getTag().toString().split(",")[3])));
                                // Records this flag as the chosen category, so later picks must
                                // share it.
                                PrivateBusSeatLayoutAct.seatType = v.getTag().toString().split(",")[1];
                            } else {
                                showError();
                            }
                        } else {
                            AppGlobal.showToast(getActivity(), "You can't select more than " + PrivateBusSeatLayoutAct.maxSelect + " Seats", 2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }

        });

    }

    /**
     * Shown when a pick's type flag differs from that of the seats already chosen; the single OK
     * button only closes the alert.
     */
    private void showError() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());
        alertDialogBuilder.setTitle("Error");
        alertDialogBuilder.setMessage("Please select seats from same category");
        alertDialogBuilder.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Compares seat numbers as integers when both parse, so "2" sorts before "10". Integers come
     * before other seat numbers, and two that are not integers keep plain string order, which
     * puts "A10" before "A2".
     */
    public class CustomComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            // Delegates to BusSeatLayout.compareSeatNo, so seat numbers on this deck are ordered
            // by the same rule used there.
            return BusSeatLayout.compareSeatNo(o1, o2);
        }
    }
}
