package com.welroria.base;

import android.os.Bundle;

/**
 * Account tab: the account menu (MyAccountActivity), and the screens it opens in the tab.
 */
public class MyAccountContainer extends BaseTabbarContainer {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRootFragment(new MyAccountActivity());
	}
}
