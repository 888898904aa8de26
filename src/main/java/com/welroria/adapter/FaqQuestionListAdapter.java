package com.welroria.adapter;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.welroria.model.FAQquestionDataObject;

import java.util.ArrayList;

/**
 * Expandable list of one FAQ category: each group row shows a question and its single child
 * row shows the answer.
 */
public class FaqQuestionListAdapter extends HeadingTextListAdapter {

    /*List*/
    private ArrayList<FAQquestionDataObject> mParent;

    public FaqQuestionListAdapter(Activity context, ArrayList<FAQquestionDataObject> parent, ExpandableListView accordion) {
        super(context, accordion);
        this.mParent = parent;
    }

    @Override
    public int getGroupCount() {
        return mParent.size();
    }

    @Override
    protected String getHeading(int groupPosition) {
        return mParent.get(groupPosition).getQuestion();
    }

    @Override
    protected String getText(int groupPosition) {
        return mParent.get(groupPosition).getAnswer();
    }
}
