/*
 * Shows recharge plans, one row per entry, each with its detail text, a rupee price without any
 * decimal part and a validity label, reading each item as a map keyed "detail", "price" and
 * "validity". Tapping a row's price ends the hosting activity with RESULT_OK and an intent holding
 * that whole-number price, a top-up flag derived from the type given at construction, and circle
 * and operator values taken from static fields of PlanActivty.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.PlanArrayBean;
import com.welroria.recharge.PlanActivty;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Map;

public class PlanListAdapter extends BaseAdapter {

	Activity ctx;

	private LayoutInflater mInflater = null;
	ArrayList<PlanArrayBean> arListPlan = new ArrayList<PlanArrayBean>();
	boolean isTopUp = false;
	String type;

	public PlanListAdapter(Activity actitiy,
			ArrayList<PlanArrayBean> arListReturn, String type) {
		super();
		this.ctx = actitiy;
		this.arListPlan = arListReturn;
		this.type = type;
		mInflater = actitiy.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return arListPlan.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arListPlan.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers can't tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();

		} else {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_topup, parent, false);

			holder.plandetail = (TextView) convertView
					.findViewById(R.id.txtDetail);
			holder.planprice = (TextView) convertView
					.findViewById(R.id.planprice);
			holder.validity = (TextView) convertView
					.findViewById(R.id.txtValidity);

			convertView.setTag(holder);
		}

		// The context is cast to BaseActivty for its Roboto typefaces, so the adapter must be
		// built with an activity of that type.
		holder.plandetail.setTypeface(((BaseActivty) ctx).getRobotoLight());
		holder.planprice.setTypeface(((BaseActivty) ctx).getRobotoMedium());
		holder.validity.setTypeface(((BaseActivty) ctx).getRobotoMedium());

		Map<String, String> element = (Map<String, String>) arListPlan
				.get(position);
		holder.plandetail.setText(element.get("detail"));
		String price = String.valueOf(element.get("price"));
		// Only the whole part of the price is shown: "199.50" splits on the escaped dot into "199"
		// and "50", so the row shows the rupee string followed by 199. A missing price becomes the
		// text "null" through String.valueOf.
		if(price.contains("."))
		{   String p[] = price.split("\\.");
			holder.planprice.setText(ctx.getResources()
				.getString(R.string.Rs) + p[0]);
		}
		else
		{
		holder.planprice.setText(ctx.getResources()
				.getString(R.string.Rs) + price);
		}
		holder.validity.setText(element.get("validity") + " Validity");

		holder.planprice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The price is read again from the list when tapped, using the position captured
				// when this row was bound.
				String price = String.valueOf(((Map) arListPlan.get(position)).get(
						"price"));

				if (price.contains(".")) {
					String p[] = price.split("\\.");
					price = p[0];
				}

				if (type.equalsIgnoreCase("topup")
						|| type.equalsIgnoreCase("fulltalktime")) {
					isTopUp = true;
				} else {
					isTopUp = false;
				}

				Intent returnIntent = new Intent();
				returnIntent.putExtra("result", price);
				returnIntent.putExtra("isTopUp", isTopUp);
				returnIntent.putExtra(AppConstant.CIRCLE_ID,PlanActivty.circleId);
				returnIntent.putExtra(AppConstant.CIRCLE_NAME,PlanActivty.circlename);
				returnIntent.putExtra(AppConstant.OEPRATOR_ID,PlanActivty.companyId);
				returnIntent.putExtra(AppConstant.OEPRATOR_NAME,PlanActivty.operatorname);
				// The result goes to the activity that started this one for a result, and finish()
				// closes the plan screen right after.
				ctx.setResult(Activity.RESULT_OK, returnIntent);
				ctx.finish();
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		TextView plandetail;
		TextView planprice;
		TextView validity;

	}

}
