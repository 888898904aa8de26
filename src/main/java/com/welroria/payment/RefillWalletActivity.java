/*
 * Shows the wallet refill form. initView looks up the views, sets their fonts and wires the back
 * button. Both the on-screen back button and the system back key go through finishAct, which
 * closes the screen with a left-to-right slide.
 */
package com.welroria.payment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

public class RefillWalletActivity extends BaseActivty {
	TextView lblHeader, txtOTPdesc;
	Button btnRefillwallet;
	EditText txtRefillamount;
	LinearLayout btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_wallet_refill);
		initView();

	}

	private void initView() {
		/*To Initialize All Views*/
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		txtRefillamount = (EditText) findViewById(R.id.txtRefillWallet);
		txtOTPdesc = (TextView) findViewById(R.id.txtOTPdesc);
		btnRefillwallet = (Button) findViewById(R.id.btnRefillWallet);
		btnBack = (LinearLayout) findViewById(R.id.btnBackForgot);

		/* Set Font Type-Face*/
		txtRefillamount.setTypeface(getRobotoRegular());
		lblHeader.setTypeface(getRobotoLight());
		txtOTPdesc.setTypeface(getRobotoLight());
		btnRefillwallet.setTypeface(getRobotoRegular());

		/*To Initialize OnClick Listeners*/
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*To Finish the Current Activity */
				finishAct();
			}
		});

	}

	@Override
	public void onBackPressed() {
		/*To Finish the Current Activity */
		finishAct();
	}

	/**
	 * finish comes before overridePendingTransition so that the slide replaces the default closing
	 * animation.
	 */
	protected void finishAct() {
		/*To Finish the Current Activity */
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

	}

}
