package com.welroria.wallet;

import android.os.Bundle;

import com.welroria.base.BaseTabbarContainer;

/**
 * Wallet tab of BaseTabbarActivity: the wallet statement (LedgerActivity without arguments).
 */
public class WalletContainer extends BaseTabbarContainer {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRootFragment(new LedgerActivity());
	}
}
