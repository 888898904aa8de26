/*
 * Lets the user pick a boarding point for the return leg from a list supplied by the caller and
 * hands the chosen row index back. Setup reads the point list and the "pickup" flag from the
 * intent extras, sets the header to pickup or drop-off wording, and attaches the adapter before
 * the click handlers are registered. A row tap returns RESULT_OK with the index under "result" and
 * the unchanged flag under "pickup".
 */
package com.welroria.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welroria.adapter.STBusPickUpListAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.PrivateBusObject;
import com.welroria.model.STBusbordingPointMapObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class STBusPickupPointListReturnActivity extends BaseActivty {

    ListView pickuplist;
    TextView lblHeader;
    ArrayList<STBusbordingPointMapObject> arPointList = new ArrayList<STBusbordingPointMapObject>();
    STBusPickUpListAdapter objAdapter;
    PrivateBusObject objBus;
    LinearLayout btnBack;

    /**
     * Kept as a string and returned to the caller as is; "0" (any case) selects drop-off wording,
     * and any other value keeps pickup wording.
     */
    String pickup = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_pickuplist);
        // Runs after setContentView because the findViewById calls inside need the inflated
        // layout.
        initView();

        pickuplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", position);
                returnIntent.putExtra("pickup", pickup);
                setResult(RESULT_OK, returnIntent);
                finishAct();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller sees RESULT_CANCELED and no
                // data.
                finishAct();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through finishAct so it uses the same slide-down exit as the
        // on-screen back button.
        finishAct();
    }

    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);

    }

    private void initView() {
        lblHeader = (TextView)findViewById(R.id.lblHeader);
        pickuplist = (ListView)findViewById(R.id.pickuplist);
        btnBack = (LinearLayout)findViewById(R.id.btnBack);
        lblHeader.setTypeface(getRobotoLight());

        try
        {
            Bundle b = getIntent().getExtras();

            if (b != null) {

                arPointList = (ArrayList<STBusbordingPointMapObject>) b.get(AppConstant.BUS_TRIP_OBJECT);
                // Keeps the current value when the extras carry no "pickup" string.
                pickup = b.getString("pickup", pickup);


            }
            if (pickup.equalsIgnoreCase("0"))
            {
                lblHeader.setText("Select your dropoff point");
            }
            else
                lblHeader.setText("Select your pickup point");

            objAdapter = new STBusPickUpListAdapter(this,arPointList);
            pickuplist.setAdapter(objAdapter);

        }
        catch (Exception ex)
        {
            // Errors are printed and swallowed, so the screen still opens, possibly with an
            // unbound, empty list.
            ex.printStackTrace();
        }

    }
}
