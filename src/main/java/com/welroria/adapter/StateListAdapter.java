/*
 * Shows states as expandable groups, each with one child row that lists the state's cities as
 * tappable lines separated by thin dividers. filter narrows the shown states to those with a city
 * name containing the typed text, rebuilding mParent in place from a copy taken at construction.
 * Tapping a city stores its name in cityname and StateCityListActivity.cityname and posts its id
 * to the set-city service through AsyncApiCall. When onDelieverResponse gets a "setcity" reply
 * with a STATUS of 1, the hosting activity finishes and returns the city name as its "result"
 * extra.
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
import com.welroria.base.StateCityListActivity;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.StateCityResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StateListAdapter extends BaseExpandableListAdapter implements WsResponseListener{

    /*Context*/
    public Activity ctx;

    /*List*/
    private ArrayList<StateCityResponse> mParent;
    private LayoutInflater inflater;
    private ExpandableListView accordion;
    /**
     * The full state list is copied here once. filter clears mParent and refills it from this
     * copy, and because mParent is the caller's list object, that list changes too.
     */
    ArrayList<StateCityResponse> arFilterList = new ArrayList<StateCityResponse>();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    public int lastExpandedGroupPosition;
    /**
     * Holds the last tapped city name until the set-city reply arrives, so the reply handler can
     * return it.
     */
    String cityname = "";

    public StateListAdapter(Activity context, ArrayList<StateCityResponse> parent, ExpandableListView accordion) {
        this.mParent = parent;
        arFilterList.addAll(mParent);
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        this.ctx = context;
    }

    @Override
    public int getGroupCount() {
        return this.mParent.size();
    }

    @Override
    public int getChildrenCount(int parentPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the state name, which is also used as the row tag and label.
        return mParent.get(groupPosition).getStatename();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup viewGroup) {

        if (groupView == null) {
            groupView = inflater.inflate(R.layout.list_state_row, viewGroup, false);
        }
        groupView.setTag(getGroup(groupPosition).toString());

        TextView textView = (TextView) groupView.findViewById(R.id.txtStatename);
        ImageView indicatior = (ImageView) groupView.findViewById(R.id.iconindicator);

        textView.setText(getGroup(groupPosition).toString());
        // A down arrow marks an expanded state and a right arrow a collapsed one.
        if (isExpanded) {
            indicatior.setImageResource(R.drawable.ic_down_arrow);
        } else {
            indicatior.setImageResource(R.drawable.ic_right_arrow);
        }
        textView.setTypeface(((BaseActivty) ctx).getRobotoLight());

        return groupView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = inflater.inflate(R.layout.list_child_city_row, viewGroup, false);
        }
        LinearLayout citywrap = (LinearLayout)view.findViewById(R.id.citywrap);

        // Recycled child views keep the city lines from their last state, so they are removed
        // before rebuilding.
        citywrap.removeAllViewsInLayout();
        for (int i = 0; i < mParent.get(groupPosition).getStateCityList().size() ; i++) {

            Map<String, String> element = mParent.get(groupPosition).getStateCityList().get(i);
            TextView txt = new TextView(ctx);
            txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            txt.setTypeface(((BaseActivty) ctx).getRobotoLight());
            txt.setText(element.get("name"));
            txt.setPadding(30, 30, 30, 30);
            txt.setTextSize(16);
            txt.setTextColor(ctx.getResources().getColor(R.color.black_light));
            // The tag has the form "name,id". The id is cut at the first dot, so an id that
            // arrives as "12.0" is sent as "12".
            txt.setTag(element.get("name")+","+String.valueOf(element.get("id")).split("\\.")[0]);

            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The part before the comma is the city name shown in the tapped line.
                    cityname = view.getTag().toString().split(",")[0];
                    StateCityListActivity.cityname = cityname;
                    setCity(view.getTag().toString().split(",")[1]);
                }
            });

            citywrap.addView(txt);

            TextView txtdevider = new TextView(ctx);
            txtdevider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            txtdevider.setBackgroundColor(ctx.getResources().getColor(R.color.light_divider));
            // A divider follows each city except the last, so no line sits below the final entry.
            if (i != mParent.get(groupPosition).getStateCityList().size()-1)
            citywrap.addView(txtdevider);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        lastExpandedGroupPosition = groupPosition;
        accordion.setSelectedGroup(groupPosition);
    }


    /**
     * Matching is a case-insensitive substring search using the default locale, and empty text
     * restores every state. The inner break adds each state at most once, even when several of its
     * cities match. If a step throws, for example on a city without a "name", the exception is
     * printed and whatever matched so far is shown.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            mParent.clear();
            if (charText.length() == 0) {
                mParent.addAll(arFilterList);
            }
            else
            {
                for (StateCityResponse wp : arFilterList)
                {
                    for (int i = 0; i< wp.getStateCityList().size(); i++){
                        if (wp.getStateCityList().get(i).get("name").toLowerCase(Locale.getDefault()).contains(charText))
                        {
                            mParent.add(wp);
                            // one matching city is enough to list the state once
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }


    /**
     * Posts {"cityId": id} as a JSON string in the form field "data". The id is sent as a string,
     * not a number.
     */
    protected void setCity(String id){
        if (AppGlobal.isNetwork(ctx)){
            JSONObject data = new JSONObject();
            //Add json object
            try {
                data.put("cityId", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String json = data.toString();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            //Add json string to params
            params.add(new BasicNameValuePair("data", json));

            // Plain execute is used here, so on API 11 and later this task waits behind any other
            // serial AsyncTasks.
            new AsyncApiCall(ctx, "setcity", params, true).execute("https://mobileapp.booking-service.example/api/v1/city/setcity");

        }else{
            AppGlobal.showToast(ctx, ctx.getResources().getString(R.string.network_not_available), 2);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {

        // Replies for other service types are ignored.
        if(serviceType.equalsIgnoreCase("setcity")){
            try {
                JSONObject jobj = new JSONObject(data);
                // JSONObject returns STATUS as whatever type it parsed, so 1 is accepted as an
                // Integer, a Double or the string "1". A missing STATUS throws JSONException,
                // which is swallowed, and the activity stays open.
                if(jobj.get("STATUS").equals(1) || jobj.get("STATUS").equals(1.0) || jobj.get("STATUS").equals("1")){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", cityname);
                    // The result is set before finish so the calling activity receives the chosen
                    // city name.
                    ctx.setResult(Activity.RESULT_OK, returnIntent);
                    ctx.finish();
                }
            }catch (JSONException e){}
        }

    }
}
