/*
 * Shows a scrollable list of now-showing movies fetched from a web service, with a search box in
 * the header and a drop-down option menu. On creation it binds the views, titles the header with
 * the saved city label and starts the fetch. onDelieverResponse parses the JSON into arrMovies and
 * arrFilterMovies and installs a fresh MovieCardAdapter. Typing runs the adapter's filter, then
 * showSearchResult switches between the list and the error label. Menu choices open city or
 * theater screens under request code 1, and a successful result renames the header and fetches
 * again.
 */
package com.welroria.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.welroria.adapter.MovieCardAdapter;
import com.welroria.adapter.OptionMenuAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.base.StateCityListActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.MovieObject;
import com.welroria.model.MovieResponse;
import com.sujav.welroria.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class MoviesShowFragment extends BaseActivty implements WsResponseListener {

	LinearLayout btnBack, btnLocation, btnSearch, btnClose, layoutMenu, emptyview;
	EditText txtSearch;
	ListView listMenu;
	OptionMenuAdapter optionAdapter;
	RecyclerView mRecyclerView;
	MovieCardAdapter mAdapter = null;
	LinearLayoutManager mLayoutManager;
	TextView lblHeader, txtMovieError;
	/**
	 * Holds the list from the last server response; on a non-empty reply it is replaced by the
	 * response's own list object.
	 */
	ArrayList<MovieObject> arrMovies = new ArrayList<MovieObject>();
	/**
	 * A separate copy of the last non-empty response, used to rebuild the adapter when search is
	 * closed.
	 */
	ArrayList<MovieObject> arrFilterMovies = new ArrayList<MovieObject>();
	String[] menuArr = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_movie);

		// Must be read before init(), because init hands menuArr to OptionMenuAdapter.
		menuArr = getResources().getStringArray(R.array.optionMenu);

		// init also starts the movie request through getMovieShows, so the request is already
		// running when the listeners below are attached.
		init();
		btnLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popUpChatMenu();
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search mode swaps the title and location button for the text field and a close
				// button.
				btnClose.setVisibility(View.VISIBLE);
				btnSearch.setVisibility(View.GONE);
				txtSearch.setVisibility(View.VISIBLE);
				lblHeader.setVisibility(View.GONE);
				btnLocation.setVisibility(View.GONE);

				// The focus flags are set before requestFocus so the field can take focus and the
				// soft keyboard can attach to it.
				txtSearch.setFocusable(true);
				txtSearch.setFocusableInTouchMode(true);
				txtSearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) MoviesShowFragment.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnClose.setVisibility(View.GONE);
				btnSearch.setVisibility(View.VISIBLE);
				txtSearch.setVisibility(View.GONE);
				lblHeader.setVisibility(View.VISIBLE);
				btnLocation.setVisibility(View.VISIBLE);
				// Clearing the text fires onTextChanged, which reruns the filter with an empty
				// query.
				txtSearch.setText("");

				InputMethodManager imm = (InputMethodManager) MoviesShowFragment.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// The list is rebuilt from arrFilterMovies with a new adapter instead of keeping
				// the adapter's filtered state; an empty copy shows the error label.
				if (arrFilterMovies.size() == 0) {
					txtMovieError.setVisibility(View.VISIBLE);
					mRecyclerView.setVisibility(View.GONE);
				} else {
					txtMovieError.setVisibility(View.GONE);
					mRecyclerView.setVisibility(View.VISIBLE);
					mAdapter = new MovieCardAdapter(MoviesShowFragment.this, arrFilterMovies);
					mRecyclerView.setAdapter(mAdapter);
				}
			}
		});
		
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Android's Filter publishes results asynchronously, so visibility is updated only
				// once filtering completes.
				Filter.FilterListener filterListener = new Filter.FilterListener() {
					@Override
					public void onFilterComplete(int count) {
						showSearchResult();
					}
				};
				// An empty query restores the full list through filter("").
				if (txtSearch.getText().length() == 0) {
					if (arrMovies.size() > 0) {
						mAdapter.getFilter().filter("", filterListener);
					}
				} else {
					txtMovieError.setVisibility(View.GONE);
					mRecyclerView.setVisibility(View.VISIBLE);

					// The query is lowercased with the default locale, e.g. "Avengers" becomes
					// "avengers".
					String text = txtSearch.getText().toString().toLowerCase(Locale.getDefault());
					// mAdapter is set only after a successful response; with no movies loaded the
					// filter is skipped.
					if (arrMovies.size() > 0) {
						mAdapter.getFilter().filter(text, filterListener);
					}
				}
				// With no movies loaded no filter runs and no callback arrives, so the result is
				// shown directly.
				if (arrMovies.size() == 0) {
					showSearchResult();
				}
			}
		});
	}

	/**
	 * Treats a missing adapter or zero items as no result: a query matching nothing leaves
	 * getItemCount() at 0, so the error label replaces the list.
	 */
	private void showSearchResult() {
		if (mAdapter == null || mAdapter.getItemCount() == 0) {
			txtMovieError.setText("No Moive list found");
			txtMovieError.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			txtMovieError.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Used when the response body cannot be parsed into a MovieResponse.
	 */
	private void showResponseError() {
		txtMovieError.setText(getResources().getString(R.string.server_error));
		mRecyclerView.setVisibility(View.GONE);
		txtMovieError.setVisibility(View.VISIBLE);
	}

	protected void init() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnLocation = (LinearLayout) findViewById(R.id.btnLocation);
		btnSearch = (LinearLayout) findViewById(R.id.btnSearch);
		btnClose = (LinearLayout) findViewById(R.id.btnClose);
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		layoutMenu = (LinearLayout) findViewById(R.id.layoutMenu);
		listMenu = (ListView) findViewById(R.id.listMenu);
		optionAdapter = new OptionMenuAdapter(MoviesShowFragment.this, menuArr);
		listMenu.setAdapter(optionAdapter);

		mRecyclerView = (RecyclerView) findViewById(R.id.movie_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		emptyview = (LinearLayout) findViewById(R.id.emptyview);
		txtMovieError = (TextView) findViewById(R.id.txtError);

		lblHeader.setText("MOVIES");
		lblHeader.setTypeface(getRobotoLight());
		txtMovieError.setTypeface(getRobotoRegular());

		mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// Hidden here; shown later when the response is empty or its status is not "1".
		// showSearchResult and showResponseError overwrite this text.
		txtMovieError.setText("Sorry!!\nNo Movie list is available for now!");
		txtMovieError.setVisibility(View.GONE);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});

		lblHeader.setSelected(true);
		// Uses the saved city label when present and non-empty, otherwise "Movies"; either way
		// this replaces the "MOVIES" set above.
		if (AppGlobal.getStringPreference(this, "prefCityLabel") != null
				&& !AppGlobal.getStringPreference(this, "prefCityLabel").equalsIgnoreCase(""))
			lblHeader.setText("Movies In " + AppGlobal.getStringPreference(this, "prefCityLabel"));
		else
			lblHeader.setText("Movies");

		getMovieShows();
		// Resets the shared trailer link held in AppConstant each time the screen is set up.
		AppConstant.linkTrailer = "";
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				performMenuAction(i);
			}
		});

		// Any touch on the list hides the option menu; returning false lets scrolling and item
		// clicks still reach the list.
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				layoutMenu.setVisibility(View.GONE);
				return false;
			}
		});
	}

	/**
	 * Position 0 opens the city picker, 1 nearby theaters, 2 the theater list. All use request
	 * code 1, so onActivityResult treats them alike; other positions only hide the menu.
	 */
	protected void performMenuAction(int position) {
		layoutMenu.setVisibility(View.GONE);
		switch (position) {
		case 0:
			Intent iCity = new Intent(this, StateCityListActivity.class);
			startActivityForResult(iCity, 1);
			overridePendingTransition(R.anim.slide_top_to_bottom, R.anim.stay);
			break;
		case 1:
			Intent iThNe = new Intent(this, TheatersNearMeListActivty.class);
			startActivityForResult(iThNe, 1);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case 2:
			Intent iTh = new Intent(this, TheatersListActivty.class);
			startActivityForResult(iTh, 1);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}
	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * From Honeycomb on, the thread pool executor lets this request run beside other AsyncTasks
	 * rather than on the serial default. Without a network only a toast is shown.
	 */
	protected void getMovieShows() {
		if (AppGlobal.isNetwork(this)) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(MoviesShowFragment.this, "nowshowingmovies", null, true)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								"http://mobileapp.example/api/v1/movie/nowshowingmovies");
			} else {
				new AsyncApiCall(MoviesShowFragment.this, "nowshowingmovies", null, true).execute(
						"http://mobileapp.example/api/v1/movie/nowshowingmovies");
			}
		} else {
			AppGlobal.showToast(this, getResources().getString(R.string.network_not_available),
					2);
		}
	}

	/**
	 * Only "nowshowingmovies" replies are handled. Both lists are cleared before the status check,
	 * so a failed or empty reply leaves nothing to search.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			if (serviceType.equals("nowshowingmovies")) {
				try {
					Log.e("TAG", "Response : " + data.toString());
					MovieResponse obj = getMapper().readValue(data, MovieResponse.class);
					arrMovies.clear();
					arrFilterMovies.clear();
					// STATUS "1" means success; any other status shows the server's MESSAGE as a
					// toast.
					if (obj.getSTATUS().equals("1")) {
						if (obj.getArrMovies().size() == 0) {
							txtMovieError.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
						} else {
							txtMovieError.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							// arrMovies now refers to the response's list, while arrFilterMovies
							// gets its own copy of the entries.
							arrMovies = obj.getArrMovies();
							arrFilterMovies.clear();
							arrFilterMovies.addAll(arrMovies);
						}
						// The adapter is replaced even for an empty list, so showSearchResult sees
						// zero items rather than the previous adapter.
						mAdapter = new MovieCardAdapter(MoviesShowFragment.this, arrMovies);
						mRecyclerView.setAdapter(mAdapter);
					} else {
						txtMovieError.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
						AppGlobal.showToast(MoviesShowFragment.this, obj.getMESSAGE(),
								2);
					}
				} catch (JsonParseException e) {
					e.printStackTrace();
					showResponseError();
				} catch (JsonMappingException e) {
					e.printStackTrace();
					showResponseError();
				} catch (IOException e) {
					e.printStackTrace();
					showResponseError();
				}
			}
		} else {
			// Transport failures show the error's message as a toast plus the server error label.
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
			txtMovieError.setText(getResources().getString(R.string.server_error));
			mRecyclerView.setVisibility(View.GONE);
			txtMovieError.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closing the menu on pause means it is hidden when the user returns.
		layoutMenu.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case (1):
			// If Result is for This request
			if (resultCode == Activity.RESULT_OK) {
				// The "result" extra is the chosen name, shown as the header suffix before the
				// list is fetched again.
				String result = data.getStringExtra("result");
				lblHeader.setText("Movies In " + result);
				getMovieShows();
			}
			break;
		}
	}

	/**
	 * Toggles the option menu between shown and hidden.
	 */
	public void popUpChatMenu() {
		if (layoutMenu.getVisibility() == View.VISIBLE) {
			layoutMenu.setVisibility(View.GONE);
		} else {
			layoutMenu.setVisibility(View.VISIBLE);
		}
	}
}
