package com.welroria.adapter;

import android.content.Context;

import com.sujav.welroria.R;

import java.util.List;

/**
 * Shows each string of a picker as one row. mContext must be a BaseActivty for the typeface cast.
 */
public class ItemAdapter extends TextRowAdapter<String> {

    public ItemAdapter(Context mContext, List<String> items) {
        super(mContext, items, R.layout.list_option_menu, R.id.txtMenuItem);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
