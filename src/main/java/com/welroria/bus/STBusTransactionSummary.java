/*
 * Shows a bus booking summary before payment and sends the user on to pay for it. initView binds
 * the layout views and fills the onward section, and the return section when there is one, from
 * the intent extras. It also parses the total into the total field. setSTPassengerDetail then adds
 * rows to tableWrap, built from static members of STPassengerDetail. The proceed button passes
 * total and AppConstant.ORDER_ID to SecurePaymentActivity, either straight away or after
 * SignInActivity returns to onActivityResult. The back button and the back key both open the same
 * confirm dialog, and every exit route sets AppConstant.PAYMENT_MODULE to BUS_ST_MODULE.
 */
package com.welroria.bus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.STTripDetailResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also registered as a WsResponseListener, but nothing in this class starts a request; it only
 * handles results passed to onDelieverResponse.
 */
public class STBusTransactionSummary extends BaseActivty implements WsResponseListener {
    TextView lblHeader, llbOnwardTripDetail, txtPlacename, txtDepartdate, txtReturnplacename,
            lblBusOperator, txtBusOperator, lblPickuppoint, txtPickuppoint,
            lblDuration, txtDuration, lblSeats, txtSeats, lblAmount, txtAmount, txtReturnAmount, txtReturnBusOperator,
            txtReturnSeats, txtReturnDuration, txtReturnPickuppoint;
    LinearLayout returndetailwrap;
    TableRow returnamountRow, onwardamountRow;
    TextView lblDepartdate, lblDropoffpoint, txtDropoffPoint, lblReturnDropOffpoint, txtReturnDropoffPoint, lblCancellationPolicy, txtCancellationPolicy;
    LinearLayout btnBack, cancellationWrap;
    TableLayout tableWrap;
    TextView btnProceed, lblReturnTripDetail, lblReturndate, txtReturnDate, lblReturnBusOperator, lblPassengerDetail, lblReturnSeats, lblReturnPickuppoint, lblReturnDuration, lblReturnAmount;

    /**
     * tripType and refrencekey stay null until initView reads them from the extras; orderid starts
     * as an empty string.
     */
    String tripType, refrencekey, orderid = "";

    /**
     * These come from the extras, but the place lines shown on screen are built from
     * AppConstant.fromplace and AppConstant.toplace instead.
     */
    String fromplace, toplace, address, pincode, city;

