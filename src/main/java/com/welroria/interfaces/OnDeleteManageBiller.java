/*
 * Callback carrying the list position of a biller to delete.
 */
package com.welroria.interfaces;

public interface OnDeleteManageBiller {

	public void onDeleteBillConfirmation(int position);
}
