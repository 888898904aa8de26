package com.welroria.adapter;

import android.content.Context;

import java.util.List;

/**
 * Shows each string of a picker as one row: the rows of OptionMenuAdapter, from a list.
 */
public class ItemAdapter extends OptionMenuAdapter {

    public ItemAdapter(Context mContext, List<String> items) {
        super(mContext, items.toArray(new String[0]));
    }
}
