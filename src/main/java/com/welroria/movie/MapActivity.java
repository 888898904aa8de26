/*
 * Shows one place on a map together with its name and address, chosen by intent extras. With
 * "isMap" false, a theater arrives either as a TheaterObject ("isFromMovie" true) or as a
 * TheaterListObject. With "isMap" true, an event location with a page title is used only when
 * "isFromEvent" is set. onCreate copies the extras into fields, init fills the text, wires the
 * buttons and finds the map, and setMarker places the marker. Every exit goes through finishAct
 * for the reverse slide animation.
 */
package com.welroria.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.StepperObject;
import com.welroria.model.TheaterListObject;
import com.welroria.model.TheaterObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sujav.welroria.R;

public class MapActivity extends BaseActivty {
    private GoogleMap gMap;
    boolean isFromMoive,isMap,isFromEvent;
    LinearLayout btnBack;
    TheaterListObject objTH;
    TheaterObject objTHMovie;
    StepperObject objLocEvent;
    TextView txtAddress,txtGetShow,txtHeader;
    String pageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map);
        // The intent must carry extras, because getExtras() is dereferenced directly; the flags
        // read below then decide which object field is set and which stay null.
        isMap=getIntent().getExtras().getBoolean("isMap");
        if(!isMap)
        {
            isFromMoive=getIntent().getExtras().getBoolean("isFromMovie");
            if(isFromMoive)
            {
                objTHMovie = (TheaterObject) getIntent().getSerializableExtra(
                        AppConstant.TheaterObj);
            }
            else
            {
                objTH = (TheaterListObject) getIntent().getSerializableExtra(
                        AppConstant.TheaterObj);
            }
        }
        else
        {

            isFromEvent=getIntent().getExtras().getBoolean("isFromEvent");
            if(isFromEvent)
            {
                objLocEvent=(StepperObject) getIntent().getSerializableExtra(
                        "eventLocation");
                pageTitle=getIntent().getExtras().getString("pageTitle");
            }


        }
        init();


    }

    protected void init() {
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        txtAddress = (TextView) findViewById(R.id.txtAddress);

        txtGetShow = (TextView) findViewById(R.id.btnShow);
        txtHeader = (TextView) findViewById(R.id.lblHeader);
        txtAddress.setTypeface(getRobotoRegular());
        txtGetShow.setTypeface(getRobotoLight());
        txtHeader.setTypeface(getRobotoLight());
        // Theater text is filled only when a theater object arrived; the ternaries rely on
        // isFromMoive matching which of the two objects was set.
        if (objTHMovie != null || objTH != null) {
            txtHeader
                    .setText(isFromMoive ? objTHMovie.getTheatername() : objTH.getName());
            txtAddress.setText(isFromMoive ? objTHMovie.getAddress() : objTH
                    .getAddress());
            txtGetShow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // From the movie flow, the theater is copied into a TheaterListObject, with
                    // its string id parsed to an int, and the show times screen replaces this one.
                    // From the list flow, the button just closes this screen.
                    if (isFromMoive) {
                        TheaterListObject obj = new TheaterListObject();
                        obj.setId(Integer.parseInt(objTHMovie.getTheaterId()));
                        obj.setName(objTHMovie.getTheatername());
                        obj.setAddress(objTHMovie.getAddress());
                        obj.setLat(objTHMovie.getLatitude());
                        obj.setLon(objTHMovie.getLongitude());
                        Intent i = new Intent(MapActivity.this,
                                TheaterTimeActivty.class);
                        i.putExtra(AppConstant.TheaterObj, obj);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                        MapActivity.this.finish();
                    } else {
                        finishAct();
                    }
                }
            });
        }
        // For events the show button is hidden, and any failure while filling the text, such as a
        // missing location object, is printed instead of crashing.
        if(isFromEvent){
            try
            {
                txtGetShow.setVisibility(View.GONE);
                txtHeader.setText(pageTitle);
                txtAddress.setText(objLocEvent.getAddress());
            }
            catch(Exception ex){
                ex.printStackTrace();
            }

        }

        // The map fragment comes from layout_map, and gMap must be assigned before setMarker uses
        // it.
        gMap = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        setMarker();
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    /**
     * Calling overridePendingTransition right after finish makes the screen slide out to the
     * right, the reverse of how it entered.
     */
    protected void  finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Coordinates arrive as strings and are parsed with Double.parseDouble; for example, "19.07"
     * and "72.87" give LatLng(19.07, 72.87). Bad text or a missing object throws, and that is
     * caught and printed, so the map is left without a marker.
     */
    private void setMarker() {
        LatLng POSITION = null;
        try {
            if(!isMap)
            {
                if (isFromMoive) {

                    POSITION = new LatLng(Double.parseDouble(objTHMovie
                            .getLatitude()), Double.parseDouble(objTHMovie
                            .getLongitude()));
                    gMap.addMarker(new MarkerOptions().position(POSITION).title(
                            isFromMoive ? objTHMovie.getTheatername() : objTH.getName()));

                } else {
                    POSITION = new LatLng(Double.parseDouble(objTH.getLat()),
                            Double.parseDouble(objTH.getLon()));
                    gMap.addMarker(new MarkerOptions().position(POSITION).title(
                            isFromMoive ? objTHMovie.getTheatername() : objTH.getName()));
                }
            }
            else
            {
                if(isFromEvent)
                {
                    POSITION= new LatLng(Double.parseDouble(objLocEvent.getLatitude()), Double.parseDouble(objLocEvent.getLongitude()));
                    gMap.addMarker(new MarkerOptions().position(POSITION).title(pageTitle));
                }


            }

            // The camera first jumps to the marker at zoom 22, then animates out to zoom 15 over
            // 2000 ms.
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(POSITION, 22));
            gMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
