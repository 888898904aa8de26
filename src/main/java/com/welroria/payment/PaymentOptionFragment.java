/*
 * Shows the payment modes from the shared AppConstant.arrPaymnetOptions list as a grid and, on a
 * tap, replaces the host's content_frame with the fragment for that mode, pushing the change onto
 * the back stack. Each target fragment receives the amounts and wallet flag this fragment read
 * from its own arguments in onCreateView; which other keys it gets depends on the mode. While
 * resumed, a local broadcast can update the wallet flag, and the value at tap time is what gets
 * forwarded. The host must be a BaseActivty, since the back-key handling and the header typeface
 * cast to it.
 */
package com.welroria.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.welroria.adapter.PaymentOptionAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.sujav.welroria.R;

/**
 * Registered as a web-service listener, but its response handler acts only on errors.
 */
public class PaymentOptionFragment extends Fragment implements WsResponseListener {

    GridView gridPaymnet;
    TextView txtHeader;
    PaymentOptionAdapter paymentAdapter;
    /**
     * Read from the arguments and passed on unchanged to whichever payment fragment is opened.
     */
    double payAmount, walletAmount;
    String orderID;
    /**
     * Starts from the arguments and is overwritten by each wallet-status broadcast received while
     * this fragment is resumed.
     */
    boolean isWalletApplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so updates arrive only while the fragment is
        // resumed; a broadcast sent while it is paused is not seen.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(_onWalletStatusChnaged, new IntentFilter(AppConstant.FT_WALLET_STATUS));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(_onWalletStatusChnaged);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set before the view is created; missing keys fall back to 0 for the
        // amounts and false for the wallet flag.
        payAmount = bundle.getDouble("payAmount", 0);
        walletAmount = bundle.getDouble("walletAmount", 0);
        isWalletApplied = bundle.getBoolean("isWalletApplied", false);
        orderID = bundle.getString("orderId");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_payment_options, null);
        // The key listener fires only on a focused view, so the root is made focusable in touch
        // mode and takes focus to receive the back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Every non-down event, including the key-up of back, is reported as handled and
                // swallowed. On key-down only back is handled; any other key falls through as
                // unhandled.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    handled = true;
                else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // An alert that is showing is hidden first; otherwise the host is asked to
                    // cancel the transaction, passing true.
                    if (AppGlobal.isAlert) {
                        AppGlobal.hideAlert(getActivity());
                    } else {
                        ((BaseActivty) getActivity()).cancelTransactionDialog(true);
                    }
                    handled = true;
                }
                return handled;
            }

        });

        intializeViews(v);
        InitilizeGridLayout();
        return v;
    }

    protected void intializeViews(View v) {
        txtHeader = (TextView) v.findViewById(R.id.txtHeader);
        gridPaymnet = (GridView) v.findViewById(R.id.gridPaymentOption);
        txtHeader.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
    }

    protected void InitilizeGridLayout() {
        // Integer division of the device width by the column count; for example, a width of 1080
        // with 3 columns gives 360 per column.
        int columnWidth = AppGlobal.getDeviceWidth(getActivity()) / AppConstant.NUM_OF_COLUMNS_PAYMENT;
        gridPaymnet.setNumColumns(AppConstant.NUM_OF_COLUMNS_PAYMENT);
        gridPaymnet.setColumnWidth(columnWidth);

        // The adapter and the click handler read the same shared list, so a grid position maps
        // directly to an entry in it.
        paymentAdapter = new PaymentOptionAdapter(getActivity(), AppConstant.arrPaymnetOptions);
        gridPaymnet.setAdapter(paymentAdapter);

        gridPaymnet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Branches are tested in order against the tapped entry's mode id, and the first
                // match wins. An id matching none of them opens the bank list for that mode.
                if (AppConstant.arrPaymnetOptions.get(position).getPaymentModeId() == AppConstant.PAY_SaveCard) {
                    SaveCardFragment newFragment = new SaveCardFragment();
                    Bundle bundle = new Bundle();
                    // paymentOptionId carries the grid position, not the mode id.
                    bundle.putInt("paymentOptionId", position);
                    bundle.putDouble("payAmount", payAmount);
                    bundle.putDouble("walletAmount", walletAmount);
                    bundle.putString("paymentOption", "SAVECARD");
                    bundle.putBoolean("isWalletApplied", isWalletApplied);
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (AppConstant.arrPaymnetOptions.get(position).getPaymentModeId() == AppConstant.PAY_FTSWAllet) {
                    // The wallet branch sets the shared wallet flags before navigating, always
                    // passes isWalletApplied as true instead of the field, and is the only branch
                    // that also passes the order id.
                    AppConstant.isFtWalletFirst = false;
                    AppConstant.isWalletApplied = true;
                    WelroRiaWalletFragemnt newFragment = new WelroRiaWalletFragemnt();
                    Bundle bundle = new Bundle();
                    bundle.putDouble("payAmount", payAmount);
                    bundle.putDouble("walletAmount", walletAmount);
                    bundle.putString("orderId", orderID);
                    bundle.putBoolean("isWalletApplied", true);
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (AppConstant.arrPaymnetOptions.get(position).getPaymentModeId() == AppConstant.PAY_CreditCard) {
                    // Credit and debit cards both open DebitCardFragment; only the paymentOption
                    // string, "CREDITCARD" or "DEBITCARD", tells them apart.
                    DebitCardFragment newFragment = new DebitCardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("paymentOptionId", position);
                    bundle.putDouble("payAmount", payAmount);
                    bundle.putDouble("walletAmount", walletAmount);
                    bundle.putString("paymentOption", "CREDITCARD");
                    bundle.putBoolean("isWalletApplied", isWalletApplied);
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (AppConstant.arrPaymnetOptions.get(position).getPaymentModeId() == AppConstant.PAY_DebitCard) {
                    DebitCardFragment newFragment = new DebitCardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("paymentOptionId", position);
                    bundle.putDouble("payAmount", payAmount);
                    bundle.putDouble("walletAmount", walletAmount);
                    bundle.putString("paymentOption", "DEBITCARD");
                    bundle.putBoolean("isWalletApplied", isWalletApplied);
                    newFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_frame, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    displayBannkList(position, AppConstant.arrPaymnetOptions.get(position).getPaymentModeName());
                }
            }

        });
    }

    /**
     * The mode name passed in becomes paymentOption, and id is the grid position.
     */
    protected void displayBannkList(int id, String payOption) {
        BankSelectionFragment newFragment = new BankSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("paymentOptionId", id);
        bundle.putDouble("payAmount", payAmount);
        bundle.putDouble("walletAmount", walletAmount);
        bundle.putString("paymentOption", payOption);
        bundle.putBoolean("isWalletApplied", isWalletApplied);
        newFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, newFragment);
        // Because the change is on the back stack, popping it brings this grid back with its
        // previous arguments.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {
            if (serviceType.equalsIgnoreCase("bankbypaymentmode")) {

            }
        } else {
            // The error's localized message is shown as a short toast on the host activity.
            AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
        }
    }

    /**
     * Takes "isWalletApplied" from the broadcast extras, defaulting to false when the key is
     * absent, so a broadcast without it clears the flag.
     */
    private BroadcastReceiver _onWalletStatusChnaged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            isWalletApplied = bundle.getBoolean("isWalletApplied", false);
        }
    };
}
