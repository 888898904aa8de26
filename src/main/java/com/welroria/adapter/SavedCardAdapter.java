/*
 * Shows saved payment cards in a RecyclerView, each with card number, bank name and an image
 * loaded through Universal Image Loader. In payment mode the delete button is hidden and a tap on
 * a row is passed to the fragment, as a SavecardClick, with the row's position. Otherwise each row
 * offers delete, which asks for confirmation, records the position in selpos and
 * SavedCardActivity.pos, and posts the card id to the removecard endpoint. When a removecard
 * response with STATUS 1 reaches onDelieverResponse, the entry at selpos is removed and
 * SavedCardActivity's empty-state views are switched to match the new count.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.SavedCardActivity;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.SavecardClick;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.SavedCardObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardAdapter extends RecyclerView.Adapter<SavedCardAdapter.MyViewHolder> implements WsResponseListener {

	/**
	 * Replaced by the caller's list in the constructor, so removals in onDelieverResponse change
	 * that list too.
	 */
	ArrayList<SavedCardObject> itemsData = new ArrayList<SavedCardObject>();
	Activity mContext;
	RecyclerView mRecyclerView;
	boolean isFromPayment;
	Fragment fragment;
	SavecardClick savecardClick;
	
	DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Written both by the tap listener and by the delete dialog; onDelieverResponse removes
	 * whichever position was set last.
	 */
	int selpos=0;

	public SavedCardAdapter(Activity context, Fragment fragment, ArrayList<SavedCardObject> itemsData, boolean isFromPayment, RecyclerView recyclerView) {
		this.itemsData = itemsData;
		mContext = context;
		this.isFromPayment = isFromPayment;
		mRecyclerView = recyclerView;
		this.fragment = fragment;
		if(isFromPayment){
			// In payment mode the fragment must implement SavecardClick, or this cast throws
			// ClassCastException.
			savecardClick = (SavecardClick) fragment;
		}
		// Images are cached in memory and on disk and decoded as RGB_565, and the card placeholder
		// is shown while loading, for an empty URL and on failure.
		options= new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.bt_card_highlighted)
                .showImageForEmptyUri(R.drawable.bt_card_highlighted)
                .showImageOnFail(R.drawable.bt_card_highlighted)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();	
		
	}

	@Override
	public int getItemCount() {
		return itemsData.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder viewHolder, final int postion) {

		viewHolder.txtCardName.setText(itemsData.get(postion).getCardNo());
		viewHolder.txtBankName.setText(itemsData.get(postion).getName());
		imageLoader.displayImage(itemsData.get(postion).getImageUrl(), viewHolder.btnCard, options);
		// Visibility is set in both branches because holders are recycled between rows.
		if (isFromPayment) {
			viewHolder.btnDelete.setVisibility(View.GONE);

		} else {
			viewHolder.btnDelete.setVisibility(View.VISIBLE);
		}

		viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// postion is the position when the row was bound, and it is the entry the dialog
				// later deletes.
				deleteCardDialog(postion);

			}
		});
	}
	

	private void removeSavedcard(int pgId) {
		if(AppGlobal.isNetwork(mContext)){
			JSONObject data = new JSONObject();

			try {
				data.put("paymentCardId",pgId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("data", json));
			// The card id is sent as JSON in the form field data, for example
			// data={"paymentCardId":42}.
			new AsyncApiCall(mContext, fragment,"removecard",parameter, true).execute(new String[]{"https://api.app.example/api/v1/user/removecard"});
		}else{
			AppGlobal.showToast(mContext,mContext.getResources().getString(R.string.network_not_available), 2);
		}
		

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.list_saved_card, parent, false);

		MyViewHolder viewHolder = new MyViewHolder(v);
		
		// Only payment-mode rows get a click listener, one per holder, which reads the position
		// when tapped.
		if(isFromPayment){
			v.setOnClickListener(new MyOnClickListener());
		}

		return viewHolder;
	}

	public static class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView btnCard, btnDelete;
		TextView txtCardName, txtBankName;
		LinearLayout layoutSaved;

		public MyViewHolder(View itemView) {
			super(itemView);
			btnCard = (ImageView) itemView.findViewById(R.id.saved_icon);
			txtCardName = (TextView) itemView.findViewById(R.id.CardNumber);
			txtBankName = (TextView) itemView.findViewById(R.id.BankName);
			layoutSaved = (LinearLayout) itemView.findViewById(R.id.layoutSavedbg);
			btnDelete = (ImageView) itemView.findViewById(R.id.btnClose);
		}
	}
	
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The position is read from the RecyclerView at tap time, so it matches the row's
			// current place rather than a value captured when the holder was created.
			int itemPosition = mRecyclerView
					.getChildPosition(v);
			selpos = itemPosition;
			savecardClick.onSaveCardClick(itemPosition);			

		}
	}
	
	public void deleteCardDialog(final int pos) {

		new AlertDialog.Builder(mContext)
				.setTitle("Are you sure ?")
				.setMessage("Do you really want to delete this card ?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog,int whichButton) {
								// Both the activity's static pos and selpos are set before the
								// request is sent, so they point at this card when the response
								// arrives.
								SavedCardActivity.pos=pos;
								selpos=pos;
								removeSavedcard(itemsData.get(pos).getId());
							}
						})
				.setNegativeButton("No", null).show();
	}

	@Override
	public void onDelieverResponse(String servicetype, String response,
			Exception e) {
		
		// A failed call shows the exception's message as a toast; any other service type, or a
		// STATUS other than 1, leaves the list as it is.
		if(e==null){
			if(servicetype.equals("removecard")){
				try{
					JSONObject json=new JSONObject(response);
					if(json.getInt("STATUS")==1){
						
						// For example, with three cards and selpos 1 the second card is removed,
						// two remain, and the list stays visible.
						itemsData.remove(selpos);
						
						// An empty list shows the activity's static error text and empty view and
						// hides the RecyclerView; any remaining card reverses this.
						if(itemsData.size()==0){
							SavedCardActivity.txtMovieError.setVisibility(View.VISIBLE);
							SavedCardActivity.emptyview.setVisibility(View.VISIBLE);
							mRecyclerView.setVisibility(View.GONE);
						}else{
							SavedCardActivity.txtMovieError.setVisibility(View.GONE);
							SavedCardActivity.emptyview.setVisibility(View.GONE);
							mRecyclerView.setVisibility(View.VISIBLE);
						}
						
						notifyDataSetChanged();
					}
				}catch (Exception e1) {
					// A parse failure or a missing STATUS key is only printed, and the list is
					// left unchanged.
					e1.printStackTrace();
				}
			}
		}else{
			AppGlobal.showToast(mContext,e.getLocalizedMessage(),2);
			
		}
		
	}

}
