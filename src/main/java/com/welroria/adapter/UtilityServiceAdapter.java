package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.UtilityService;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * One row per utility service, showing its name. mContext must be a BaseActivty for the typeface
 * cast.
 */
public class UtilityServiceAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<UtilityService> arrServices;
    ViewHolder holder;

    public UtilityServiceAdapter(Context mContext, ArrayList<UtilityService> arrServices) {
        this.mContext = mContext;
        this.arrServices = arrServices;
    }

    @Override
    public int getCount() {
        return arrServices.size();
    }

    @Override
    public Object getItem(int position) {
        return arrServices.get(position);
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
            holder.txtService = (TextView) convertView.findViewById(R.id.txtMenuItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtService.setText(arrServices.get(position).getName());
        holder.txtService.setTypeface(((BaseActivty) mContext).getRobotoRegular());
        return convertView;
    }

    class ViewHolder {
        TextView txtService;
    }
}
