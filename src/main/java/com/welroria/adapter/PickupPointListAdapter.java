/*
 * Shows a single expandable header over one child row per pickup point, with the point's name and
 * time. Header and children share one row layout, and children hide its arrow. It also implements
 * WsResponseListener: setCity posts the city id as JSON in the form field "data" through
 * AsyncApiCall, tagged "setcity". A "setcity" response with STATUS 1 finishes the host Activity
 * with RESULT_OK and cityname under "result". The host must be a BaseActivty.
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

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.PickUpPointObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PickupPointListAdapter extends BaseExpandableListAdapter implements WsResponseListener  {

	private ArrayList<PickUpPointObject> mParent;
	private LayoutInflater inflater;
	private ExpandableListView accordion;
	public int lastExpandedGroupPosition;
	public Activity ctx;
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * The text returned under "result" when a "setcity" response succeeds.
	 */
	String cityname = "";

	public PickupPointListAdapter(Activity context, ArrayList<PickUpPointObject> parent, ExpandableListView accordion)
	{
		mParent = parent;
		inflater = LayoutInflater.from(context);
		this.accordion = accordion;
		ctx = context;
	}

	@Override
	public int getGroupCount() {
		// A single group; getChildrenCount ignores the group index and returns every pickup point.
		return 1;
	}

	@Override
	public int getChildrenCount(int i) {
		return mParent.size();
	}

	@Override
	public Object getGroup(int i) {
		// The header has no data object; its text comes from the layout.
		return null;
	}

	@Override
	public Object getChild(int i, int i1) {
		// A child's data is the pickup id at child position i1.
		return mParent.get(i1).getPickupId();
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
		return mParent.size();
	}

	@Override
	public int getGroupTypeCount() {
		return 1;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		if(view == null) { 
			view = inflater.inflate(R.layout.list_picup_point_row, viewGroup, false);
		}

		

		TextView textView = (TextView) view.findViewById(R.id.lblPickupPoint);
		TextView lblSelect = (TextView) view.findViewById(R.id.lblSelectPickup);
		ImageView indicatior = (ImageView) view.findViewById(R.id.imgIndicator);


		// b is the expanded flag: a down arrow when open, a right arrow when closed.
		if(b)
		{
			indicatior.setImageResource(R.drawable.ic_arrow_down);
		}
		else
		{
			indicatior.setImageResource(R.drawable.arrow_right);
			
		}

		textView.setTypeface(((BaseActivty) ctx).getRobotoBold());
		lblSelect.setTypeface(((BaseActivty)ctx).getRobotoRegular());

		return view;
	}

	@Override
	public View getChildView(final int pos, int i1, boolean b, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.list_picup_point_row, viewGroup, false);
		}

		TextView txtPickuppoint = (TextView) view.findViewById(R.id.lblPickupPoint);
		TextView txtSelectPoint = (TextView) view.findViewById(R.id.lblSelectPickup);
		ImageView txrarrow = (ImageView) view.findViewById(R.id.imgIndicator);
		// Children reuse the header layout, so the arrow is hidden to mark them as plain rows.
		txrarrow.setVisibility(View.GONE);
		// Both values go through toString, so a null name or time throws here.
		txtPickuppoint.setText(mParent.get(i1).getName().toString());
		txtSelectPoint.setText(mParent.get(i1).getPickupTime().toString());

		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		lastExpandedGroupPosition = groupPosition;
		accordion.setSelectedGroup(groupPosition);
	}

	protected void setCity(String id)
	{
		// Without a network only a toast is shown and no request is sent.
		if(AppGlobal.isNetwork(ctx))
		{
			JSONObject data = new JSONObject();

			try {
				data.put("cityId", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// For example, id "7" produces the form field data={"cityId":"7"}.
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("data", json));
			// The "setcity" tag given here is the one onDelieverResponse matches.
			new AsyncApiCall(ctx, "setcity",params,  true).execute(new String[]{"http://api.example/api/v1/city/setcity"});

		}
		else
		{
			AppGlobal.showToast(ctx, ctx.getResources().getString(R.string.network_not_available), 2);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		// Responses for any other service tag are ignored.
		if(serviceType.equalsIgnoreCase("setcity"))
		{
			JSONObject jobj;
			try {
				jobj = new JSONObject(data);
				// equals is type-sensitive, so the number 1, the decimal 1.0 and the string "1"
				// are each checked; any other STATUS does nothing, and a missing STATUS throws
				// JSONException, which is caught with no action.
				if(jobj.get("STATUS").equals(1)||jobj.get("STATUS").equals(1.0)||jobj.get("STATUS").equals("1"))
				{
					
					Intent returnIntent = new Intent();
			        returnIntent.putExtra("result",cityname);
			        // The result is set before finish so that the caller receives it.
			        ctx.setResult(Activity.RESULT_OK,returnIntent);     
			        ctx.finish();
			        
				}
			} catch (JSONException e) {
				
			}
		}
	}

	
}
