/*
 * Builds the payment summary screen: it binds the header, amount, promo, wallet and payment-option
 * labels, gives them light or regular typefaces taken from the base activity, and closes with a
 * horizontal slide on either the header back button or the system back key. It sets up no payment
 * logic or data of its own.
 */
package com.welroria.payment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

public class PaymentActivity extends BaseActivty {
    TextView txtHeaderforgot, txtAmountPay, txtAmount, txtpromotcode, txtWalletbalance, txtWalletAmount, txtDebitcard, txtCreditcard, txtNetBanking, txtPayU, txtPaytm, fastticketwallet, OtherPaymentOptions;
    LinearLayout btnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_payment);
        initView();
    }

    private void initView() {

        txtHeaderforgot = (TextView) findViewById(R.id.txtHeaderforgot);
        txtAmountPay = (TextView) findViewById(R.id.txtAmountPay);
        txtAmount = (TextView) findViewById(R.id.txtAmount);
        txtpromotcode = (TextView) findViewById(R.id.txtpromotcode);
        txtWalletbalance = (TextView) findViewById(R.id.txtWalletbalance);
        txtWalletAmount = (TextView) findViewById(R.id.txtWalletAmount);
        txtDebitcard = (TextView) findViewById(R.id.txtDebitcard);
        txtCreditcard = (TextView) findViewById(R.id.txtCreditcard);
        txtNetBanking = (TextView) findViewById(R.id.txtNetBanking);
        txtPayU = (TextView) findViewById(R.id.txtPayU);
        txtPaytm = (TextView) findViewById(R.id.txtPaytm);
        fastticketwallet = (TextView) findViewById(R.id.fastticketwallet);
        OtherPaymentOptions = (TextView) findViewById(R.id.OtherPaymentOptions);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);


        // The header and the two section titles use the light typeface; amounts and option labels
        // use the regular one.
        txtHeaderforgot.setTypeface(getRobotoLight());
        txtAmountPay.setTypeface(getRobotoRegular());
        txtAmount.setTypeface(getRobotoRegular());
        txtpromotcode.setTypeface(getRobotoRegular());
        txtWalletbalance.setTypeface(getRobotoRegular());
        txtWalletAmount.setTypeface(getRobotoRegular());
        txtDebitcard.setTypeface(getRobotoRegular());
        txtCreditcard.setTypeface(getRobotoRegular());
        txtNetBanking.setTypeface(getRobotoRegular());
        txtPayU.setTypeface(getRobotoRegular());
        txtPaytm.setTypeface(getRobotoRegular());
        fastticketwallet.setTypeface(getRobotoLight());
        OtherPaymentOptions.setTypeface(getRobotoLight());


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    /**
     * Routed through finishAct so the system back key plays the same exit animation as the header
     * button.
     */
    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void finishAct() {
        finish();
        // The screen beneath slides in from the left while this one slides out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
