/*
 * Callback contract for pages that report scroll events from a ScrollView, an AbsListView or a
 * RecyclerView. adjustScroll moves a page to an offset derived from the header height.
 */
package com.welroria.parallaxviewpager;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {

    public void onScrollViewScroll(ScrollView view, int x, int y, int oldx, int oldy, int reqscrolly);

    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
    
    public void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollState, int pagePosition);

    public void adjustScroll(int scrollHeight, int headerHeight);
    
}
