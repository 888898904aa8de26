/*
 * Callback receiving a service type code and the clicked item's position.
 */
package com.welroria.interfaces;

public interface ServiceClickListener {

    public void onServiceClick(int type, int position);

}
