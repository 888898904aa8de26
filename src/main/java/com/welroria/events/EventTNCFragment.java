/*
 * Shows an event's terms and conditions as an expandable list that keeps only one group open at a
 * time. newInstance stores the event id and the terms list in the fragment arguments. initView
 * reads them back, binds the adapter and opens the first group, or shows an empty-state message
 * when there are no terms.
 */
package com.welroria.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.EventTermsandConditionListAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.EventTermObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class EventTNCFragment extends Fragment{
	
	
	ExpandableListView termslist;
	
	EventTermsandConditionListAdapter objAdapter;	
	
	/**
	 * Starts at 0 because initView expands group 0 before the listener is attached, so the user's
	 * first expansion of another group collapses it.
	 */
	private int lastExpandedPosition = 0;
	TextView txtError;	
	LinearLayout emptyview;
	
	int eventId=0;
	ArrayList<EventTermObject> arTermsList=new ArrayList<EventTermObject>();
	
	/**
	 * The list travels in the arguments as a Serializable, so the fragment gets its data back when
	 * it is recreated.
	 */
	public static final EventTNCFragment newInstance(int eventId,ArrayList<EventTermObject> arTermsList) {	
		EventTNCFragment f = new EventTNCFragment();
		Bundle b = new Bundle();
		b.putInt(AppConstant.EVENT_ID, eventId);
		b.putSerializable(AppConstant.EVENT_TNC, arTermsList);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.layout_event_tnc, container, false);
		initView(v);
		
		
		// Keep only one group expanded at a time
		termslist.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding the group that is already open skips the collapse.
				if (groupPosition != lastExpandedPosition) {
					termslist.collapseGroup(lastExpandedPosition);
				}

				lastExpandedPosition = groupPosition;
				
			}
		});

		return v;
	}
	
	private void initView(View v) {
		
		termslist= (ExpandableListView) v.findViewById(R.id.termslist);	
		txtError = (TextView) v.findViewById(R.id.txtError);
		emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
		
		// The host activity must be a BaseActivty, or this cast throws.
		txtError.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		txtError.setText("Sorry!!\nNo Terms and Conditions is available for now!");
		
		emptyview.setVisibility(View.GONE);
		
		// Get Fragment Argument Stored data
		Bundle b = getArguments();
		// Without arguments, arTermsList stays the empty list from its field, so the empty view is
		// shown.
		if (b != null) {
			eventId = b.getInt(AppConstant.EVENT_ID);
			arTermsList = (ArrayList<EventTermObject>) b.getSerializable(AppConstant.EVENT_TNC);
			}
		
		// check array size for load data
		
		if(arTermsList.size()>0){
			termslist.setVisibility(View.VISIBLE);
			emptyview.setVisibility(View.GONE);
			
		  objAdapter=new EventTermsandConditionListAdapter(getActivity(), arTermsList, termslist);
		  termslist.setAdapter(objAdapter);		 
		  // Group 0 is sure to exist here because the list is not empty.
		  termslist.expandGroup(0);
		}else{
			termslist.setVisibility(View.GONE);
			emptyview.setVisibility(View.VISIBLE);
		}
		
		
	}

}
