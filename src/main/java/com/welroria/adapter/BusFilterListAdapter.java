/*
 * Backs an accordion-style ExpandableListView of bus filters. Each name in the parent list gets a
 * header row with an arrow, plus exactly one child row that builds a checkbox list for that group.
 * Group 0 lists operators, group 1 bus types and group 2 departure times. Checkbox changes write
 * straight into the static pending lists arBusOperatorList, arBusTypeList and arBusTimeList on
 * BusFilterActivity, so the adapter keeps no selection of its own. Every child bind rebuilds its
 * rows from those lists, and expanding a group records its position and selects it in the list
 * view.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.bus.BusFilterActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class BusFilterListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the group position from the most recent onGroupExpanded call; it is 0 until the first
     * expansion.
     */
    public int lastExpandedGroupPosition;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * The ExpandableListView this adapter feeds; onGroupExpanded uses it to move the selection to
     * the group just opened.
     */
    private ExpandableListView accordion;
    private LayoutInflater inflater;
    /**
     * Option labels for groups 0 and 1; each string is also the checkbox tag and the exact value
     * stored in the matching pending list.
     */
    private ArrayList<String> busoperators, bustypes;
    /**
     * Time options for group 2: the row shows getTimeToDisplay, while the tag and the stored value
     * come from getTimeInMills.
     */
    private ArrayList<BusFilterActivity.TimeObject> bustimes;
    /**
     * Group header names; its size sets the group count, and positions 0 to 2 must follow
     * operator, type and time order for getChildView to fill the right rows.
     */
    private ArrayList<String> mParent;
    String cityname = "";
    /**
     * Must be a BaseActivty, because the views cast it to fetch the Roboto Light typeface; any
     * other Activity makes that cast throw ClassCastException.
     */
    public Activity ctx;

    /**
     * The lists are stored by reference, so any later change the caller makes to them shows up on
     * the next redraw.
     */
    public BusFilterListAdapter(Activity ctx, ArrayList<String> arFilterList, ArrayList<String> operator, ArrayList<String> types, ArrayList<BusFilterActivity.TimeObject> times, ExpandableListView listView) {
        this.busoperators = operator;
        this.bustypes = types;
        this.bustimes = times;
        inflater = LayoutInflater.from(ctx);
        this.accordion = listView;
        this.ctx = ctx;
        this.mParent = arFilterList;
    }

    @Override
    public int getGroupCount() {
        return mParent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	// Each group has one child row that holds all of the group's options, so the list only
    	// ever asks for child position 0.
    	return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
    	return mParent.get(groupPosition).toString();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No per-child data object exists; getChildView reads the option lists directly.
        return null;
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
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled header is reused as it is; the tag, the text and the arrow are all reset
        // below.
        if (v == null) {
            v = inflater.inflate(R.layout.list_state_row, parent, false);
        }

        v.setTag(getGroup(groupPosition).toString());

        TextView statename = (TextView) v.findViewById(R.id.txtStatename);
        ImageView indicatior = (ImageView) v.findViewById(R.id.iconindicator);

        statename.setText(getGroup(groupPosition).toString());

        // The arrow points down when open and right when closed; it is set on every bind because a
        // recycled header may carry the other state.
        if (isExpanded) {
            indicatior.setImageResource(R.drawable.ic_down_arrow);
        } else {
            indicatior.setImageResource(R.drawable.ic_right_arrow);
        }

        statename.setTypeface(((BaseActivty) ctx).getRobotoLight());

        return v;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View v = convertView;

        // The child layout only needs to provide the citywrap container that the option rows are
        // added to.
        if (v == null) {
            v = inflater.inflate(R.layout.list_child_city_row, parent, false);
        }


        LinearLayout citywrap = (LinearLayout) v.findViewById(R.id.citywrap);

        // A recycled child view still holds the rows from its last bind, possibly from another
        // group, along with their checkboxes and listeners. Clearing it first stops rows from
        // piling up or mixing between groups.
        citywrap.removeAllViewsInLayout();

        // The group position picks the source list: 0 operators, 1 types, 2 times. Any other
        // position leaves the container empty.
        switch (groupPosition) {
            case 0:

                for (int i = 0; i < busoperators.size(); i++) {
                	LinearLayout wrap = new LinearLayout(ctx);
            		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the full
            		// width and wraps its height.
            		wrap.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            		wrap.setGravity(Gravity.CENTER_VERTICAL);
            		// 0 is HORIZONTAL, so the label and checkbox sit side by side, with 30 px of
            		// padding on every edge.
            		wrap.setOrientation(0);
            		wrap.setPadding(30, 30, 30, 30);
            		
            		TextView txt = new TextView(ctx);
            		// Weight 1 lets the label take up the leftover width, which pushes the
            		// checkbox to the right edge.
            		txt.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
            		txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
            		txt.setText(busoperators.get(i).toString());
            		// 16 is in sp, the default unit of setTextSize.
            		txt.setTextSize(16);
                    txt.setTextColor(ctx.getResources().getColor(R.color.black_light));
                    txt.setTag(busoperators.get(i).toString());
            		wrap.addView(txt);
            		
            		CheckBox chk = new CheckBox(ctx);
            		chk.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            		// The tag carries the operator name, so the listener reads the changed option
            		// from the button itself.
            		chk.setTag(busoperators.get(i).toString());
            		// The initial state comes from the selection pending in BusFilterActivity, which
            		// Apply copies to PrivateBusListActivity. It is set before the listener is
            		// attached, so seeding never adds to the pending lists.
            		if(BusFilterActivity.arBusOperatorList.contains(busoperators.get(i).toString())){
            			chk.setChecked(true);
            		}
            		// Checking adds the name to the pending list; unchecking removes the first
            		// equal entry through ArrayList.remove(Object).
            		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								BusFilterActivity.arBusOperatorList.add(buttonView.getTag().toString());
							}
							else{
								BusFilterActivity.arBusOperatorList.remove(buttonView.getTag().toString());
							}
						}
					});
            		wrap.addView(chk);            	
            		
                    citywrap.addView(wrap);
                    
                    TextView txtdevider = new TextView(ctx);
                    // The divider is a full-width strip 1 px tall.
                    txtdevider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                    txtdevider.setBackgroundColor(ctx.getResources().getColor(R.color.light_divider));
                    
                    // Dividers go only between rows. With 3 operators, i = 0 and i = 1 each add
                    // one and i = 2 does not, giving 3 rows and 2 dividers.
                    if (i != busoperators.size() - 1) {
                        citywrap.addView(txtdevider);
                    }
                    
                }

                break;
                
            case 1:

                // Same row layout as the operator block, fed from the bus types and the
                // arBusTypeList selection.
                for (int i = 0; i < bustypes.size(); i++) {
                	
                	LinearLayout wrap = new LinearLayout(ctx);
            		wrap.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            		wrap.setGravity(Gravity.CENTER_VERTICAL);
            		wrap.setOrientation(0);
            		wrap.setPadding(30, 30, 30, 30);
            		
            		TextView txt = new TextView(ctx);
            		txt.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
            		txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
            		txt.setText(bustypes.get(i).toString());
            		txt.setTextSize(16);
                    txt.setTextColor(ctx.getResources().getColor(R.color.black_light));
                    txt.setTag(bustypes.get(i).toString());
            		wrap.addView(txt);
            		
            		CheckBox chk = new CheckBox(ctx);
            		chk.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            		chk.setTag(bustypes.get(i).toString());
            		// As with operators, the box is seeded before its listener is attached, so
            		// seeding writes nothing to arBusTypeList.
            		if(BusFilterActivity.arBusTypeList.contains(bustypes.get(i).toString())){
            			chk.setChecked(true);
            		}
            		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								BusFilterActivity.arBusTypeList.add(buttonView.getTag().toString());
							}
							else{
								BusFilterActivity.arBusTypeList.remove(buttonView.getTag().toString());
							}
						}
					});
            		wrap.addView(chk);            	
            		
                    citywrap.addView(wrap);
                    
                    TextView txtdevider = new TextView(ctx);
                    txtdevider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                    txtdevider.setBackgroundColor(ctx.getResources().getColor(R.color.light_divider));
                    
                    if (i != bustypes.size() - 1) {
                        citywrap.addView(txtdevider);
                    }
                    
                }

                break;
                
            case 2:

                // Same layout again for times, except that the label and the stored value differ:
                // the text is the display time and the tag is the millis string.
                for (int i = 0; i < bustimes.size(); i++) {
                	
                	LinearLayout wrap = new LinearLayout(ctx);
            		wrap.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            		wrap.setGravity(Gravity.CENTER_VERTICAL);
            		wrap.setOrientation(0);
            		wrap.setPadding(30, 30, 30, 30);
            		
            		TextView txt = new TextView(ctx);
            		txt.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
            		txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
            		txt.setText(bustimes.get(i).getTimeToDisplay().toString());
            		txt.setTextSize(16);
                    txt.setTextColor(ctx.getResources().getColor(R.color.black_light));
                    txt.setTag(bustimes.get(i).getTimeInMills().toString());
            		wrap.addView(txt);
            		
            		CheckBox chk = new CheckBox(ctx);
            		chk.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            		chk.setTag(bustimes.get(i).getTimeInMills().toString());
            		// A time counts as selected when any pending entry matches its millis string,
            		// ignoring case. The loop stops at the first match.
            		for(int j=0;j<BusFilterActivity.arBusTimeList.size();j++){
            			if(BusFilterActivity.arBusTimeList.get(j).equalsIgnoreCase(bustimes.get(i).getTimeInMills())){
                			chk.setChecked(true);
                			break;
                		}	
            		}            		
            		
            		// Stores the millis string from the tag; removal needs an exact string match,
            		// while seeding above ignores case.
            		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								BusFilterActivity.arBusTimeList.add(buttonView.getTag().toString());
							}
							else{
								BusFilterActivity.arBusTimeList.remove(buttonView.getTag().toString());
							}
						}
					});
            		wrap.addView(chk);            	
            		
                    citywrap.addView(wrap);
                    
                    TextView txtdevider = new TextView(ctx);
                    txtdevider.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                    txtdevider.setBackgroundColor(ctx.getResources().getColor(R.color.light_divider));
                    
                    // Same divider rule: one between each pair of time rows, none after the last.
                    if (i != bustimes.size() - 1) {
                        citywrap.addView(txtdevider);
                    }
                    
                }

                break;

        }

        // Returned holding the rebuilt rows; the list may hand it back later as convertView, which
        // is why citywrap is cleared first.
        return v;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Records the opened group, then moves the list selection to it so its header comes into
        // view.
        lastExpandedGroupPosition = groupPosition;
        accordion.setSelectedGroup(groupPosition);
    }



}