    /**
     * Parsed from the onward and return JSON strings in the extras; only their "seatNo" values are
     * read here.
     */
    JSONObject onwardetails, returndetails;
    STTripDetailResponse objTrip;
    /**
     * Input format for the trip departure dates, with the day and month as numbers; the fixed
     * English locale keeps parsing independent of the device language.
     */
    SimpleDateFormat sdfCurrent = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /**
     * Output format: short weekday, day and short month name, always in English whatever the
     * device locale.
     */
    SimpleDateFormat sdfNew = new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH);

    JSONArray arrPasssanger;
    String tripId, seats = "", onTentativekey = "", reTentativekey = "";

    boolean isConfirmed = false;
    /**
     * Stays 0.0 unless "totalamount" parses in initView, which is also tried after a failure in
     * the trip fields. A failure before those fields are read sends 0.0 as the payment amount.
     */
    double total = 0.0;

    /**
     * Order matters: initView assigns every view field, including tableWrap, btnProceed and
     * lblCancellationPolicy, before setSTPassengerDetail and the listener setup use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_transaction);
        initView();
        setSTPassengerDetail();
        lblCancellationPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current visibility, so the first tap hides the policy text if the
                // layout starts it visible. The arrow icon is swapped to match the new state.
                if (txtCancellationPolicy.getVisibility() == View.VISIBLE) {
                    txtCancellationPolicy.setVisibility(View.GONE);
                    lblCancellationPolicy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
                } else {
                    txtCancellationPolicy.setVisibility(View.VISIBLE);
                    lblCancellationPolicy.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
                }
            }
        });

        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored login flag picks the route: logged-in users go straight to payment,
                // and others sign in first.
                if (AppGlobal.getBooleanPreference(STBusTransactionSummary.this, AppConstant.PREF_IS_USER_LOGIN)) {
                    Intent i = new Intent(STBusTransactionSummary.this, SecurePaymentActivity.class);
                    // Shared static state read outside this screen; it is set on every route that
                    // leaves here: direct payment, sign-in and cancel.
                    AppConstant.PAYMENT_MODULE = AppConstant.BUS_ST_MODULE;
                    i.putExtra("orderId", AppConstant.ORDER_ID);
                    // Sent as a double extra, so the receiver has to read it as a double.
                    i.putExtra("payAmount", total);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    // Not logged in: sign in first, payment continues in onActivityResult
                    AppConstant.PAYMENT_MODULE = AppConstant.BUS_ST_MODULE;
                    Intent i = new Intent(STBusTransactionSummary.this, SignInActivity.class);
                    i.putExtra("iSForPaymentModule", true);
                    // Request code 9999 is the only one onActivityResult handles.
                    startActivityForResult(i, 9999);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog as the hardware back key, so both ways out ask for confirmation.
                cancelTransactionDialog();
            }
        });
    }

    /**
     * Appends rows after whatever the layout already puts in tableWrap: one row per passenger,
     * then ID proof, email and mobile. Each row has three cells: a bold label, a " : " separator,
     * and a value cell with weight 1. It reads the views and list that STPassengerDetail keeps in
     * static fields, so these must still be set when this screen is created.
     */
    private void setSTPassengerDetail() {
        TableRow.LayoutParams lpp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the value cell take the width left after the label and separator.
        TableRow.LayoutParams lpw = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // An empty passenger list adds no passenger rows, but the ID proof, email and mobile rows
        // below are still added.
        for (int i = 0; i < STPassengerDetail.arPassengerList.size(); i++) {
            TableRow tr = new TableRow(this);
            tr.setLayoutParams(lpp);
            tr.setPadding(10, 15, 10, 15);

            TextView label = new TextView(this);
            label.setLayoutParams(lpp);
            label.setTextSize(15);
            label.setTextColor(getResources().getColor(R.color.black_light));
            label.setTypeface(getRobotoBold(), Typeface.BOLD);
            // Counting from i + 1 numbers the passengers from 1.
            label.setText("Passenger " + (i + 1));
            tr.addView(label, lpp);

            TextView label1 = new TextView(this);
            label1.setLayoutParams(lpp);
            label1.setText(" : ");
            label1.setTextSize(16);
            tr.addView(label1, lpp);

            TextView detail = new TextView(this);
            detail.setLayoutParams(lpp);
            detail.setGravity(Gravity.LEFT);
            detail.setTextSize(15);
            detail.setTextColor(getResources().getColor(R.color.black_light));
            detail.setTypeface(getRobotoRegular(), Typeface.NORMAL);
            // Only the exact title "M" is labelled Male, and its title is left out. Any other
            // title is printed before the name and labelled Female. For example, name X and age 30
            // with title "M" give "X  (30 Age) (Male)", with two spaces before the bracket.
            // getTitle must not return null, since equals is called on it.
            if (STPassengerDetail.arPassengerList.get(i).getTitle().equals("M")) {
                detail.setText(STPassengerDetail.arPassengerList.get(i).getFullname() + " " + " (" + STPassengerDetail.arPassengerList.get(i).getAge() + " Age) (Male)");
            } else {
                detail.setText(STPassengerDetail.arPassengerList.get(i).getTitle() + " " + STPassengerDetail.arPassengerList.get(i).getFullname() + " " + " (" + STPassengerDetail.arPassengerList.get(i).getAge() + " Age) (Female)");
            }
            tr.addView(detail, lpw);
            tableWrap.addView(tr);
        }

        TableRow trr = new TableRow(this);
        trr.setLayoutParams(lpp);
        trr.setPadding(10, 10, 10, 10);
        TextView idProof = new TextView(this);
        idProof.setLayoutParams(lpp);
        idProof.setGravity(Gravity.LEFT);
        idProof.setText("ID Proof");
        idProof.setTextSize(15);
        idProof.setTextColor(getResources().getColor(R.color.black_light));
        idProof.setTypeface(getRobotoBold(), Typeface.BOLD);
        trr.addView(idProof, lpp);
        TextView lbl2 = new TextView(this);
        lbl2.setLayoutParams(lpp);
        lbl2.setText(" : ");
        lbl2.setTextSize(16);
        trr.addView(lbl2, lpp);
        TextView idproof = new TextView(this);
        idproof.setLayoutParams(lpp);
        idproof.setGravity(Gravity.LEFT);
        idproof.setTextSize(15);
        idproof.setTextColor(getResources().getColor(R.color.black_light));
        idproof.setTypeface(getRobotoRegular(), Typeface.NORMAL);
        // Joins the chosen proof type text with the number in brackets; for example, a type T and
        // number 123 give "T (123)".
        idproof.setText(STPassengerDetail.lblSelectProof.getText().toString() + " (" + STPassengerDetail.txtProofno.getText().toString() + ")");
        trr.addView(idproof, lpw);
        tableWrap.addView(trr, lpp);

        TableRow tr = new TableRow(this);
        tr.setLayoutParams(lpp);
        tr.setPadding(10, 10, 10, 10);
        TextView lblemail = new TextView(this);
        lblemail.setLayoutParams(lpp);
        lblemail.setGravity(Gravity.LEFT);
        lblemail.setText("Email ID");
        lblemail.setTextSize(15);
        lblemail.setTypeface(getRobotoBold(), Typeface.BOLD);
        lblemail.setTextColor(getResources().getColor(R.color.black_light));
        tr.addView(lblemail, lpp);
        TextView lbl = new TextView(this);
        lbl.setLayoutParams(lpp);
        lbl.setText(" : ");
        tr.addView(lbl, lpp);
        TextView email = new TextView(this);
        email.setLayoutParams(lpw);
        email.setGravity(Gravity.LEFT);
        // The later setTypeface call replaces this one, so the email ends up in regular Roboto
        // rather than bold.
        email.setTypeface(null, Typeface.BOLD);
        email.setTextSize(15);
        email.setText(STPassengerDetail.txtEmail.getText().toString());
        email.setTypeface(getRobotoRegular(), Typeface.NORMAL);
        email.setTextColor(getResources().getColor(R.color.black_light));
        tr.addView(email, lpw);
        tableWrap.addView(tr, lpp);

        TableRow tr1 = new TableRow(this);
        tr1.setLayoutParams(lpp);
        tr1.setPadding(10, 10, 10, 10);
        TextView lblphone = new TextView(this);
        lblphone.setLayoutParams(lpp);
        lblphone.setGravity(Gravity.LEFT);
        lblphone.setText("Mobile No.");
        lblphone.setTextSize(15);
        lblphone.setTypeface(getRobotoBold(), Typeface.BOLD);
        lblphone.setTextColor(getResources().getColor(R.color.black_light));
        tr1.addView(lblphone, lpp);
        TextView lbl1 = new TextView(this);
        lbl1.setLayoutParams(lpp);
        lbl1.setText(" : ");
        tr1.addView(lbl1, lpp);
        TextView phone = new TextView(this);
        phone.setLayoutParams(lpw);
        phone.setGravity(Gravity.LEFT);
        phone.setTextSize(15);
        phone.setText(STPassengerDetail.txtPhone.getText().toString());
        phone.setTypeface(getRobotoRegular(), Typeface.NORMAL);
        phone.setTextColor(getResources().getColor(R.color.black_light));
        tr1.addView(phone, lpw);
        tableWrap.addView(tr1, lpp);
    }

    /**
     * Binds the views, sets default visibility and fonts, then fills the trip fields from the
     * extras. Any exception is caught here, so a bad extra leaves part of the screen blank rather
     * than closing the activity.
     */
    private void initView() {
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        llbOnwardTripDetail = (TextView) findViewById(R.id.lblOnwardTripDetail);
        txtPlacename = (TextView) findViewById(R.id.txtPlacename);
        lblBusOperator = (TextView) findViewById(R.id.lblBusOperator);
        txtBusOperator = (TextView) findViewById(R.id.txtBusOperator);
        lblPickuppoint = (TextView) findViewById(R.id.lblPickupPoint);
        txtPickuppoint = (TextView) findViewById(R.id.txtPickupPoint);
        lblDuration = (TextView) findViewById(R.id.lblDuration);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        lblSeats = (TextView) findViewById(R.id.lblSeats);
        txtSeats = (TextView) findViewById(R.id.txtSeats);
        lblAmount = (TextView) findViewById(R.id.lblAmount);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        lblDropoffpoint = (TextView) findViewById(R.id.lblDropoffPoint);
        txtDropoffPoint = (TextView) findViewById(R.id.txtDropoffpoint);
        cancellationWrap = (LinearLayout) findViewById(R.id.cancellationWrap);
        returndetailwrap = (LinearLayout) findViewById(R.id.returndetailwrap);
        lblDepartdate = (TextView) findViewById(R.id.lblDepartDate);
        txtDepartdate = (TextView) findViewById(R.id.txtDepartdate);
        lblReturnTripDetail = (TextView) findViewById(R.id.lblReturnTripDetail);
        lblReturndate = (TextView) findViewById(R.id.lblReturndate);
        txtReturnDate = (TextView) findViewById(R.id.txtReturndate);
        txtReturnplacename = (TextView) findViewById(R.id.txtReturnPlacename);
        lblReturnBusOperator = (TextView) findViewById(R.id.lblReturnBusOperator);
        txtReturnBusOperator = (TextView) findViewById(R.id.txtReturnBusOperator);
        lblReturnPickuppoint = (TextView) findViewById(R.id.lblReturnpickupPoint);
        txtReturnPickuppoint = (TextView) findViewById(R.id.txtReturnPickupPoint);
        lblReturnDuration = (TextView) findViewById(R.id.lblReturnDuration);
        txtReturnDuration = (TextView) findViewById(R.id.txtReturnDuration);
        lblReturnSeats = (TextView) findViewById(R.id.lblReturnSeats);
        txtReturnSeats = (TextView) findViewById(R.id.txtReturnSeats);
        lblReturnAmount = (TextView) findViewById(R.id.lblReturnAmount);
        txtReturnAmount = (TextView) findViewById(R.id.txtReturnAmount);
        lblReturnDropOffpoint = (TextView) findViewById(R.id.lblReturnDropoffPoint);
        txtReturnDropoffPoint = (TextView) findViewById(R.id.txtReturnDropoffpoint);
        lblCancellationPolicy = (TextView) findViewById(R.id.lblCancellationPolicy);
        txtCancellationPolicy = (TextView) findViewById(R.id.txtCancellationPolicy);
        lblPassengerDetail = (TextView) findViewById(R.id.lblPassengerDetail);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        tableWrap = (TableLayout) findViewById(R.id.tablewrap);
        btnProceed = (TextView) findViewById(R.id.btnProceed);
        returnamountRow = (TableRow) findViewById(R.id.returnAmountRow);
        onwardamountRow = (TableRow) findViewById(R.id.onwardamountRow);
        // The return section starts hidden, so if the extras are missing or fail before tripType
        // is read, only the onward section shows. Both amount rows and the cancellation block are
        // always made visible.
        returndetailwrap.setVisibility(View.GONE);
        returnamountRow.setVisibility(View.VISIBLE);
        onwardamountRow.setVisibility(View.VISIBLE);
        cancellationWrap.setVisibility(View.VISIBLE);

        lblHeader.setTypeface(getRobotoLight());
        llbOnwardTripDetail.setTypeface(getRobotoRegular());
        txtPlacename.setTypeface(getRobotoRegular());
        lblBusOperator.setTypeface(getRobotoBold());
        txtBusOperator.setTypeface(getRobotoRegular());
        lblPickuppoint.setTypeface(getRobotoBold());
        txtPickuppoint.setTypeface(getRobotoRegular());
        lblDuration.setTypeface(getRobotoBold());
        txtDuration.setTypeface(getRobotoRegular());
        lblSeats.setTypeface(getRobotoBold());
        txtSeats.setTypeface(getRobotoRegular());
        lblAmount.setTypeface(getRobotoBold());
        txtAmount.setTypeface(getRobotoRegular());
        lblDropoffpoint.setTypeface(getRobotoBold());
        txtDropoffPoint.setTypeface(getRobotoRegular());
        lblDepartdate.setTypeface(getRobotoBold());
        txtDepartdate.setTypeface(getRobotoRegular());
        lblReturnTripDetail.setTypeface(getRobotoRegular());
        lblReturndate.setTypeface(getRobotoBold());
        txtReturnDate.setTypeface(getRobotoRegular());
        lblReturnBusOperator.setTypeface(getRobotoBold());
        txtReturnBusOperator.setTypeface(getRobotoRegular());
        txtReturnplacename.setTypeface(getRobotoRegular());
        lblReturnPickuppoint.setTypeface(getRobotoBold());
        txtReturnPickuppoint.setTypeface(getRobotoRegular());
        lblReturnDuration.setTypeface(getRobotoBold());
        txtReturnDuration.setTypeface(getRobotoRegular());
        lblReturnSeats.setTypeface(getRobotoBold());
        txtReturnSeats.setTypeface(getRobotoRegular());
        lblReturnAmount.setTypeface(getRobotoBold());
        txtReturnAmount.setTypeface(getRobotoRegular());
        lblReturnDropOffpoint.setTypeface(getRobotoBold());
        txtReturnDropoffPoint.setTypeface(getRobotoRegular());
        lblPassengerDetail.setTypeface(getRobotoBold());
        lblCancellationPolicy.setTypeface(getRobotoBold());
        txtCancellationPolicy.setTypeface(getRobotoRegular());
        btnProceed.setTypeface(getRobotoRegular());

        // Fixed policy text, set whatever operator the trip has; only the label above it carries
        // the operator code.
        txtCancellationPolicy.setText("Cancellation charges are as per GSRTC rules. All the above timings are based on hrs before trip departure time. Partial cancellation of PNR is not permitted.");

        // With no extras at all, nothing is filled and the views keep their layout defaults.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            try {
                // The extra must be an STTripDetailResponse; any other type throws
                // ClassCastException, which the outer catch swallows.
                objTrip = (STTripDetailResponse) b.get(AppConstant.TRIP_DETAIL_OBJECT);
                // Both JSON strings are parsed before any field is filled. A malformed return
                // string therefore also blanks the onward section, even for a one-way trip.
                onwardetails = new JSONObject(b.getString(AppConstant.ONWARD_DETAILARR));
                returndetails = new JSONObject(b.getString(AppConstant.RETURN_DETAILARR));

                address = b.getString(AppConstant.ADDRESS);
                pincode = b.getString(AppConstant.PINCODE);
                city = b.getString(AppConstant.CITY);
                tripType = b.getString("tripType");
                fromplace = b.getString(AppConstant.FROM_PLACE);
                toplace = b.getString(AppConstant.TO_PLACE);
                // A null tripType throws here and ends in the outer catch. Any value other than
                // ONEWAY, in any case, shows the return section.
                if (tripType.equalsIgnoreCase("ONEWAY")) {
                    returndetailwrap.setVisibility(View.GONE);
                } else {
                    returndetailwrap.setVisibility(View.VISIBLE);
                }
                // This inner try means a failure partway through keeps the fields already set. The
                // fields after the failing line stay blank, and the catch still reads the total.
                try {
                    // A null trip object skips the whole block, the total included, without
                    // reaching the catch below, so the pay label keeps its layout text.
                    if (objTrip != null) {
                        refrencekey = b.getString(AppConstant.BUS_REF_ID);
                        // The date is skipped when it is null, empty or the literal text "null". A
                        // value that does not match dd/MM/yyyy throws ParseException, which leaves
                        // the rest of the screen unset.
                        if (objTrip.getOnwardStTripDetail().getDepartDate() != null && !objTrip.getOnwardStTripDetail().getDepartDate().equals("") && !objTrip.getOnwardStTripDetail().getDepartDate().equalsIgnoreCase("null")) {
                            Date parse = sdfCurrent.parse(objTrip.getOnwardStTripDetail().getDepartDate());
                            txtDepartdate.setText(sdfNew.format(parse));
                        }
                        // Uses the onward operator code; for example, code ABC gives "ABC -
                        // Cancellation Policy".
                        lblCancellationPolicy.setText(objTrip.getOnwardStTripDetail().getCorpCode() + " - Cancellation Policy");
                        String s = "<b>" + toplace + "</b> (" + objTrip.getOnwardStTripDetail().getDepartTime() + ") <b> to " + fromplace + "</b> (" + objTrip.getOnwardStTripDetail().getArrivalTime() + ")";
                        // The route text comes from the shared AppConstant place values, not from
                        // the fromplace and toplace extras.
                        txtPlacename.setText(AppConstant.fromplace + " to " + AppConstant.toplace);
                        // Operator code and class name joined by a dash; for example, ABC and XYZ
                        // give "ABC-XYZ".
                        txtBusOperator.setText(objTrip.getOnwardStTripDetail().getCorpCode() + "-" + objTrip.getOnwardStTripDetail().getClassName());
                        // Each stop is shown as its point name followed by its time in brackets.
                        txtPickuppoint.setText(objTrip.getOnwardBordingPoint().getPointName() + " (" + objTrip.getOnwardBordingPoint().getTime() + ")");
                        txtDropoffPoint.setText(objTrip.getOnwardDropOffPoint().getPointName() + " (" + objTrip.getOnwardDropOffPoint().getTime() + ")");
                        // Shown as given plus a suffix; for example, "6" becomes "6 Hrs".
                        txtDuration.setText(objTrip.getOnwardStTripDetail().getJourneyHours() + " Hrs");
                        // getString throws if "seatNo" is missing, which jumps to the inner catch
                        // and leaves duration, seats and amount unset.
                        txtSeats.setText(onwardetails.getString("seatNo"));
                        // The amount text is shown exactly as passed, with no number formatting.
                        txtAmount.setText(b.getString("goingamount"));

                        // Whether this is filled depends on the return detail object being
                        // non-null, while whether it shows depends on tripType; the two are
                        // checked separately.
                        if (objTrip.getRetturnStTripDetail() != null) {
                            if (objTrip.getRetturnStTripDetail().getDepartDate() != null && !objTrip.getRetturnStTripDetail().getDepartDate().equals("") && !objTrip.getRetturnStTripDetail().getDepartDate().equalsIgnoreCase("null")) {
                                Date returnparse = sdfCurrent.parse(objTrip.getRetturnStTripDetail().getDepartDate());
                                txtReturnDate.setText(sdfNew.format(returnparse));
                            }
                            String s1 = "<b>" + objTrip.getRetturnStTripDetail().getStartPoint() + "</b> (" + objTrip.getRetturnStTripDetail().getDepartTime() + ") <b> to " + objTrip.getOnwardStTripDetail().getStartPoint() + "</b> (" + objTrip.getRetturnStTripDetail().getArrivalTime() + ")";
                            // The shared place values are swapped to show the way back.
                            txtReturnplacename.setText(AppConstant.toplace + " to " + AppConstant.fromplace);
                            txtReturnBusOperator.setText(objTrip.getRetturnStTripDetail().getCorpCode() + "-" + objTrip.getRetturnStTripDetail().getClassName());
                            txtReturnPickuppoint.setText(objTrip.getReturnBordingPoint().getPointName() + " (" + objTrip.getReturnBordingPoint().getTime() + ")");
                            txtReturnDropoffPoint.setText(objTrip.getReturnDropOffPoint().getPointName() + " (" + objTrip.getReturnDropOffPoint().getTime() + ")");
                            txtReturnDuration.setText(objTrip.getRetturnStTripDetail().getJourneyHours() + " Hrs");
                            txtReturnSeats.setText(returndetails.getString("seatNo"));
                            txtReturnAmount.setText(b.getString("returnamount"));
                        }
                        // For example, a totalamount of "450.50" shows the Rs string followed by
                        // "450.50" on the button and sets total to 450.5.
                        btnProceed.setText("PROCEED TO PAY " + getResources().getString(R.string.Rs) + b.getString("totalamount"));
                        total = Double.parseDouble(b.getString("totalamount"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Repeats the label and parse so the button still shows the amount after a
                    // trip field fails. If totalamount is null or not a number, this throws again
                    // and the outer catch leaves total unchanged.
                    btnProceed.setText("PROCEED TO PAY " + getResources().getString(R.string.Rs) + b.getString("totalamount"));
                    total = Double.parseDouble(b.getString("totalamount"));
                }
            } catch (Exception e) {
                // Swallows the failure, so the screen keeps whatever fields were already set.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equals("confirmrequest")) {
                try {
                    JSONObject object = new JSONObject(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }

    @Override
    public void onBackPressed() {
        cancelTransactionDialog();
    }

    /**
     * "No" has a null listener, so it only closes the dialog and the user stays on the summary.
     */
    public void cancelTransactionDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Are you sure ?")
                .setMessage("Do you really want to cancel the transaction ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Sets the same shared module value as the proceed paths before
                        // backToModule is called.
                        AppConstant.PAYMENT_MODULE = AppConstant.BUS_ST_MODULE;
                        backToModule();
                    }
                }).setNegativeButton("No", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                if (resultCode == RESULT_OK) {
                    // Payment starts only when the sign-in screen reports isSignIn true. Any other
                    // outcome leaves the user on this summary.
                    if (data.getBooleanExtra("isSignIn", false)) {
                        // Builds the same payment intent as the logged-in route, with the same
                        // ORDER_ID and total.
                        Intent i = new Intent(this, SecurePaymentActivity.class);
                        AppConstant.PAYMENT_MODULE = AppConstant.BUS_ST_MODULE;
                        i.putExtra("orderId", AppConstant.ORDER_ID);
                        i.putExtra("payAmount", total);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                }
                break;
        }
    }
}
