package com.welroria.bus;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

/**
 * Entry screen of the state transport (ST) bus search. It hosts BusSelectionFragment in its
 * one-way form; the fragment hides its own header, so this screen shows the header and back
 * button.
 */
public class BusStateTransportActivity extends BaseActivty {

	LinearLayout btnBack;
	TextView lblHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_bus_state_transport);

		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader.setTypeface(getRobotoLight());

		// On re-creation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, BusSelectionFragment.newInstance(false))
					.commit();
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
