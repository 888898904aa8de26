package com.welroria.adapter;

import android.content.Context;

import com.welroria.model.FAQDataObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * One row per FAQ category, showing its name. mContext must be a BaseActivty for the typeface
 * cast.
 */
public class FAQListAdapter extends TextRowAdapter<FAQDataObject> {

    public FAQListAdapter(Context mContext, ArrayList<FAQDataObject> arFaqList) {
        super(mContext, arFaqList, R.layout.list_faq_row, R.id.txtTitle);
    }

    @Override
    protected String getText(FAQDataObject item) {
        return item.getName();
    }
}
