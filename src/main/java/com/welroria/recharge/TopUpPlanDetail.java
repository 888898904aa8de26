/*
 * Lists the plans of one category, chosen by the "type" argument, taken from the first entry of
 * PlanActivty.arPlansList. Tapping a row hands the whole list to PlanDetail through its static
 * field and opens it with the row position. When PlanDetail returns OK, the fragment forwards its
 * "result", along with the circle and operator held in PlanActivty's statics, as the hosting
 * activity's result and then closes that activity.
 */
package com.welroria.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.PlanListAdapter;
import com.welroria.constants.AppConstant;
import com.welroria.model.PlanArrayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sujav.welroria.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class TopUpPlanDetail extends Fragment {
	LinearLayout emptyview;
	TextView txtError;
	ListView planlist;
	PlanListAdapter objAdapter;
	String type = "",plananme = "";
	ArrayList<PlanArrayBean> arPlanDetailList = new ArrayList<PlanArrayBean>();
	boolean isTopUp = false;
	/**
	 * Stores message under "type" and the plan name under "planname"; initView reads both back
	 * from the arguments.
	 */
	public static final TopUpPlanDetail newInstance(String message,String planname)
	{
		TopUpPlanDetail f = new TopUpPlanDetail();

		Bundle b = new Bundle();
		b.putString("type", message);
		b.putString("planname", planname);
		f.setArguments(b);

		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_topup, container, false);
		initView(v);
		planlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// topup and fulltalktime, in any letter case, count as top-up plans; every other
				// type does not.
				if(type.equalsIgnoreCase("topup") || type.equalsIgnoreCase("fulltalktime")){
					isTopUp = true;
				}
				else{
					isTopUp = false;
				}
				Intent i = new Intent(getActivity(), PlanDetail.class);
				i.putExtra(AppConstant.PLAN_OBJECT, position);
				i.putExtra("planname", plananme);
				i.putExtra("isTopUp", isTopUp);
				// The list is handed over through a static field before launch, so PlanDetail can
				// look up the passed position in it.
				PlanDetail.arPlanDetailList = arPlanDetailList;
				startActivityForResult(i, 1);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
			});
		return v;
	}
	private void initView(View v) {
		planlist = (ListView) v.findViewById(R.id.planlist);
		emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
		txtError = (TextView) v.findViewById(R.id.txtError);
		// Hidden until the list is known; it is shown below only when no plans match.
		emptyview.setVisibility(View.GONE);
		txtError.setText("Sorry!!\nNo Plan list is available for now!");
		
		Bundle b = getArguments();
		if(b !=null){
			type = b.getString("type");
			plananme = b.getString("planname");
			 Gson gson = new Gson();
			 PlanArrayBean myBean=new PlanArrayBean();
	         Type myBeanTypeNormal = new TypeToken<ArrayList<PlanArrayBean>>(){}.getType();
	         ArrayList<PlanArrayBean> posts;
	         // Pick the plan list whose key matches this tab's type
	         for(Map.Entry<String, ArrayList<PlanArrayBean>> entry : PlanActivty.arPlansList.get(0).getArPlanList().entrySet())
	         {
	             // Keys must match exactly, including case. When none matches, arPlanDetailList
	             // keeps its empty initial list and the empty view is shown.
	             if(entry.getKey().equals(type))
	             {
	             	posts = entry.getValue();
	             	arPlanDetailList = posts;
	             }
	         }
			 if(arPlanDetailList.size()>0){
				 objAdapter = new PlanListAdapter(getActivity(), arPlanDetailList, type);
				 planlist.setAdapter(objAdapter);
				 emptyview.setVisibility(View.GONE);
				 planlist.setVisibility(View.VISIBLE);
			 }				
			 else{
				 emptyview.setVisibility(View.VISIBLE);
				 planlist.setVisibility(View.GONE);
			 }		
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 switch (requestCode) {
         case 1:		
        	
        	 // Only an OK result is forwarded; otherwise the hosting activity stays open.
        	 if (resultCode == getActivity().RESULT_OK) {
        		 String result=data.getStringExtra("result");
        		 Intent returnIntent = new Intent();
        		 returnIntent.putExtra("result",result);
        		 isTopUp = type.equalsIgnoreCase("topup") || type.equalsIgnoreCase("fulltalktime");
        		 returnIntent.putExtra("isTopUp",isTopUp);
 				 // Circle and operator come from PlanActivty's static fields, not from the chosen
 				 // plan.
 				 returnIntent.putExtra(AppConstant.CIRCLE_ID,PlanActivty.circleId);
				 returnIntent.putExtra(AppConstant.CIRCLE_NAME, PlanActivty.circlename);
				  returnIntent.putExtra(AppConstant.OEPRATOR_ID, PlanActivty.companyId);
				  returnIntent.putExtra(AppConstant.OEPRATOR_NAME, PlanActivty.operatorname);
        		 // The result is set on the hosting activity, which then finishes, so whoever
        		 // started that activity receives it.
        		 getActivity().setResult(getActivity().RESULT_OK,returnIntent);
        		 finishAct();
             }
             break;
     }
	}
	
	protected void finishAct() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
