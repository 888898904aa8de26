package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.welroria.base.CommingSoonActivty;
import com.welroria.base.SignInActivity;
import com.welroria.base.StateCityListActivity;
import com.welroria.bus.BusSelectionActivity;
import com.welroria.bus.BusStateTransportActivity;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.events.EventsActivity;
import com.welroria.gas.GasActivity;
import com.welroria.model.QuickLookObj;
import com.welroria.movie.MoviesShowFragment;
import com.welroria.recharge.DTHFragment;
import com.welroria.recharge.PostPaidFragment;
import com.welroria.recharge.PrepaidFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * Pager of quick-look banners. Tapping a banner opens the screen for its service id. The context
 * must be an Activity, because clicks cast it to start screens and set transitions.
 */
public class ImageAdapter extends PagerAdapter {
	private ImageLoader imageLoder = ImageLoader.getInstance();

	private Context mContext;
	DisplayImageOptions options;

	ArrayList<QuickLookObj> arrQuickLook;

	public ImageAdapter(Context context, ArrayList<QuickLookObj> arrQuickLook) {

		mContext = context;
		this.arrQuickLook = arrQuickLook;
		// The no_preview image is shown while loading, for an empty URL and on failure. RGB_565
		// uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.no_preview)
				.showImageForEmptyUri(R.drawable.no_preview)
				.showImageOnFail(R.drawable.no_preview).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public int getCount() {
		return arrQuickLook.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = (LayoutInflater) container.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.layout_gallery, null);
		ImageView view_image = (ImageView) convertView
				.findViewById(R.id.view_image);
		view_image.setScaleType(ScaleType.FIT_XY);
		view_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured when the page is created, so arrQuickLook must not be
				// reordered while pages exist.
				int serviceId = arrQuickLook.get(position).getServiceId();
				switch (serviceId) {
				case 1:
					Intent intentPrePaid = new Intent(mContext,
							PrepaidFragment.class);
					mContext.startActivity(intentPrePaid);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 2:
					Intent intentPostPaid = new Intent(mContext,
							PostPaidFragment.class);
					mContext.startActivity(intentPostPaid);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 3:
					Intent intentDTH = new Intent(mContext, DTHFragment.class);
					mContext.startActivity(intentDTH);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				// Ids 4, 7, 10, 11, 13, 14 and 15 all open CommingSoonActivty and pass their own
				// id as "serviceID".
				case 4:
					Intent intent2 = new Intent(mContext,
							CommingSoonActivty.class);
					intent2.putExtra("serviceID", 4);
					mContext.startActivity(intent2);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 5:
					// Without a saved city label (null or empty), open the city picker for result
					// with request code 2 instead of the movie screen.
					if (AppGlobal.getStringPreference(mContext,
							"prefCityLabel") != null
							&& !AppGlobal.getStringPreference(mContext,
									"prefCityLabel")
									.equalsIgnoreCase("")) {
						Intent intent1 = new Intent(mContext,
								MoviesShowFragment.class);
						mContext.startActivity(intent1);
						((Activity) mContext).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						Intent i = new Intent(mContext,
								StateCityListActivity.class);
						((Activity) mContext).startActivityForResult(i, 2);
						((Activity) mContext).overridePendingTransition(
								R.anim.slide_top_to_bottom, R.anim.stay);
					}
					break;
				case 6:
					Intent intentEvent = new Intent(mContext,
							EventsActivity.class);
					mContext.startActivity(intentEvent);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 7:
					Intent intent4 = new Intent(mContext,
							CommingSoonActivty.class);
					intent4.putExtra("serviceID", 7);
					mContext.startActivity(intent4);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 8:
					Intent intentST = new Intent(mContext,
							BusSelectionActivity.class);
					mContext.startActivity(intentST);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 9:
					Intent intentPrivate = new Intent(mContext,
							BusStateTransportActivity.class);
					mContext.startActivity(intentPrivate);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 10:
					Intent intent5 = new Intent(mContext,
							CommingSoonActivty.class);
					intent5.putExtra("serviceID", 10);
					mContext.startActivity(intent5);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 11:
					Intent intent6 = new Intent(mContext,
							CommingSoonActivty.class);
					intent6.putExtra("serviceID", 11);
					mContext.startActivity(intent6);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 12:
					// A user who is not logged in is sent to sign-in for result with request code
					// 9999, after PAYMENT_MODULE is set to 2.
					if (AppGlobal.getBooleanPreference(mContext,
							AppConstant.PREF_IS_USER_LOGIN)) {
						Intent intent = new Intent(mContext, GasActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						AppConstant.PAYMENT_MODULE = 2;
						Intent i = new Intent(mContext, SignInActivity.class);
						i.putExtra("iSForPaymentModule", false);
						((Activity) mContext).startActivityForResult(i, 9999);
						((Activity) mContext).overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
					break;

				case 13:
					Intent intent8 = new Intent(mContext,
							CommingSoonActivty.class);
					intent8.putExtra("serviceID", 13);
					mContext.startActivity(intent8);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case 14:
					Intent intent9 = new Intent(mContext,
							CommingSoonActivty.class);
					intent9.putExtra("serviceID", 14);
					mContext.startActivity(intent9);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				
				case 15:
					Intent intentUser = new Intent(mContext,
							CommingSoonActivty.class);
					intentUser.putExtra("serviceID", 15);
					mContext.startActivity(intentUser);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				// Unknown service ids do nothing on tap.
				default:
					break;
				}

			}
		});

		imageLoder
				.displayImage(arrQuickLook.get(position).getUrl(), view_image,
						options);
		((ViewPager) container).addView(convertView, 0);
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	/**
	 * The object is the inflated root, so it must be a ViewGroup for this cast to succeed.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ViewGroup) object);
	}

}
