package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;

import java.util.List;

/**
 * One row per item, showing a line of text in the text view textId of the row layout layoutId.
 * Subclasses say which layout and text view and how to read an item's text. mContext must be a
 * BaseActivty for the typeface cast.
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {

    Context mContext;
    List<T> arItems;
    ViewHolder holder;
    private int layoutId;
    private int textId;

    protected TextRowAdapter(Context mContext, List<T> items, int layoutId, int textId) {
        this.mContext = mContext;
        this.arItems = items;
        this.layoutId = layoutId;
        this.textId = textId;
    }

    /** The text the row of item shows. */
    protected abstract String getText(T item);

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
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder.txtItem = (TextView) convertView.findViewById(textId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtItem.setText(getText(arItems.get(position)));
        holder.txtItem.setTypeface(((BaseActivty) mContext).getRobotoRegular());
        return convertView;
    }

    class ViewHolder {
        TextView txtItem;
    }
}
