package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One row per push topic, in the map's order, with a toggle showing whether the topic is on.
 * Switching a toggle writes the new value back into the map. mContext must be a BaseActivty for
 * the typeface cast.
 */
public class NotificationSettingAdapter extends BaseAdapter {

    Context mContext;
    LinkedHashMap<String, Boolean> dataHash;
    ArrayList<String> arTopics;
    ViewHolder holder;

    public NotificationSettingAdapter(Context mContext, LinkedHashMap<String, Boolean> dataHash) {
        this.mContext = mContext;
        this.dataHash = dataHash;
        this.arTopics = new ArrayList<String>(dataHash.keySet());
    }

    @Override
    public int getCount() {
        return arTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return arTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_notification_setting_row, parent, false);
            holder.txtTopic = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.btnTopic = (ToggleButton) convertView.findViewById(R.id.btnOption);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String topic = arTopics.get(position);
        holder.txtTopic.setText(topic);
        holder.txtTopic.setTypeface(((BaseActivty) mContext).getRobotoRegular());

        // The old listener is removed before the state is set, so binding a recycled row does not
        // write its previous topic.
        holder.btnTopic.setOnCheckedChangeListener(null);
        holder.btnTopic.setChecked(Boolean.TRUE.equals(dataHash.get(topic)));
        holder.btnTopic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataHash.put(topic, isChecked);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView txtTopic;
        ToggleButton btnTopic;
    }
}
