/*
 * Backs a ListView of options, each showing a name and an image resource taken from a
 * DashSubService. A selected position, starting at 0, is kept only for callers through its getter
 * and setter. Names use the hosting BaseActivty's light font, so the context must be one.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.DashSubService;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class MoreOptionsListAdapter extends BaseAdapter {
    /**
     * A single holder field is overwritten on every getView call and only refers to the row being
     * bound.
     */
    ViewHolder holder;
    Context mContext;
    int selectedPosition=0;
    ArrayList<DashSubService> arOptionList;

    public MoreOptionsListAdapter(Context mContext, ArrayList<DashSubService> arrBanks){
        this.mContext = mContext;
        this.arOptionList = arrBanks;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return arOptionList.size();
    }

    @Override
    public Object getItem(int position) {
        return arOptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_more_option_row, parent, false);
            holder.txtOptionName = (TextView) convertView.findViewById(R.id.txtoptionName);
            holder.optionImg    =  (ImageView) convertView.findViewById(R.id.imgOption);
        } else {
            // The tag is set at the end of every getView, so any recycled view always carries its
            // holder.
            holder = (ViewHolder)convertView.getTag();
        }
        holder.txtOptionName.setText(arOptionList.get(position).getName());
        holder.optionImg.setImageResource(arOptionList.get(position).getImg());
        holder.txtOptionName.setTypeface(((BaseActivty)mContext).getRobotoLight());

        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        TextView txtOptionName;
        ImageView optionImg;
    }
}
