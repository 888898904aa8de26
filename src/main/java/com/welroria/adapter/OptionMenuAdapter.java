/*
 * Shows a fixed array of menu labels as rows in the host BaseActivty's regular Roboto typeface.
 * Each row's TextView lookup is cached in its view tag.
 */
package com.welroria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.sujav.welroria.R;

public class OptionMenuAdapter extends BaseAdapter{



	Context mContext;
	String[] arrMenu;
	ViewHolder holder;


	public OptionMenuAdapter(Context ctx, String[] arrList)
	{
		mContext = ctx;
		this.arrMenu = arrList;
	}

	@Override
	public int getCount() {
		return arrMenu.length;
	}

	@Override
	public Object getItem(int position) {
		return arrMenu[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Inflating with a null root means the layout_* attributes on the row's root element
			// get no parent to apply to.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_option_menu, null);
			holder.txtMenu = (TextView) convertView.findViewById(R.id.txtMenuItem);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" turns a null entry into the text "null" rather than throwing.
		holder.txtMenu.setText(""+arrMenu[position]);
		
		holder.txtMenu.setTypeface(((BaseActivty)mContext).getRobotoRegular());
		// The tag is set after both branches, so new and reused rows carry the holder.
		convertView.setTag(holder);
		return convertView;
	}

	class ViewHolder
	{
		TextView txtMenu;
	}
}
