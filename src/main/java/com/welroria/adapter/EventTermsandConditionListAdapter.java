package com.welroria.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.welroria.model.EventTermObject;

import java.util.ArrayList;

/**
 * Expandable list of an event's terms: each group row shows a term's title and its single
 * child row shows the term's text. Used by the event detail's Terms tab.
 */
public class EventTermsandConditionListAdapter extends HeadingTextListAdapter {

    /*List*/
    private ArrayList<EventTermObject> mParent;

    public EventTermsandConditionListAdapter(Activity context, ArrayList<EventTermObject> parent, ExpandableListView accordion) {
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
        return mParent.get(groupPosition).getDescription();
    }
}
