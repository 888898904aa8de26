package com.welroria.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;

/**
 * Expandable list of help notes: group i shows arrTitle[i] and its single child row shows
 * arrDesp[i]. The two arrays must be of the same length.
 */
public class GeneratedBillNotesAdapter extends HeadingTextListAdapter {

    private String[] arrTitle;
    private String[] arrDesp;

    public GeneratedBillNotesAdapter(Activity context, String[] arrTitle, String[] arrDesp, ExpandableListView accordion) {
        super(context, accordion);
        this.arrTitle = arrTitle;
        this.arrDesp = arrDesp;
    }

    @Override
    public int getGroupCount() {
        return arrTitle.length;
    }

    @Override
    protected String getHeading(int groupPosition) {
        return arrTitle[groupPosition];
    }

    @Override
    protected String getText(int groupPosition) {
        return arrDesp[groupPosition];
    }
}
