/*
 * Shows payment card options as rows. Each row pairs a label with the drawable at the same index
 * of a parallel icon array. The count follows the label array, so the icon array must be at least
 * as long, or getView throws an index error.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

public class PayCardAdapter extends BaseAdapter{

	
	Context mContext;
	String[] arList;
	ViewHolder holder;
	int[] arListIcon;
	
	public PayCardAdapter(Context mContext, String[] arr, int[] _imgIcon)
	{
		this.mContext = mContext;
		this.arList = arr;
		this.arListIcon = _imgIcon;
		
	}
	@Override
	public int getCount() {
		return arList.length;
	}

	@Override
	public Object getItem(int position) {
		return arList[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not identify rows; callers must rely on position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			holder = new ViewHolder();
			// The holder is stored in the tag only for new rows; reused rows read it back in the
			// else branch.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_pay_card, parent, false);
			holder.txtPayCard = (TextView) convertView.findViewById(R.id.txtCard);
			holder.imgCard = (ImageView)convertView.findViewById(R.id.imgCard);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		
		// A null label entry throws here.
		holder.txtPayCard.setText(arList[position].toString());
		holder.imgCard.setImageResource(arListIcon[position]);
		
		// The cast requires the Context to be a BaseActivty.
		holder.txtPayCard.setTypeface(((BaseActivty)mContext).getRobotoLight());
		return convertView;
	}

	class ViewHolder
	{
		TextView txtPayCard;
		ImageView imgCard;
	}
}
