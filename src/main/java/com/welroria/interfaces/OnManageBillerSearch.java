/*
 * Callback receiving the billers that match a search, possibly none.
 */
package com.welroria.interfaces;

import com.welroria.model.ManagerBill;

import java.util.ArrayList;

public interface OnManageBillerSearch {

	public void onManageBillerSearch(ArrayList<ManagerBill> arr);
}
