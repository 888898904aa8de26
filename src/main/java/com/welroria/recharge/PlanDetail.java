/*
 * Shows one plan chosen by index from a static list, with its name, price, validity and detail.
 * The recharge button returns the price under "result" with RESULT_OK, while the back button and
 * the back key close without setting a result. Each list element is read as a map with the keys
 * price, validity and detail.
 */
package com.welroria.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.PlanArrayBean;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Map;

public class PlanDetail extends BaseActivty {
    TextView lblHeader, txtPlanname, txtsubplanname, txtDescription, txtPlanSummary, planprice;
    /**
     * Static, and only read here: the PLAN_OBJECT extra indexes into it, so it must already hold
     * that position when the screen opens.
     */
    static ArrayList<PlanArrayBean> arPlanDetailList = new ArrayList<>();
    Button btnRechargenow;
    LinearLayout btnBack;
    /**
     * The value returned on recharge. initView leaves only its integer part; it stays "" when
     * there are no extras.
     */
    String price = "";
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_plandetail);
        initView();

        btnRechargenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", price);
                setResult(Activity.RESULT_OK, returnIntent);
                finishAct();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();

            }
        });
    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initView() {
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        txtPlanname = (TextView) findViewById(R.id.planname);
        txtsubplanname = (TextView) findViewById(R.id.subplanname);
        txtDescription = (TextView) findViewById(R.id.plandescription);
        txtPlanSummary = (TextView) findViewById(R.id.plansummary);
        planprice = (TextView) findViewById(R.id.planprice);
        btnRechargenow = (Button) findViewById(R.id.btnRechargenow);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);

        lblHeader.setTypeface(getRobotoLight());
        txtPlanname.setTypeface(getRobotoMedium());
        txtsubplanname.setTypeface(getRobotoLight());
        txtDescription.setTypeface(getRobotoLight());
        txtPlanSummary.setTypeface(getRobotoLight());
        btnRechargenow.setTypeface(getRobotoRegular());
        planprice.setTypeface(getRobotoMedium());
        Bundle b = getIntent().getExtras();
        // With no extras nothing is filled in, and recharge returns an empty price.
        if (b != null) {
            pos = b.getInt(AppConstant.PLAN_OBJECT);
            // pos must lie within the list, or get() throws IndexOutOfBoundsException.
            Map<String, String> element = (Map<String, String>) arPlanDetailList.get(pos);
            txtPlanname.setText(b.getString("planname"));
            // String.valueOf turns a missing price into "null" rather than throwing.
            price = String.valueOf(element.get("price"));
            // Keeps only the text before the first dot, with no rounding: "199.50" displays as the
            // Rs string followed by "199", and "199" is returned.
            if (price.contains(".")) {
                planprice.setText(getResources().getString(R.string.Rs) + price.split("\\.")[0]);
                price = price.split("\\.")[0];
            } else planprice.setText(getResources().getString(R.string.Rs) + price);
            // validity and detail must be present, because toString() on a missing value throws
            // NullPointerException.
            txtsubplanname.setText(element.get("validity").toString());
            txtDescription.setText(element.get("detail").toString());

        }
    }
}
