/*
 * Callback receiving the list position of a clicked save-card item.
 */
package com.welroria.interfaces;

public interface SavecardClick {
    public void onSaveCardClick(int position);
}
