/*
 * Shows reviews in a list, each row with the review title, description and star rating. Row views
 * are recycled, and their widget references are cached in a ViewHolder kept as the row's tag.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welroria.model.ReviewObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class CriticsReviewAdapter extends BaseAdapter {
	ArrayList<ReviewObject> arrReviews;
	Context mContext;
	/**
	 * A single holder field is shared across calls and reassigned at the start of each getView, so
	 * it only ever refers to the row being bound.
	 */
	ViewHolder holder;

	public CriticsReviewAdapter(Context context, ArrayList<ReviewObject> reviewList) {
		this.mContext=context;
		this.arrReviews = reviewList;
	}

	@Override
	public int getCount() {
		return arrReviews.size();
	}

	@Override
	public Object getItem(int position) {
		return arrReviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids follow the order of arrReviews.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows do findViewById; the tag is attached at the end of the method, which is
		// what lets the else branch read it back on a later call.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.list_critics_review, parent, false);
			holder.userName=(TextView)convertView.findViewById(R.id.txtUserName);
			holder.userReview=(TextView)convertView.findViewById(R.id.txtReviewDetails);
			holder.ratingbar=(RatingBar)convertView.findViewById(R.id.ratingBar1);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		// The review title is shown in the txtUserName view.
		holder.userName.setText(arrReviews.get(position).getTitle());
		holder.userReview.setText(arrReviews.get(position).getDescription());
		holder.ratingbar.setRating(arrReviews.get(position).getRating());
		// Setting the tag on every call, including for recycled rows, keeps the view paired with
		// the holder that was just bound.
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder{
		TextView userName,userReview;
		RatingBar ratingbar;
	}

}
