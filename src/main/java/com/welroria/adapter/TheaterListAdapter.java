/*
 * Lists theaters by name and address and filters them by name through Filterable. The constructor
 * copies the incoming list into arFilterTheaters, which serves as the unfiltered source.
 * performFiltering matches names against that copy, and publishResults replaces arrTheaters, the
 * list that getCount and getView read, with the matches.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.TheaterListObject;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

public class TheaterListAdapter extends BaseAdapter implements Filterable{
    Context mContext;
    ArrayList<TheaterListObject> arrTheaters;
    /**
     * A single holder field is shared across calls and reassigned each time getView runs.
     */
    ViewHolder holder;
    ArrayList<TheaterListObject> arFilterTheaters = new ArrayList<TheaterListObject>();

    public TheaterListAdapter(Context mContext, ArrayList<TheaterListObject> arrTheater) {
        this.mContext = mContext;
        this.arrTheaters = arrTheater;
        arFilterTheaters.addAll(arrTheaters);
    }

    @Override
    public int getCount() {
        return arrTheaters.size();
    }

    @Override
    public Object getItem(int position) {
        return arrTheaters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only on a fresh inflate. The tag is set on every call below, so
        // recycled views always carry one.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_theaters, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtTheaterName);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtTheaterAdd);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(arrTheaters.get(position).getName());
        holder.txtAddress.setText(arrTheaters.get(position).getAddress());
        holder.txtName.setTypeface(((BaseActivty) mContext).getRobotoRegular());
        holder.txtAddress.setTypeface(((BaseActivty) mContext).getRobotoLight());
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<TheaterListObject> results = new ArrayList<TheaterListObject>();
                if (arFilterTheaters == null)
                    arFilterTheaters = arrTheaters;
                // Only a non-null constraint fills oReturn.values. An empty constraint matches
                // every theater, because every name contains the empty string.
                if (constraint != null) {
                    if (arFilterTheaters != null & arFilterTheaters.size() > 0) {
                        for (final TheaterListObject g : arFilterTheaters) {
                            // Case-insensitive substring match on the name, so "plex" matches
                            // "CinePlex Mall".
                            if (g.getName().toLowerCase()
                                    .contains(constraint.toString().toLowerCase()))
                                results.add(g);
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // Only the displayed list reference is replaced, and the copy in arFilterTheaters
                // stays whole, so a later, shorter search can widen the list again.
                arrTheaters = (ArrayList<TheaterListObject>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder {
        TextView txtName;
        TextView txtAddress;
    }
}
