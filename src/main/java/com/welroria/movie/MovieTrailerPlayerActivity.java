package com.welroria.movie;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.sujav.welroria.R;

/**
 * Plays the current movie's trailer in a full-screen web view. MovieDetailFragmnet starts it with
 * no extras; the trailer URL is the one it stored in AppConstant.linkTrailer.
 */
public class MovieTrailerPlayerActivity extends BaseActivty {

	WebView webTrailer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webTrailer = new WebView(this);
		// The video page needs JavaScript, and its links should stay inside this view.
		webTrailer.getSettings().setJavaScriptEnabled(true);
		webTrailer.setWebViewClient(new WebViewClient());
		setContentView(webTrailer);
		webTrailer.loadUrl(AppConstant.linkTrailer);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		// Stops the playback along with the screen.
		webTrailer.destroy();
		super.onDestroy();
	}
}
