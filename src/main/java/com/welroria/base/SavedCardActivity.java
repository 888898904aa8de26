/*
 * Fragment that lists the user's saved payment cards and lets one be removed. onCreateView binds
 * the views, records the activity and fragment in static fields, and requests the card list. The
 * reply arrives in onDelieverResponse, which tells the two kinds of request apart by service type.
 * Removal starts from the static removeSavedcard, which records the target row in pos and sends
 * the card id. A successful reply removes that row from arCardList and rebuilds the adapter, or
 * shows the empty view when no cards remain.
 */
package com.welroria.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.SavedCardAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.SavedCardObject;
import com.welroria.model.SavedCardResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardActivity extends Fragment implements
		WsResponseListener {

	public static LinearLayout emptyview;
	public static TextView txtMovieError;
	static Activity mActivity;
	static SavedCardActivity mFragment;
	RecyclerView mRecyclerView;

	SavedCardAdapter mAdapter;
	LinearLayoutManager mLayoutManager;
	LinearLayout btnBack;
	TextView lblHeader;
	/**
	 * Index of the row whose removal is in flight; removeSavedcard sets it and the removecard
	 * reply reads it, so a second removal started before the first reply overwrites it.
	 */
	public static int pos = 0;

	/**
	 * Cards currently shown: replaced by the list from each successful savedcards reply and
	 * shortened by one for each successful removal.
	 */
	ArrayList<SavedCardObject> arCardList = new ArrayList<SavedCardObject>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_saved_card, container, false);
		init(v);
		// Kept static so the static removeSavedcard has a Context and a listener. They hold the
		// activity and fragment from the most recent onCreateView.
		mActivity = getActivity();
		mFragment = this;
		getCards();
		return v;
	}
	
	private void getCards() {

		// Without a network the request is skipped and a toast is shown, so the screen keeps the
		// state init left it in, with the empty view hidden.
		if (AppGlobal.isNetwork(getActivity())) {
			new AsyncApiCall(getActivity(), SavedCardActivity.this,
					"savedcards", null,
					true)
					.execute(new String[] { "https://api.movieapp.example/api/v1/user/savedcards" });

		} else {
			AppGlobal.showToast(
					getActivity(),
					getResources().getString(
							R.string.network_not_available),
					2);
		}

	}

	protected void init(View v) {

		btnBack = (LinearLayout) v.findViewById(R.id.btnbacksaved);
		lblHeader = (TextView) v.findViewById(R.id.lblHeaderSaved);
		emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
		txtMovieError = (TextView) v.findViewById(R.id.txtError);
		mRecyclerView = (RecyclerView) v
				.findViewById(R.id.savedcard_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		emptyview.setVisibility(View.GONE);
		txtMovieError.setText("Sorry!!\nNo Card list is available for now!");
		// The host activity must be a BaseActivty or this cast throws; it supplies the header
		// font.
		lblHeader.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseTabbarContainer) getParentFragment()).popFragment();
			}
		});

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {

			if (serviceType.equals("savedcards")) {
				try {
					SavedCardResponse obj = ((BaseActivty) getActivity())
							.getMapper().readValue(data,
							SavedCardResponse.class);
					// STATUS 1 means success. Any other status, a null or empty DATA list, or a
					// parse failure all end in the empty view with the recycler hidden.
					if (obj.getSTATUS() == 1) {

						if (obj.getDATA() == null || obj.getDATA().size() == 0){
							txtMovieError.setVisibility(View.VISIBLE);
							emptyview.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
						} else {
							txtMovieError.setVisibility(View.GONE);
							emptyview.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							arCardList = obj.getDATA();
							mAdapter = new SavedCardAdapter(getActivity(), this, obj.getDATA(), false, mRecyclerView);
							mRecyclerView.setAdapter(mAdapter);
						}
					} else {
						txtMovieError.setVisibility(View.VISIBLE);
						emptyview.setVisibility(View.VISIBLE);
						mRecyclerView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					txtMovieError.setVisibility(View.VISIBLE);
					emptyview.setVisibility(View.VISIBLE);
					mRecyclerView.setVisibility(View.GONE);
				}
			} else if (serviceType.equals("removecard")) {
				try {
					JSONObject objresult = new JSONObject(data);
					// Only a STATUS of 1 changes the list; any other status or a parse error
					// leaves the rows as they are.
					if (objresult.getInt("STATUS") == 1) {
						// pos is an int, so this removes by index: with three cards and pos 1, the
						// second card goes and the remaining two get a fresh adapter.
						arCardList.remove(pos);
						if(arCardList.size() == 0) {
							txtMovieError.setVisibility(View.VISIBLE);
							emptyview.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
						} else {
							txtMovieError.setVisibility(View.GONE);
							emptyview.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
							mAdapter = new SavedCardAdapter(getActivity(), this, arCardList, false, mRecyclerView);
							mRecyclerView.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			// Request errors show a toast with the exception message; an error whose message is
			// null shows nothing.
			if (error.getLocalizedMessage() != null)
				AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
		}
	}

	/**
	 * Static, so it can be called without a reference to the fragment; it relies on mActivity and
	 * mFragment from onCreateView, and the reply goes to that fragment's onDelieverResponse.
	 */
	public static void removeSavedcard(int pgId, int selpos) {
		if (AppGlobal.isNetwork(mActivity)) {
			pos = selpos;
		    // The card id is sent as a JSON object such as {"paymentCardId":42}, wrapped in a
		    // single form field named data.
		    JSONObject data = new JSONObject();
			try {
				data.put("paymentCardId", pgId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));

			new AsyncApiCall(mActivity, mFragment, "removecard",
					params, true).execute(new String[] { "https://api.movieapp.example/api/v1/user/removecard" });

		} else {
			AppGlobal.showToast(
					mActivity,
					mActivity.getResources().getString(
							R.string.network_not_available),
					2);
		}

	}

}
