/*
 * Drives a gas bill payment form whose input fields are built at run time from a parameter list
 * returned by the server. Creating the view requests the list of operators. Picking one in a
 * dialog stores its ID and instant-pay flag, then requests that operator's parameters, and
 * generateFields turns each parameter into an EditText or a tappable TextView whose view ID is its
 * index in arrParams. A broadcast received while resumed instead loads one biller with prefilled
 * values. The pay button validates those views by the same index and posts their values;
 * onDelieverResponse handles each reply by service type and then opens payment, starts sign-in or
 * clears the form.
 */
package com.welroria.gas;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.ItemAdapter;
import com.welroria.adapter.UtilityServiceAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.SignInActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CutomerDataRes;
import com.welroria.model.GenBillParamRes;
import com.welroria.model.UtilityParam;
import com.welroria.model.UtilityParamListRes;
import com.welroria.model.UtilityService;
import com.welroria.model.UtilityServiceRes;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the response listener so that each AsyncApiCall reports back here, the click listener
 * for the operator field and the pay button, and the animation listener for the pay button's
 * slide-in, whose three callbacks are empty.
 */
public class BillPayFragment extends Fragment implements WsResponseListener,
        OnClickListener, AnimationListener {

    /**
     * Holds only the views made by generateFields, with IDs 0 to arrParams.size() - 1, which other
     * methods look up by parameter index.
     */
    LinearLayout layoutDynamicFields;
    DisplayMetrics metrics;
    TextView txtService;
    EditText txtAmount;
    Button btnPay;
    private Animation bottom_to_top;

    /**
     * Zero means no operator is chosen; validateFields refuses to submit in that case and
     * clearFields resets to it.
     */
    int selectedServiceID = 0;
    /**
     * True when the chosen operator is paid at once with an amount. False means the request only
     * registers the bill, so the confirmrequest reply shows a message and clears the form instead
     * of opening payment.
     */
    boolean isInstancePay = true;

    /**
     * Replaced as a whole by each getutilityservices reply; the operator dialog indexes it by list
     * position.
     */
    ArrayList<UtilityService> arrServices = new ArrayList<UtilityService>();
    /**
     * Order matters: the parameter at index i is rendered as the view with ID i, and validation
     * and submission rely on that.
     */
    ArrayList<UtilityParam> arrParams = new ArrayList<UtilityParam>();

    /**
     * Pixel sizes for 15, 2 and 16 dp, set in onCreateView before any field is generated.
     */
    int dp15 = 0, dp2 = 0, dp16 = 0;
    /**
     * Last text read from the customer number field, reset to empty each time the fields are
     * rebuilt.
     */
    String customerNum = "";

    public static final BillPayFragment newInstance() {
        BillPayFragment f = new BillPayFragment();
        return f;
    }

    /**
     * Loads the biller named by the broadcast's integer extra billerID, with prefilled values,
     * whenever the gas tab change action arrives.
     */
    private BroadcastReceiver _onGasTabChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Bundle.getInt returns 0 when the billerID key is absent.
            int billerID = intent.getExtras().getInt("billerID");
            getGeneratedBillData(billerID);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and paired with onPause, so broadcasts sent while the
        // fragment is paused are not received.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(_onGasTabChanged, new IntentFilter(AppConstant.FT_GAS_TAB_CHANGE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(_onGasTabChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_bill_pay, container, false);

        // Each size is rounded by adding 0.5 before truncating; for example 15 dp at density 1.5
        // gives 22.5 + 0.5 = 23 px.
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        dp15 = (int) (15f * metrics.density + 0.5f);
        dp2 = (int) (2f * metrics.density + 0.5f);
        dp16 = (int) (16f * metrics.density + 0.5f);

        init(v);
        // The loading indicator flag is set for this first request. Until its reply arrives
        // arrServices is empty, and tapping the operator field shows "no service found".
        getUtilityServices(true);

        return v;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    /**
     * Binds the fixed views and applies fonts from the hosting activity, which must be a
     * BaseActivty for the casts to succeed; clicks on the operator field and pay button go to
     * onClick.
     */
    protected void init(View v) {
        bottom_to_top = AnimationUtils.loadAnimation(getActivity(),
                R.anim.popup_show);

        bottom_to_top.setAnimationListener(this);

        layoutDynamicFields = (LinearLayout) v
                .findViewById(R.id.layoutDynamicFields);
        txtService = (TextView) v.findViewById(R.id.txtService);
        txtAmount = (EditText) v.findViewById(R.id.txtAmount);
        btnPay = (Button) v.findViewById(R.id.btnPay);

        txtService.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
        txtAmount.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
        btnPay.setTypeface(((BaseActivty) getActivity()).getRobotoRegular());

        txtService.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txtAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        txtService.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    /**
     * Posts a JSON body with a fixed serviceId as the single form parameter "data", tagged
     * getutilityservices so that onDelieverResponse can recognise the reply.
     */
    protected void getUtilityServices(boolean isLoader) {
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                data.put("serviceId", 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
            // executor is named to let requests run side by side; on older versions execute
            // already uses a pool.
            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(), this, "getutilityservices",
                        params, isLoader).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://mobile.example/api/v1/utility/getutilityservices");
            } else {
                new AsyncApiCall(getActivity(), this, "getutilityservices",
                        params, isLoader).execute(
                        "https://mobile.example/api/v1/utility/getutilityservices");
            }

        } else {
            // Without a network nothing is sent, and arrServices keeps its previous contents.
            AppGlobal.showToast(getActivity(), getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * Requests the parameters for selectedServiceID, so it must run after that ID is set, as the
     * operator dialog does; the reply replaces arrParams and rebuilds the fields without prefilled
     * values.
     */
    protected void getUtilityParam() {
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                data.put("utilityId", selectedServiceID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(), this, "utilityparamlist", params,
                        true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://mobile.example/api/v1/utility/utilityparamlist");
            } else {
                new AsyncApiCall(getActivity(), this, "utilityparamlist", params,
                        true).execute("https://mobile.example/api/v1/utility/utilityparamlist");
            }

        } else {
            AppGlobal.showToast(getActivity(), getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data,
                                   Exception error) {
        // Responses are told apart by the service type passed to AsyncApiCall, compared ignoring
        // case. Parse failures are only printed, request errors also show a message, and the form
        // stays as it was.
        if (error == null) {
            if (serviceType.equalsIgnoreCase("getutilityservices")) {
                try {
                    // The mapper comes from the hosting BaseActivty; if parsing fails, arrServices
                    // keeps its previous list.
                    UtilityServiceRes obj = ((BaseActivty) getActivity())
                            .getMapper().readValue(data, UtilityServiceRes.class);
                    // If the reply carries no list, this can be null, which onClick treats like an
                    // empty list.
                    arrServices = obj.getDATA();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("utilityparamlist")) {
                try {
                    UtilityParamListRes obj = ((BaseActivty) getActivity())
                            .getMapper().readValue(data, UtilityParamListRes.class);
                    arrParams = obj.getDATA();
                    // Fields are rebuilt only after the new list is stored, because generateFields
                    // reads arrParams.
                    generateFields(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("utilityparamlistwithdata")) {
                try {
                    GenBillParamRes obj = ((BaseActivty) getActivity())
                            .getMapper().readValue(data, GenBillParamRes.class);
                    // A prefilled bill sets the parameters, the operator ID and pay mode together,
                    // so the form shows in pay mode with the amount visible whatever mode the last
                    // chosen operator had.
                    arrParams = obj.getDATA().getParam();
                    selectedServiceID = obj.getDATA().getUtilityId();
                    isInstancePay = true;

                    txtService.setText(obj.getDATA().getBillerName());

                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("PROCEED TO BILL PAY");

                    btnPay.startAnimation(bottom_to_top);
                    txtAmount.setVisibility(View.VISIBLE);
                    // Passing true makes generateFields copy each parameter's field value into its
                    // view.
                    generateFields(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("confirmrequest")) {
                try {
                    JSONObject json = new JSONObject(data);
                    // STATUS is read as text and compared with "1" ignoring case; any other value
                    // shows the server's MESSAGE as an alert.
                    if (json.getString("STATUS").equalsIgnoreCase("1")) {

                        if (isInstancePay) {
                            // The order ID is kept in a static field so that callPaymentScreen can
                            // read it, also after the sign-in screen started below.
                            AppConstant.ORDER_ID = json.getJSONObject("DATA")
                                    .getString("orderId").toString();

                            // A logged-in user goes straight to payment. Otherwise the payment
                            // module is marked as gas and sign-in is started for a result with
                            // request code 9999 and the extra iSForPaymentModule set to true.
                            if (AppGlobal.getBooleanPreference(getActivity(),
                                    AppConstant.PREF_IS_USER_LOGIN)) {
                                callPaymentScreen();
                            } else {
                                AppConstant.PAYMENT_MODULE = AppConstant.GAS_MODULE;
                                Intent i = new Intent(getActivity(),
                                        SignInActivity.class);
                                i.putExtra("iSForPaymentModule", true);
                                startActivityForResult(i, 9999);
                                getActivity()
                                        .overridePendingTransition(
                                                R.anim.slide_in_right,
                                                R.anim.slide_out_left);
                            }
                        } else {
                            // Registering a bill ends here: the form is reset and the server's
                            // message is shown.
                            clearFields();
                            AppGlobal.showAlert(getActivity(),
                                    json.getString("MESSAGE"), 1);
                        }

                    } else {
                        AppGlobal.showAlert(getActivity(),
                                json.getString("MESSAGE"), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (serviceType.equalsIgnoreCase("getcustomerdata")) {
                try {
                    JSONObject json = new JSONObject(data);
                    // The reply is parsed twice: the mapper reads STATUS and the field map, while
                    // the raw JSONObject supplies MESSAGE when STATUS is not 1.
                    CutomerDataRes obj = ((BaseActivty) getActivity())
                            .getMapper().readValue(data, CutomerDataRes.class);
                    if (obj.getSTATUS() == 1) {
                        HashMap<String, String> mapCustomerData = obj.getDATA();
                        // Keys of DATA are matched against the tags of the generated fields, which
                        // are parameter names.
                        setFormValues(mapCustomerData);
                    } else {
                        AppGlobal.showAlert(getActivity(),
                                json.getString("MESSAGE"), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A request error only prints the trace and shows a toast; none of the branches above
            // run, so the form is unchanged.
            error.printStackTrace();
            AppGlobal.showToast(getActivity(),
                    "Unable to complete the request. Please try again.", 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtService:
                // arrServices is filled by the getutilityservices reply; before that reply or
                // after a failed one, the dialog is not shown.
                if (arrServices != null && arrServices.size() > 0) {
                    displayUtilityServices();
                } else {
                    AppGlobal.showAlert(getActivity(), "no service found",
                            2);
                }
                break;
            case R.id.btnPay:
                // confirmRequest reads the same views that validateFields checks, so a request is
                // only sent after they pass.
                if (validateFields()) {
                    confirmRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes each value into the generated field whose tag equals its key. Only input fields get a
     * tag, so only EditTexts can match; keys without a field are skipped, and values that are null
     * or the text "null" leave the field as it is.
     */
    protected void setFormValues(HashMap<String, String> mapData) {
        Iterator it = mapData.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            EditText txt = (EditText) layoutDynamicFields.findViewWithTag("" + pair.getKey());

            if (txt != null && pair.getValue() != null && !("" + pair.getValue()).equalsIgnoreCase("null")) {
                txt.setText("" + pair.getValue());
            }
            // Removing each entry as it is read leaves the caller's map empty once the loop ends.
            it.remove(); // avoids a ConcurrentModificationException
        }
    }

    protected boolean validateFields() {
        // Each field that fails its check returns false. For instant pay, the amount check at the
        // end decides the result.
        boolean isValidate = true;
        // With no operator chosen, the toast is shown and none of the parameter checks run.
        if (selectedServiceID == 0) {
            AppGlobal.showToast(getActivity(), "please select Gas Operator",
                    2);
            isValidate = false;
        } else {
            // Views are fetched by ID i, matching the IDs set in generateFields; a parameter whose
            // type is neither input nor select has no view and is skipped.
            for (int i = 0; i < arrParams.size(); i++) {
                if (arrParams.get(i).getType().equalsIgnoreCase("input")) {
                    EditText txt = (EditText) layoutDynamicFields.findViewById(i);

                    // A blank or all-space field fails at once; with no error text of its own it
                    // shows "please enter " followed by its label, and later fields are not
                    // checked.
                    if (txt.getText().toString().trim().length() == 0) {
                        if (arrParams.get(i).getErrorText() == null)
                            txt.setError("please enter " + arrParams.get(i).getLable());
                        else
                            txt.setError(arrParams.get(i).getErrorText());
                        return false;
                    } else {
                        // The pattern must match the whole text because matches() anchors both
                        // ends; for example \d{10} accepts "0123456789" but rejects "12345678901".
                        // A null pattern accepts any non-blank text.
                        if (arrParams.get(i).getClientre() != null) {
                            Pattern ptrn = Pattern.compile(arrParams.get(i).getClientre());
                            if (ptrn.matcher(txt.getText()).matches()) {
                                isValidate = true;
                            } else {
                                txt.setError(arrParams.get(i).getErrorText());
                                return false;
                            }
                        }
                    }
                } else if (arrParams.get(i).getType()
                        .equalsIgnoreCase("select")) {
                    TextView txt = (TextView) layoutDynamicFields
                            .findViewById(i);

                    // A select field still showing its label was never chosen, because
                    // generateFields starts it with the label and showSelectOptions replaces that
                    // with an option.
                    if (txt.getText().toString()
                            .equalsIgnoreCase(arrParams.get(i).getLable())) {
                        AppGlobal.showToast(getActivity(), "please select "
                                + arrParams.get(i).getLable(), 2);
                        return false;
                    }

                    isValidate = true;
                }
            }

            // Only the amount's parse counts here: "150" and " 150 " pass, while "150.50" or an
            // empty field throw NumberFormatException and set the error.
            if (isInstancePay) {
                boolean isWholeAmount = true;
                try {
                    Integer.parseInt(txtAmount.getText().toString().trim());
                } catch (NumberFormatException e) {
                    isWholeAmount = false;
                }
                if (!isWholeAmount) {
                    txtAmount.setError("please enter valid amount");
                    isValidate = false;
                } else {
                    isValidate = true;
                }
            }

        }

        return isValidate;
    }

    /**
     * Builds one JSON object from the operator ID, the platform source, the optional amount and
     * the value of each generated field keyed by parameter name, then posts it tagged
     * confirmrequest.
     */
    protected void confirmRequest() {
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                data.put("utilityId", selectedServiceID);
                data.put("source", AppConstant.PLATFORM);

                // The amount is sent as an int, so its text must be a whole number such as "150".
                // validateFields checks that the trimmed text parses as one.
                if (isInstancePay)
                    data.put("amount",
                            Integer.parseInt(txtAmount.getText().toString().trim()));

                // Fields are read by index as in validateFields, using their text at the moment of
                // sending.
                for (int i = 0; i < arrParams.size(); i++) {
                    if (arrParams.get(i).getType()
                            .equalsIgnoreCase("input")) {
                        EditText txt = (EditText) layoutDynamicFields
                                .findViewById(i);

                        // Keys are parameter names, so two parameters with the same name leave
                        // only the later value in the object.
                        data.put(arrParams.get(i).getName(),
                                txt.getText());
                    } else if (arrParams.get(i).getType()
                            .equalsIgnoreCase("select")) {
                        TextView txt = (TextView) layoutDynamicFields
                                .findViewById(i);

                        data.put(arrParams.get(i).getName(),
                                txt.getText());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            // The thread pool executor is chosen from Honeycomb on, as in getUtilityServices.
            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(), this, "confirmrequest", params,
                        true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://mobile.example/api/v1/utility/confirmrequest");
            } else {
                new AsyncApiCall(getActivity(), this, "confirmrequest", params,
                        true).execute("https://mobile.example/api/v1/utility/confirmrequest");
            }
        } else {
            AppGlobal.showToast(getActivity(), getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * The pay button's slide-in needs no follow-up, so this and the next two animation callbacks
     * do nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Lists arrServices in a dialog; choosing a row sets the operator, switches the form between
     * pay and register mode, and then requests that operator's parameters.
     */
    protected void displayUtilityServices() {
        final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        // A color of 0 is fully transparent, so only the content layout's own background shows
        // around the list.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.layout_pay_cards);

        TextView title = (TextView) dialog.findViewById(com.facebook.android.R.id.title);
        title.setText("Select Gas Operator");

        ListView listServices = (ListView) dialog
                .findViewById(R.id.listCards);
        UtilityServiceAdapter adapter = new UtilityServiceAdapter(
                getActivity(), arrServices);
        listServices.setAdapter(adapter);

        listServices.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes arrServices directly because the adapter was built from the
                // same list.
                btnPay.setVisibility(View.VISIBLE);
                txtService.setText(arrServices.get(position).getName());
                selectedServiceID = arrServices.get(position).getId();
                btnPay.startAnimation(bottom_to_top);
                // Register mode hides the amount, so validateFields skips the amount check and
                // confirmRequest sends no amount.
                if (arrServices.get(position).isInstantPay()) {
                    txtAmount.setVisibility(View.VISIBLE);
                    btnPay.setText("PROCEED TO BILL PAY");
                    isInstancePay = true;
                } else {
                    txtAmount.setVisibility(View.GONE);
                    btnPay.setText("REGISTER BILL");
                    isInstancePay = false;
                }
                // The old fields stay on screen until the parameter reply rebuilds them.
                getUtilityParam();
                dialog.dismiss();
            }
        });

        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the form from arrParams: an input parameter becomes an EditText tagged with its
     * name, and a select parameter becomes a TextView that opens its options; both get view ID i.
     * With isGeneratedBill true, views start with the server's field values instead of blank text
     * or the label.
     */
    public void generateFields(boolean isGeneratedBill) {
        customerNum = "";
        // Clearing first keeps IDs unique; otherwise findViewById could return a view with the
        // same ID left from the previous form.
        layoutDynamicFields.removeAllViews();
        int lastID = -1;
        for (int i = 0; i < arrParams.size(); i++) {
            UtilityParam obj = arrParams.get(i);
            if (obj.getType().equalsIgnoreCase("input")) {
                final EditText editTextView = new EditText(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(0, dp2, 0, 0);
                editTextView.setLayoutParams(params);
                // The view ID is the parameter's index, which validation, submission and the
                // option dialog use to find it.
                editTextView.setId(i);
                editTextView.setTag(obj.getName());
                editTextView
                        .setBackgroundColor(getResources().getColor(R.color.white));
                editTextView.setTypeface(((BaseActivty) getActivity())
                        .getRobotoLight());
                editTextView.setHint(obj.getLable());
                editTextView.setTextColor(getResources().getColor(
                        R.color.dark_gray));
                editTextView.setHintTextColor(getResources().getColor(
                        R.color.light_gray));
                editTextView.setSingleLine(true);
                editTextView.setPadding(dp15, dp15, dp15, dp15);
                editTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                editTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);

                if (isGeneratedBill) {
                    editTextView.setText(obj.getFieldValue());
                }

                layoutDynamicFields.addView(editTextView);

                // Focus goes to the first parameter only when it is an input.
                if (i == 0)
                    editTextView.requestFocus();

                // After the loop, lastID is the index of the last input field, or -1 if there is
                // none.
                lastID = i;

                // Customer number of this biller triggers a lookup to prefill the form
                if (selectedServiceID == 247 && (obj.getName().equalsIgnoreCase("customerno"))) {
                    editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);

                    editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // The text is read on every focus change, but the lookup runs only
                            // when focus leaves a field that is not empty, for example after
                            // typing a number and moving to the next field.
                            customerNum = editTextView.getText().toString();

                            if (!hasFocus && !customerNum.isEmpty()) {
                                Log.d("customerNumber ", customerNum);
                                getCustomerData();
                            }
                        }
                    });
                }
            } else if (obj.getType().equalsIgnoreCase("select")) {
                final TextView txtSelect = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(0, dp2, 0, 0);
                txtSelect.setLayoutParams(params);
                txtSelect.setId(i);
                txtSelect.setTypeface(((BaseActivty) getActivity())
                        .getRobotoLight());
                txtSelect.setBackgroundColor(getResources()
                        .getColor(R.color.white));
                txtSelect.setText(obj.getLable());
                txtSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtSelect.setPadding(dp15, dp15, dp15, dp15);

                if (isGeneratedBill) {
                    txtSelect.setText(obj.getFieldValue());
                }

                layoutDynamicFields.addView(txtSelect);

                // A final copy of the index, captured by the click listener so that the dialog
                // fills this field.
                final int j = i;
                txtSelect.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showSelectOptions(j);
                    }
                });
            }
        }

        // In register mode no amount field follows, so the last input's keyboard action becomes
        // Done instead of Next.
        if (!isInstancePay && lastID != -1) {
            ((EditText) layoutDynamicFields.findViewById(lastID)).setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

    }

    /**
     * Posts customerNum, set by the focus listener, tagged getcustomerdata; a reply with STATUS 1
     * fills the matching fields through setFormValues.
     */
    protected void getCustomerData() {
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                data.put("customerNo", customerNum);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(), this, "getcustomerdata", params,
                        true).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://mobile.example/api/v1/utility/getcustomerdata");
            } else {
                new AsyncApiCall(getActivity(), this, "getcustomerdata", params,
                        true).execute("https://mobile.example/api/v1/utility/getcustomerdata");
            }

            Log.e("TAG", "Webservice next Url : https://mobile.example/api/v1/event/confirmrequestapi"
                    + json.toString());

        } else {
            AppGlobal.showToast(getActivity(), getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * Options of the select field whose dialog was opened last; the item click reads the chosen
     * option from it by position.
     */
    List<String> items;

    protected void showSelectOptions(final int pos) {
        final UtilityParam objParam = arrParams.get(pos);
        // The value is split at commas with the spaces around them removed, so "A , B,C" gives A,
        // B and C.
        items = Arrays.asList(objParam.getValue().split("\\s*,\\s*"));

        final Dialog dialog = new Dialog(getActivity(),
                R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.layout_pay_cards);

        TextView title = (TextView) dialog.findViewById(com.facebook.android.R.id.title);
        title.setText("Select " + objParam.getLable());

        ListView listServices = (ListView) dialog
                .findViewById(R.id.listCards);
        ItemAdapter adapter = new ItemAdapter(getActivity(), items);
        listServices.setAdapter(adapter);

        listServices.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // pos is both the parameter index and the view ID of the select field.
                TextView txt = (TextView) layoutDynamicFields
                        .findViewById(pos);
                txt.setText(items.get(position));
                dialog.dismiss();
            }
        });

        TextView btnClose = (TextView) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Passes the stored order ID and the amount as a double; the amount was already checked as a
     * whole number, so "150" becomes 150.0.
     */
    protected void callPaymentScreen() {
        Intent i = new Intent(getActivity(), SecurePaymentActivity.class);
        i.putExtra("orderId", AppConstant.ORDER_ID);
        i.putExtra("payAmount",
                Double.parseDouble(txtAmount.getText().toString()));

        startActivity(i);
        AppConstant.PAYMENT_MODULE = AppConstant.GAS_MODULE;
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * Requests one biller's parameters together with their values; the utilityparamlistwithdata
     * reply switches the form to that biller in pay mode.
     */
    protected void getGeneratedBillData(int billerID) {
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                data.put("billerId", billerID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));

            if (VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                new AsyncApiCall(getActivity(), this,
                        "utilityparamlistwithdata", params, true)
                        .executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR,
                                "https://mobile.example/api/v1/utility/utilityparamlistwithdata");
            } else {
                new AsyncApiCall(getActivity(), this,
                        "utilityparamlistwithdata", params, true).execute(
                        "https://mobile.example/api/v1/utility/utilityparamlistwithdata");
            }

        } else {
            AppGlobal.showToast(getActivity(), getResources().getString(
                    R.string.network_not_available), 2);
        }
    }

    /**
     * Resets the form after a bill is registered: no fields, no operator, and the amount visible
     * and empty; the pay button and isInstancePay keep their state until an operator is chosen
     * again.
     */
    protected void clearFields() {
        layoutDynamicFields.removeAllViews();
        selectedServiceID = 0;

        txtAmount.setVisibility(View.VISIBLE);
        txtAmount.setText("");
        txtService.setText("Select Gas Operator");
    }

}
