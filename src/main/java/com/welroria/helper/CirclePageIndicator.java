/*
 * Draws one dot per page of a ViewPager and tracks its position by registering as the pager's page
 * change listener. On each event it stores the page and scroll offset, redraws, and passes the
 * event on to an optional second listener. The page count is read from the pager's adapter on
 * every measure and draw, so notifyDataSetChanged is needed to resize after the count changes.
 */
package com.welroria.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page; the current page's circle is filled dark.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 4 dp in pixels. Dots sit 3 radii apart centre to centre, which leaves a gap of one radius
	 * between them.
	 */
	private final float radius;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		paintPage.setStyle(Paint.Style.FILL);
		paintPage.setColor(0xFFBBBBBB);
		paintSelected.setStyle(Paint.Style.FILL);
		paintSelected.setColor(0xFF444444);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Switching pagers removes this listener from the old pager so it stops moving the dots.
		if (mViewPager != view) {
			if (mViewPager != null) {
				mViewPager.removeOnPageChangeListener(this);
			}
			mViewPager = view;
			if (mViewPager != null) {
				mViewPager.addOnPageChangeListener(this);
				mCurrentPage = mViewPager.getCurrentItem();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			return;
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		// positionOffset is the fraction of the way from position to position + 1; onDraw adds it
		// to slide the dark dot between dots.
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		mPageOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private int getPageCount() {
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return 0;
		}
		return mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// Fits count dots of 2r plus count - 1 gaps of r, plus 1 pixel for truncation. Example: 3
		// pages at r = 8 gives 48 + 16 + 1 = 65, plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius;
		float total = count * 2 * radius + (count - 1) * radius;
		// Centres the row in the content area; adding radius moves from the row's left edge to the
		// first dot's centre.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, paintPage);
		}
		// The clamp keeps a stored page beyond the current count on the last dot. Example: page 1
		// with offset 0.5 puts the dark dot 1.5 steps from the first dot, midway between dots two
		// and three.
		float selected = Math.min(mCurrentPage, count - 1) + mPageOffset;
		canvas.drawCircle(left + selected * step, cy, radius, paintSelected);
	}
}
