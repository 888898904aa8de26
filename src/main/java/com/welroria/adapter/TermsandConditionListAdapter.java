package com.welroria.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.welroria.others.TermsAndCondiotionActivity.TermsObject;

import java.util.ArrayList;

/**
 * Expandable list of text sections: each group row shows a section's title and its single child
 * row shows the section's text. Used by the About Us, Terms and Privacy Policy screens.
 */
public class TermsandConditionListAdapter extends HeadingTextListAdapter {

    /*List*/
    private ArrayList<TermsObject> mParent;

    public TermsandConditionListAdapter(Activity context, ArrayList<TermsObject> parent, ExpandableListView accordion) {
        super(context, accordion);
        this.mParent = parent;
    }

    @Override
    public int getGroupCount() {
        return mParent.size();
    }

    @Override
    protected String getHeading(int groupPosition) {
        return mParent.get(groupPosition).getTitle();
    }

    @Override
    protected String getText(int groupPosition) {
        return mParent.get(groupPosition).getDesc();
    }
}
