/*
 * Shows a list of boarding points handed over by the calling screen and sends the tapped row's
 * index back as an activity result. initView reads the point list and a "pickup" flag from the
 * launching intent, picks the header text from that flag and binds the adapter. onCreate then
 * wires the row tap and back controls. A tap sets RESULT_OK with extras "result" (row index) and
 * "pickup" (flag echoed back), and every exit runs through finishAct for the same closing
 * animation.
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

public class STBusPickupPointListActivity extends BaseActivty {

    ListView pickuplist;
    TextView lblHeader;
    ArrayList<STBusbordingPointMapObject> arPointList = new ArrayList<STBusbordingPointMapObject>();
    STBusPickUpListAdapter objAdapter;
    PrivateBusObject objBus;
    LinearLayout btnBack;

    /**
     * Defaults to "1" (pickup); only an incoming "pickup" extra equal to "0", case ignored,
     * switches the screen to drop-off wording.
     */
    String pickup = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_pickuplist);
        initView();

        pickuplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // Position is the zero-based row index in the list view, so the caller can look
                // the point up in the list it sent.
                returnIntent.putExtra("result", position);
                returnIntent.putExtra("pickup", pickup);
                setResult(RESULT_OK, returnIntent);
                finishAct();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set on this path, so the caller receives RESULT_CANCELED.
                finishAct();

            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void finishAct() {
        // Called right after finish so the closing screen slides downward while the screen beneath
        // stays in place.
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

                // If the extra is absent, Bundle.get returns null and that null list is what the
                // adapter receives.
                arPointList = (ArrayList<STBusbordingPointMapObject>) b.get(AppConstant.BUS_TRIP_OBJECT);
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
            // A failure here, such as a ClassCastException from a wrong-typed extra, is only
            // logged, so the list can be left with no adapter and no rows.
            ex.printStackTrace();
        }

    }
}
