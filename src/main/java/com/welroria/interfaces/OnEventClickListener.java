/*
 * Callback receiving the list position of a clicked event item.
 */
package com.welroria.interfaces;

public interface OnEventClickListener {

    public void onEventClick(int posititon);

}
