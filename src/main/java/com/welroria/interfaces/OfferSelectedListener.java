/*
 * Callback for an offer at a list position being selected or deselected.
 */
package com.welroria.interfaces;

public interface OfferSelectedListener {

    public void onOfferSelected(int position, boolean isSelected);

}
