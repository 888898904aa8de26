/*
 * Shows boarding points as an expandable list: each group is a PickUpParent whose label heads the
 * group, and its children are the points from getArPickupPoint, shown with name and time. Group
 * and child rows use the same row layout; group rows show an arrow for their expanded state and
 * child rows hide it. onGroupExpanded records the last opened group in a public field for callers
 * to read. setCity posts a city id to the server through AsyncApiCall when a network is available
 * and shows a toast otherwise. The context must be a BaseActivty, since group rows cast it to get
 * fonts.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.bus.BusSeatLayout;
import com.welroria.constants.AppGlobal;
import com.welroria.model.STBusbordingPointMapObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class STPickupPointListAdapter extends BaseExpandableListAdapter {
	/**
	 * Each parent is one group, and its pick-up point list supplies that group's children, so
	 * counts and child lookups all read through it.
	 */
	private ArrayList<BusSeatLayout.PickUpParent> mParent;
	private LayoutInflater inflater;
	private ExpandableListView accordion;
	public Activity ctx;
	/**
	 * Stays 0 until a group is first expanded.
	 */
	public int lastExpandedGroupPosition;
	LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	String cityname="",type="";

	public STPickupPointListAdapter(Activity ctx, ArrayList<BusSeatLayout.PickUpParent> parent,ExpandableListView accordion, String type) {
		mParent = parent;
		inflater = LayoutInflater.from(ctx);
		this.accordion = accordion;
		this.ctx=ctx;
		this.type=type;
		
	}
	

	@Override
	public int getGroupCount() {
		return mParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		
			return mParent.get(groupPosition).getArPickupPoint().size();
		
		
	}
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns only the child's point id, not the point object, so callers of getChild receive
		// the id.
		return mParent.get(groupPosition).getArPickupPoint().get(childPosition).getPointID();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public int getChildTypeCount() {
		return mParent.size();
	}
	
	@Override
	public int getGroupTypeCount() {
		return 2;
		
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View rowView,
			ViewGroup parent) {
		// Inflating with the parent but not attaching keeps the parent's layout params without
		// adding the row to it here.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.list_picup_point_row, parent, false);
		}
		TextView txtPickuppoint=(TextView) rowView.findViewById(R.id.lblPickupPoint);
		TextView lblSelect=(TextView) rowView.findViewById(R.id.lblSelectPickup);
		ImageView indicatior=(ImageView) rowView.findViewById(R.id.imgIndicator);
		
		// The arrow is set on every bind, down when expanded and right when collapsed, because a
		// recycled row keeps whatever image it had before.
		if(isExpanded){
			indicatior.setImageResource(R.drawable.ic_arrow_down);
		}else{
			indicatior.setImageResource(R.drawable.arrow_right);
		}
		
		
		// The cast requires the adapter's context to be a BaseActivty; any other Activity throws
		// ClassCastException here.
		txtPickuppoint.setTypeface(((BaseActivty)ctx).getRobotoBold());
		lblSelect.setTypeface(((BaseActivty)ctx).getRobotoRegular());
		txtPickuppoint.setText(mParent.get(groupPosition).getPickuplabel());
		lblSelect.setText("Select your point");
		
		return rowView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View rowView, ViewGroup parent) {

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.list_picup_point_row, parent, false);
		}

		final TextView txtPickuppoint=(TextView) rowView.findViewById(R.id.lblPickupPoint);
		final TextView txtSelectPoint=(TextView) rowView.findViewById(R.id.lblSelectPickup);

		ImageView indicatior=(ImageView) rowView.findViewById(R.id.imgIndicator);
		// Child rows share the group row layout, so the indicator is hidden here.
		indicatior.setVisibility(View.GONE);

		txtPickuppoint.setText(mParent.get(groupPosition).getArPickupPoint().get(childPosition).getPointName());
		txtSelectPoint.setText(mParent.get(groupPosition).getArPickupPoint().get(childPosition).getTime());

		return rowView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		// Only expansion updates this; collapsing a group leaves the previous value in place.
		lastExpandedGroupPosition = groupPosition;
	}
	
	protected void setCity(String id)
	{
		// With no network no request is made, and a toast shows the network-unavailable message
		// instead.
		if(AppGlobal.isNetwork(ctx))
		{
			JSONObject data=new JSONObject();
			try {
				// A JSONException here is only printed, and the request still goes out with
				// whatever the object holds.
				data.put("cityId",id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json=data.toString();
			List<NameValuePair> parameter=new ArrayList<NameValuePair>();
			// The server receives the JSON as a single form field named data, for example
			// data={"cityId":"12"}.
			parameter.add(new BasicNameValuePair("data", json));
			new AsyncApiCall(ctx, "setcity", parameter, true).execute(new String[]{"https://api.app.example/api/v1/city/setcity"});
		}else{
			AppGlobal.showToast(ctx,ctx.getResources().getString(R.string.network_not_available), 2);
		}
	}
	

}
