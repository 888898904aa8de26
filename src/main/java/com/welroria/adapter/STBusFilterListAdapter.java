/*
 * Drives an accordion of filter groups, where each group header expands into one child that lists
 * checkable values. Group 0 lists bus operators, group 1 bus types and group 2 departure time
 * slots, and any other position gets an empty child. Checking or unchecking a value edits the
 * matching static list in STBusFilterActivity at once, and those lists also decide which boxes
 * start checked, so they act as selection state shared by this adapter and the activity. Expanding
 * a group records its position and selects it in the accordion.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.bus.STBusFilterActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * this is an adapter class used in {@link STBusFilterActivity} for displaying
 * and selecting specific values to be filtered for STBusListNewActivity
 * 
 */
public class STBusFilterListAdapter extends BaseExpandableListAdapter {

	/**
	 * Must be a BaseActivty, since group and child views cast it to get their Roboto typeface.
	 */
	public Activity ctx;
	private LayoutInflater inflater;
	/**
	 * mParent holds the header titles; its order must match the switch in getChildView, so the
	 * first three entries label operators, types and times.
	 */
	private ArrayList<String> mParent, busoperators, bustypes;
	private ArrayList<STBusFilterActivity.TimeObject> bustimes;
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private ExpandableListView accordion;
	/**
	 * Public so the host can read which group was opened last; set only in onGroupExpanded.
	 */
	public int lastExpandedGroupPosition;
	String cityname = "";

	public STBusFilterListAdapter(Activity context,
			ArrayList<String> arFilterList, ArrayList<String> operator,
			ArrayList<String> types, ArrayList<STBusFilterActivity.TimeObject> times,
			ExpandableListView accordion) {
		this.busoperators = operator;
		this.bustypes = types;
		this.bustimes = times;
		this.inflater = LayoutInflater.from(context);
		this.accordion = accordion;
		this.ctx = context;
		this.mParent = arFilterList;
	}

