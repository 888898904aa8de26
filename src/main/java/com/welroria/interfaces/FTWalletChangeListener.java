/*
 * Callback receiving a wallet's new active state as a boolean.
 */
package com.welroria.interfaces;

public interface FTWalletChangeListener {

	public void onFtWalletStatusChange(boolean isActive);
}
