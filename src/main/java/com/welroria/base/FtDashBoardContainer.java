/*
 * Puts the dashboard fragment in as the tab's root once the activity exists; setRootFragment skips
 * this when a screen already shows.
 */
package com.welroria.base;

import android.os.Bundle;

/**
 * Home tab: the dashboard (FTDashBoardActivty).
 */
public class FtDashBoardContainer extends BaseTabbarContainer {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRootFragment(new FTDashBoardActivty());
	}
}
