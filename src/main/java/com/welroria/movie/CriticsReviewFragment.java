/*
 * Shows a movie's critic reviews in a list and lets a logged-in user rate and review the movie
 * through a two-panel dialog. newInstance stores the movie id and name as arguments, and these are
 * read only when the fragment becomes visible, which starts the "criticreview" request. That
 * request and the "savereview" post both go through AsyncApiCall, which calls back
 * onDelieverResponse with the same service tag, and the tag selects how the reply is handled. The
 * response handler replaces arReviewList, and the row click listener reads it to decide which
 * review link to open. The rating picked in the dialog is kept in a field, so the later write or
 * no-thanks buttons can send it.
 */
package com.welroria.movie;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welroria.adapter.CriticsReviewAdapter;
import com.welroria.adapter.RatingListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.MyApplication;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CriticReviewResponse;
import com.welroria.model.ReviewObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CriticsReviewFragment extends Fragment implements WsResponseListener {
	ListView mListView;
	String movieId;
	LinearLayout layoutWriteReview, emptyview;
	TextView txtErrorCritic, txtWriteReview;
	CriticsReviewAdapter adapter;
	Dialog dialog;
	/**
	 * Static, so one lock is shared by every instance; it guards only the lazy creation of the
	 * shared mapper in getMapper.
	 */
	private static final Lock lock = new ReentrantLock();
	String movieName = "";
	private static ObjectMapper mapper = null;
	/**
	 * ratingName and ratingIcon are parallel arrays: index i of each describes rating i + 1 in the
	 * dialog list, and their order must match the switch cases in showRatingDialog.
	 */
	String[] ratingName = new String[] { "Flop!", "Faltu!", "Not Bad!", "Hit!",
			"SuperHit!" };
	Integer[] ratingIcon = { R.drawable.ic_review_flop,
			R.drawable.ic_review_faltu, R.drawable.ic_review_notbad,
			R.drawable.ic_review_hit, R.drawable.ic_review_superhit };
	/**
	 * Starts empty and is replaced by the list from a successful "criticreview" reply, so row
	 * positions in the list view index straight into it.
	 */
	ArrayList<ReviewObject> arReviewList = new ArrayList<ReviewObject>();
	/**
	 * Holds a value from 1 to 5, set from the tapped row as position + 1; it stays 1 until a row
	 * is picked and keeps the last pick after the back button.
	 */
	int rating = 1;

	@Override
	public void onResume() {
		super.onResume();
		MyApplication.getmInstance().trackScreenView("Critic Review Fragment");
	}

	/**
	 * The id and name travel only in the arguments bundle, and setUserVisibleHint reads them back,
	 * so a fragment built without this factory never loads reviews.
	 */
	public static final CriticsReviewFragment newInstance(String movieid,
			String moviename) {
		CriticsReviewFragment f = new CriticsReviewFragment();
		Bundle b = new Bundle();
		b.putString(AppConstant.MovieId, movieid);
		b.putString(AppConstant.MovieName, moviename);
		f.setArguments(b);
		return f;
	}

	/**
	 * Loads the critic reviews once the fragment becomes visible to the user.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible, the arguments are read again and the reviews are
		// fetched again, so switching back to this page refreshes the list.
		if (isVisibleToUser) {
			Bundle b = getArguments();
			if (b != null) {
				movieId = b.getString(AppConstant.MovieId);
				movieName = b.getString(AppConstant.MovieName);
				getCriticsReview();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_user_review, container, false);
		init(v);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A link is opened only when it is not null, not empty and not the literal text
				// "null"; otherwise the tap does nothing.
				if (arReviewList.get(position).getUrl() != null
						&& !arReviewList.get(position).getUrl().equals("")
						&& !arReviewList.get(position).getUrl().equals("null")) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(arReviewList.get(position).getUrl()));
					startActivity(i);
				}

			}
		});
		return v;
	}

	protected void init(View v) {
		mListView = (ListView) v.findViewById(R.id.listReview);
		txtWriteReview = (TextView) v.findViewById(R.id.txtWriteReview);
		txtErrorCritic = (TextView) v.findViewById(R.id.txtError);
		layoutWriteReview = (LinearLayout) v
				.findViewById(R.id.layoutWriteReview);
		emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
		layoutWriteReview.setVisibility(View.GONE);

		txtWriteReview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored login preference gates the rating dialog; a user who is not logged in
				// only gets a toast.
				if (AppGlobal.getBooleanPreference(getActivity(),
						AppConstant.PREF_IS_USER_LOGIN)) {
					showRatingDialog();
				} else {
					AppGlobal.showToast(getActivity(),
							"Please make login first",
							2);
				}

			}
		});
		txtErrorCritic
				.setText("Sorry!!\nNo Critic reivews are available for now!");
		// The list view shows emptyview in its place whenever it has no adapter or the adapter is
		// empty, which covers the time before the first reply.
		mListView.setEmptyView(emptyview);
	}

	/**
	 * Builds {"movieMainId": id} and posts it as the form field "data"; for example, movieId "42"
	 * gives data={"movieMainId":42}. movieId must be numeric text, because Integer.parseInt throws
	 * for anything else and only JSONException is caught.
	 */
	protected void getCriticsReview() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {

				data.put("movieMainId", Integer.parseInt(movieId));

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			AsyncApiCall asyncApiCall = new AsyncApiCall(getActivity(), this,
					"criticreview", params, false);
			asyncApiCall.execute("http://api.ticketapp.example/api/v1/movie/criticreview");
			Log.e("TAG", "Web serivce Url: http://api.ticketapp.example/api/v1/movie/criticreview");

		} else {
			AppGlobal.showToast(getActivity(),
					getActivity().getString(R.string.network_not_available),
					2);
		}
	}

	private void showRatingDialog() {

		// The dialog starts on the rating panel; tapping a rating swaps to the write panel, and
		// the back button swaps it back.
		dialog = new Dialog(getActivity(), R.style.DialogTheme);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.layout_rating);
		LinearLayout ratingwrap = (LinearLayout) dialog
				.findViewById(R.id.ratingwrap);
		LinearLayout reviewwrap = (LinearLayout) dialog
				.findViewById(R.id.writewrap);
		TextView btnNothanks = (TextView) dialog.findViewById(R.id.btnCancel);
		TextView btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
		TextView lblMoviename = (TextView) dialog
				.findViewById(R.id.lblMoviename);
		ListView userRaringList = (ListView) dialog
				.findViewById(R.id.UserRatingList);
		ImageView imgReview = (ImageView) dialog.findViewById(R.id.imgReview);
		TextView lblReviewDescription = (TextView) dialog
				.findViewById(R.id.lblReviewDescription);
		final EditText title = (EditText) dialog.findViewById(R.id.editTitle);
		final EditText description = (EditText) dialog
				.findViewById(R.id.editDesc);
		TextView nothanks = (TextView) dialog.findViewById(R.id.btnNoThanks);
		TextView writereview = (TextView) dialog.findViewById(R.id.btnWrite);
		LinearLayout btnBack = (LinearLayout) dialog.findViewById(R.id.btnBack);
		lblMoviename.setText(movieName);
		RatingListAdapter objAdapter = new RatingListAdapter(getActivity(),
				ratingIcon, ratingName);
		userRaringList.setAdapter(objAdapter);

		ratingwrap.setVisibility(View.VISIBLE);
		reviewwrap.setVisibility(View.GONE);

		userRaringList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position 0 becomes rating 1 (Flop) and position 4 becomes rating 5
				// (SuperHit), matching the order of ratingName.
				rating = position + 1;
				ratingwrap.setVisibility(View.GONE);
				reviewwrap.setVisibility(View.VISIBLE);
				switch (rating) {
				case 1:
					lblReviewDescription.setText("You Have voted " + movieName
							+ " as Flop! Thanks for your vote!");
					imgReview.setImageResource(R.drawable.ic_review_flop);
					break;
				case 2:
					lblReviewDescription.setText("You Have voted " + movieName
							+ " as Faltu! Thanks for your vote!");
					imgReview.setImageResource(R.drawable.ic_review_faltu);
					break;
				case 3:
					lblReviewDescription.setText("You Have voted " + movieName
							+ " as Not bad! Thanks for your vote!");
					imgReview.setImageResource(R.drawable.ic_review_notbad);
					break;
				case 4:
					lblReviewDescription.setText("You Have voted " + movieName
							+ " as Hit! Thanks for your vote!");
					imgReview.setImageResource(R.drawable.ic_review_hit);
					break;
				case 5:
					lblReviewDescription.setText("You Have voted " + movieName
							+ " as Superhit! Thanks for your vote!");
					imgReview.setImageResource(R.drawable.ic_review_superhit);
					break;

				default:
					break;

				}

			}
		});
		// Back button click event
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning to the rating list also clears both text fields, so text typed for one
				// rating is not sent with another.
				ratingwrap.setVisibility(View.VISIBLE);
				reviewwrap.setVisibility(View.GONE);
				title.setText("");
				description.setText("");

			}
		});

		// Dialog No thanks click event
		btnNothanks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Dialog Submit click event
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Write Review and rating button
		writereview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is checked before the description, so only one error shows at a time,
				// and nothing is sent until both are filled.
				if (title.getText().length() == 0) {
					title.setError("Please Fill Title");
				} else if (description.getText().length() == 0) {
					description.setError("Please Fill Description");
				} else {
					writeReview(title.getText().toString(), description
							.getText().toString(), rating);
				}

			}
		});

		// No Thanks button
		nothanks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the chosen rating with an empty title and description, so a vote can be
				// saved without any review text.
				writeReview("", "", rating);

			}
		});

		dialog.show();
	}

	/**
	 * Posts refId, a fixed reviewOnId of 2, title, description and rating as one JSON "data"
	 * field; for example, movieId "42" with rating 4 gives
	 * {"refId":42,"reviewOnId":2,"title":...,"description":...,"rating":4}. The "savereview" reply
	 * closes the dialog in onDelieverResponse.
	 */
	private void writeReview(String title, String desc, int rating) {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {

				data.put("refId", Integer.parseInt(movieId));
				data.put("reviewOnId", 2);
				data.put("title", title);
				data.put("description", desc);
				data.put("rating", rating);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			AsyncApiCall asyncApiCall = new AsyncApiCall(getActivity(), this,
					"savereview", params, true);
			asyncApiCall.execute("http://api.ticketapp.example/api/v1/review/savereview");
		} else {
			AppGlobal.showToast(getActivity(),
					getActivity().getString(R.string.network_not_available),
					2);
		}

	}

	/**
	 * Any transport error becomes a toast. Otherwise the service tag picks the branch:
	 * "criticreview" is parsed with Jackson, while "savereview" is read with org.json.
	 */
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception ex) {
		if (ex == null) {
			if (serviceType.equals("criticreview")) {
				try {
					CriticReviewResponse obj = getMapper().readValue(data,
							CriticReviewResponse.class);
					// Only STATUS "1" changes the views: a non-empty list is shown, and an empty
					// or missing list shows the error text. Any other status leaves the screen as
					// it was.
					if (obj.getSTATUS().equals("1")) {
						if (obj.getDataObj() != null
								&& obj.getDataObj().size() != 0) {
							// Set the review list
							txtErrorCritic.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							// The same list is given to the adapter and kept in arReviewList, so
							// click positions match the rows on screen.
							arReviewList = obj.getDataObj();
							adapter = new CriticsReviewAdapter(getActivity(),
									obj.getDataObj());
							mListView.setAdapter(adapter);
						} else {
							txtErrorCritic.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					txtErrorCritic.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

			} else if (serviceType.equalsIgnoreCase("savereview")) {
				try {
					JSONObject jobj = new JSONObject(data);
					// The dialog is dismissed only when the reply parses and carries MESSAGE;
					// otherwise the exception is printed and the dialog stays open.
					AppGlobal.showToast(getActivity(),
							jobj.getString("MESSAGE"),
							2);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			AppGlobal.showToast(getActivity(), ex.getLocalizedMessage(),
					2);
		}

	}

	/**
	 * Returns the shared mapper without locking once it exists. Otherwise it takes the lock,
	 * checks again and builds one with WRITE_NULL_MAP_VALUES turned off, which drops null map
	 * entries when writing JSON. A failure is logged, and the current field value is returned.
	 */
	public ObjectMapper getMapper() {
		if (mapper != null)
			return mapper;
		try {
			lock.lock();
			if (null == mapper) {
				mapper = new ObjectMapper();
				mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES,
						false);

			}
			lock.unlock();
		} catch (Exception ex) {
			if (null != ex)
				Log.e("LOG_TAG",
						"Mapper Initialization Failed. Exception :: "
								+ ex.getMessage());
		}
		return mapper;
	}
}
