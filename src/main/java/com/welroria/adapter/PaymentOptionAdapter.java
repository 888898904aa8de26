/*
 * Binds the payment modes into recycled grid cells. getView inflates a cell only when no recycled
 * view is offered and keeps the cell's two views in a ViewHolder stored as its tag. It then sets
 * the mode's name and passes the mode's image address to the shared ImageLoader, using one set of
 * display options built once in the constructor. Positions double as item ids.
 */
package com.welroria.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.model.PaymentmodeObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;

/**
 * One grid cell per payment mode, showing its image and name. mContext must be a BaseActivty for
 * the typeface cast.
 */
public class PaymentOptionAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<PaymentmodeObject> arrPaymentModes;
    /**
     * Only the holder of the cell bound last; each cell keeps its own holder in its tag.
     */
    ViewHolder holder;
    DisplayImageOptions options;
    /**
     * The shared loader must already be initialised, which MyApplication.onCreate does before any
     * screen runs.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PaymentOptionAdapter(Context mContext, ArrayList<PaymentmodeObject> arrPaymentModes) {
        this.mContext = mContext;
        this.arrPaymentModes = arrPaymentModes;
        // The same card drawable shows while loading, for an empty address and after a failed
        // load. Images are cached in memory and on disk, and RGB_565 uses 2 bytes a pixel instead
        // of 4.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.bt_card_highlighted)
                .showImageForEmptyUri(R.drawable.bt_card_highlighted)
                .showImageOnFail(R.drawable.bt_card_highlighted)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return arrPaymentModes.size();
    }

    @Override
    public Object getItem(int position) {
        return arrPaymentModes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_payment_option, parent, false);
            holder.txtMode = (TextView) convertView.findViewById(R.id.txtCard);
            holder.imgMode = (ImageView) convertView.findViewById(R.id.imgCard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtMode.setText(arrPaymentModes.get(position).getPaymentModeName());
        holder.txtMode.setTypeface(((BaseActivty) mContext).getRobotoLight());
        // The load is asynchronous, so the placeholder stays in the cell until the image arrives.
        imageLoader.displayImage(arrPaymentModes.get(position).getPaymentModeImage(), holder.imgMode, options);
        return convertView;
    }

    class ViewHolder {
        TextView txtMode;
        ImageView imgMode;
    }
}
