/*
 * Shows one offer's detail screen. Header text, image, expiry and promo code come straight from
 * the AllOfferObject passed in the intent, while the how-to and terms text come from an
 * offerdetails request. When that reply succeeds, two OfferDespFragment pages (how-to, then terms)
 * go into a ViewPager under a two-tab TabHost. The tab and page listeners then keep the two in
 * step. Long-pressing the promo code copies it to the clipboard.
 */
package com.welroria.base;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welroria.adapter.AllServicesAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.MyTabFactory;
import com.welroria.helper.RoundedImageView;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.AllOfferDetailResponse;
import com.welroria.model.AllOfferObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class OfferDetailActivty extends BaseActivty implements
		WsResponseListener, TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {
	TextView txtDescription;

	TextView lblHeader;

	TextView txtPromoCode, txtExpiryDate;

	LinearLayout btnBack;

	RoundedImageView imgOffer;

	AllOfferObject objOffer;

	TextView txtPromoTitle;
	DisplayImageOptions options;

	private ImageLoader imageLoder = ImageLoader.getInstance();

	private TabHost mTabHost;

	private ViewPager mViewPager;

	AllOfferDetailResponse.AllOfferDetailObject offerObject;

	AllServicesAdapter pageAdapter;

	TabWidget tab;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_offer_detail);

		// The extra named "offerId" holds the whole serialized offer, not just an id; the starting
		// intent must carry extras or getExtras() returns null here.
		objOffer = (AllOfferObject) getIntent().getExtras().getSerializable(
				"offerId");

		// The launcher icon is shown while loading, for empty URIs and on failure; RGB_565 uses 2
		// bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// init reads objOffer, so the intent must be read first; details are requested after the
		// views exist because the reply fills the pager.
		init();
		getOfferDetails();
	}

	protected void init() {

		btnBack = (LinearLayout) findViewById(R.id.btnback);
		txtDescription = (TextView) findViewById(R.id.OfferDesc);

		lblHeader = (TextView) findViewById(R.id.lblHeader);

		txtPromoCode = (TextView) findViewById(R.id.OffersPromoCode);
		imgOffer = (RoundedImageView) findViewById(R.id.OfferImg);
		txtPromoTitle = (TextView) findViewById(R.id.OffersPromoCodeTitle);

		txtExpiryDate = (TextView) findViewById(R.id.txtExp);

		tab = (TabWidget) findViewById(android.R.id.tabs);

		txtDescription.setText(objOffer.getDescription());

		txtPromoCode.setText(objOffer.getPromocode());

		lblHeader.setText(objOffer.getTitle());

		// The expiry line is shown only when the offer asks for it; otherwise it is GONE so it
		// takes no space.
		if (objOffer.isDisplayExpiry()) {
			txtExpiryDate.setVisibility(View.VISIBLE);
			txtExpiryDate.setText("Expiry Date: "
					+ objOffer.getExpirationTime());
			txtExpiryDate.setTypeface(getRobotoLight());
		} else {
			txtExpiryDate.setVisibility(View.GONE);
		}

		lblHeader.setTypeface(getRobotoLight());

		txtDescription.setTypeface(getRobotoMedium());

		txtPromoCode.setTypeface(getRobotoMedium());

		txtPromoTitle.setTypeface(getRobotoLight());

		// android.content.ClipboardManager and ClipData exist only from API 11, so older devices
		// get no long-press copy.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Long press copies the promo code to the clipboard
			txtPromoCode.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				@TargetApi(11)
				public boolean onLongClick(View v) {
					ClipboardManager cManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData cData = ClipData.newPlainText("text",
							txtPromoCode.getText());
					cManager.setPrimaryClip(cData);
					AppGlobal.showToast(OfferDetailActivty.this, "promocode copied",
							0);
					// Returning true consumes the long press so no click or context menu follows.
					return true;
				}
			});

		}

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// setup must run before addTab when the TabHost is found by id rather than hosted in a
		// TabActivity.
		mTabHost.setup();

		// Tab order must match getFragments: the first tab is the how-to page and the second the
		// terms page; both pass icon 0.
		AddTab(this, this.mTabHost, "tab1",
				R.string.avail_Offer, 0);
		AddTab(this, this.mTabHost, "tab2",
				R.string.tc, 0);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finishAct();
			}
		});

		imageLoder.displayImage(objOffer.getImage(), imgOffer, options);

	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void getOfferDetails() {
		if (AppGlobal.isNetwork(this)) {
			JSONObject data = new JSONObject();

		
			try {
				// The request body is a single form field "data" holding JSON such as {"offerId":
				// 42}.
				data.put("offerId", objOffer.getId());
			

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json = data.toString();
		

			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("data", json));

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(this, "offerdetails", params, true)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								"http://app-backend.example/api/v1/offer/offerdetails");

			} else {
				new AsyncApiCall(this, "offerdetails", params, true).execute(
						"http://app-backend.example/api/v1/offer/offerdetails");
			}
		} else {
			AppGlobal.showToast(this, getResources()
					.getString(R.string.network_not_available), 2);
		}

	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {

		if (error == null) {
			if (serviceType.equalsIgnoreCase("offerdetails")) {

				try {
					AllOfferDetailResponse obj = getMapper().readValue(data,
							AllOfferDetailResponse.class);

					// STATUS here is a string, compared with "1".
					if (obj.getSTATUS().equalsIgnoreCase("1")) {
						offerObject = obj.getDATA();

						List<Fragment> fragments = getFragments();
						pageAdapter = new
								AllServicesAdapter(getSupportFragmentManager(),
								fragments);
						mViewPager.setAdapter(pageAdapter);
						// The listeners are attached only after the adapter is set, so tab and
						// page syncing starts only once details have loaded.
						mViewPager.setOnPageChangeListener(this);
						mTabHost.setOnTabChangedListener(this);
						
					}
					
					else
					{
						AppGlobal.showToast(OfferDetailActivty.this, obj.getMESSAGE(), 2);
					}

				} catch (Exception e) {
					e.printStackTrace();
					AppGlobal.showToast(OfferDetailActivty.this,
							"Unable to load offer details", 2);
				}
			}
		} else {
			// A failed request shows the exception's localized message, and the pager stays
			// without an adapter.
			AppGlobal.showToast(this, error.getLocalizedMessage(),
					2);
		}

	}

	/**
	 * Each tab gets a custom indicator view, and tag must be unique per tab within the TabHost.
	 */
	private void AddTab(OfferDetailActivty activity, TabHost tabHost,
			String tag, int title, int icon) {
		TabHost.TabSpec tabspec = tabHost.newTabSpec(tag);
		tabspec.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
		tabspec.setContent(new MyTabFactory(activity, null, 0));
		tabHost.addTab(tabspec);
	}

	private View getTabIndicator(Context context, int title, int icon) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_tab_offers, null);
		ImageView iv = (ImageView) view.findViewById(R.id.imageView);
		// Resource id 0 sets no drawable, so with icon 0 passed for both tabs only the title text
		// shows.
		iv.setImageResource(icon);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		tv.setText(title);
		tv.setTypeface(getRobotoRegular());
		return view;
	}

	@Override
	public void onTabChanged(String arg0) {
		// Selecting a tab moves the pager to the same index.
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// Fires repeatedly during a swipe; each call sets the tab to the pager's current item, so
		// the tab strip follows swipes.
		int pos = this.mViewPager.getCurrentItem();
		this.mTabHost.setCurrentTab(pos);
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Both pages get the same detail object; the false/true flag picks how-to for page 0 and terms
	 * for page 1.
	 */
	private List<Fragment> getFragments() {
		List<Fragment> fList = new ArrayList<>();

		Fragment f1 = OfferDespFragment.newInstance(
				offerObject, false);
		Fragment f2 = OfferDespFragment.newInstance(
				offerObject, true);

		fList.add(f1);
		fList.add(f2);

		return fList;
	}

}
