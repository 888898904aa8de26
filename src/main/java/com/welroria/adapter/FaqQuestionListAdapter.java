package com.welroria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.FAQquestionDataObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * Expandable list of one FAQ category: each group row shows a question and its single child
 * row shows the answer.
 */
public class FaqQuestionListAdapter extends BaseExpandableListAdapter {

    /*Context*/
    public Activity ctx;

    /*List*/
    private ArrayList<FAQquestionDataObject> mParent;
    private LayoutInflater inflater;
    private ExpandableListView accordion;

    public FaqQuestionListAdapter(Activity context, ArrayList<FAQquestionDataObject> parent, ExpandableListView accordion) {
        this.mParent = parent;
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        this.ctx = context;
    }

    @Override
    public int getGroupCount() {
        return mParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParent.get(groupPosition).getQuestion();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mParent.get(groupPosition).getAnswer();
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
        txtTitle.setText(mParent.get(groupPosition).getQuestion());
        txtTitle.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_terms_child_row, viewGroup, false);
        }
        TextView txtDesc = (TextView) view.findViewById(R.id.txtDesc);
        txtDesc.setText(mParent.get(groupPosition).getAnswer());
        txtDesc.setTypeface(((BaseActivty) ctx).getRobotoLight());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
