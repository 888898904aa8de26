/*
 * Shows event ticket categories in a RecyclerView. Each row has a title, description, price and a
 * wrapping set of round quantity buttons running from the category's minimum to its maximum
 * quantity. Binding fills the text and rebuilds the buttons. Tapping a button stores the chosen
 * quantity and row in this adapter and in static fields of EventQtySelectionActivity, and sets
 * that activity's quick-pay button to rate times quantity. It then rebinds every row, so only one
 * circle in the whole list is highlighted. The Activity passed in must be a BaseActivty, because
 * fonts are fetched through that cast.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.events.EventQtySelectionActivity;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.model.EventCategoryObject;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EventSelectQtyAdapter extends
		RecyclerView.Adapter<EventSelectQtyAdapter.MyViewHolder> {
	private ArrayList<EventCategoryObject> arrEvents = new ArrayList<EventCategoryObject>();
	Activity mContext;

	boolean isPressed = false;
	/**
	 * dp30 holds R.dimen.circle_size in pixels. dp10 holds R.dimen.twenty_two in pixels divided by
	 * screen density, so 33 px at density 1.5 gives 22.
	 */
	int dp30 = 0;
	int dp10 = 0;
	public ArrayList<Integer> arTextTag = new ArrayList<Integer>();
	/**
	 * Row position and quantity of the single highlighted circle. Both start at 0 and the quantity
	 * loop never yields 0, so nothing is highlighted until the first tap.
	 */
	int selPosition = 0;
	int selId = 0;
	DecimalFormat format = new DecimalFormat();

	public EventSelectQtyAdapter(Activity mContext,
			ArrayList<EventCategoryObject> arrEvents, RecyclerView mRecyclerView) {
		this.arrEvents = arrEvents;
		this.mContext = mContext;
		this.mRecyclerView = mRecyclerView;
		dp30 = mContext.getResources().getDimensionPixelSize(
				R.dimen.circle_size);
		dp10 = (int) (mContext.getResources().getDimension(R.dimen.twenty_two) / mContext
				.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getItemCount() {
		return arrEvents.size();
	}

	RecyclerView mRecyclerView;

	@Override
	public void onBindViewHolder(MyViewHolder viewHolder, int postion) {

		EventCategoryObject obj = arrEvents.get(postion);
		viewHolder.txttitle.setText(obj.getCategoryname());
		viewHolder.txtdesc.setText(obj.getDescription());
		viewHolder.txtPrice.setText(mContext.getResources().getString(R.string.Rs)
                + "" + format.format(obj.getRate()));

		viewHolder.txttitle.setSelected(true);
		viewHolder.txtdesc.setSelected(true);
		viewHolder.txttitle.setTypeface(((BaseActivty) mContext)
				.getRobotoMedium());
		viewHolder.txtdesc.setTypeface(((BaseActivty) mContext)
				.getRobotoLight());
		viewHolder.txtPrice.setTypeface(((BaseActivty) mContext)
				.getRobotoMedium());
		// A recycled holder still holds the circles of its previous row, so they are cleared
		// before new ones are added.
		viewHolder.qtyWrap.removeAllViews();
		bindQty(viewHolder, obj, postion);
	}

	private void bindQty(MyViewHolder viewHolder, final EventCategoryObject obj,
			final int postion) {

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each circle is a square of half dp30 plus dp10, so dp30 = 60 and dp10 = 22 give 52 px on
		// each side.
		LinearLayout.LayoutParams lp30 = new LinearLayout.LayoutParams(
				dp30 / 2 + dp10, dp30 / 2 + dp10);

		// Adds one circle per quantity from min to max inclusive, so min 2 and max 5 give 2, 3, 4,
		// 5. The loop stops as soon as i is 0, so a minimum of 0 produces no circles, and a
		// minimum above the maximum produces none either.
		for (int i = obj.getMinQty(); i <= obj.getMaxQty() && i != 0; i++) {
			LinearLayout lwrap = new LinearLayout(mContext);
			lwrap.setLayoutParams(lp1);
			lwrap.setPadding(dp10 / 2, dp10 / 2, dp10 / 2, dp10 / 2);
			TextView txt = new TextView(mContext);
			txt.setLayoutParams(lp30);
			txt.setText("" + i);
			// The tag carries both quantity and row position, so the click handler can recover
			// both from the tapped view alone.
			txt.setTag(i + "," + postion);
			// A circle is filled orange only when its row and quantity both match the last tap;
			// every other circle gets the outlined style.
			if (selPosition == postion && selId == i) {
				txt.setBackgroundResource(R.drawable.orange_fill_circle);
				txt.setTextColor(mContext.getResources().getColor(
						R.color.white));
			} else {
				txt.setBackgroundResource(R.drawable.white_orange_circle);
				txt.setTextColor(mContext.getResources().getColor(
						R.color.orange));
			}
			txt.setTypeface(
					((BaseActivty) mContext).getRobotoRegular(),
					Typeface.BOLD);
			txt.setGravity(Gravity.CENTER);
			lwrap.addView(txt);
			viewHolder.qtyWrap.addView(lwrap);
			txt.setId(i);
			arTextTag.add(i);

			txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isPressed = true;
					// tag holds "quantity,position"
					selId = Integer.parseInt(v.getTag().toString().split(",")[0]);
					selPosition = Integer.parseInt(v.getTag().toString()
							.split(",")[1]);

					// calculate amount according to no of quantity
					EventQtySelectionActivity.qty = selId;
					EventQtySelectionActivity.pos=selPosition;
					// The total uses the adapter's default DecimalFormat, which applies the
					// default locale's grouping, so rate 375 with quantity 4 shows 1,500 in an
					// English locale.
					EventQtySelectionActivity.btnQuickPay.setText("QUICK PAY "
							+ mContext.getResources().getString(R.string.Rs)
							+ ""
							+ format.format(obj.getRate() * selId));
					// A full refresh clears the old highlight in other rows, because each bind
					// compares its circles against selPosition and selId.
					notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.list_event_selectqty_row, viewGroup, false);

		MyViewHolder viewHolder = new MyViewHolder(v);
		v.setOnClickListener(new MyOnClickListener());
		return viewHolder;
	}

	class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			mRecyclerView.getChildPosition(v);
		}
	}

	/**
	 * Holds the three text views and the flow container looked up once from the row layout.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder {
		TextView txttitle, txtdesc, txtPrice;
		FlowLayout qtyWrap;

		public MyViewHolder(View itemView) {
			super(itemView);

			txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
			txttitle = (TextView) itemView.findViewById(R.id.txtTitle);
			txtdesc = (TextView) itemView.findViewById(R.id.txtDesc);
			qtyWrap = (FlowLayout) itemView.findViewById(R.id.quantitywrap);

		}
	}

}