	@Override
	public int getGroupCount() {
		return mParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the container that getChildView fills with all of
		// that group's values.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParent.get(groupPosition).toString();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// No child data object exists; the child's content is built straight from the adapter's
		// lists.
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids equal positions, and child ids are always 0 since each group's only child sits
		// at position 0.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled header is reused as is, since its tag,
		// title, arrow and typeface are all reset below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_state_row, parent,
					false);
		}
		convertView.setTag(getGroup(groupPosition).toString());
		TextView textView = (TextView) convertView
				.findViewById(R.id.txtStatename);
		ImageView indicatior = (ImageView) convertView
				.findViewById(R.id.iconindicator);
		textView.setText(getGroup(groupPosition).toString());
		// The arrow points down when the group is open and right when it is closed.
		if (isExpanded) {
			indicatior.setImageResource(R.drawable.ic_down_arrow);
		} else {
			indicatior.setImageResource(R.drawable.ic_right_arrow);
		}
		textView.setTypeface(((BaseActivty) ctx).getRobotoLight());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_child_city_row,
					parent, false);
		}

		LinearLayout citywrap = (LinearLayout) convertView
				.findViewById(R.id.citywrap);
		// A recycled child view still holds the rows of whatever group it showed last, so they are
		// removed before rebuilding; without this, rows would pile up on each redraw.
		citywrap.removeAllViewsInLayout();

		/**
		 * a dynamic view is created to display the filter values i.e. Bus
		 * operator,Bus Type,Bus Time The list of values are display with its
		 * checkbox with them on their side.Only the checked values are used for
		 * filtering
		 */
		switch (groupPosition) {
		// For operators, the starting checks come from the selection pending in
		// STBusFilterActivity.arBusOperatorList, which toggles edit and Apply copies to
		// STBusListNewActivity.
		case 0:

			// One horizontal row per operator: a label taking the spare width through weight 1,
			// with a checkbox at its end.
			for (int i = 0; i < busoperators.size(); i++) {
				final LinearLayout wrap = new LinearLayout(ctx);
				wrap.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				wrap.setGravity(Gravity.CENTER_VERTICAL);
				wrap.setOrientation(LinearLayout.HORIZONTAL);
				// Padding of 30 is in raw pixels, while setTextSize(16) below is in scaled pixels.
				wrap.setPadding(30, 30, 30, 30);

				TextView txt = new TextView(ctx);
				txt.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1));
				txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
				txt.setText(busoperators.get(i).toString());
				txt.setTextSize(16);
				txt.setTextColor(ctx.getResources()
						.getColor(R.color.black_light));
				txt.setTag(busoperators.get(i).toString());
				wrap.addView(txt);

				final CheckBox chk = new CheckBox(ctx);
				chk.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// The operator name is the tag so the listener can add or remove it by value.
				chk.setTag(busoperators.get(i).toString());
				if (STBusFilterActivity.arBusOperatorList.contains(busoperators
						.get(i).toString())) {
					// Set before the listener is attached, so restoring a checked state does not
					// add the name to the list a second time.
					chk.setChecked(true);
				}
				chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							STBusFilterActivity.arBusOperatorList
									.add(buttonView.getTag().toString());
						} else {
							// remove(Object) drops only the first equal entry, so one uncheck
							// undoes one check.
							STBusFilterActivity.arBusOperatorList
									.remove(buttonView.getTag().toString());
						}

					}
				});
				wrap.addView(chk);
				citywrap.addView(wrap);
				TextView txtdevider = new TextView(ctx);
				txtdevider.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1));
				txtdevider.setBackgroundColor(ctx.getResources().getColor(
						R.color.light_divider));
				// Dividers go only between rows: three operators get two dividers. The divider
				// built for the last row is never added.
				if (i != busoperators.size() - 1) {
					citywrap.addView(txtdevider);
				}
			}

			break;
		// Bus types follow the same pattern with STBusFilterActivity.arBusTypeList.
		case 1:

			for (int i = 0; i < bustypes.size(); i++) {
				final LinearLayout wrap = new LinearLayout(ctx);
				wrap.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				wrap.setGravity(Gravity.CENTER_VERTICAL);
				wrap.setOrientation(LinearLayout.HORIZONTAL);
				wrap.setPadding(30, 30, 30, 30);

				TextView txt = new TextView(ctx);
				txt.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1));
				txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
				txt.setText(bustypes.get(i).toString());
				txt.setTextSize(16);
				txt.setTextColor(ctx.getResources()
						.getColor(R.color.black_light));
				txt.setTag(bustypes.get(i).toString());
				wrap.addView(txt);

				final CheckBox chk = new CheckBox(ctx);
				chk.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				chk.setTag(bustypes.get(i).toString());
				if (STBusFilterActivity.arBusTypeList.contains(bustypes.get(i)
						.toString())) {
					chk.setChecked(true);
				}
				chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							STBusFilterActivity.arBusTypeList
									.add(buttonView.getTag().toString());
						} else {
							STBusFilterActivity.arBusTypeList
									.remove(buttonView.getTag().toString());
						}

					}
				});
				wrap.addView(chk);
				citywrap.addView(wrap);
				TextView txtdevider = new TextView(ctx);
				txtdevider.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1));
				txtdevider.setBackgroundColor(ctx.getResources().getColor(
						R.color.light_divider));
				if (i != bustypes.size() - 1) {
					citywrap.addView(txtdevider);
				}
			}

			break;
		case 2:

			for (int i = 0; i < bustimes.size(); i++) {
				final LinearLayout wrap = new LinearLayout(ctx);
				wrap.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				wrap.setGravity(Gravity.CENTER_VERTICAL);
				wrap.setOrientation(LinearLayout.HORIZONTAL);
				wrap.setPadding(30, 30, 30, 30);

				TextView txt = new TextView(ctx);
				txt.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
						1));
				txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
				txt.setText(bustimes.get(i).getDisplayTime().toString());
				txt.setTextSize(16);
				txt.setTextColor(ctx.getResources()
						.getColor(R.color.black_light));
				// Time rows are tagged with their index as text, not their label, because the
				// listener needs the TimeObject from bustimes to add; tag "2" maps back to
				// bustimes.get(2).
				txt.setTag("" + i);
				wrap.addView(txt);

				final CheckBox chk = new CheckBox(ctx);
				chk.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				chk.setTag("" + i);
				// A time starts checked when any pending entry in STBusFilterActivity.arBusTimeList
				// has the same display text, ignoring case.
				for (int j = 0; j < STBusFilterActivity.arBusTimeList.size(); j++) {
					if (STBusFilterActivity.arBusTimeList.get(j).getDisplayTime()
							.equalsIgnoreCase(
									bustimes.get(i).getDisplayTime())) {
						chk.setChecked(true);
						break;
					}
				}
				chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking removes only the first pending entry whose display text
						// matches this slot's, ignoring case, the same test used for the starting
						// check.
						if (!isChecked) {

							for (int i = 0; i < STBusFilterActivity.arBusTimeList
									.size(); i++) {
								if (STBusFilterActivity.arBusTimeList.get(i)
										.getDisplayTime()
										.equalsIgnoreCase(
												bustimes.get(
														Integer.parseInt(buttonView
																.getTag()
																.toString()))
														.getDisplayTime())) {
									STBusFilterActivity.arBusTimeList
											.remove(i);
									break;
								}
							}

						} else {
							// Checking appends the TimeObject taken from bustimes itself, so later
							// display-text matches find it.
							STBusFilterActivity.arBusTimeList.add(bustimes
									.get(Integer.parseInt(buttonView.getTag()
											.toString())));

						}

					}
				});
				wrap.addView(chk);
				citywrap.addView(wrap);
				TextView txtdevider = new TextView(ctx);
				txtdevider.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, 1));
				txtdevider.setBackgroundColor(ctx.getResources().getColor(
						R.color.light_divider));
				if (i != bustimes.size() - 1) {
					citywrap.addView(txtdevider);
				}
			}

			break;

		default:
			break;
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Records the opened group for the host and moves the accordion's selection to that group.
	 */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
		accordion.setSelectedGroup(groupPosition);

	}
	
}
