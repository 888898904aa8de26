/*
 * Lists saved billers in a ListView, showing a status colour and a delete button for each, and
 * filters them by text. Two lists are kept. arrManageBiller is the one shown, and filter clears
 * and refills it. filterArray holds the full set that searches run against. The fragment passed in
 * must implement both OnDeleteManageBiller and OnManageBillerSearch, or the constructor's casts
 * throw. A delete tap only asks the fragment to confirm, and the fragment then calls remove.
 */
package com.welroria.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.interfaces.OnDeleteManageBiller;
import com.welroria.interfaces.OnManageBillerSearch;
import com.welroria.model.ManagerBill;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Locale;

public class ManagerBillAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<ManagerBill> arrManageBiller;
    ArrayList<ManagerBill> filterArray;
    Fragment fragment;
    OnDeleteManageBiller onDeleteManageBiller;
    OnManageBillerSearch onManageBillerSearch;

    /**
     * The adapter keeps the caller's list object itself, so filter and remove change that list in
     * place; only filterArray is a separate copy.
     */
    public ManagerBillAdapter(Context mContext, Fragment fragment, ArrayList<ManagerBill> arrManageBiller) {
        this.mContext = mContext;
        this.arrManageBiller = arrManageBiller;
        this.fragment = fragment;
        onDeleteManageBiller = (OnDeleteManageBiller) fragment;
        onManageBillerSearch = (OnManageBillerSearch) fragment;
        filterArray = new ArrayList<ManagerBill>();
        filterArray.addAll(arrManageBiller);
    }

    public ArrayList<ManagerBill> getArrManageBiller() {
        return this.arrManageBiller;
    }

    /**
     * This replaces the displayed list and the full set that filter() rebuilds from.
     */
    public void setArrManageBiller(ArrayList<ManagerBill> arrManageBiller) {
        this.arrManageBiller = arrManageBiller;
        filterArray = new ArrayList<ManagerBill>(arrManageBiller);
    }

    /**
     * Drops the row at position from the shown list and from the full set that filter() searches.
     */
    public void remove(int position) {
        // ArrayList.remove(int) returns the removed biller, which is then removed from the full
        // set by equals; only its first match there is dropped.
        filterArray.remove(arrManageBiller.remove(position));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrManageBiller.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row inflates its views once and stores them in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_managebiller_row, parent, false);
            holder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.lblStatus = (TextView) convertView.findViewById(R.id.lblStatus);
            holder.lblDesc = (TextView) convertView.findViewById(R.id.lblDesc);
            holder.lblTitle.setTypeface(((BaseActivty) mContext).getRobotoLight());
            holder.lblDesc.setTypeface(((BaseActivty) mContext).getRobotoLight());
            holder.btnDelete = (LinearLayout) convertView.findViewById(R.id.btnDelete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ManagerBill obj = arrManageBiller.get(position);
        holder.lblTitle.setText(obj.getShortName() + " - " + obj.getReference1());
        holder.lblStatus.setText(obj.getStatus());
        // The status match ignores case: "Active" is green, "Rejected" is red, and any other value
        // uses the pending colour.
        if (obj.getStatus().equalsIgnoreCase("Active")) {
            holder.lblStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (obj.getStatus().equalsIgnoreCase("Rejected")) {
            holder.lblStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.lblStatus.setTextColor(mContext.getResources().getColor(R.color.pending));
        }
        holder.lblDesc.setText(obj.getBiller());

        // The listener is reset on every bind because rows are reused; the position it captures
        // indexes the currently filtered list.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteManageBiller.onDeleteBillConfirmation(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView lblTitle;
        TextView lblStatus;
        TextView lblDesc;
        LinearLayout btnDelete;
    }

    public void filter(String yourCharText) {
        // Both the query and the fields it is matched against are lower-cased with the default
        // locale, so matching ignores case.
        yourCharText = yourCharText.toLowerCase(Locale.getDefault());
        arrManageBiller.clear();
        // An empty query restores the full set. Otherwise a biller stays if its reference or its
        // short name contains the query, so "ab" keeps a reference of "XAB1".
        if (yourCharText.length() == 0) {
            arrManageBiller.addAll(filterArray);
        } else {
            for (ManagerBill wp : filterArray) {
                if (wp.getReference1().toLowerCase(Locale.getDefault()).contains(yourCharText) || wp.getShortName().toLowerCase(Locale.getDefault()).contains(yourCharText)) {
                    arrManageBiller.add(wp);
                }
            }
        }
        notifyDataSetChanged();

        // The fragment receives the same list object the adapter displays, not a copy.
        onManageBillerSearch.onManageBillerSearch(arrManageBiller);
    }
}
