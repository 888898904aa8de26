/*
 * Lists coupons, one row each with a name, a category name, a description and a price badge. Rows
 * are recycled through a ViewHolder kept as the view tag. Each bind resets the typefaces, the text
 * and the badge background, so a recycled row never keeps another coupon's look. A price of 0
 * shows as Free on a green badge, and any other price as the number with an " rs." suffix on a red
 * one.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.CouponObject;
import com.sujav.welroria.R;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {
	
	Context ctx;
	private LayoutInflater mInflater = null;
	ArrayList<CouponObject> arCouponList = new ArrayList<CouponObject>();
    
    /**
     * The activity must be a BaseActivty, because getView casts ctx to fetch the Roboto typefaces.
     */
    public  CouponListAdapter(Activity activity, ArrayList<CouponObject> list) {
		this.ctx = activity;
		this.arCouponList = list;
		mInflater = activity.getLayoutInflater();
		
	}
	
    public int getCount() {
        return arCouponList.size();
    }

    public Object getItem(int position) {
        return arCouponList.get(position);
    }

    /**
     * Every row reports id 0, so rows are told apart only by position.
     */
    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        ViewHolder holder;
        
	    // A view without a tag holds no ViewHolder, so it is treated like a missing one and a new
	    // row is inflated.
	    if ((convertView==null) || (convertView.getTag()==null)){
	         
	         holder = new ViewHolder();
	         // Inflated against parent with attachToRoot false, so the XML layout params apply
	         // while the list itself adds the row.
	         convertView = mInflater.inflate(R.layout.list_coupons_items, parent,false);
	         
	         holder.itemname = (TextView)convertView.findViewById(R.id.couponname);
	         holder.category = (TextView)convertView.findViewById(R.id.couponcategory);
	         holder.description = (TextView)convertView.findViewById(R.id.coupondescription);
	         holder.tc = (TextView) convertView.findViewById(R.id.btnTC);
	         holder.price = (TextView) convertView.findViewById(R.id.btnFree);
	         
	         holder.selectWrap = (RelativeLayout) convertView.findViewById(R.id.btnSelectItem);
	         holder.imgSelect = (ImageView) convertView.findViewById(R.id.btnSelectIcon);
	         
	         convertView.setTag(holder);
	         
	     }
	     else {
	         holder = (ViewHolder)convertView.getTag();
	     }
	    
	    // Typefaces are set again on every bind, not only when a row is first inflated.
	    holder.itemname.setTypeface(((BaseActivty) ctx).getRobotoRegular());
	    holder.category.setTypeface(((BaseActivty) ctx).getRobotoLight());
	    holder.description.setTypeface(((BaseActivty) ctx).getRobotoLight());
	    holder.tc.setTypeface(((BaseActivty) ctx).getRobotoRegular());
	    holder.price.setTypeface(((BaseActivty) ctx).getRobotoRegular());
	    
	    holder.itemname.setText(arCouponList.get(position).getName());
	    // Every coupon needs a category here; a null getCouponCategory() throws when getName is
	    // called on it.
	    holder.category.setText(arCouponList.get(position).getCouponCategory().getName());
	    holder.description.setText(arCouponList.get(position).getDescription());
	    
	    // Both branches set the background and the text, so a recycled badge never keeps the old
	    // state. Price 0 gives a green "Free", and price 50 gives a red "50 rs.".
	    if(arCouponList.get(position).getPrice() == 0){
	    	holder.price.setBackgroundResource(R.drawable.green_oval);
	    	holder.price.setText("Free");
	    }
	    else{
	    	holder.price.setBackgroundResource(R.drawable.red_oval);
	    	holder.price.setText(arCouponList.get(position).getPrice() + " rs.");
	    }
	     
	    return convertView;
	    
    }
    
    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    private static class ViewHolder{
    
    	TextView itemname, category, description;
    	TextView tc, price;
    	RelativeLayout selectWrap;
    	ImageView imgSelect;

    }
}
