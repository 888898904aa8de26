package com.welroria.adapter;

import android.content.Context;

import com.welroria.model.UtilityService;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * One row per utility service, showing its name. mContext must be a BaseActivty for the typeface
 * cast.
 */
public class UtilityServiceAdapter extends TextRowAdapter<UtilityService> {

    public UtilityServiceAdapter(Context mContext, ArrayList<UtilityService> arrServices) {
        super(mContext, arrServices, R.layout.list_option_menu, R.id.txtMenuItem);
    }

    @Override
    protected String getText(UtilityService item) {
        return item.getName();
    }
}
