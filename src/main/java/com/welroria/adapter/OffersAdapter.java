/*
 * Shows offer cards in a RecyclerView. Each card has a description, a promo code, an optional
 * expiry line and an image loaded asynchronously. The constructor builds the image display options
 * once. onCreateViewHolder inflates a card and attaches a click listener, and onBindViewHolder
 * fills the card from the offer at that position. A tap finds the card's position through the
 * RecyclerView given to the constructor and opens the detail screen with that offer; a long press
 * copies the code. The host Activity must be a BaseActivty, because fonts are read by casting to
 * it.
 */
package com.welroria.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.base.OfferDetailActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.RoundedImageView;
import com.welroria.model.AllOfferObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder>{

	/**
	 * The caller's list is stored as passed, not copied, so the count, binding and click lookups
	 * all read it directly.
	 */
	private ArrayList<AllOfferObject> arrOffers;
	Activity mContext;
	/**
	 * Used only by MyOnClickListener to turn a tapped card back into a list position.
	 */
	RecyclerView mRecyclerView;
	private ImageLoader imageLoder = ImageLoader.getInstance();
	DisplayImageOptions options ;

	public OffersAdapter(Activity ctx, ArrayList<AllOfferObject> arrOffers, RecyclerView mRecyclerView)
	{

		this.arrOffers = arrOffers;
		this.mContext = ctx;
		this.mRecyclerView = mRecyclerView;
		
		// The launcher icon covers the loading, empty-URI and failure cases, and images are cached
		// in memory and on disk; RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
							.cacheInMemory(true)
							.showImageOnLoading(R.drawable.ic_launcher)
							.showImageForEmptyUri(R.drawable.ic_launcher)
							.showImageOnFail(R.drawable.ic_launcher)
							.cacheOnDisk(true)
							.considerExifParams(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();
	}
	@Override
	public int getItemCount() {
		return arrOffers.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder viewHolder, int postion) {

		// The offer is captured as final so the long-press listener created below copies this
		// binding's code.
		final AllOfferObject obj = arrOffers.get(postion);
		
		viewHolder.txtOfferDesc.setText(obj.getDescription());
		viewHolder.txtOffersCode.setText(obj.getPromocode());

		// The expiry line is hidden explicitly because holders are recycled: otherwise a card that
		// showed an expiry would keep it when rebound to an offer without one.
		if(obj.isDisplayExpiry()){
			viewHolder.txtExpDate.setVisibility(View.VISIBLE);
			viewHolder.txtExpDate.setText("Expiry Date: "+obj.getExpirationTime());
			viewHolder.txtExpDate.setTypeface(((BaseActivty) mContext).getRobotoLight());
		}
		else
		viewHolder.txtExpDate.setVisibility(View.GONE);
		
		viewHolder.txtOfferDesc.setTypeface(((BaseActivty) mContext).getRobotoMedium());
		viewHolder.txtPromoTitle.setTypeface(((BaseActivty) mContext).getRobotoLight());
		viewHolder.txtOffersCode.setTypeface(((BaseActivty) mContext).getRobotoMedium());
	

		// long press on the promo code copies it to the clipboard
		if(Build.VERSION.SDK_INT>=11) {
		// A new listener replaces the old one on every bind, so a recycled card always copies the
		// code of the offer it now shows.
		viewHolder.txtOffersCode.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			@TargetApi(11) 
			public boolean onLongClick(View v) {
				android.content.ClipboardManager cManager=(android.content.ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE); 
				ClipData cData=android.content.ClipData.newPlainText("text", obj.getPromocode());  	
				cManager.setPrimaryClip(cData);

				AppGlobal.showToast(mContext, "promocode copied", 0);

				// Returning true consumes the long press, so the card's click handler does not
				// also fire.
				return true;
			}
		});
		}

		imageLoder.displayImage(obj.getImage(), viewHolder.OfferImg,options);
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// The card is inflated against the parent for its layout params but not attached, because
		// RecyclerView attaches it itself.
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_offers2_card, viewGroup, false);       
		MyViewHolder viewHolder = new MyViewHolder(v);
		// One listener is made per created view, not per bind, because the position is resolved
		// only when the card is tapped.
		v.setOnClickListener(new MyOnClickListener());

		return viewHolder;
	}
	/**
	 * Looks up the card's child views once per inflated card so that binding does not search the
	 * view tree again.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder {

		RoundedImageView OfferImg;
		TextView txtOfferDesc, txtOffersCode, txtPromoTitle, txtExpDate;
		LinearLayout layoutSaved;
		
		
		public MyViewHolder(View itemView) {
			super(itemView);

			OfferImg = (RoundedImageView) itemView.findViewById(R.id.OfferImg);
			txtOfferDesc = (TextView) itemView.findViewById(R.id.OfferDesc);
			txtOffersCode = (TextView) itemView.findViewById(R.id.OffersPromoCode);
			txtPromoTitle = (TextView) itemView.findViewById(R.id.OffersPromoCodeTitle);
			txtExpDate = (TextView) itemView.findViewById(R.id.txtExp);
			layoutSaved = (LinearLayout)itemView.findViewById(R.id.layoutSavedbg);
		}
	}

	class MyOnClickListener implements View.OnClickListener{

		public MyOnClickListener()
		{

		}


		@Override
		public void onClick(View v){
			
			// Asks the RecyclerView for the adapter position of the tapped view at click time, so
			// a recycled card opens the offer it currently shows.
			int itemPosition = mRecyclerView.getChildPosition(v);

			Intent intent = new Intent(mContext, OfferDetailActivty.class);
			// The cast throws at runtime unless AllOfferObject is Serializable; the whole offer
			// object goes under the key "offerId".
			intent.putExtra("offerId", (Serializable) arrOffers.get(itemPosition));
			mContext.startActivity(intent);
			// Called right after startActivity so that the slide-in/slide-out animation replaces
			// the default transition.
			mContext.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} 
	}
}
