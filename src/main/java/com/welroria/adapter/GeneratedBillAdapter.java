/*
 * Lists generated bills in a ListView with a pay button on each row, and supports text filtering.
 * The adapter keeps two lists: arrGeneratedBill, which backs the rows and is the caller's own list
 * object, and filterArray, a full copy that filter() rebuilds the visible list from. A pay tap
 * goes one of two ways. Instant billers switch the ViewPager to page 0 and broadcast the biller id
 * locally; other bills hand the row position to the fragment. The fragment must implement both
 * OnManageBillerSearch and OnProceedToPayListener, or the constructor's casts throw
 * ClassCastException.
 */
package com.welroria.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.interfaces.OnManageBillerSearch;
import com.welroria.interfaces.OnProceedToPayListener;
import com.welroria.model.ManagerBill;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Locale;

public class GeneratedBillAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<ManagerBill> arrGeneratedBill;
	OnManageBillerSearch onManageBillerSearch;
	ArrayList<ManagerBill> filterArray;
	Fragment fragment;
	OnProceedToPayListener onProceedToPayListener;
	ViewPager mPager;

	public GeneratedBillAdapter(Context mContext, Fragment fragment,
			ArrayList<ManagerBill> arrGeneratedBill, ViewPager mPager) {
		this.mContext = mContext;
		this.arrGeneratedBill = arrGeneratedBill;
		this.fragment = fragment;
		this.onManageBillerSearch = (OnManageBillerSearch) fragment;
		this.onProceedToPayListener = (OnProceedToPayListener) fragment;
		this.mPager = mPager;
		// This snapshot is taken here and in setArrManageBiller(). filter() clears arrGeneratedBill,
		// so this copy is the only full list left.
		filterArray = new ArrayList<ManagerBill>();
		filterArray.addAll(arrGeneratedBill);
	}

	public ArrayList<ManagerBill> getArrManageBiller() {
		return arrGeneratedBill;
	}

	public void setArrManageBiller(ArrayList<ManagerBill> arrManageBiller) {
		// The new list is both displayed and copied, so later filtering starts from its full
		// contents.
		this.arrGeneratedBill = arrManageBiller;
		filterArray = new ArrayList<ManagerBill>(arrManageBiller);
	}

	@Override
	public int getCount() {
		return arrGeneratedBill.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Fonts are set only when a row is inflated; recycled rows keep them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_generatebiller_row, parent, false);

			holder.lblTitle = (TextView) convertView
					.findViewById(R.id.lblTitle);
			holder.lblDesc = (TextView) convertView.findViewById(R.id.lblDesc);
			holder.lblDueDate = (TextView) convertView
					.findViewById(R.id.txtDueDate);
			holder.btnPay = (Button) convertView.findViewById(R.id.btnPay);

			holder.lblTitle
					.setTypeface(((BaseActivty) mContext).getRobotoLight());
			holder.lblDesc
					.setTypeface(((BaseActivty) mContext).getRobotoLight());
			holder.lblDueDate
					.setTypeface(((BaseActivty) mContext).getRobotoLight());
			holder.btnPay
					.setTypeface(((BaseActivty) mContext).getRobotoMedium());

			convertView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}

		final ManagerBill obj = arrGeneratedBill.get(position);

		holder.lblTitle.setText(obj.getShortName() + " - "
				+ obj.getReference1());
		holder.lblDesc.setText(obj.getBiller());
		// Instant billers show no due date, and their button shows no amount.
		if (obj.isInstatBiller()) {
			holder.lblDueDate.setVisibility(View.GONE);
			holder.btnPay.setText("Proceed to pay");
		} else {
			holder.lblDueDate.setVisibility(View.VISIBLE);
			holder.lblDueDate.setText("Due Date: " + obj.getDueDate());
			holder.btnPay.setText("Proceed to pay "
					+ mContext.getString(R.string.Rs) + obj.getBillAmount());
		}
		holder.btnPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (obj.isInstatBiller()) {
					mPager.setCurrentItem(0);
					Intent in = new Intent(AppConstant.FT_GAS_TAB_CHANGE);
					// The biller is looked up at tap time in the visible list. filter() rebinds
					// rows through notifyDataSetChanged, which keeps the captured positions in
					// step with that list.
					in.putExtra("billerID",
							arrGeneratedBill.get(position).getBillerId());
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(
							in);
				} else {
					onProceedToPayListener.OnProceedToPayClick(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView lblTitle, lblDesc, lblDueDate;
		Button btnPay;
	}

	// Filter bills by reference or short name
	public void filter(String charText) {

		// Both sides are lower-cased with the default locale, so matching ignores case: "ab"
		// matches a reference such as "XAB12".
		charText = charText.toLowerCase(Locale.getDefault());

		// Clearing the visible list also empties the caller's list, since it is the same object;
		// filterArray supplies the entries again.
		arrGeneratedBill.clear();
		// Empty text restores every bill in snapshot order.
		if (charText.length() == 0) {
			arrGeneratedBill.addAll(filterArray);
		} else {
			for (ManagerBill contObject : filterArray) {
				if (contObject.getReference1()
						.toLowerCase(Locale.getDefault()).contains(charText)
						|| contObject.getShortName()
								.toLowerCase(Locale.getDefault())
								.contains(charText)) {
					arrGeneratedBill.add(contObject);
				}
			}
		}
		notifyDataSetChanged();
		// The fragment receives the same filtered list that the rows now show.
		onManageBillerSearch.onManageBillerSearch(arrGeneratedBill);
	}

}
