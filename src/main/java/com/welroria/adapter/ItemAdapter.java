package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

import java.util.List;

/**
 * Shows each string of a picker as one row. mContext must be a BaseActivty for the typeface cast.
 */
public class ItemAdapter extends BaseAdapter {

    Context mContext;
    List<String> arItems;
    ViewHolder holder;

    public ItemAdapter(Context mContext, List<String> items) {
        this.mContext = mContext;
        this.arItems = items;
    }

    @Override
    public int getCount() {
        return arItems.size();
    }

    @Override
    public Object getItem(int position) {
        return arItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_option_menu, parent, false);
            holder.txtItem = (TextView) convertView.findViewById(R.id.txtMenuItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtItem.setText(arItems.get(position));
        holder.txtItem.setTypeface(((BaseActivty) mContext).getRobotoRegular());
        return convertView;
    }

    class ViewHolder {
        TextView txtItem;
    }
}
