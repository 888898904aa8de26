/*
 * Binds transaction rows in a RecyclerView, where a null list entry is drawn as a progress footer
 * instead of a row. The constructor adds a scroll listener only if the view uses a
 * LinearLayoutManager. The listener calls onLoadMore once when the end comes into view, then the
 * loading flag blocks further calls until the owner calls setLoaded. Each row's status chooses its
 * text colour, and the description list is split into a first line and the remaining lines.
 * Tapping a row that has details opens TransactionDetail with its order id and status. The context
 * must be both an Activity and a BaseActivty, since it is cast to each.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.base.TransactionDetail;
import com.welroria.interfaces.OnLoadMoreListener;
import com.welroria.model.TransactionObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class MyTransactioAdapter extends RecyclerView.Adapter {

	/**
	 * Held by reference, so the owner adds items or the null footer here and then notifies the
	 * adapter.
	 */
	ArrayList<TransactionObject> arrTrans;
	Context mContext;
	/**
	 * Needed by the click listener to turn a tapped view back into a list position.
	 */
	RecyclerView mRecyclerView;

	private OnLoadMoreListener onLoadMoreListener;

	private boolean loading;
	/**
	 * visibleThreshold is the number of children currently laid out, and lastVisibleItem is,
	 * despite its name, the first visible position.
	 */
	private int visibleThreshold, lastVisibleItem, totalItemCount;
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;

	public MyTransactioAdapter(Context context,
			ArrayList<TransactionObject> array, RecyclerView recyclerView) {

		arrTrans = array;
		mContext = context;
		mRecyclerView = recyclerView;

		// With any other layout manager no scroll listener is set, so onLoadMore never fires.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();

			recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx,
						int dy) {

					visibleThreshold = linearLayoutManager.getChildCount();
					totalItemCount = linearLayoutManager.getItemCount();
					lastVisibleItem = linearLayoutManager
							.findFirstVisibleItemPosition();

					// Triggers when the first visible position plus the visible count reaches the
					// total; with 20 items and 6 visible, first position 14 gives 20 <= 20, while
					// 13 gives 19 and does not.
					if (!loading
							&& (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
						// End has been reached

						// Stays true until setLoaded is called, so further scroll events do not
						// call onLoadMore again. It is set even when no listener is registered, and
						// before the listener runs, which may call setLoaded at once.
						loading = true;

						if (onLoadMoreListener != null) {
							onLoadMoreListener.onLoadMore();
						}
					}
				}
			});

		}

	}

	@Override
	public int getItemCount() {
		return arrTrans.size();
	}

	// Null entries stand for the loading footer.
	@Override
	public int getItemViewType(int position) {
		return (arrTrans.get(position) != null ? VIEW_ITEM : VIEW_PROG);
	}

	/**
	 * Item rows get their text and fonts here; footer rows only get their progress bar set to
	 * indeterminate.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int postion) {

		if (viewHolder instanceof MyViewHolder) {

			// Not null here, because a MyViewHolder is only created for VIEW_ITEM rows.
			TransactionObject obj = arrTrans.get(postion);

			((MyViewHolder) viewHolder).txtDateTime.setText(obj.getDate());
			((MyViewHolder) viewHolder).txtOrderid
					.setText("#" + obj.getOrderid());
			((MyViewHolder) viewHolder).txtAmountOfLeager.setText("\u20B9"
					+ obj.getAmount());
			((MyViewHolder) viewHolder).txtSuccess.setText(obj.getStatus());
			((MyViewHolder) viewHolder).txtDateTime
					.setTypeface(((BaseActivty) mContext).getRobotoLight());
			((MyViewHolder) viewHolder).txtOrderid
					.setTypeface(((BaseActivty) mContext).getRobotoLight());
			((MyViewHolder) viewHolder).txtAmountOfLeager
					.setTypeface(((BaseActivty) mContext).getRobotoMedium());
			((MyViewHolder) viewHolder).txtSuccess
					.setTypeface(((BaseActivty) mContext).getRobotoRegular());
			((MyViewHolder) viewHolder).txtNameOfLeager
					.setTypeface(((BaseActivty) mContext).getRobotoMedium());
			((MyViewHolder) viewHolder).txtCityOfLeager
					.setTypeface(((BaseActivty) mContext).getRobotoLight());

			// The status is compared without case: FAILED or CANCELLED is red, SUCCESS is green
			// and any other value uses the pending colour.
			if (obj.getStatus().equalsIgnoreCase("FAILED")
					|| obj.getStatus().equalsIgnoreCase("CANCELLED"))
				((MyViewHolder) viewHolder).txtSuccess.setTextColor(mContext
						.getResources().getColor(R.color.red));
			else if (obj.getStatus().equalsIgnoreCase("SUCCESS"))
				((MyViewHolder) viewHolder).txtSuccess.setTextColor(mContext
						.getResources().getColor(R.color.green));
			else
				((MyViewHolder) viewHolder).txtSuccess.setTextColor(mContext
						.getResources().getColor(R.color.pending));

			// The first description entry fills the name field, and a missing or empty list clears
			// it.
			if (obj.getDescription() != null
					&& obj.getDescription().size() > 0)
				((MyViewHolder) viewHolder).txtNameOfLeager.setText(obj
						.getDescription().get(0));
			else
				((MyViewHolder) viewHolder).txtNameOfLeager.setText("");


			// Every later entry is joined with a trailing newline; for example, ["A","B","C"] puts
			// "A" in the name and "B\nC\n" in the city field.
			if (obj.getDescription() != null
					&& obj.getDescription().size() > 1) {
				String s = "";
				for (int i = 1; i < obj.getDescription().size(); i++)
					s = s + obj.getDescription().get(i) + "\n";

				((MyViewHolder) viewHolder).txtCityOfLeager.setText(s);
			} else
				((MyViewHolder) viewHolder).txtCityOfLeager.setText("");

		} else {
			((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
		}
	}

	/**
	 * The owner must call this when a load ends, or the scroll listener never asks for more again.
	 */
	public void setLoaded() {
		loading = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {

		RecyclerView.ViewHolder vh ;
		if (viewType == VIEW_ITEM) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.list_transaction_item, viewGroup, false);
			// The click listener is set once when the item view is created, so it finds the
			// position at click time instead of binding it.
			v.setOnClickListener(new MyOnClickListener());
			vh = new MyViewHolder(v);
		} else {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.progressbar_item, viewGroup, false);

			vh = new ProgressViewHolder(v);
		}
		return vh;

	}

	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Maps the tapped item view to its adapter position in the list.
			int itemPosition = mRecyclerView.getChildPosition(v);
			
			// Rows without details ignore the tap.
			if(arrTrans.get(itemPosition).isHasdetails())
			{

				Intent intent = new Intent(mContext, TransactionDetail.class);
				intent.putExtra("orderId",
						arrTrans.get(itemPosition).getOrderid());
				intent.putExtra("status", arrTrans.get(itemPosition).getStatus());
				mContext.startActivity(intent);
	
				// slide transition into the detail screen
				((Activity) mContext).overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			
			}
		}

	}

	/**
	 * Holds the footer row's progress bar, used for the null entries in the list.
	 */
	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {

		TextView txtOrderid, txtSuccess, txtDateTime, txtNameOfLeager,
				txtAmountOfLeager, txtCityOfLeager;
		LinearLayout layoutSaved;

		public MyViewHolder(View itemView) {

			super(itemView);

			txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTimeTrans);
			txtOrderid = (TextView) itemView.findViewById(R.id.txtOrderidTrans);
			txtNameOfLeager = (TextView) itemView
					.findViewById(R.id.txtNameOfTrans);
			txtAmountOfLeager = (TextView) itemView
					.findViewById(R.id.txtAmountOfTrans);
			txtCityOfLeager = (TextView) itemView
					.findViewById(R.id.txtCityOfTrans);
			txtSuccess = (TextView) itemView.findViewById(R.id.txtSuccessTrans);
			layoutSaved = (LinearLayout) itemView
					.findViewById(R.id.layoutLeaderbgTrans);

		}

	}

	/**
	 * May be set after construction, because the scroll listener reads this field at each
	 * end-of-list event.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}
}
