/*
 * Shows the plans of one category in a list and hands the tapped plan's whole-number price back to
 * the hosting activity as its result. newInstance stores the category key in the arguments, and
 * initView reads it back. initView then scans the plan map held in the first element of
 * PlanActivty.arPlansList for that key, and either binds the matching list to a PlanListAdapter or
 * shows the empty view. A tap sets RESULT_OK with the price under "result", then finishes the
 * activity with a slide-out transition.
 */
package com.welroria.recharge;

import android.app.Activity;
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
import com.welroria.model.PlanArrayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sujav.welroria.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TopUpPlanFragment extends Fragment {

    ListView planlist;
    LinearLayout emptyview;
    TextView txtError;
    String type = "";
    ArrayList<PlanArrayBean> arPlanDetailList = new ArrayList<>();
    PlanListAdapter objAdapter;

    /**
     * The key goes in under "type", which initView reads back. A fragment made without these
     * arguments skips the whole plan lookup, so its list is never filled.
     */
    public static final TopUpPlanFragment newInstance(String sampleText) {
        TopUpPlanFragment f = new TopUpPlanFragment();
        Bundle b = new Bundle();
        b.putString("type", sampleText);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The click listener is attached only after initView, because planlist is assigned there.
        final View v = inflater.inflate(R.layout.layout_topup, container, false);
        initView(v);
        planlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list entries are deserialized maps
                String price = String.valueOf(((Map) arPlanDetailList.get(position)).get("price"));
                // Splitting on the escaped dot keeps the integer part, so "149.0" becomes "149". A
                // price with no dot passes through unchanged.
                if (price.contains("."))
                    price = price.split("\\.")[0];
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", price);
                // setResult must come before finishAct, because the result is delivered to the
                // caller when the activity finishes.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                finishAct();
            }
        });
        return v;
    }

    protected void finishAct() {
        getActivity().finish();
        // The slide animation is applied right after finish so that it replaces the default exit
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initView(View v) {
        planlist = (ListView) v.findViewById(R.id.planlist);
        emptyview = (LinearLayout) v.findViewById(R.id.emptyview);
        txtError = (TextView) v.findViewById(R.id.txtError);
        emptyview.setVisibility(View.GONE);
        txtError.setText("Sorry!!\nNo Plan list is available for now!");
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type");
            Gson gson = new Gson();
            PlanArrayBean objResponse = new PlanArrayBean();
            Type listType = new TypeToken<ArrayList<PlanArrayBean>>() {
            }.getType();

            // Only the first element of the shared list is searched. When a key equals type, its
            // value replaces arPlanDetailList. If no key matches, the empty list from the field
            // initializer stays in place, and the else branch below shows the error text.
            Iterator<?> iter = PlanActivty.arPlansList.get(0).getArPlanList().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (entry.getKey().equals(type)) {
                    arPlanDetailList = (ArrayList<PlanArrayBean>) entry.getValue();
                }
            }
            // A non-empty list shows the list and hides the error. Otherwise the list is hidden
            // and the "No Plan list" message set above is shown.
            if (arPlanDetailList.size() > 0) {
                emptyview.setVisibility(View.GONE);
                txtError.setVisibility(View.GONE);
                planlist.setVisibility(View.VISIBLE);
                objAdapter = new PlanListAdapter(getActivity(), arPlanDetailList, type);
                planlist.setAdapter(objAdapter);
            } else {
                planlist.setVisibility(View.GONE);
                txtError.setVisibility(View.VISIBLE);
                emptyview.setVisibility(View.VISIBLE);
            }
        }
    }
}
