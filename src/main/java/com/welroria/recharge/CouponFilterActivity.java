/*
 * A filter screen for coupons that offers one category chip per distinct category plus "All", and
 * a price choice of both, free or paid. Both choices live in the static AppConstant.filter_cat and
 * filter_price, so they outlast this activity and seed its highlights on the next opening. Apply
 * returns them joined as "category,price" in the "result" extra. The coupons come from
 * MyApplication.arCouponDataList, or from the user's own coupons when the "myCoupons" extra is
 * true. A chip tap rewrites filter_cat and rebuilds every chip through setView, so exactly the
 * chip matching the selection is orange.
 */
package com.welroria.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.FilterAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.base.MyApplication;
import com.welroria.model.CouponObject;
import com.welroria.constants.AppConstant;
import com.welroria.flowlayout.FlowLayout;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class CouponFilterActivity extends BaseActivty implements View.OnClickListener {

    TextView lblCategory;


    TextView lblFilterPrice;


    TextView btnApply;


    TextView btnFree;


    TextView btnPaid;


    TextView btnBoth;


    FlowLayout categorywrap;

    /**
     * One entry per category chip, after removeDuplicates has kept the first coupon of each
     * category.
     */
    ArrayList<CouponListActivity.CouponBean> arCouponList = new ArrayList<CouponListActivity.CouponBean>();

    FilterAdapter objAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_filter);

        initView();
        // The shared list is read, not changed, because removeDuplicates builds a new list; the
        // "myCoupons" path instead wraps each owned CouponObject in a new CouponBean.
        ArrayList<CouponListActivity.CouponBean> coupons = MyApplication.arCouponDataList;
        if (getIntent().getBooleanExtra("myCoupons", false)) {
            // My coupons filters the user's own coupons, not the order's
            coupons = new ArrayList<CouponListActivity.CouponBean>();
            for (CouponObject c : MyApplication.arMyCouponDataList) coupons.add(new CouponListActivity.CouponBean(c, false, 0));
        }
        arCouponList = removeDuplicates(coupons);
        // The initial highlight follows the category stored from the previous visit, or "All" if
        // that is its value.
        setView(AppConstant.filter_cat);

        btnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // E.g. category "Food" with price "free" returns "Food,free"; Apply returns this
                // whatever its label reads.
                returnIntent.putExtra("result", AppConstant.filter_cat + "," + AppConstant.filter_price);
                setResult(RESULT_OK, returnIntent);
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

    /**
     * Removes and recreates every chip, highlighting the one whose tag equals type ignoring case.
     * The "All" chip comes first, then one chip per entry of arCouponList in list order.
     */
    private void setView(String type) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        categorywrap.removeAllViewsInLayout();
        LinearLayout lwrap1 = new LinearLayout(CouponFilterActivity.this);
        lwrap1.setLayoutParams(lp);
        lwrap1.setPadding(5, 5, 5, 5);
        TextView txt1 = new TextView(CouponFilterActivity.this);
        txt1.setLayoutParams(lp);
        txt1.setText("All");
        txt1.setPadding(5, 5, 5, 5);
        txt1.setTypeface(getRobotoRegular());
        // The tag holds the value written to filter_cat when the chip is tapped, which is the same
        // string used for highlighting.
        txt1.setTag("All");
        if (type.equalsIgnoreCase("All")) {
            txt1.setTextColor(getResources().getColor(R.color.orange));
            txt1.setBackgroundResource(R.drawable.orangepromo_layout);
        } else {
            txt1.setTextColor(getResources().getColor(R.color.white));
            txt1.setBackgroundResource(R.drawable.promo_layout);
        }
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label turns to "CANCEL" only when price is also "both", so "All" plus "both"
                // reads as cancel. Tapping "All" with another price keeps the current label.
                AppConstant.filter_cat = v.getTag().toString();
                if (AppConstant.filter_price.equals("both"))
                    btnApply.setText("CANCEL");

                setView(v.getTag().toString());
            }
        });
        lwrap1.addView(txt1);
        categorywrap.addView(lwrap1);
        // Because duplicates are dropped ignoring case, only the first spelling of a category gets
        // a chip, e.g. "Food" and not a later "food".
        for (int i = 0; i < arCouponList.size(); i++) {
            LinearLayout lwrap = new LinearLayout(CouponFilterActivity.this);
            lwrap.setLayoutParams(lp);
            lwrap.setPadding(5, 5, 5, 5);
            TextView txt = new TextView(CouponFilterActivity.this);
            txt.setLayoutParams(lp);
            txt.setText(arCouponList.get(i).getCobj().getCouponCategory()
                    .getName());
            txt.setPadding(5, 5, 5, 5);
            txt.setTypeface(getRobotoRegular());
            txt.setTag(arCouponList.get(i).getCobj().getCouponCategory()
                    .getName());
            if (type.equalsIgnoreCase(arCouponList.get(i).getCobj()
                    .getCouponCategory().getName())) {
                txt.setTextColor(getResources().getColor(R.color.orange));
                txt.setBackgroundResource(R.drawable.orangepromo_layout);
            } else {
                txt.setTextColor(getResources().getColor(R.color.white));
                txt.setBackgroundResource(R.drawable.promo_layout);
            }
            txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Choosing any specific category always turns the label to "APPLY".
                    btnApply.setText("APPLY");
                    AppConstant.filter_cat = v.getTag().toString();
                    setView(v.getTag().toString());
                }
            });
            lwrap.addView(txt);
            categorywrap.addView(lwrap);
        }

    }

    private void initView() {

        lblCategory = (TextView) findViewById(R.id.lblCategory);
        lblFilterPrice = (TextView) findViewById(R.id.lblFilterprcie);
        btnApply = (TextView) findViewById(R.id.btnApply);
        btnFree = (TextView) findViewById(R.id.btnFree);
        btnPaid = (TextView) findViewById(R.id.btnPaid);
        btnBoth = (TextView) findViewById(R.id.btnBoth);
        categorywrap = (FlowLayout) findViewById(R.id.categorywrap);

        lblCategory.setTypeface(getRobotoLight());
        lblFilterPrice.setTypeface(getRobotoLight());
        btnApply.setTypeface(getRobotoMedium());
        btnBoth.setTypeface(getRobotoRegular());
        btnFree.setTypeface(getRobotoRegular());
        btnPaid.setTypeface(getRobotoRegular());

        btnBoth.setOnClickListener(this);
        btnFree.setOnClickListener(this);
        btnPaid.setOnClickListener(this);


        // Mirrors the stored price choice onto the three buttons; a value that matches none of the
        // three leaves all three as the layout defines them.
        if (AppConstant.filter_price.equalsIgnoreCase("both")) {
            btnBoth.setTextColor(getResources().getColor(R.color.orange));
            btnBoth.setBackgroundResource(R.drawable.orangepromo_layout);
            btnFree.setTextColor(getResources().getColor(R.color.white));
            btnFree.setBackgroundResource(R.drawable.promo_layout);
            btnPaid.setTextColor(getResources().getColor(R.color.white));
            btnPaid.setBackgroundResource(R.drawable.promo_layout);
        } else if (AppConstant.filter_price.equalsIgnoreCase("free")) {
            btnFree.setTextColor(getResources().getColor(R.color.orange));
            btnFree.setBackgroundResource(R.drawable.orangepromo_layout);
            btnBoth.setTextColor(getResources().getColor(R.color.white));
            btnBoth.setBackgroundResource(R.drawable.promo_layout);
            btnPaid.setTextColor(getResources().getColor(R.color.white));
            btnPaid.setBackgroundResource(R.drawable.promo_layout);
        } else if (AppConstant.filter_price.equalsIgnoreCase("paid")) {
            btnPaid.setTextColor(getResources().getColor(R.color.orange));
            btnPaid.setBackgroundResource(R.drawable.orangepromo_layout);
            btnFree.setTextColor(getResources().getColor(R.color.white));
            btnFree.setBackgroundResource(R.drawable.promo_layout);
            btnBoth.setTextColor(getResources().getColor(R.color.white));
            btnBoth.setBackgroundResource(R.drawable.promo_layout);
        }


    }

    /**
     * Each price button records its value and recolours all three, so exactly one shows orange.
     * Only "both" can set the label to "CANCEL", and only when the category is "All"; "free" and
     * "paid" always set "APPLY".
     */
    @Override
    public void onClick(View v) {
        if (v == btnBoth) {
            if (AppConstant.filter_cat.equalsIgnoreCase("All"))
                btnApply.setText("CANCEL");
            AppConstant.filter_price = "both";
            btnBoth.setTextColor(getResources().getColor(R.color.orange));
            btnBoth.setBackgroundResource(R.drawable.orangepromo_layout);
            btnFree.setTextColor(getResources().getColor(R.color.white));
            btnFree.setBackgroundResource(R.drawable.promo_layout);
            btnPaid.setTextColor(getResources().getColor(R.color.white));
            btnPaid.setBackgroundResource(R.drawable.promo_layout);

        } else if (v == btnFree) {
            btnApply.setText("APPLY");

            AppConstant.filter_price = "free";
            btnFree.setTextColor(getResources().getColor(R.color.orange));
            btnFree.setBackgroundResource(R.drawable.orangepromo_layout);
            btnBoth.setTextColor(getResources().getColor(R.color.white));
            btnBoth.setBackgroundResource(R.drawable.promo_layout);
            btnPaid.setTextColor(getResources().getColor(R.color.white));
            btnPaid.setBackgroundResource(R.drawable.promo_layout);

        } else if (v == btnPaid) {
            btnApply.setText("APPLY");

            AppConstant.filter_price = "paid";
            btnPaid.setTextColor(getResources().getColor(R.color.orange));
            btnPaid.setBackgroundResource(R.drawable.orangepromo_layout);
            btnFree.setTextColor(getResources().getColor(R.color.white));
            btnFree.setBackgroundResource(R.drawable.promo_layout);
            btnBoth.setTextColor(getResources().getColor(R.color.white));
            btnBoth.setBackgroundResource(R.drawable.promo_layout);

        }

    }

    // Keeps only the first coupon of each category (names compared ignoring case).
    public ArrayList<CouponListActivity.CouponBean> removeDuplicates(ArrayList<CouponListActivity.CouponBean> couponList) {
        boolean flag = false;
        int counter = couponList.size();
        ArrayList<CouponListActivity.CouponBean> result = new ArrayList<CouponListActivity.CouponBean>();
        // Scans the kept list for each input coupon, so the cost grows with the square of the list
        // size. E.g. categories [Food, Travel, food, Fuel] give [Food, Travel, Fuel]. An empty
        // input gives an empty list.
        for (int i = 0; i < counter; i++) {
            // Reset for every coupon, so a match found for one coupon does not carry over to the
            // next.
            flag = false;
            for (int j = 0; j < result.size(); j++) {
                if (result.get(j).getCobj().getCouponCategory().getName()
                        .equalsIgnoreCase(couponList.get(i).getCobj().getCouponCategory().getName())) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
            if (flag == false) {
                result.add(couponList.get(i));
            }
        }
        return result;
    }

}
