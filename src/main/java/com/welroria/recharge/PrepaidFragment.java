/*
 * Runs a prepaid mobile recharge screen. The user types or picks a phone number, the screen looks
 * up its operator and circle over the network, and the user may override them or pick a plan. The
 * user then submits a confirm request that leads to payment or to coupon selection. Signed-in
 * users also get a list of past recharges that can refill the form in one tap. The operator and
 * circle ids and names, phno and is_topup are fields shared by the text watchers, click handlers,
 * activity results and network callbacks, and each of those paths overwrites them. All network
 * work goes through AsyncApiCall with a string tag, and onDelieverResponse routes each result back
 * by that tag.
 */
package com.welroria.recharge;

import android.content.Context;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import com.welroria.adapter.TurboRechargeListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.TurboActionListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.RechargeObject;
import com.welroria.model.RechargeResponse;
import com.welroria.model.TurboObject;
import com.welroria.model.TurboResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item, response and past-recharge listener, so each callback below
 * branches on the view or tag it receives instead of using separate listener objects.
 */
public class PrepaidFragment extends BaseActivty implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, WsResponseListener,
        TurboActionListener {

    LinearLayout btnBack, btnSelectOperator, btnSelectCircle, btnTurboRecharge,
            btnFreshRecharge, turbowrap, freshwrap;
    TextView lblHeader, btnPlan, lblTurboRecharge, pickcoupon, quickpay,
            circleDevider, lblFreshRecharge;
    EditText txtAmount, txtSearch;
    ListView turbolist;
    TextView txtOperator, txtCircle;
    /**
     * The ids start empty, and an empty operator_id or circle_id is what onClick tests for as not
     * chosen yet. phno holds the number the phone watcher last parsed, and it is what
     * confirmRequest sends, not the raw field text.
     */
    String operatorname = "", circlename = "", operator_id = "", circle_id = "",
            phno = "";
    AutoCompleteTextView txtPhonenumber;
    RadioGroup schemegroup;
    RadioButton rbScheme, rbTopup;
    /**
     * is_topup starts true, and every operator change resets it to true. Only checking rbScheme,
     * or a plan result while the scheme group is visible, makes it false.
     */
    boolean is_circle = false, is_operator = false, is_topup = true;
    /**
     * Records which button started the confirm request, pay or coupon, so the response handler
     * knows where to go once the order exists.
     */
    String type = "";
    TurboRechargeListAdapter objTurboAdapter;
    ImageButton btnAddContact;
    ImageView  btnSearch;
    /**
     * Starts empty and is replaced by the past-recharge response. The toggle refuses to show Fast
     * Recharge while it is empty.
     */
    ArrayList<TurboObject> arTurboList = new ArrayList<TurboObject>();
    private SimpleAdapter adapter;
    ToggleButton btnOption;
    ViewAnimator viewAnimator;
    /**
     * Set by OnTurboFinish so the phone-number watcher skips one lookup, keeping the operator and
     * circle taken from the chosen past recharge. It is cleared when the watcher next sees a
     * 10-digit number, after OnTurboFinish sets the number, or by the two tab buttons.
     */
    boolean fromTurbo;

    /**
     * Builds the form, then restores the last number that reached confirmRequest. Only a signed-in
     * user gets the Fast Recharge toggle and the request for past recharges.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_prepaid);
        initView();
        // initView has already attached the phone watcher, so restoring a saved 10-digit number
        // fires an operator and circle lookup straight away.
        txtPhonenumber
                .setText(AppGlobal
                        .getStringPreference(this,
                                AppConstant.PREF_PREPAID_PHONE_NUM));
        // Puts the cursor after the restored digits so typing continues from the end.
        txtPhonenumber.setSelection(txtPhonenumber.getText().length());

        // Hidden first and shown only when the stored sign-in flag is true. In that case the
        // user's past recharges are also requested.
        btnOption.setVisibility(View.GONE);
        if (AppGlobal
                .getBooleanPreference(this, AppConstant.PREF_IS_USER_LOGIN)) {
            btnOption.setVisibility(View.VISIBLE);
            getTurboRecharge();
        } else {
            btnOption.setVisibility(View.GONE);
        }

    }

    /**
     * Closes the screen with a slide to the right. Both the back arrow and the system back key use
     * it when no alert is open.
     */
    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Must run after setContentView, since every lookup targets that layout. The listeners on the
     * phone field are added here, before onCreate restores the saved number, and that order is
     * what lets the restore trigger a lookup.
     */
    protected void initView() {
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        btnOption = (ToggleButton) findViewById(R.id.btnOption);

        txtPhonenumber = (AutoCompleteTextView) findViewById(R.id.txtPhonenumber);
        txtAmount = (EditText) findViewById(R.id.txtAmount);
        txtOperator = (TextView) findViewById(R.id.txtOperater);
        lblTurboRecharge = (TextView) findViewById(R.id.lblTurboRecharge);
        pickcoupon = (TextView) findViewById(R.id.pickCoupon);
        quickpay = (TextView) findViewById(R.id.quickPay);
        rbTopup = (RadioButton) findViewById(R.id.rbTopup);
        rbScheme = (RadioButton) findViewById(R.id.rbScheme);
        btnPlan = (TextView) findViewById(R.id.txtPlan);
        btnSelectOperator = (LinearLayout) findViewById(R.id.btnSelectOperator);
        btnSelectCircle = (LinearLayout) findViewById(R.id.btnSelectCircle);
        txtCircle = (TextView) findViewById(R.id.txtCircle);
        circleDevider = (TextView) findViewById(R.id.circledivider);
        btnAddContact = (ImageButton) findViewById(R.id.btnContact);
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        btnSearch = (ImageView) findViewById(R.id.btnSearch);
        lblFreshRecharge = (TextView) findViewById(R.id.lblFreshRecharge);
        btnFreshRecharge = (LinearLayout) findViewById(R.id.btnFreshRecharge);
        btnTurboRecharge = (LinearLayout) findViewById(R.id.btnTurboRecharge);
        turbowrap = (LinearLayout) findViewById(R.id.turbowrap);
        freshwrap = (LinearLayout) findViewById(R.id.freshwrap);
        turbolist = (ListView) findViewById(R.id.turborecharge);
        schemegroup = (RadioGroup) findViewById(R.id.schemegroup);
        viewAnimator = (ViewAnimator) findViewById(R.id.layout_flipper);

        txtPhonenumber.setTypeface(getRobotoRegular());
        txtAmount.setTypeface(getRobotoRegular());
        txtOperator.setTypeface(getRobotoRegular());
        lblTurboRecharge.setTypeface(getRobotoRegular());
        pickcoupon.setTypeface(getRobotoRegular());
        quickpay.setTypeface(getRobotoRegular());
        rbScheme.setTypeface(getRobotoRegular());
        rbTopup.setTypeface(getRobotoRegular());
        txtCircle.setTypeface(getRobotoRegular());
        txtSearch.setTypeface(getRobotoRegular());
        lblFreshRecharge.setTypeface(getRobotoRegular());

        btnPlan.setOnClickListener(this);
        btnSelectOperator.setOnClickListener(this);
        btnSelectCircle.setOnClickListener(this);
        pickcoupon.setOnClickListener(this);
        quickpay.setOnClickListener(this);
        btnTurboRecharge.setOnClickListener(this);
        btnFreshRecharge.setOnClickListener(this);
        btnAddContact.setOnClickListener(this);

        lblHeader.setText("Fresh Recharge");
        lblHeader.setTypeface(getRobotoLight());
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        // add contact adapter to autocompletetextview
        adapter = new SimpleAdapter(this, AppConstant.arContactList,
                R.layout.list_contact, new String[] {"name", "phonenumber"},
                new int[] {R.id.txtName, R.id.txtPhoneNum});

        // Suggestions come from the shared contact list in AppConstant, mapped by its name and
        // phonenumber keys, and appear after one typed character.
        txtPhonenumber.setThreshold(1);
        txtPhonenumber.setAdapter(adapter);
        txtPhonenumber.setOnItemSelectedListener(this);
        // A picked suggestion goes to onItemClick, which cleans the number before putting it in
        // the field.
        txtPhonenumber.setOnItemClickListener(this);

        // The two radio listeners keep the buttons exclusive by hand. Calling setChecked with a
        // button's current state does not fire its listener again, so the pair does not loop.
        rbTopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    is_topup = true;
                    rbTopup.setChecked(true);
                    rbScheme.setChecked(false);
                }
            }
        });

        rbScheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    is_topup = false;
                    rbTopup.setChecked(false);
                    rbScheme.setChecked(true);
                }
            }
        });

        // Checked means the fresh form and unchecked means the past-recharge list. With no past
        // recharges loaded, or without sign-in, the toggle is forced back to checked, which
        // re-enters this listener with isChecked true.
        btnOption.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton toggleButton,
                                         boolean isChecked) {
                if (arTurboList != null && arTurboList.size() > 0) {
                    if (isChecked) {
                        freshwrap.setVisibility(View.VISIBLE);
                        turbowrap.setVisibility(View.GONE);
                        lblHeader.setText("Fresh Recharge");
                    } else {
                        // check if user logged in or not
                        if (AppGlobal.getBooleanPreference(PrepaidFragment.this,
                                AppConstant.PREF_IS_USER_LOGIN)) {
                            freshwrap.setVisibility(View.GONE);
                            turbowrap.setVisibility(View.VISIBLE);
                            lblHeader.setText("Fast Recharge");
                        } else {
                            btnOption.setChecked(true);
                        }

                    }

                } else {
                    AppGlobal.showAlert(PrepaidFragment.this,
                            "Fast Recharge is not Available.", 2);
                    btnOption.setChecked(true);
                }
            }
        });

        // Filters the past-recharge list each time the search text changes.
        txtSearch.addTextChangedListener(new turboSearchWatcher());

        txtPhonenumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // When the text is exactly 10 characters and contains a space, phno becomes the
                // text before the first space. Otherwise phno is the whole text. For example,
                // 98765 4321 gives 98765, five digits, which fails the test below.
                if (txtPhonenumber.getText().length() == 10
                        && txtPhonenumber.getText().toString().contains(" ")) {
                    phno = txtPhonenumber
                            .getText()
                            .toString()
                            .substring(
                                    0,
                                    txtPhonenumber.getText().toString()
                                            .indexOf(" "));

                } else {

                    phno = txtPhonenumber.getText().toString();

                }

                // Only exactly 10 ASCII digits trigger a lookup, so each complete number, typed,
                // pasted or restored, sends a request. Shorter or non-digit text leaves the
                // current operator and circle as they are.
                if (phno.length() == 10 && phno.matches("[0-9]+")) {
                    // GET MOBILE DETAILS
                    if (!fromTurbo) {
                        getMobileDetail(phno);
                    } else {
                        fromTurbo = false;
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only an emptied field clears the operator and circle. Deleting some digits keeps
                // them, so a partly edited number still shows the old pair.
                if (txtPhonenumber.getText().length() == 0) {

                    operator_id = "";
                    operatorname = "";
                    circle_id = "";
                    circlename = "";
                    txtOperator.setText(operatorname);
                    txtCircle.setText(circlename);
                }

            }
        });

        // Mirrors the amount onto the quick pay label as typed, without parsing it. For example,
        // 199 gives QUICK PAY ₹199, and blank or spaces-only text restores the plain label.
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

                if (txtAmount.getText().toString().trim()
                        .equalsIgnoreCase("")) {
                    quickpay.setText("QUICK PAY");

                } else {
                    quickpay.setText("QUICK PAY ₹"
                            + txtAmount.getText().toString());

                }

            }
        });

    }

    // looks up operator and circle for the given mobile number
    protected void getMobileDetail(String phoneNumber) {

        // Without a connection, only a toast is shown and the current operator and circle stay.
        // The request body is one form field named data, holding a JSON object with the mobile
        // number under the mobile key.
        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("mobile", phoneNumber);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            String weburl = "https://mobileapp.recharge.example/api/v1/mobileprepaid/getmobiledetails";
            // From API 11 on, the call runs on the shared thread pool so it is not queued behind
            // other AsyncTasks on the serial executor. Older versions have only execute.
            if (Build.VERSION.SDK_INT >= 11) {
                new AsyncApiCall(this, "getmobiledetails", params, false)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, weburl);
            } else {
                new AsyncApiCall(this, "getmobiledetails", params, false)
                        .execute(weburl);
            }
            Log.e("TAG", "Webservice Url : " + weburl);

        } else {
            AppGlobal.showToast(this,
                    getResources().getString(R.string.network_not_available),
                    2);
        }
    }

    /**
     * Dispatches by comparing the clicked view to the bound fields. Each screen opened for a
     * result uses its own request code, and onActivityResult uses that code to decide which fields
     * to overwrite: 1 for plans, 2 for operator, 3 for circle, 4 for the combined operator list
     * and 1001 for contacts.
     */
    @Override
    public void onClick(View v) {

        if (v == btnPlan) {
            // Plans need both ids. Without them, the operator list opens first under code 4; its
            // result fills both ids, so the next tap opens the plans.
            if (operator_id.equals("") || circle_id.equals("")) {
                is_operator = true;
                Intent i = new Intent(this, OperatorList.class);
                i.putExtra(AppConstant.Service_ID, 1);
                startActivityForResult(i, 4);
                overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);

            } else {
                // The plan screen receives both ids and names, plus the label operator,circle
                // joined by a comma, and returns under code 1.
                Intent i = new Intent(this, PlanActivty.class);
                i.putExtra(AppConstant.COMPANY_ID, operator_id);
                i.putExtra(AppConstant.CIRCLE_ID, circle_id);
                i.putExtra(AppConstant.CIRCLE_NAME, circlename);
                i.putExtra(AppConstant.OEPRATOR_NAME, operatorname);
                i.putExtra(AppConstant.OPERATOR_CIRCLE_NAME, operatorname
                        + "," + circlename);
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        } else if (v == btnSelectOperator) {
            // The operator picker returns under code 2 and may also say whether the scheme choice
            // applies to that operator.
            Intent i = new Intent(PrepaidFragment.this, OperatiorActivty.class);
            i.putExtra(AppConstant.Service_ID, 1);
            startActivityForResult(i, 2);
            overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);

        } else if (v == btnSelectCircle) {
            // The circle picker returns under code 3 and changes only the circle.
            Intent i = new Intent(PrepaidFragment.this, CircleActivity.class);
            startActivityForResult(i, 3);
            overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);

        } else if (v == quickpay) {

            // type is set before validation, so a tap that fails a check still changes it. The
            // checks run in this order: empty field, the AppGlobal format check, operator, circle,
            // then amount. Only the first failure is reported, and only a tap that passes all of
            // them reaches confirmRequest.
            type = "pay";
            if (txtPhonenumber.getText().length() == 0) {
                txtPhonenumber.setError("Please enter valid phone number");
            } else {
                if (!AppGlobal.checkPhoneNumber(txtPhonenumber.getText()
                        .toString())) {
                    txtPhonenumber.setError("phone number not valid.");
                } else if (operator_id.equals("")) {
                    AppGlobal.showToast(PrepaidFragment.this,
                            "Please select operator", 2);
                } else if (circle_id.equals("")) {
                    AppGlobal
                            .showToast(PrepaidFragment.this, "Please select cirle", 2);
                } else {
                    if (txtAmount.getText().toString().trim().length() == 0) {
                        AppGlobal.showToast(PrepaidFragment.this,
                                "Please enter amount", 2);
                    } else {
                        confirmRequest();
                    }
                }
            }

        } else if (v == pickcoupon) {

            // Runs the same checks as quick pay. Only type differs, and it sends the confirmed
            // order to the coupon list instead of to payment.
            type = "coupon";
            if (txtPhonenumber.getText().length() == 0) {
                txtPhonenumber.setError("Please enter valid phone number");
            } else {
                if (!AppGlobal.checkPhoneNumber(txtPhonenumber.getText()
                        .toString())) {
                    txtPhonenumber.setError("phone number not valid.");
                } else if (operator_id.equals("")) {
                    AppGlobal.showToast(PrepaidFragment.this,
                            "Please select operator", 2);
                } else if (circle_id.equals("")) {
                    AppGlobal
                            .showToast(PrepaidFragment.this, "Please select cirle", 2);
                } else {
                    if (txtAmount.getText().toString().trim().length() == 0) {
                        AppGlobal.showToast(PrepaidFragment.this,
                                "Please enter amount", 2);
                    } else {
                        confirmRequest();
                    }
                }
            }

        } else if (v == btnTurboRecharge) {

            // Clearing the search text fires the search watcher, which refilters the list with an
            // empty string before the list is shown.
            fromTurbo = false;
            txtSearch.setText("");
            freshwrap.setVisibility(View.GONE);
            turbowrap.setVisibility(View.VISIBLE);

        } else if (v == btnFreshRecharge) {
            fromTurbo = false;
            txtSearch.setText("");
            freshwrap.setVisibility(View.VISIBLE);
            turbowrap.setVisibility(View.GONE);

        } else if (v == btnAddContact) {
            // Opens the system picker limited to phone entries. The chosen row's URI comes back
            // under code 1001.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(intent, 1001);

        }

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
     * The number is saved before the network check, so it is restored by the next onCreate even
     * when the request is not sent. circle_id, operator_id and the amount text must hold plain
     * integers; anything else, including surrounding spaces, sends nothing and asks for a valid
     * amount.
     */
    private void confirmRequest() {

        AppGlobal.setStringPreference(this, txtPhonenumber.getText().toString(),
                AppConstant.PREF_PREPAID_PHONE_NUM);

        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("sessionId",
                        AppGlobal.getStringPreference(this, "prefSessionId"));
                data.put("circleId", Integer.parseInt(circle_id));
                data.put("companyId", Integer.parseInt(operator_id));
                data.put("topUp", is_topup);
                data.put("amount",
                        Integer.parseInt(txtAmount.getText().toString()));
                // phno comes from the phone watcher, not from the field. onClick validates the
                // field text, but what is sent is the value the watcher last stored.
                data.put("mobile", phno);
                data.put("name", "");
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

            String weburl = "https://mobileapp.recharge.example/api/v1/mobileprepaid/confirmrequest";

            if (Build.VERSION.SDK_INT >= 11) {
                new AsyncApiCall(this, "confirmrequest", params, true)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, weburl);
            } else {
                new AsyncApiCall(this, "confirmrequest", params, true)
                        .execute(weburl);
            }
            Log.e("TAG", "Webservice Url : " + weburl);

        } else {
            AppGlobal.showToast(this,
                    getResources().getString(R.string.network_not_available),
                    2);
        }

    }

    /**
     * Request codes are the ones set in onClick and in the sign-in branch of onDelieverResponse.
     * Most branches change state only on RESULT_OK; the contact branch checks only that data and
     * its URI are present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 1:
                if (resultCode == RESULT_OK) {
                    // The plan screen returns the amount and also the operator and circle, so the
                    // form takes all four from it.
                    String result = data.getStringExtra("result");
                    boolean isTopup = data.getBooleanExtra("isTopUp", false);
                    circle_id = data.getStringExtra(AppConstant.CIRCLE_ID);
                    circlename = data.getStringExtra(AppConstant.CIRCLE_NAME);
                    operatorname = data
                            .getStringExtra(AppConstant.OEPRATOR_NAME);
                    operator_id = data.getStringExtra(AppConstant.OEPRATOR_ID);
                    txtCircle.setText(circlename);
                    txtOperator.setText(operatorname);
                    txtAmount.setText(result);

                    Log.e("TAG", "istopup value : " + isTopup);

                    // Setting the radio buttons fires their listeners, which set is_topup. The
                    // visibility test below then decides the final value, so with the scheme group
                    // hidden the plan's flag is ignored and the request is a top-up.
                    if (isTopup) {
                        rbTopup.setChecked(true);
                        rbScheme.setChecked(false);
                    } else {
                        rbScheme.setChecked(true);
                        rbTopup.setChecked(false);
                    }

                    if (schemegroup.getVisibility() == View.VISIBLE) {
                        is_topup = isTopup;
                    } else {
                        is_topup = true;
                    }

                }

                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    operatorname = data
                            .getStringExtra(AppConstant.OEPRATOR_NAME);
                    operator_id = data.getStringExtra(AppConstant.OEPRATOR_ID);
                    txtOperator.setText(operatorname);
                    // CHECK RECHARGE TYPE IS Scheme OR Not
                    if (data.getBooleanExtra(AppConstant.SHOWRECHARGE_TYPE,
                            false)) {
                        // A true flag means this operator offers the scheme option, so the choice
                        // is shown with top-up preselected; otherwise it is hidden. Both paths
                        // reset is_topup to true.
                        rbTopup.setChecked(true);
                        is_topup = true;
                        schemegroup.setVisibility(View.VISIBLE);
                    } else {
                        is_topup = true;
                        schemegroup.setVisibility(View.GONE);
                    }

                }

                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    // Only the circle changes; the operator and any typed amount stay.
                    circle_id = data.getStringExtra(AppConstant.CIRCLE_ID);
                    circlename = data.getStringExtra(AppConstant.CIRCLE_NAME);
                    txtCircle.setText(circlename);

                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // Same result shape as an operator pick plus the circle, so both pairs are
                    // replaced in one step.
                    circle_id = data.getStringExtra(AppConstant.CIRCLE_ID);
                    circlename = data.getStringExtra(AppConstant.CIRCLE_NAME);
                    operatorname = data
                            .getStringExtra(AppConstant.OEPRATOR_NAME);
                    operator_id = data.getStringExtra(AppConstant.OEPRATOR_ID);
                    txtCircle.setText(circlename);
                    txtOperator.setText(operatorname);
                    // CHECK RECHARGE TYPE IS Scheme OR Not
                    if (data.getBooleanExtra(AppConstant.SHOWRECHARGE_TYPE,
                            false)) {
                        rbTopup.setChecked(true);
                        is_topup = true;
                        schemegroup.setVisibility(View.VISIBLE);
                    } else {
                        is_topup = true;
                        schemegroup.setVisibility(View.GONE);
                    }
                }
                break;

            case 1001:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Cursor c = null;
                        try {
                            c = getContentResolver()
                                    .query(uri,
                                            new String[] {
                                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                                    ContactsContract.CommonDataKinds.Phone.TYPE},
                                            null, null, null);

                            // Only the first row is read. Column 0 is the number as stored in
                            // contacts, possibly with spaces, dashes or a country prefix, which
                            // showSelectedNumber strips.
                            if (c != null && c.moveToFirst()) {
                                String number = c.getString(0);
                                c.getInt(1);
                                showSelectedNumber(number);
                            }
                        } finally {
                            // Closing in finally releases the cursor even when reading throws.
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                }
                break;

            // returning from sign-in before payment
            case 9999:
                // Sign-in was started from the pay branch after the order was created, so a
                // successful sign-in goes straight to payment with the stored order id.
                if (resultCode == RESULT_OK) {
                    boolean isSignIn = data.getBooleanExtra("isSignIn", false);
                    if (isSignIn) {
                        callPaymentScreen();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Turns a contact number into a 10-digit local form and then looks it up. For example, +91
     * 98765-43210 becomes 919876543210 once non-digits are removed; that is 12 digits starting
     * with 91, so it becomes 9876543210. Likewise 098765 43210 becomes 09876543210 and then loses
     * its leading 0.
     */
    public void showSelectedNumber(String myNum) {
        // removing all non-numeric characters
        myNum = myNum.replaceAll("[^0-9]+", "");

        // for numbers which are having 91 at begining and are longer than 10 digits
        if (myNum.startsWith("91")
                && myNum.length() > 10) {
            // The length test matters here. 91 followed by 10 digits drops the 91, but a plain
            // 10-digit number that happens to start with 91 is kept whole.
            myNum = myNum.substring(2);
        }

        // for numbers which are having +91 at begining
        if (myNum.startsWith("+91")) {
            myNum = myNum.substring(3);
        }

        // Only one leading 0 is dropped, so 00 followed by digits keeps a single 0.
        if (myNum.startsWith("0")) {
            myNum = myNum.substring(1);
        }

        txtPhonenumber.setText(removeCountryCode(myNum.replace(
                " ", "")));
        txtPhonenumber.setSelection(txtPhonenumber.getText().length());

        // GET MOBILE DETAILS
        getMobileDetail(txtPhonenumber.getText()
                .toString());


    }

    /**
     * Cleans a suggested contact's phonenumber entry the same way as showSelectedNumber and hides
     * the keyboard. It starts no lookup itself; the phone watcher does that when the result is 10
     * digits.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Rows of the SimpleAdapter built in initView are the HashMaps from the contact list,
        // which is what this cast expects.
        String myNum = ((HashMap<String, String>) parent.getAdapter().getItem(
                position)).get("phonenumber");
        // removing all non-numeric characters
        myNum = myNum.replaceAll("[^0-9]+", "");
        // for numbers which are having 91 at begining and are longer than 10 digits
        if (myNum.startsWith("91")
                && myNum.length() > 10) {
            myNum = myNum.substring(2);
        }

        // for numbers which are having +91 at begining
        if (myNum.startsWith("+91")) {
            myNum = myNum.substring(3);
        }

        // for numbers which are having 0 at begining
        if (myNum.startsWith("0")) {
            myNum = myNum.substring(1);
        }
        txtPhonenumber.setText(removeCountryCode(myNum.replace(
                " ", "")));
        txtPhonenumber.setSelection(txtPhonenumber.getText().length());
        AppGlobal.hideKeyboard(PrepaidFragment.this);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        // Hides the soft keyboard of the focused view when the suggestion list loses its
        // selection.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Keeps the last 10 characters when the number starts with a plus sign. For example,
     * +919876543210 has 13 characters, so 3 are dropped and 9876543210 remains. Any other input is
     * returned unchanged.
     */
    private String removeCountryCode(String number) {
        if (hasCountryCode(number)) {
            int country_digits = number.length() - 10;
            number = number.substring(country_digits);
        }
        return number;
    }

    // this method checks if the number starts with '+'
    private boolean hasCountryCode(String number) {

        if (number.startsWith("+")) {
            return true;
        }
        return false;
    }

    /**
     * Responses are routed by serviceType, which must equal the tag given to AsyncApiCall. Parse
     * failures are only printed; a failed mobile lookup also clears the operator and circle,
     * otherwise the form is left as it was. A non-null error shows its message as
     * a toast.
     */
    @Override
    public void onDelieverResponse(String serviceType, String data,
                                   Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("getmobiledetails")) {

                try {
                    Log.e("TAG", "Response  : " + data);
                    // The mapper from the base class builds RechargeResponse. A missing DATA,
                    // company or circle throws, and the catch below then clears the pair.
                    RechargeResponse obj = getMapper().readValue(data,
                            RechargeResponse.class);

                    txtCircle.setText(obj.getDATA().getCircle().getName());
                    txtOperator.setText(obj.getDATA().getCompany().getName());
                    // The circle row and its divider become visible once a lookup succeeds.
                    btnSelectCircle.setVisibility(View.VISIBLE);
                    circleDevider.setVisibility(View.VISIBLE);

                    operator_id = obj.getDATA().getCompany().getId();
                    circle_id = obj.getDATA().getCircle().getId();
                    operatorname = obj.getDATA().getCompany().getName();
                    circlename = obj.getDATA().getCircle().getName();

                    // Applies the same rule as an operator picked by hand: the scheme choice shows
                    // only when the operator offers it, and is_topup is reset to true either way.
                    if (obj.getDATA().getCompany().isShowRechargeType()) {
                        schemegroup.setVisibility(View.VISIBLE);
                        rbTopup.setChecked(true);
                        is_topup = true;
                    } else {
                        is_topup = true;
                        schemegroup.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    operator_id = "";
                    operatorname = "";
                    circle_id = "";
                    circlename = "";
                    txtOperator.setText(operatorname);
                    txtCircle.setText(circlename);
                }

            } else if (serviceType.equalsIgnoreCase("confirmrequest")) {

                try {

                    Log.e("TAG", "data is : " + data);
                    JSONObject json = new JSONObject(data);
                    // getString turns a numeric STATUS into text, so both 1 and the string 1 pass.
                    // Any other status shows the server's MESSAGE in an alert.
                    if (json.getString("STATUS").equalsIgnoreCase("1")) {
                        // The order id is kept in shared AppConstant state so the payment screen,
                        // opened now or after sign-in, uses the same value.
                        AppConstant.ORDER_ID = json.getJSONObject("DATA")
                                .getString("orderId").toString();
                        // type still holds the button that started this request, unless another
                        // validated tap changed it before the response came back.
                        if (type.equalsIgnoreCase("pay")) {

                            // check if user is logged in or not
                            if (AppGlobal.getBooleanPreference(this,
                                    AppConstant.PREF_IS_USER_LOGIN)) {
                                callPaymentScreen();

                            } else {
                                // Marks the pending payment as prepaid in shared state before
                                // sign-in, and the result returns under code 9999.
                                AppConstant.PAYMENT_MODULE = AppConstant.PREPAID_MODULE;
                                Intent i = new Intent(this, SignInActivity.class);
                                i.putExtra("iSForPaymentModule", true);
                                startActivityForResult(i, 9999);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }

                        } else {

                            // The coupon list gets the amount as typed, with the shared price and
                            // category filters reset before it opens.
                            Intent i = new Intent(this, CouponListActivity.class);
                            AppConstant.filter_price = "both";
                            AppConstant.filter_cat = "All";
                            AppConstant.PAYMENT_MODULE = AppConstant.PREPAID_MODULE;
                            i.putExtra(AppConstant.AMOUNT,
                                    txtAmount.getText().toString());
                            i.putExtra(AppConstant.RETURNPAGE, "prepaid");
                            startActivity(i);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }

                    } else {
                        AppGlobal.showAlert(this, json.getString("MESSAGE"), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (serviceType.equalsIgnoreCase("reqGetRecharge")) {

                try {
                    JSONObject json = new JSONObject(data);

                    // Only STATUS 1 is processed. Other statuses and parse errors leave the
                    // previous list and adapter in place.
                    if (json.getString("STATUS").equalsIgnoreCase("1")) {

                        TurboResponse objTurboRes = getMapper().readValue(data,
                                TurboResponse.class);
                        // The response's DATA replaces the fresh list at once and may be null.
                        // Both the toggle and the search watcher check for null before using it.
                        arTurboList = new ArrayList<TurboObject>();
                        arTurboList = objTurboRes.getDATA();

                        if (arTurboList != null && arTurboList.size() > 0) {

                            // A new adapter is built only for a non-empty list, so an empty
                            // response keeps any adapter already set.
                            objTurboAdapter = new TurboRechargeListAdapter(
                                    this, arTurboList);
                            turbolist.setAdapter(objTurboAdapter);

                        } else {
                            Log.e("LOG_TAG", "do nothing");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed call of any tag ends here with only a toast, and no field is reset.
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }

    /*
     * get the user's previous recharges for Fast Recharge
     */

    protected void getTurboRecharge() {

        // In the shown code, only onCreate calls this, and only for a signed-in user. It sends no
        // parameters, and its result fills the Fast Recharge list through the reqGetRecharge
        // branch.
        if (AppGlobal.isNetwork(this)) {

            String weburl = "https://mobileapp.recharge.example/api/v1/mobileprepaid/getuserrecharges";
            if (Build.VERSION.SDK_INT >= 11) {
                new AsyncApiCall(this, "reqGetRecharge", null, false)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR, weburl);
            } else {
                new AsyncApiCall(this, "reqGetRecharge", null, false)
                        .execute(weburl);
            }
            Log.e("TAG", "Webservice Url : " + weburl);

        } else {
            AppGlobal.showToast(this,
                    getResources().getString(R.string.network_not_available),
                    2);
        }
    }

    /**
     * Lower-cases the search with the device locale and passes it to the adapter's filter after
     * every edit. Before the list loads there is no adapter, so the text is ignored.
     */
    class turboSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = txtSearch.getText().toString()
                    .toLowerCase(Locale.getDefault());
            if (arTurboList != null && objTurboAdapter != null) {
                /* filter the list as the user types */
                objTurboAdapter.filter(text);
            }
        }
    }

    @Override
    public void onTurboUserFound(ArrayList<TurboObject> arrTurboUser) {

        if (arrTurboUser != null && arrTurboUser.size() <= 0) {
        }

    }

    /**
     * Fills the fresh form from one past recharge. turboUser supplies the number, operator and
     * circle, and index picks which of its recharges gives the amount, so index must be a valid
     * position in that recharge list.
     */
    @Override
    public void OnTurboFinish(TurboObject turboUser, int index) {

        // This must be set before txtPhonenumber.setText below, because that call fires the
        // watcher straight away. With the flag set, the watcher skips the lookup, which would
        // otherwise replace the operator and circle set here. The flag is cleared once the number
        // is set, so a later entry is looked up.
        fromTurbo = true;
        freshwrap.setVisibility(View.VISIBLE);
        turbowrap.setVisibility(View.GONE);
        // Checking the toggle fires its listener, which with a loaded list also shows the fresh
        // form and header.
        btnOption.setChecked(true);
        lblHeader.setText("Fresh Recharge");

        circle_id = turboUser.getCircle().getId();
        circlename = turboUser.getCircle().getName();
        operator_id = turboUser.getCompany().getId();
        operatorname = turboUser.getCompany().getName();

        RechargeObject obj = turboUser.getRecharge().get(index);
        txtAmount.setText(obj.getAmount());

        txtCircle.setText(circlename);
        txtOperator.setText(operatorname);
        txtSearch.setText("");
        txtPhonenumber.setText(turboUser.getMobile());
        fromTurbo = false;

        // The past recharge's own top-up or scheme type is not carried over, so is_topup returns
        // to true either way.
        if (turboUser.getCompany().isShowRechargeType()) {
            is_topup = true;
            rbTopup.setChecked(true);
            rbScheme.setChecked(false);
            schemegroup.setVisibility(View.VISIBLE);
        } else {
            is_topup = true;
            schemegroup.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the order id from shared state and parses the amount field as a double. The amount
     * sent is whatever the field holds now, so editing it between confirm and payment changes the
     * amount passed on.
     */
    protected void callPaymentScreen() {

        Intent i = new Intent(this, SecurePaymentActivity.class);
        i.putExtra("orderId", AppConstant.ORDER_ID);
        i.putExtra("payAmount", Double.parseDouble(txtAmount.getText()
                .toString()));
        startActivity(i);
        // Setting this after startActivity is still in time, because the new screen's callbacks
        // run only after this method returns on the main thread.
        AppConstant.PAYMENT_MODULE = AppConstant.PREPAID_MODULE;
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }

    /**
     * An open AppGlobal alert is dismissed first. Only a back press with no alert open leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (AppGlobal.isAlert) {
            AppGlobal.hideAlert(this);
        } else {
            finishAct();
        }
    }
}
