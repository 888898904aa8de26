/*
 * Lists turbo users, each row showing the user id, the mobile number and one round button per
 * recharge amount. The context doubles as a BaseActivty for fonts and as the TurboActionListener
 * that receives button taps and search results. getView rebuilds the amount buttons on every bind
 * and tags each button with its index, so a tap reports the TurboObject and the chosen recharge
 * index. filter rewrites the shown list from a private copy by matching the mobile number, then
 * refreshes the view and hands the matches to the listener.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.interfaces.TurboActionListener;
import com.welroria.model.RechargeObject;
import com.welroria.model.TurboObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * this class is used to show all user and their TurboObject with Choose of amount
 *
 */
public class TurboRechargeListAdapter extends BaseAdapter {
    Context ctx;
    ArrayList<TurboObject> arTurboList = new ArrayList<TurboObject>();
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    int dp10 = 0;
    int dp50 = 0;
    /**
     * filterArray is filled once in the constructor and is never changed afterwards. It is the
     * full set that every search starts from.
     */
    ArrayList<TurboObject> filterArray;
    TurboActionListener turboActionListener;

    public TurboRechargeListAdapter(Context ctx, ArrayList<TurboObject> arTruboList) {
        this.ctx = ctx;
        // arTurboList is the caller's list itself, not a copy, so when filter clears and refills
        // it, the caller's list changes too.
        this.arTurboList = arTruboList;
        filterArray = new ArrayList<TurboObject>();
        filterArray.addAll(arTruboList);

        // getDimensionPixelSize returns pixels for the current density, and those pixels are used
        // directly in setPadding and LayoutParams.
        dp10 = ctx.getResources().getDimensionPixelSize(R.dimen.twenty);
        dp50 = ctx.getResources().getDimensionPixelSize(R.dimen.hundread);
        // The cast throws ClassCastException unless the context implements TurboActionListener.
        turboActionListener = (TurboActionListener) ctx;
    }

    @Override
    public int getCount() {
        return arTurboList.size();
    }

    @Override
    public Object getItem(int position) {
        return arTurboList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Also inflates when a recycled view has no ViewHolder tag, so the holder used below is
        // never null.
        if (convertView == null || ((holder = (ViewHolder) convertView.getTag()) == null)) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(ctx);
            convertView = inflater.inflate(R.layout.list_turbo_row, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.lblName);
            holder.phoneno = (TextView) convertView.findViewById(R.id.lblPhoneno);
            holder.pricewrap = (LinearLayout) convertView.findViewById(R.id.pricewrap);
            convertView.setTag(holder);
        }

        holder.phoneno.setTypeface(((BaseActivty) ctx).getRobotoRegular());
        holder.name.setTypeface(((BaseActivty) ctx).getRobotoLight());

        holder.phoneno.setText(arTurboList.get(position).getMobile());
        holder.name.setText(arTurboList.get(position).getUserId());

        // Recycled rows still hold the buttons of the user they showed before. Clearing them first
        // keeps buttons from piling up across binds.
        holder.pricewrap.removeAllViewsInLayout();
        for (int i = 0; i < arTurboList.get(position).getRecharge().size(); i++) {
            LinearLayout lwrap = new LinearLayout(ctx);
            lwrap.setLayoutParams(lp);
            lwrap.setPadding(dp10, dp10, dp10, dp10);


            final TextView txt = new TextView(ctx);
            txt.setLayoutParams(new LinearLayout.LayoutParams(dp50, dp50));
            // The tag is the index into this user's recharge list. For example, amounts 100 and
            // 200 give buttons tagged 0 and 1, and tapping 200 passes index 1.
            txt.setTag(i);
            txt.setText(arTurboList.get(position).getRecharge().get(i).getAmount().toString());
            txt.setClickable(true);
            txt.setTextColor(ctx.getResources().getColor(R.color.header_darkpurple));
            txt.setGravity(Gravity.CENTER);
            txt.setBackgroundResource(R.drawable.white_blue_circle);
            txt.setTypeface(((BaseActivty) ctx).getRobotoBold());
            txt.setPadding(dp10, dp10, dp10, dp10);

            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position is captured when the row is bound, so a tap reports whatever sits
                    // at that position in arTurboList at tap time.
                    turboActionListener.OnTurboFinish(arTurboList.get(position),(Integer)txt.getTag());

                }
            });
            lwrap.addView(txt);
            holder.pricewrap.addView(lwrap);
        }


        return convertView;
    }

    /**
     * this are controls used to save id in particular layout
     *
     */
    private static class ViewHolder {

        TextView name;
        TextView phoneno;
        LinearLayout pricewrap;

    }

    /**
     * this method is used for filter array according to user Search.
     * @param charText user Search.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        this.arTurboList.clear();
        // An empty query restores the full list. Any other text keeps users whose mobile number
        // contains it; for example, "98" keeps "9876543210".
        if (charText.length() == 0) {
            this.arTurboList.addAll(filterArray);
        } else {
            for (TurboObject obj : this.filterArray) {
                if (obj.getMobile().toLowerCase(Locale.getDefault()).contains(charText)) {
                    this.arTurboList.add(obj);
                }
            }
        }
        notifyDataSetChanged();
        // The listener gets arTurboList itself after the refresh, so it sees the same matches the
        // list now shows.
        turboActionListener.onTurboUserFound(arTurboList);
    }
}
