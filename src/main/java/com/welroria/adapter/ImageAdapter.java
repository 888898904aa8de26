/*
 * Pages through quick-look banner images, each loaded from its URL by Universal Image Loader into
 * a stretched ImageView. Tapping a page reads its service id and opens the matching screen with a
 * transition. Prepaid, postpaid, DTH, event and the two bus services open their own activities.
 * Movies first ask for a city if none is stored, and utility bills require sign-in. Several other
 * services open a coming-soon screen tagged with the service id. The context must be an Activity,
 * because each handled tap casts it to one for transitions or results.
 */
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

public class ImageAdapter extends PagerAdapter {
	/**
	 * ImageLoader.getInstance returns the library's process-wide singleton, shared with every
	 * other user of the loader.
	 */
	private ImageLoader imageLoder = ImageLoader.getInstance();

	private Context mContext;
	DisplayImageOptions options;

	ArrayList<QuickLookObj> arrQuickLook;

	public ImageAdapter(Context context, ArrayList<QuickLookObj> arrQuickLook) {

		mContext = context;
		this.arrQuickLook = arrQuickLook;
		// Images are cached in memory and on disk, and the no_preview drawable shows while
		// loading, for an empty URL and on failure. EXIF orientation is honoured, and RGB_565
		// decoding uses two bytes per pixel instead of four.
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

	/**
	 * These are not PagerAdapter overrides; both simply return the position.
	 */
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
		// The page is inflated without a parent, so layout parameters on the layout's root are
		// dropped and the ViewPager applies its own.
		View convertView = inflater.inflate(R.layout.layout_gallery, null);
		ImageView view_image = (ImageView) convertView
				.findViewById(R.id.view_image);
		// FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
		view_image.setScaleType(ScaleType.FIT_XY);
		view_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The service id is read from the list on each tap, using the position captured
				// when the page was built.
				int serviceId = arrQuickLook.get(position).getServiceId();
				switch (serviceId) {
				case AppConstant.SERVICE_PREPAID:
					Intent intentPrePaid = new Intent(mContext,
							PrepaidFragment.class);
					mContext.startActivity(intentPrePaid);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_POSTPAID:
					Intent intentPostPaid = new Intent(mContext,
							PostPaidFragment.class);
					mContext.startActivity(intentPostPaid);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_DTH:
					Intent intentDTH = new Intent(mContext, DTHFragment.class);
					mContext.startActivity(intentDTH);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_DATACARD:
					Intent intent2 = new Intent(mContext,
							CommingSoonActivty.class);
					// The coming-soon screen receives the service id under the extra key
					// serviceID. The same pattern repeats for the play, flight, hotel, DMR, refill
					// and user services.
					intent2.putExtra("serviceID", AppConstant.SERVICE_DATACARD);
					mContext.startActivity(intent2);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_MOVIE:
					// A non-empty stored city label lets the movie list open directly. Otherwise
					// the state and city picker is started for request code 2 and slides in from
					// the top.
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
				case AppConstant.SERVICE_EVENT:
					Intent intentEvent = new Intent(mContext,
							EventsActivity.class);
					mContext.startActivity(intentEvent);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_PLAY:
					Intent intent4 = new Intent(mContext,
							CommingSoonActivty.class);
					intent4.putExtra("serviceID", AppConstant.SERVICE_PLAY);
					mContext.startActivity(intent4);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_ST_BUS:
					Intent intentST = new Intent(mContext,
							BusSelectionActivity.class);
					mContext.startActivity(intentST);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_PRIVATE_BUS:
					Intent intentPrivate = new Intent(mContext,
							BusStateTransportActivity.class);
					mContext.startActivity(intentPrivate);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_FLIGHT:
					Intent intent5 = new Intent(mContext,
							CommingSoonActivty.class);
					intent5.putExtra("serviceID", AppConstant.SERVICE_FLIGHT);
					mContext.startActivity(intent5);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_HOTEL:
					Intent intent6 = new Intent(mContext,
							CommingSoonActivty.class);
					intent6.putExtra("serviceID", AppConstant.SERVICE_HOTEL);
					mContext.startActivity(intent6);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_UTILITYBILL:
					// Logged-in users go straight to GasActivity. Others get the static
					// PAYMENT_MODULE set to 2 and the sign-in screen started for request code
					// 9999, with iSForPaymentModule false.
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

				case AppConstant.SERVICE_DMR:
					Intent intent8 = new Intent(mContext,
							CommingSoonActivty.class);
					intent8.putExtra("serviceID", AppConstant.SERVICE_DMR);
					mContext.startActivity(intent8);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;

				case AppConstant.SERVICE_REFILL:
					Intent intent9 = new Intent(mContext,
							CommingSoonActivty.class);
					intent9.putExtra("serviceID", AppConstant.SERVICE_REFILL);
					mContext.startActivity(intent9);
					((Activity) mContext).overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				
				case AppConstant.SERVICE_USER:
					Intent intentUser = new Intent(mContext,
							CommingSoonActivty.class);
					intentUser.putExtra("serviceID", AppConstant.SERVICE_USER);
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

		// Loading is asynchronous, so the placeholder shows until the bitmap arrives; the page is
		// then added at index 0 of the pager's children.
		imageLoder
				.displayImage(arrQuickLook.get(position).getUrl(), view_image,
						options);
		((ViewPager) container).addView(convertView, 0);
		// The page view itself serves as the key object. isViewFromObject therefore compares by
		// identity, and destroyItem removes that same view.
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ViewGroup) object);
	}

}
