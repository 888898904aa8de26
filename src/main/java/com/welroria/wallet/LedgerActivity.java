/*
 * Shows the wallet balance and a paged ledger of wallet transactions, plus a form for adding money
 * within fixed limits. onCreateView reads an argument that decides between add-money mode and
 * ledger mode; in ledger mode it fetches page one of the statement. Every network call goes
 * through AsyncApiCall with a service tag, and every reply comes back to onDelieverResponse, which
 * dispatches on that tag. The "accountinfo" reply caches the profile in preferences and refreshes
 * the balance. The "getwalletstatement" reply fills or extends the list, and the "confirm" reply
 * opens SecurePaymentActivity with the new order id. Paging state is shared between setAdapter,
 * the load-more listener, resetAdapter and clearLoadingRow: currentPage, plus a null placeholder
 * row at the end of arrLedger while a page is loading.
 */
package com.welroria.wallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.adapter.LedgerAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.BaseTabbarActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.OnLoadMoreListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.LedgerObject;
import com.welroria.model.LedgerResponse;
import com.welroria.model.UserResponse;
import com.welroria.payment.SecurePaymentActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LedgerActivity extends Fragment implements View.OnClickListener, WsResponseListener {
    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    LedgerAdapter mAdapter;
    TextView txtAmount, txtWallet, txtEmptyView, txtShadowBal, txtDesc;
    ImageView fabPlus;
    ArrayList<LedgerObject> arrLedger;
    LinearLayout layoutAddMoney;
    RelativeLayout layoutLeadger;
    EditText txtAddMoney;
    Button btnAddMoney;
    protected Handler handler;
    /**
     * Number of the next statement page to request. It starts at 1 in onCreateView and is
     * incremented after the first page binds and after each non-empty later page.
     */
    int currentPage;
    /**
     * True when the fragment opens directly in add-money mode, with the ledger hidden and no
     * statement loaded.
     */
    boolean isWalletRifill = false;
    /**
     * Unclear balance taken from the first statement page only.
     */
    double shadowBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation, so a recreated view loads the ledger again from page one.
        currentPage = 1;
        View v = inflater.inflate(R.layout.layout_ledger, container, false);
        handler = new Handler();
        Bundle bundle = getArguments();
        if (bundle != null)
            isWalletRifill = bundle.getBoolean("isWalletRiffil", false);


        initView(v);


        // Account info is requested in both modes, but the statement is requested only in ledger
        // mode.
        getAccInfo();
        if (!isWalletRifill)
            getWalletStatement(true);
        else {
            // In add-money mode the FAB starts rotated 45 degrees to match the open form, and no
            // ledger page is requested.
            rotate(45);

        }
        return v;
    }

    protected void initView(View v) {
        arrLedger = new ArrayList<>();
        txtAmount = (TextView) v.findViewById(R.id.txtAmount);
        txtWallet = (TextView) v.findViewById(R.id.txtWalletdes);
        fabPlus = (ImageView) v.findViewById(R.id.buttonFab);
        txtEmptyView = (TextView) v.findViewById(R.id.txtError);
        txtShadowBal = (TextView) v.findViewById(R.id.txtShadowBal);
        txtAddMoney = (EditText) v.findViewById(R.id.addMoney);
        btnAddMoney = (Button) v.findViewById(R.id.addMoneBotton);
        txtDesc = (TextView) v.findViewById(R.id.txtdesc);

        // apply style
        txtAmount.setTypeface(((BaseActivty) getActivity()).getRobotoMedium());
        txtWallet.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
        txtShadowBal.setTypeface(((BaseActivty) getActivity()).getRobotoMedium());
        txtDesc.setTypeface(((BaseActivty) getActivity()).getRobotoMedium());
        txtShadowBal.setTypeface(((BaseActivty) getActivity()).getRobotoMedium());
        txtAddMoney.setTypeface(((BaseActivty) getActivity()).getRobotoRegular());
        btnAddMoney.setTypeface(((BaseActivty) getActivity()).getRobotoMedium());
        txtEmptyView.setTypeface(((BaseActivty) getActivity()).getRobotoRegular());
        txtEmptyView.setText("Sorry!!\nNo Ledger available for now!");
        txtEmptyView.setVisibility(View.GONE);
        fabPlus.setOnClickListener(this);
        layoutAddMoney = (LinearLayout) v.findViewById(R.id.layoutAddMoney);
        layoutLeadger = (RelativeLayout) v.findViewById(R.id.layoutLeader);
        // recycler view
        mRecyclerView = (RecyclerView) v.findViewById(R.id.ledger_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The cached balance is shown at once, and the accountinfo reply overwrites it once it
        // arrives.
        txtAmount.setText(AppGlobal.getStringPreference(getActivity(), AppConstant.PREF_USER_BALANCE));


        // isWalletRifill has already been read from the arguments, so the initial layout matches
        // the mode.
        if (isWalletRifill) {
            layoutAddMoney.setVisibility(View.VISIBLE);
            layoutLeadger.setVisibility(View.GONE);

        } else {
            layoutAddMoney.setVisibility(View.GONE);
            layoutLeadger.setVisibility(View.VISIBLE);
        }

        btnAddMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addMoneBotton:
                // validation
                int refill;
                try {
                    // An empty or non-numeric entry becomes -1, which falls into the same "please
                    // enter amount" message as a negative number.
                    refill = Integer.parseInt(txtAddMoney.getText().toString().trim());
                } catch (NumberFormatException e) {
                    refill = -1;
                }
                // Accepted amounts run from 100 to 2500 inclusive. For example, "99" gets the
                // minimum error, "2500" is sent, and "2501" gets the maximum error.
                if (refill < 0)
                    txtAddMoney.setError("please enter amount");
                else if (refill < 100)
                    txtAddMoney.setError("amount must be greater than or equal to 100");
                else if (refill > 2500)
                    txtAddMoney.setError("amount must not be greater than 2500");
                else
                    reqForRiffillAmount();
                break;
            case R.id.buttonFab:
                // The visibility of the add-money form decides the direction of the toggle: a
                // visible form collapses, a hidden one expands.
                if (layoutAddMoney.getVisibility() == View.VISIBLE) {
                    if (!isWalletRifill) {
                        // Collapse animation
                        AppGlobal.hideKeyboard(getActivity());
                        layoutAddMoney.setVisibility(View.GONE);
                        layoutLeadger.setVisibility(View.VISIBLE);
                        // Each rotation starts from 0 and keeps its end state, so the FAB ends at
                        // the given angle: -90 when collapsing, 135 when expanding.
                        rotate(-90f);
                    } else {
                        // opened directly in add money mode: go back to the tab screen
                        Intent intent = new Intent(getActivity(), BaseTabbarActivity.class);
                        intent.putExtra("CURRENT_TAB", AppConstant.TAB_WALLET);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                } else {
                    layoutLeadger.setVisibility(View.GONE);
                    // Expand
                    layoutAddMoney.setVisibility(View.VISIBLE);
                    rotate(135f);
                }
                break;
            default:
                break;
        }
    }

    /**
     * API Services
     */
    /* get user info */
    protected void getAccInfo() {
        if (AppGlobal.isNetwork(getActivity())) {
            AsyncApiCall obj = null;
            // On Honeycomb and later the thread pool executor is used, so this call is not queued
            // behind other AsyncTasks on the default serial executor. Older versions use plain
            // execute.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // The "accountinfo" tag is what onDelieverResponse matches the reply on. This call
                // sends no parameters.
                obj = new AsyncApiCall(getActivity(), this, "accountinfo", null, false);
                obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.service.example/api/v1/user/accountinfo"});
            } else {
                obj = new AsyncApiCall(getActivity(), this, "accountinfo", null, false);
                obj.execute(new String[]{"https://api.service.example/api/v1/user/accountinfo"});
            }
        } else
            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

    }

    protected void reqForRiffillAmount() {
        AsyncApiCall obj = null;
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                // onClick has already validated this field, so this parse is expected to succeed.
                // The body becomes {"refillAmount":n}, sent as the single form field "data".
                data.put("refillAmount", Integer.parseInt(txtAddMoney.getText().toString().trim()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                obj = new AsyncApiCall(getActivity(), this, "confirm", params, true);
                obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.service.example/api/v1/userrefill/confirm"});
            } else {
                obj = new AsyncApiCall(getActivity(), this, "confirm", params, true);
                obj.execute(new String[]{"https://api.service.example/api/v1/userrefill/confirm"});
            }
        } else
            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
    }

    protected void getWalletStatement(boolean isLoader) {
        AsyncApiCall obj = null;
        if (AppGlobal.isNetwork(getActivity())) {
            JSONObject data = new JSONObject();
            try {
                // The page number is sent as a string, so page 2 is sent as {"page":"2"} inside
                // the "data" field.
                data.put("page", currentPage + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                // isLoader is passed through as the last argument: the first load passes true and
                // load-more passes false.
                obj = new AsyncApiCall(getActivity(), this, "getwalletstatement", params, isLoader);
                obj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"https://api.service.example/api/v1/user/getwalletstatement"});
            } else {
                obj = new AsyncApiCall(getActivity(), this, "getwalletstatement", params, isLoader);
                obj.execute(new String[]{"https://api.service.example/api/v1/user/getwalletstatement"});
            }
        } else
            AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);

    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            // Tags are matched case-insensitively against the strings used when each call was
            // started.
            if (serviceType.equalsIgnoreCase("getwalletstatement")) {
                try {
                    LedgerResponse obj = ((BaseActivty) getActivity()).getMapper().readValue(data, LedgerResponse.class);
                    // STATUS is compared as a number here, while the confirm and accountinfo
                    // replies compare it as the string "1".
                    if (obj.getSTATUS() == 1) {
                        // Page one replaces the list and rebuilds the adapter. Later pages go to
                        // resetAdapter, which removes the placeholder row and appends the new
                        // rows.
                        if (currentPage == 1) {
                            shadowBalance = obj.getDATA().getShadowBalance();
                            // The unclear-balance text is set only when the amount is positive;
                            // otherwise the view keeps its layout text.
                            if (shadowBalance > 0)
                                txtShadowBal.setText("You have unclear balance of \u20b9" + shadowBalance);
                            arrLedger = obj.getDATA().getArrLedger();
                            setAdapter();
                        } else
                            resetAdapter(obj.getDATA().getArrLedger());
                    } else {
                        // On a failure status the empty text is shown and any pending placeholder
                        // row is removed, so a loading row is not left at the end of the list.
                        AppGlobal.showToast(getActivity(), obj.getMESSAGE(), 2);
                        txtEmptyView.setVisibility(View.VISIBLE);
                        clearLoadingRow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    clearLoadingRow();
                }
            } else if (serviceType.equalsIgnoreCase("confirm")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // STATUS must be "1" and MESSAGE must be "SUCCESS", both compared
                    // case-insensitively; any other reply shows the server message as a toast.
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1") && jsonObject.getString("MESSAGE").equalsIgnoreCase("SUCCESS")) {
                        // The order id is kept in the static AppConstant.ORDER_ID and also passed
                        // as an extra.
                        AppConstant.ORDER_ID = jsonObject.getJSONObject("DATA").getString("orderId");
                        Intent i = new Intent(getActivity(), SecurePaymentActivity.class);
                        i.putExtra("orderId", AppConstant.ORDER_ID);
                        // The amount is re-read from the field as a double, so "500" is sent as
                        // 500.0.
                        i.putExtra("payAmount", Double.parseDouble(txtAddMoney.getText().toString()));
                        startActivity(i);
                        // The static payment module is set to the wallet-refill value.
                        AppConstant.PAYMENT_MODULE = AppConstant.wallet_Riffile;
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        AppGlobal.showToast(getActivity(), jsonObject.getString("MESSAGE"), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppGlobal.showToast(getActivity(), e.getLocalizedMessage(), 2);
                }
            } else if (serviceType.equalsIgnoreCase("accountinfo")) {
                try {
                    UserResponse obj = ((BaseActivty) getActivity()).getMapper().readValue(data, UserResponse.class);
                    if (obj.getSTATUS().equalsIgnoreCase("1")) {
                        UserResponse.UserObject objUser = obj.getDATA();
                        // The arguments are in the order context, value, key; each profile field
                        // is cached under its own preference key.
                        AppGlobal.setStringPreference(getActivity(), objUser.getGender(), AppConstant.PREF_GENDER);
                        AppGlobal.setStringPreference(getActivity(), objUser.getEmail(), AppConstant.PREF_EMAIL);
                        AppGlobal.setStringPreference(getActivity(), objUser.getBalance(), AppConstant.PREF_USER_BALANCE);
                        AppGlobal.setStringPreference(getActivity(), objUser.getFirstName(), AppConstant.PREF_FIRST_NAME);
                        AppGlobal.setStringPreference(getActivity(), objUser.getLastName(), AppConstant.PREF_LAST_NAME);
                        AppGlobal.setStringPreference(getActivity(), objUser.getDob(), AppConstant.PREF_DOB);
                        AppGlobal.setStringPreference(getActivity(), objUser.getWeddingdate(), AppConstant.PREF_WEDDING_DATE);
                        AppGlobal.setStringPreference(getActivity(), objUser.getMobile(), AppConstant.PREF_MOBILE);
                        // update amount
                        txtAmount.setText(AppGlobal.getStringPreference(getActivity(), AppConstant.PREF_USER_BALANCE));
                    }
                } catch (Exception e) {
                    AppGlobal.showToast(getActivity(), e.getLocalizedMessage(), 2);
                }
            }
        } else {
            // On a transport error only the statement call has a placeholder row to clear, and
            // every call shows the error message.
            if (serviceType.equalsIgnoreCase("getwalletstatement"))
                clearLoadingRow();
            AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
        }
    }

    /**
     * Method to set adapter
     */
    protected void setAdapter() {
        // If the first page is empty or null, the empty text is shown, no load-more listener is
        // set, and currentPage stays at 1.
        if (arrLedger != null && arrLedger.size() > 0) {
            // Hide Empty view
            mAdapter = new LedgerAdapter(getActivity(), arrLedger, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    try {
                        // placeholder row for the loading indicator, then load the next page
                        arrLedger.add(null);
                        mAdapter.notifyItemInserted(arrLedger.size() - 1);
                        getWalletStatement(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // After page one binds, the next load-more requests page 2.
            currentPage++;
            mRecyclerView.setVisibility(View.VISIBLE);
            txtEmptyView.setVisibility(View.GONE);
        } else {
            // Make Empty view visible
            mRecyclerView.setVisibility(View.GONE);
            txtEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to reset adapter
     */
    protected void resetAdapter(ArrayList<LedgerObject> arrTemp) {
        // This expects the last element to be the null placeholder. For example, 10 rows plus the
        // placeholder give size 11; removing it leaves 10, notifyItemRemoved(10) points at the
        // removed slot, and adding 10 new rows gives a range insert starting at 10 with count 10.
        arrLedger.remove(arrLedger.size() - 1);
        mAdapter.notifyItemRemoved(arrLedger.size());
        if (arrTemp != null && arrTemp.size() > 0) {
            // An empty page leaves currentPage unchanged, so the next load-more asks for the same
            // page again.
            currentPage++;
            arrLedger.addAll(arrTemp);
            mAdapter.notifyItemRangeInserted(arrLedger.size() - arrTemp.size(), arrTemp.size());
        }
        // setLoaded is called whether or not new rows arrived, including when clearLoadingRow
        // passes null.
        mAdapter.setLoaded();

    }

    private void clearLoadingRow() {
        // The guard covers first-page failures, where mAdapter is still null or the list has no
        // trailing null, and removes only a real placeholder.
        if (mAdapter != null && arrLedger != null && !arrLedger.isEmpty() && arrLedger.get(arrLedger.size() - 1) == null)
            resetAdapter(null);
    }

    /**
     * Rotate FAB view
     *
     * @param degress
     */
    private void rotate(float degress) {
        // The rotation pivots on the FAB's center and runs from 0 to the given angle over 500 ms.
        // Fill-after keeps the end angle once the animation finishes.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degress, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setFillAfter(true);
        fabPlus.startAnimation(rotateAnim);
    }
}
