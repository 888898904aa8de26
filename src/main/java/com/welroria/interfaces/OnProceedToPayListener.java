/*
 * Callback receiving the list position whose proceed-to-pay was clicked.
 */
package com.welroria.interfaces;

public interface OnProceedToPayListener {

    public void OnProceedToPayClick(int position);
}
