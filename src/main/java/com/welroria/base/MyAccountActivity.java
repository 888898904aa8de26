/*
 * Fragment for the account screen: a header with the user's name and a round initials badge above
 * a non-scrolling list of seven menu rows. When the view is built it fills the header from stored
 * preferences and starts a background account-info request. Both that request and the later logout
 * request report back to onDelieverResponse, which tells them apart by service type. A successful
 * account-info reply saves the user fields to preferences and redraws the header through setData.
 * A successful logout reply hands control to the host activity's signOutUser.
 */
package com.welroria.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.NavListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.NonScrollableListView;
import com.welroria.helper.TextDrawable;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.UserResponse;
import com.welroria.wallet.LedgerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import org.json.JSONObject;

/**
 * The host activity must be a BaseActivty for the typeface and mapper calls, and a
 * BaseTabbarActivity for sign-out, or the casts throw ClassCastException.
 */
public class MyAccountActivity extends Fragment implements WsResponseListener {
	private ImageLoader imageLoder = ImageLoader.getInstance();
	TextView lblHeader, lblUsername;
	NavListAdapter navListAdapter;
	LinearLayout btnBack;
	private NonScrollableListView lvOption;
	/**
	 * mOptions and mIcon are parallel arrays: index n of each fills row n, and the click switch
	 * uses those same positions, so reordering either array means changing the other and the case
	 * numbers too.
	 */
	String[] mOptions = { "Account Info", "My Transactions", "Wallet Refill",
			"W2W Transfer", "My Saved Cards", "My Coupons", "Sign Out" };
	int[] mIcon = { R.drawable.nav_acc, R.drawable.nav_tran,
			R.drawable.nav_wall, R.drawable.nav_w2w, R.drawable.nav_card,
			R.drawable.nav_cou, R.drawable.nav_signout };
	ImageView imgUser;
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_account, container, false);
		initView(v);
		// The request runs on the thread-pool executor, and its reply arrives under the service
		// type "accountinfo". The view is returned at once and shows cached preference values
		// until that reply lands.
		new AsyncApiCall(getActivity(), this, "accountinfo", null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://mobileapp.tickets.example/api/v1/user/accountinfo");
		return v;
	}

	private void initView(View v) {
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		lvOption = (NonScrollableListView) v.findViewById(R.id.lvOption);

		lblHeader = (TextView) v.findViewById(R.id.lblHeader);
		lblUsername = (TextView) v.findViewById(R.id.lblUsername);
		imgUser = (ImageView) v.findViewById(R.id.imgUser);
		lblHeader.setTypeface(((BaseActivty) getActivity()).getRobotoLight());
		lblUsername.setTypeface(((BaseActivty) getActivity())
				.getRobotoMedium());
		// This sets a provisional label; setData just below overwrites it whenever a first name or
		// email is stored.
		lblUsername.setText(AppGlobal.getStringPreference(getActivity(),
				AppConstant.PREF_USER_NAME));
		// Must run after lblUsername and imgUser are looked up, since setData writes to both.
		setData();
		navListAdapter = new NavListAdapter(getActivity(), mOptions, mIcon);
		lvOption.setAdapter(navListAdapter);
		lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position is the row index in mOptions, so 0 is Account Info and 6 is Sign Out.
				switch (position) {
				case 0:
					Intent i = new Intent(getActivity(),
							EditProfileActivity.class);
					startActivity(i);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 1:

					// Cases 1, 4 and 5 swap in a new fragment inside the parent, so the parent
					// fragment must be a BaseTabbarContainer.
					MyTransactionActivity fragmentTrans = new MyTransactionActivity();
					((BaseTabbarContainer) getParentFragment())
							.replaceFragment(fragmentTrans, true);
					break;

				case 2:
					// Wallet refill and W2W transfer both need the stored logged-in flag; without
					// it the user gets a toast and is sent to the sign-in screen.
					if (AppGlobal.getBooleanPreference(getActivity(),
							AppConstant.PREF_IS_USER_LOGIN)) {
						LedgerActivity fragmentLeadger = new LedgerActivity();
						Bundle bundle = new Bundle();
						// The refill flag travels to the ledger fragment as an argument under this
						// exact key string.
						bundle.putBoolean("isWalletRiffil", true);
						fragmentLeadger.setArguments(bundle);
						((BaseTabbarContainer) getParentFragment())
								.replaceFragment(fragmentLeadger, true);
					} else {
						AppGlobal.showToast(getActivity(),
								"Please make login first", 2);
						Intent intent = new Intent(getActivity(),
								SignInActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}

					break;

				case 3:
					if (AppGlobal.getBooleanPreference(getActivity(),
							AppConstant.PREF_IS_USER_LOGIN)) {
						Intent w2w = new Intent(getActivity(),
								W2wTransferActivity.class);
						startActivity(w2w);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						AppGlobal.showToast(getActivity(),
								"Please make login first", 2);
						Intent intent = new Intent(getActivity(),
								SignInActivity.class);
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
					break;
				case 4:
					SavedCardActivity fragmentSavedCard = new SavedCardActivity();
					((BaseTabbarContainer) getParentFragment())
							.replaceFragment(fragmentSavedCard, true);
					break;

				case 5:

					MyCouponListActivity fragmentMyCoupons = new MyCouponListActivity();
					((BaseTabbarContainer) getParentFragment())
							.replaceFragment(fragmentMyCoupons, true);
					break;

				case 6:
					// Sign-out starts a request only after the user confirms in the dialog.
					logOutDialog();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Picks the badge letters and label text. For example, first "anna" and last "lee" give "AL"
	 * with label "anna lee"; first name only gives "A" and label "anna " with a trailing space; no
	 * names but email "x@y" gives "X"; all empty gives "F" and a blank label. Any exception, such
	 * as a null value, also falls back to "F" and leaves the label unchanged.
	 */
	protected void setData() {
		String ss = null;
		String firstName, lastName, email;
		firstName = AppGlobal.getStringPreference(getActivity(),
				AppConstant.PREF_FIRST_NAME);
		lastName = AppGlobal.getStringPreference(getActivity(),
				AppConstant.PREF_LAST_NAME);
		email = AppGlobal.getStringPreference(getActivity(),
				AppConstant.PREF_EMAIL);
		try {
			if (!firstName.equalsIgnoreCase("")
					&& !lastName.equalsIgnoreCase("")) {

				// substring(0, 1) cannot fail here because both strings were just checked to be
				// non-empty.
				ss = firstName.substring(0, 1).toUpperCase()
						+ lastName.substring(0, 1).toUpperCase();
				lblUsername.setText(firstName + " " + lastName);
			} else if (!firstName.equalsIgnoreCase("")) {

				ss = firstName.substring(0, 1).toUpperCase();
				lblUsername.setText(firstName + " " + lastName);
			}else if (!email.equalsIgnoreCase("")) {

				ss = email.substring(0, 1).toUpperCase();
				lblUsername.setText(email);
			} else {
				ss = "F";
				lblUsername.setText("");
			}
		} catch (Exception e) {
			ss = "F";
			e.printStackTrace();
		}
		// The chosen letters are drawn as a round TextDrawable that replaces the content of
		// imgUser.
		TextDrawable draw = TextDrawable
				.builder().buildRound(ss, Color.WHITE);
		
		imgUser.setImageDrawable(draw);
	}

	protected void reqForLogOut() {

		// With no network no request is made, and only the network-unavailable toast is shown.
		if (AppGlobal.isNetwork(getActivity())) {
			// From API 11 the task is put on the thread pool explicitly; older versions use plain
			// execute.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				// will run in parallel
				new AsyncApiCall(getActivity(), MyAccountActivity.this,
						"logout", null, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"http://mobileapp.booking.example/api/v1/login/logout");
			} else {
				new AsyncApiCall(getActivity(), MyAccountActivity.this,
						"logout", null, true).execute(
						"http://mobileapp.booking.example/api/v1/login/logout");
			}
		} else {
			AppGlobal.showToast(getActivity(), getResources().getString(
					R.string.network_not_available), 2);
		}
	}

	protected void logOutDialog() {

		// The No button has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(getActivity())
				.setTitle("Are you sure ?")
				.setMessage("Do you really want to Logout from application ?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								reqForLogOut();

							}
						}).setNegativeButton("No", null).show();

	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception Err) {
		// A transport error shows its localized message and skips parsing altogether.
		if (Err == null) {
			if (serviceType.equalsIgnoreCase("logout")) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					// STATUS "1" means success. MESSAGE is toasted in both branches, and only
					// success signs the user out through the host activity.
					if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
						AppGlobal.showToast(getActivity(),
								jsonObject.getString("MESSAGE"), 1);
						((BaseTabbarActivity) getActivity()).signOutUser();
					} else {
						AppGlobal.showToast(getActivity(),
								jsonObject.getString("MESSAGE"), 2);
					}
				} catch (Exception e) {
					// A malformed reply is only printed, so the user sees nothing.
					e.printStackTrace();
				}
			}

			else if (serviceType.equalsIgnoreCase("accountinfo")) {

				try {
					// The body is turned into a UserResponse by the host activity's shared object
					// mapper.
					UserResponse obj = ((BaseActivty) getActivity()).getMapper()
							.readValue(data, UserResponse.class);
					// On any status other than "1" nothing is stored and the header keeps its old
					// values.
					if (obj.getSTATUS().equalsIgnoreCase("1")) {
						UserResponse.UserObject objUser = obj.getDATA();
						// Marks the user as logged in, which is the flag the refill and transfer
						// rows check before opening.
						AppGlobal
								.setBooleanPreference(
										getActivity(),
										true,
										AppConstant.PREF_IS_USER_LOGIN);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getGender(), AppConstant.PREF_GENDER);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getEmail(), AppConstant.PREF_EMAIL);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getBalance(),
								AppConstant.PREF_USER_BALANCE);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getFirstName(),
								AppConstant.PREF_FIRST_NAME);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getLastName(),
								AppConstant.PREF_LAST_NAME);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getDob(), AppConstant.PREF_DOB);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getWeddingdate(),
								AppConstant.PREF_WEDDING_DATE);
						AppGlobal.setStringPreference(getActivity(),
								objUser.getMobile(), AppConstant.PREF_MOBILE);
						// Redraws the badge and label from the values just saved.
						setData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(getActivity(), Err.getLocalizedMessage(), 2);
		}
	}
}
