/*
 * Shows an expandable list in which each group is an operator and has exactly one child row. That
 * child row lists every circle in the child list, the same circles under every operator. Tapping a
 * circle packs the circle id and name from its tag into a result Intent. It adds the group's
 * operator id, name and recharge type, then finishes the host Activity with RESULT_OK. Expanding a
 * group records its position and scrolls to it. The host must be a BaseActivty.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.DataObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class OperatorListAdapter extends BaseExpandableListAdapter  {

	/**
	 * Operators, one per group.
	 */
	private ArrayList<DataObject> mParent;
	/**
	 * Circles, shown in full under whichever operator group is expanded.
	 */
	private ArrayList<DataObject> mChild;
	private LayoutInflater inflater;
	private ExpandableListView accordion;
	public int lastExpandedGroupPosition;
	public Activity ctx;
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	public OperatorListAdapter(Activity context, ArrayList<DataObject> parent, ArrayList<DataObject> child, ExpandableListView accordion)
	{
		mParent = parent;
		mChild = child;
		inflater = LayoutInflater.from(context);
		this.accordion = accordion;
		ctx = context;
	}

	@Override
	public int getGroupCount() {
		return mParent.size();
	}

	@Override
	public int getChildrenCount(int i) {
		// One child per group, because that single child view holds all circles; child position is
		// therefore always 0.
		return 1;
	}

	@Override
	public Object getGroup(int i) {
		return mParent.get(i).getName();
	}

	@Override
	public Object getChild(int i, int i1) {
		// No child object is exposed; getChildView reads mChild directly.
		return null;
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		return i1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	public int getGroupTypeCount() {
		return 1;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		if(view == null) { 
			view = inflater.inflate(R.layout.list_state, viewGroup, false);
		}

		// The operator name is stored as the group view's tag.
		view.setTag(getGroup(i).toString());
		
		TextView textView = (TextView) view.findViewById(R.id.txtStatename);
		ImageView indicatior = (ImageView) view.findViewById(R.id.iconindicator);
		
		textView.setText(getGroup(i).toString());
		
		// b is the expanded flag: a down arrow when open, a right arrow when closed.
		if(b)
		{
			indicatior.setImageResource(R.drawable.ic_down_arrow);
		}
		else
		{
			indicatior.setImageResource(R.drawable.ic_right_arrow);
		}
		textView.setTypeface(((BaseActivty) ctx).getRobotoLight());
		
		return view;
	}

	@Override
	public View getChildView(final int pos, int i1, boolean b, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_child_city, viewGroup, false);
		}

		
		
		final LinearLayout citywrap =(LinearLayout) view.findViewById(R.id.citywrap);
		try {
			// A recycled child view still holds the circles from its previous bind; without
			// clearing, every circle would be appended again each time.
			citywrap.removeAllViewsInLayout();
			for(int i = 0; i < mChild.size(); i++){
				TextView txt = new TextView(ctx);
				txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
				txt.setText(mChild.get(i).getName());
				// Padding is in raw pixels, while setTextSize(16) is in scaled pixels.
				txt.setPadding(30, 30, 30, 30);
				txt.setTextSize(16);
				txt.setTextColor(ctx.getResources().getColor(R.color.black_light));
				// tag holds "circleId,circleName"
				txt.setTag(mChild.get(i).getId()+","+mChild.get(i).getName());
				txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent();
						// Splits the tag at commas. For example, "12,Delhi" gives id "12" and name
						// "Delhi"; a name containing a comma reaches CIRCLE_NAME only up to that
						// comma.
						intent.putExtra(AppConstant.CIRCLE_ID, v.getTag().toString().split(",")[0]);
						intent.putExtra(AppConstant.CIRCLE_NAME, v.getTag().toString().split(",")[1]);
						
						// pos is the captured group position, so the result names the operator
						// whose group was expanded.
						intent.putExtra(AppConstant.OEPRATOR_ID, mParent.get(pos).getId());
						intent.putExtra(AppConstant.OEPRATOR_NAME, mParent.get(pos).getName());
						intent.putExtra(AppConstant.SHOWRECHARGE_TYPE, mParent.get(pos).getShowRechargeType());
						
						// The result is set before finish so that the calling Activity receives it
						// in onActivityResult.
						ctx.setResult(Activity.RESULT_OK, intent);
						ctx.finish();
					}
				});
				citywrap.addView(txt);
				
				TextView txtdevider = new TextView(ctx);
				txtdevider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
				txtdevider.setBackgroundColor(ctx.getResources().getColor(R.color.light_divider));
				
				// Dividers go only between circles, so 3 circles get 2 dividers.
				if(i != mChild.size()-1)
				citywrap.addView(txtdevider);
			}
		}catch (Exception e) {
		}

		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// Public so callers can read which group was opened last; setSelectedGroup scrolls that
		// group into view.
		lastExpandedGroupPosition = groupPosition;
		accordion.setSelectedGroup(groupPosition);
	}

	
}
