package com.welroria.base;

import android.os.Bundle;

/**
 * City tab of BaseTabbarActivity. A click on that tab opens the city picker instead of
 * selecting it; when the tab is selected all the same (CURRENT_TAB 4) it shows the home
 * dashboard.
 */
public class HomeTabContainer extends BaseTabbarContainer {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRootFragment(new FTDashBoardActivty());
	}
}
