/*
 * Shows help notes for one gas tab as an expandable list of titles and descriptions. The page
 * extra, 0 to 2 as sent by GasActivity, picks the pair of string arrays. init builds the list from
 * them with the first group open, and afterwards at most one group is open at a time. Every way
 * out closes with a slide-down animation.
 */
package com.welroria.gas;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.GeneratedBillNotesAdapter;
import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

public class GeneratedBillNote extends BaseActivty{
	LinearLayout btnBack;
	ExpandableListView termslist;
	GeneratedBillNotesAdapter adapter;
	ImageView btnClose;
	TextView lblHeader;
	int page = -1;
	String[] arrTitle;
	String[] arrDesp;
	private int lastExpandedPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras is dereferenced, so the activity must be started with extras; a missing page
		// key reads as 0.
		page = getIntent().getExtras().getInt("page");
		setContentView(R.layout.layout_genratedbill_note);
		switch (page) {
		case 0:
			arrTitle = getResources().getStringArray(R.array.PayBillTitle);
			arrDesp  = getResources().getStringArray(R.array.PayBillDesp);
			break;
		case 1:
			arrTitle = getResources().getStringArray(R.array.ManageBillerTitle);
			arrDesp  = getResources().getStringArray(R.array.ManageBilllerDesp);
			
			break;
		case 2:
			arrTitle = getResources().getStringArray(R.array.GenBillTitle);
			arrDesp  = getResources().getStringArray(R.array.GenBillDesp);
			
			break;

		// Any other page value leaves both arrays null when they are passed to the adapter.
		default:
			break;
		}
		init();
	}

	protected void init() {
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnClose = (ImageView) findViewById(R.id.btnClose);
		termslist = (ExpandableListView) findViewById(R.id.termslist);
		adapter = new GeneratedBillNotesAdapter(GeneratedBillNote.this, arrTitle, arrDesp,termslist);
		termslist.setAdapter(adapter);
		// Group 0 is expanded before the expand listener is set, so the listener never sees it;
		// lastExpandedPosition starts at 0 to match.
		termslist.expandGroup(0);
		termslist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning false keeps the default expand and collapse on click.
				return false;
			}
		});
		
		// Only one group stays expanded at a time
		termslist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// For example, with group 0 open, expanding group 2 collapses 0 and records 2.
				if (groupPosition != lastExpandedPosition) {
					termslist.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}

		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishAct();	
			}
		});
	}

	@Override
	public void onBackPressed() {
		finishAct();
	}

	protected void finishAct() {
		finish();
		// These animations reverse the slide_top_to_bottom and stay pair that GasActivity uses to
		// open this screen.
		overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
	}

}
