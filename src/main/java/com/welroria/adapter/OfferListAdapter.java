/*
 * Shows offers as a single-choice radio list, where selectedPosition holds the chosen row and -1
 * means none. Tapping either a row's radio button or the row itself reports the position to the
 * context's OfferSelectedListener, along with a flag that is true only for the first choice. It
 * then stores the new position and redraws, so only that row's radio button stays checked. The
 * context must implement OfferSelectedListener and be a BaseActivty, because it is cast to both.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.interfaces.OfferSelectedListener;
import com.welroria.model.OfferObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

//Adapter for offer list.
public class OfferListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<OfferObject> arrOffers;
	OfferSelectedListener offerSelectedListener;
	/**
	 * Overwritten on every getView call and only used within that call; the click listeners
	 * capture the position, not this field.
	 */
	ViewHolder holder;
	/**
	 * -1 until the first offer is chosen.
	 */
	int selectedPosition = -1;

	public OfferListAdapter(Context context,
			ArrayList<OfferObject> offersarray) {

		mContext = context;
		arrOffers = offersarray;

		// The cast throws at construction if the context does not implement OfferSelectedListener.
		offerSelectedListener = (OfferSelectedListener) context;

	}

	@Override
	public int getCount() {
		return arrOffers.size();
	}

	@Override
	public Object getItem(int position) {
		return arrOffers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_offer_header, parent, false);

			holder.txtDesp = (TextView) convertView.findViewById(R.id.txtDesp);
			holder.txtValidity = (TextView) convertView
					.findViewById(R.id.txtValidity);
			holder.radioOffer = (RadioButton) convertView
					.findViewById(R.id.radioOffer);
			holder.imgDownArrow = (ImageView) convertView
					.findViewById(R.id.imgDownArrow);
			holder.layoutParent = (RelativeLayout) convertView
					.findViewById(R.id.layoutParent);

		} else
			holder = (ViewHolder) convertView.getTag();

		// Recycled rows must have their checked state reset, or they would keep the state of the
		// row they last showed.
		holder.radioOffer.setChecked(position == selectedPosition);
		holder.radioOffer.setTag(position);
		holder.layoutParent.setTag(position);

		holder.radioOffer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs before selectedPosition changes, so the flag is true only on
				// the very first choice; later taps, even on the same row, pass false.
				offerSelectedListener.onOfferSelected(position,
						selectedPosition > -1 ? false : true);
				// The tag holds this row's position, so this matches the captured position.
				selectedPosition = Integer.valueOf(v.getTag().toString());
				notifyDataSetChanged();
			}
		});

		holder.layoutParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				offerSelectedListener.onOfferSelected(position,
						selectedPosition > -1 ? false : true);
				selectedPosition = Integer.valueOf(v.getTag().toString());
				notifyDataSetChanged();
			}
		});

		holder.txtDesp.setTypeface(((BaseActivty) mContext)
				.getRobotoRegular());
		holder.txtValidity
				.setTypeface(((BaseActivty) mContext).getRobotoLight());

		holder.txtDesp.setText(arrOffers.get(position).getDescription());
		holder.txtValidity.setText("Promo Code: "
				+ arrOffers.get(position).getCode());

		// Stores the holder so the next reuse of this view can skip the findViewById calls.
		convertView.setTag(holder);

		return convertView;
	}

	class ViewHolder {
		TextView txtDesp, txtValidity;
		RadioButton radioOffer;
		ImageView imgDownArrow;
		RelativeLayout layoutParent;
	}

}
