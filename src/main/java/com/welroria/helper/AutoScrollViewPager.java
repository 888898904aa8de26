/*
 * Posts one Runnable to a main-thread Handler and re-posts it every 3000 ms while isAutoScroll is
 * true. startAutoScroll clears any pending post before posting, so repeated calls still leave a
 * single loop running. stopAutoScroll clears both the flag and the pending post.
 */
package com.welroria.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, while auto scroll is on, turns to the next page every few seconds and from
 * the last page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean isAutoScroll = false;

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isAutoScroll) {
				return;
			}
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = (getCurrentItem() + 1) % adapter.getCount();
				// Forward steps scroll smoothly, while the wrap from the last page to page 0
				// jumps. With fewer than two pages nothing moves, but the loop keeps rescheduling.
				setCurrentItem(next, next != 0);
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, INTERVAL);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeCallbacks(scrollRunnable);
	}
}
