package com.welroria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

/**
 * Expandable list of text sections: each group row shows a section's heading and its single
 * child row shows the section's text. Subclasses say how many sections there are and how to
 * read a section's heading and text. ctx must be a BaseActivty for the typeface cast.
 */
public abstract class HeadingTextListAdapter extends BaseExpandableListAdapter {

    /*Context*/
    public Activity ctx;

    private LayoutInflater inflater;
    private ExpandableListView accordion;

    protected HeadingTextListAdapter(Activity context, ExpandableListView accordion) {
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        this.ctx = context;
    }

    /** The heading of section groupPosition. */
    protected abstract String getHeading(int groupPosition);

    /** The text of section groupPosition. */
    protected abstract String getText(int groupPosition);

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getHeading(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getText(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup viewGroup) {
        if (groupView == null) {
            groupView = inflater.inflate(R.layout.list_terms_group_row, viewGroup, false);
        }
        TextView txtTitle = (TextView) groupView.findViewById(R.id.txtTitle);
        txtTitle.setText(getHeading(groupPosition));
        txtTitle.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_terms_child_row, viewGroup, false);
        }
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        txtDesc.setText(getText(groupPosition));
        txtDesc.setTypeface(((BaseActivty) ctx).getRobotoLight());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
