package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.FAQDataObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * One row per FAQ category, showing its name. mContext must be a BaseActivty for the typeface
 * cast.
 */
public class FAQListAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<FAQDataObject> arFaqList;
    ViewHolder holder;

    public FAQListAdapter(Context mContext, ArrayList<FAQDataObject> arFaqList) {
        this.mContext = mContext;
        this.arFaqList = arFaqList;
    }

    @Override
    public int getCount() {
        return arFaqList.size();
    }

    @Override
    public Object getItem(int position) {
        return arFaqList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_faq_row, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(arFaqList.get(position).getName());
        holder.txtName.setTypeface(((BaseActivty) mContext).getRobotoRegular());
        return convertView;
    }

    class ViewHolder {
        TextView txtName;
    }
}
