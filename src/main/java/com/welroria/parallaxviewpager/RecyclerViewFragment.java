/*
 * Abstract base for fragments that hold a RecyclerView. It turns a header-relative scroll request
 * into one vertical offset, and each subclass applies that offset to its layout manager.
 */
package com.welroria.parallaxviewpager;

import android.support.v7.widget.RecyclerView;

/**
 * Abstract Fragment to be extended by fragments that hold a RecyclerView
 */
public abstract class RecyclerViewFragment extends ScrollTabHolderFragment {

    protected RecyclerView mRecyclerView;
    protected int mScrollY;

    protected abstract void setScrollOnLayoutManager(int scrollY);

    protected void setRecyclerViewOnScrollListener() {
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
        if(mRecyclerView != null) {
            // Example: headerHeight 300 and scrollHeight 120 give mScrollY 180. When mRecyclerView
            // is still null, the request is dropped and mScrollY keeps its old value.
            mScrollY = headerHeight - scrollHeight;
            setScrollOnLayoutManager(mScrollY);
        }
    }
}
