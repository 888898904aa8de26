/*
 * Screen with two text fields filled in with host names and a Done button that moves on to the
 * splash screen.
 */
package com.welroria.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sujav.welroria.R;

public class ServerPath extends BaseActivty implements View.OnClickListener {
	EditText txtAuth, txtRoot;
	Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_server);

		txtAuth = (EditText) findViewById(R.id.txt2);
		txtRoot = (EditText) findViewById(R.id.txt1);
		btnDone = (Button) findViewById(R.id.btnDone);
		txtRoot.setText("testapi.movieapp.example");
		txtAuth.setText("testauth.movieapp.example");

		btnDone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			Intent i = new Intent(this, SplashActivty.class);
			startActivity(i);
			// Finishing takes this screen off the back stack, so going back from the splash screen
			// does not return here.
			finish();

			break;

		default:
			break;
		}
	}

}
