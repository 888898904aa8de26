/*
 * Shows a list of nearby theaters with name, address and distance, and lets the user narrow it by
 * name. getView binds each row from arrTheaters, while arFilterTheaters keeps a copy of the
 * constructor's list and is what each filter pass searches. The Filter from getFilter matches
 * names off the UI thread, then swaps arrTheaters for the matches and refreshes the list. Tapping
 * a row's map icon or its distance opens MapActivity for that theater. The context must be a
 * BaseActivty, since rows take their fonts from it.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.TheaterListObject;
import com.welroria.movie.MapActivity;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

public class TheaterNearMeListAdapter  extends BaseAdapter implements Filterable{
	
	Context mContext;
	/**
	 * arrTheaters is what the list shows and is replaced by each filter result. arFilterTheaters
	 * keeps the unfiltered theaters, so a shorter query can widen the results again.
	 */
	ArrayList<TheaterListObject> arrTheaters,arFilterTheaters=new ArrayList<TheaterListObject>();
	ViewHolder holder;
	
	public TheaterNearMeListAdapter(Context context,ArrayList<TheaterListObject> arrTheaters){
		this.mContext=context;
		this.arrTheaters=arrTheaters;
		// Copies the elements rather than sharing the list, so replacing arrTheaters later never
		// shrinks the filter source.
		this.arFilterTheaters.addAll(arrTheaters);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is given. A recycled row brings its
		// ViewHolder back through the tag set at the end of this method.
		if (convertView == null) {
			holder=new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.list_theaters_nearme,parent, false);
			holder.txtName=(TextView)convertView.findViewById(R.id.txtTheaterName);
			holder.txtAddress=(TextView)convertView.findViewById(R.id.txtTheaterAdd);
			holder.txtDisatnce=(TextView)convertView.findViewById(R.id.txtTheaterDistance);
			holder.imgMap=(ImageView)convertView.findViewById(R.id.imgMap);
		
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.txtName.setText(arrTheaters.get(position).getName());
		holder.txtAddress.setText(arrTheaters.get(position).getAddress());
		holder.txtDisatnce.setText(arrTheaters.get(position).getDistance());
		int newColor=mContext.getResources().getColor(R.color.orange);
		holder.imgMap.setColorFilter(newColor,PorterDuff.Mode.SRC_ATOP);
		holder.txtName.setTypeface(((BaseActivty)mContext).getRobotoRegular());
		holder.txtAddress.setTypeface(((BaseActivty)mContext).getRobotoLight());
		holder.txtDisatnce.setTypeface(((BaseActivty)mContext).getRobotoRegular());
		// Listeners are set on every bind, so a recycled row opens the theater at its current
		// position, not the one it first showed.
		holder.imgMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext,MapActivity.class);
				// Both taps send the same extras: isFromMovie false and the TheaterListObject
				// itself under theaterObj.
				i.putExtra("isFromMovie", false);
				i.putExtra("theaterObj", arrTheaters.get(position));
				mContext.startActivity(i);
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		holder.txtDisatnce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mContext,MapActivity.class);
				i.putExtra("isFromMovie", false);
				i.putExtra("theaterObj", arrTheaters.get(position));
				mContext.startActivity(i);
				((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				
			}
		});
		convertView.setTag(holder);
		return convertView;
	}
	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// Runs on the UI thread with the list built in performFiltering, so later calls to
				// getCount and getView read only the matches.
				arrTheaters = (ArrayList<TheaterListObject>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				// performFiltering runs on a background thread, so it builds a fresh list instead
				// of touching arrTheaters.
				FilterResults oReturn = new FilterResults();
				List<TheaterListObject> results = new ArrayList<TheaterListObject>();
				if (arFilterTheaters == null)
					arFilterTheaters = arrTheaters;
				// An empty constraint matches every name, since contains("") is always true. For
				// example, "" against "PVR Mall" and "Inox" keeps both.
				if (constraint != null) {
					if (arFilterTheaters != null & arFilterTheaters.size() > 0) {
						for (final TheaterListObject g : arFilterTheaters) {
							// Both the theater name and the constraint are lowercased, so matching
							// ignores case. For example, "pvr" and "PVR" both match "PVR Mall".
							if (g.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
								results.add(g);
						}
					}
					oReturn.values = results;
				}
				return oReturn;
			}
		};
		return filter;
	}
	class ViewHolder{
		TextView txtName,txtAddress,txtDisatnce;
		ImageView imgMap;
	}
}
