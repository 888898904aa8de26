/*
 * Shows one movie's details on three swipeable pages (details, user reviews, critic reviews), with
 * the tab strip and the ViewPager kept in step. onCreate builds the tabs. It then copies the
 * movie's ids, name, image, dimension and MovieObject from the launching intent into static
 * fields. Only after that does it build the page fragments from those fields, so the extras must
 * be read before getFragments runs. A tab change moves the pager, and pager scrolling moves the
 * selected tab and scrolls the tab strip to centre it. The user-review page is told whether to
 * show reviews, based on whether the release date has arrived.
 */
package com.welroria.movie;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.welroria.adapter.AllServicesAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.extras.MyTabFactory;
import com.welroria.model.MovieObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MovieDetailsActivity extends BaseActivty implements ViewPager.OnPageChangeListener,TabHost.OnTabChangeListener {
	
	private TabHost mTabHost;
	private ViewPager  mViewPager;
	HorizontalScrollView mHorizontalScroll;
	AllServicesAdapter pageAdapter;
	/**
	 * These fields are filled from the launching intent in onCreate. They are static, so each new
	 * instance of this activity overwrites the values every other instance sees.
	 */
	static String movieMainId;
	static String movieId;
	static String movieImage;
	static String movieDimen;
	static String movieName;
	static TextView lblHeader;
	static MovieObject objMovie;
	LinearLayout btnBack;

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * This date-only pattern both parses the release date and formats today's date, so the two are
	 * compared by day with the time of day dropped.
	 */
	public SimpleDateFormat parseDate = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // From API 21 the app draws the status bar itself in status_color. Translucent status is
		 // cleared so that the colour shows.
		 if (android.os.Build.VERSION.SDK_INT >= 21) {
			 Window window  =  getWindow();
			 window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
			 window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			 window.setStatusBarColor(getResources().getColor(R.color.status_color)); 
			 } 
		setContentView(R.layout.layout_movie_details);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnBack =(LinearLayout)findViewById(R.id.btnBack);
		
		lblHeader.setTypeface(getRobotoLight());
		lblHeader.setSelected(true);
		
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mHorizontalScroll = (HorizontalScrollView) findViewById(R.id.mHorizontal);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		// Tab order must match the fragment order from getFragments, because tab index and page
		// index are used interchangeably.
		AddTab(this, this.mTabHost, "tab1", "Details", 0);
		AddTab(this, this.mTabHost, "tab2", "User Reviews", 0);
		AddTab(this, this.mTabHost, "tab3", "Critic Reviews", 0);

		movieId=getIntent().getExtras().getString(AppConstant.MovieId);
		movieName= getIntent().getExtras().getString(AppConstant.MovieName);
		movieImage= getIntent().getExtras().getString(AppConstant.MovieImage);
		movieDimen=getIntent().getExtras().getString(AppConstant.MovieDimen);
		movieMainId=getIntent().getExtras().getString(AppConstant.MovieMainId);
		objMovie= (MovieObject) getIntent().getSerializableExtra(AppConstant.MovieObject);
		List<Fragment> fragments = getFragments();
		pageAdapter = new AllServicesAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(pageAdapter);
		mViewPager.setOnPageChangeListener(this);
		mTabHost.setOnTabChangedListener(this);
		// With three pages, a limit of 3 keeps every page alive off screen, so the review pages
		// are not rebuilt when swiping back.
		mViewPager.setOffscreenPageLimit(3);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static header is cleared only if it is still this instance's view, so a newer
		// instance that has already replaced it keeps its own.
		if (lblHeader != null && lblHeader == findViewById(R.id.lblHeader)) {
			lblHeader = null;
		}
	}
	@Override
	public void onBackPressed() {
		finishAct();
	}
	/**
	 * Closes with a slide-out-right animation; both the back key and the header back control end
	 * up here.
	 */
	protected void finishAct() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		
	}
	 /**
	  * Each tab gets an inflated indicator holding its label and icon, plus a content factory,
	  * which TabHost requires for every tab spec.
	  */
	 private void AddTab(MovieDetailsActivity activity, TabHost tabHost, String tag, String tabSpec, int iconId){
		 TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(tag);
		    tabSpec2.setIndicator(getTabIndicator(tabHost.getContext(), tabSpec, iconId));
		    tabSpec2.setContent(new MyTabFactory(activity, null, 0));
		    tabHost.addTab(tabSpec2);
	 }
	 private View getTabIndicator(Context context, String tabSpec, int iconId ) {
		 View view = LayoutInflater.from(context).inflate(R.layout.layout_tab_offers, null);
		    ImageView iv = (ImageView) view.findViewById(R.id.imageView);
		    iv.setImageResource(iconId);
		    TextView tv = (TextView) view.findViewById(R.id.textView);
		    tv.setText(tabSpec);
		    tv.setTypeface(getRobotoRegular());
		 return view;
	 }
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The selected tab follows the pager's current item rather than the scroll position passed
		// in.
		int pos = this.mViewPager.getCurrentItem();
	    this.mTabHost.setCurrentTab(pos);

	    // keep the current tab centred in the horizontal scroller
	    View tabView = mTabHost.getTabWidget().getChildAt(position);
	    if(tabView!=null){
	        int width = mHorizontalScroll.getWidth();
	        // This centres the tab in the scroller. For example, a tab at left 300 and 100 wide,
	        // in a 400-wide scroller, gives 300 - (400 - 100) / 2 = 150.
	        int scrollPos = tabView.getLeft() - (width - tabView.getWidth()) / 2;
	        mHorizontalScroll.scrollTo(scrollPos, 0);
	    } else {
	        // With no tab view at that index, the strip is only nudged sideways by position
	        // pixels.
	        mHorizontalScroll.scrollBy(position,0);
	    }
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onTabChanged(String tabId) {
		// This mirrors onPageScrolled: the selected tab index becomes the pager's page.
		int pos = this.mTabHost.getCurrentTab();
	    this.mViewPager.setCurrentItem(pos);
	}

	/**
	 * Always returns the three pages in tab order. If any exception is thrown while checking the
	 * release date, it falls back to the same pages with user reviews shown.
	 */
	private List<Fragment> getFragments(){
		List<Fragment> fList = new ArrayList<Fragment>();
		
			try {
				MovieDetailFragmnet f1 = MovieDetailFragmnet.newInstance(movieId,objMovie);

				
				// This throws if the release date is missing or not in yyyy-MM-dd form, which
				// sends control to the catch below.
				Date releasedDate=parseDate.parse(objMovie.getReleasedate());
				Date currentDate = parseDate.parse(getCurrentDateTimeInFormat());
			    
			    boolean isShow = true;
			    
			    // A movie releasing today is not after today, so its user reviews are shown; only
			    // a future release hides them.
			    if(releasedDate.after(currentDate)){
					  isShow  = false;
					 }
				UserReviewFragment f2 = UserReviewFragment.newInstance(movieMainId,movieName,isShow);
				CriticsReviewFragment f3= CriticsReviewFragment.newInstance(movieMainId,movieName);
				fList.add(f1);
				fList.add(f2);
				fList.add(f3);
			} catch (Exception e) {
				e.printStackTrace();
				MovieDetailFragmnet f1 = MovieDetailFragmnet.newInstance(movieId,objMovie);
				UserReviewFragment f2 = UserReviewFragment.newInstance(movieMainId,movieName,true);
				CriticsReviewFragment f3= CriticsReviewFragment.newInstance(movieMainId,movieName);
				fList.add(f1);
				fList.add(f2);
				fList.add(f3);
			}
		return fList;
	}
	/**
	 * Returns today's date as yyyy-MM-dd. Parsing it back gives midnight, so it compares with the
	 * release date by day.
	 */
	public String getCurrentDateTimeInFormat() {
	 	Date date = new Date();
	 	return parseDate.format(date);
	 }
}
