/*
 * Callback with no arguments signalling that more items should load.
 */
package com.welroria.interfaces;

public interface OnLoadMoreListener {

	public void onLoadMore();
}
