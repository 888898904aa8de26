package com.welroria.base;

import android.app.Application;
import android.util.Log;

import com.welroria.model.CouponObject;
import com.welroria.recharge.CouponListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The application object: reachable from anywhere through getmInstance() (the preferences and the
 * session map are read through it), and holder of the coupon lists the coupon screens share.
 */
public class MyApplication extends Application {

	private static final String LOG_TAG = "MyApplication";

	private static MyApplication mInstance;

	/** Full coupon list of the last coupon/list call, the base of the coupon filter. */
	public static ArrayList<CouponListActivity.CouponBean> arCouponDataList = new ArrayList<CouponListActivity.CouponBean>();
	/** Full list of the user's coupons from the last coupon/mycoupon call. */
	public static ArrayList<CouponObject> arMyCouponDataList = new ArrayList<CouponObject>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// The adapters load their images through the shared ImageLoader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static synchronized MyApplication getmInstance() {
		return mInstance;
	}

	/**
	 * Records that a screen was shown (written to the log).
	 */
	public void trackScreenView(String screenName) {
		Log.i(LOG_TAG, "Screen view: " + screenName);
	}
}
