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
 * Expandable list of help notes: group i shows arrTitle[i] and its single child row shows
 * arrDesp[i]. The two arrays must be of the same length.
 */
public class GeneratedBillNotesAdapter extends BaseExpandableListAdapter {

    /*Context*/
    public Activity ctx;

    private String[] arrTitle;
    private String[] arrDesp;
    private LayoutInflater inflater;
    private ExpandableListView accordion;

    public GeneratedBillNotesAdapter(Activity context, String[] arrTitle, String[] arrDesp, ExpandableListView accordion) {
        this.arrTitle = arrTitle;
        this.arrDesp = arrDesp;
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        this.ctx = context;
    }

    @Override
    public int getGroupCount() {
        return arrTitle.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arrTitle[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return arrDesp[groupPosition];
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
        txtTitle.setText(arrTitle[groupPosition]);
        txtTitle.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_terms_child_row, viewGroup, false);
        }
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        txtDesc.setText(arrDesp[groupPosition]);
        txtDesc.setTypeface(((BaseActivty) ctx).getRobotoLight());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
