/*
 * Lists the saved cards and, once one is chosen and its CVV accepted in a dialog, runs two server
 * calls before opening the payment form screen. Tapping a card reaches onSaveCardClick, which
 * opens the CVV dialog. Its OK button sets selectedCardPos and cvvNum, then calls callPgCharges.
 * That reply arrives in onDelieverResponse, which either shows a message or calls ConfirmPg, and a
 * successful confirmpg reply starts FormParamActivty with cvvNum and paymentOption. The card list
 * is the shared AppConstant.arrSaveCards, indexed by adapter position, and the order id comes from
 * AppConstant.ORDER_ID.
 */
package com.welroria.payment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welroria.adapter.SavedCardAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.SavecardClick;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.FormParamObj;
import com.welroria.model.FormParamResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveCardFragment extends Fragment implements View.OnClickListener,SavecardClick,WsResponseListener
{
	ImageButton btnGrid;
	ImageView   btnBack;
	TextView    txtHeader;
	RecyclerView mRecyclerView;
	LinearLayoutManager mLayoutManager;
	SavedCardAdapter mAdapter;
	
	/**
	 * These payment values are filled from the fragment arguments in onCreateView.
	 */
	int paymentOptionId;
	double walletAmount;
	/**
	 * Starts from the arguments, then is overwritten by each wallet-status broadcast received
	 * while the fragment is resumed.
	 */
	boolean isWalletApplied;
	double payAmount;
	String paymentOption;
	/**
	 * Holds the CVV typed in the dialog; it is empty for card type 3 or when a blank entry is
	 * accepted.
	 */
	String cvvNum="";
	/**
	 * Index into AppConstant.arrSaveCards of the card confirmed in the dialog; callPgCharges reads
	 * the card id at this index, so it must be set before that call.
	 */
	int selectedCardPos=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
	// Arguments must be present, or b is null and getInt throws; missing keys give 0, 0.0, null or
	// false.
	Bundle b=getArguments();
	paymentOptionId=b.getInt("paymentOptionId");
	walletAmount = b.getDouble("walletAmount");
	payAmount = b.getDouble("payAmount");
	paymentOption = b.getString("paymentOption");
	isWalletApplied = b.getBoolean("isWalletApplied",false);
	
	View v=inflater.inflate(R.layout.layout_savecard_payment,container,false);
	// The root view takes focus so its key listener receives the hardware Back key.
	v.setFocusableInTouchMode(true);
	v.requestFocus();
	v.setOnKeyListener( new View.OnKeyListener()
    {
        @Override
        public boolean onKey( View v, int keyCode, KeyEvent event )
        {
            // Key events other than ACTION_DOWN are consumed as well
            if( event.getAction() != KeyEvent.ACTION_DOWN )
            {
                return true;
            }
            // Back is handed to the host activity's cancelTransactionDialog(true) and consumed, so
            // default back handling does not run.
            if( keyCode == KeyEvent.KEYCODE_BACK )
            {
                ((BaseActivty) getActivity()).cancelTransactionDialog(true);
                return true;
            }
           // Any other key on ACTION_DOWN returns false, leaving it to normal handling.
           return false;
        }
    } );
	
	initView(v);
	return v;
	
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// The receiver is registered only between onResume and onPause, so broadcasts sent while
		// paused are not seen.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(_onWalletStatusChnaged, new IntentFilter(AppConstant.FT_WALLET_STATUS));
	}
	@Override
	public void onPause()
	{
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(_onWalletStatusChnaged);
	}
	protected void initView(View v)
	{
		btnBack=(ImageView)v.findViewById(R.id.btnBack);
		txtHeader=(TextView)v.findViewById(R.id.txtHeader);
		
		btnGrid=(ImageButton)v.findViewById(R.id.btnGridPayment);
		
		mRecyclerView= (RecyclerView) v.findViewById(R.id.listSaveCard);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		txtHeader.setTypeface(((BaseActivty)getActivity()).getRobotoLight());
		
		// This fragment is passed to the adapter; the position given to onSaveCardClick is used by
		// displayCvvDialog to index AppConstant.arrSaveCards.
		mAdapter=new SavedCardAdapter(getActivity(), this,AppConstant.arrSaveCards,true,mRecyclerView);
		mRecyclerView.setAdapter(mAdapter);
		
		
		
		btnBack.setOnClickListener(this);
		btnGrid.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) 
	{
		// The back arrow and the grid button both leave this screen the same way.
		switch(v.getId())
		{
		case R.id.btnBack:
			displayPaymentOption();
			break;
		case R.id.btnGridPayment:
			displayPaymentOption();
			break;
		}	
}
	
	
	/**
	 * If the intent carries no extras, getExtras returns null and the getBoolean call throws.
	 */
	private BroadcastReceiver _onWalletStatusChnaged = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle extras = intent.getExtras();
			isWalletApplied = extras.getBoolean("isWalletApplied",false);
		}
	};
	

	/**
	 * Removes this fragment and returns to the previous payment screen
	 */
	
	protected void displayPaymentOption()
	{
		// Both the committed remove and popBackStack are queued, so they run after this method
		// returns.
		FragmentManager manager=getActivity().getSupportFragmentManager();
		FragmentTransaction trans=manager.beginTransaction();
		trans.remove(this);
		trans.commit();
		manager.popBackStack();
	}

	@Override
	public void onSaveCardClick(int position)
	{
		displayCvvDialog(position);
	}
	
	
	
	protected void displayCvvDialog(int pos)
	{
		LayoutInflater li = LayoutInflater.from(getActivity());
		// The OTP layout is reused as the CVV prompt: txt2 is hidden and txtOTP serves as the CVV
		// field.
		View promptsView = li.inflate(R.layout.layout_otp_verify, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.txtOTP);
		TextView txt1 = (TextView)promptsView.findViewById(R.id.txt1);
		TextView txt2 = (TextView)promptsView.findViewById(R.id.txt2);
		
		txt2.setVisibility(View.GONE);
		// Card type 3 needs no CVV, type 7 takes a 4-digit CVV, all others 3 digits
		final int cardID = AppConstant.arrSaveCards.get(pos).getCardType().getId();
		if(cardID == 3)
		{
			txt1.setText("Are you sure continue payment with card number: "+AppConstant.arrSaveCards.get(pos).getCardNo()+" ?");
			userInput.setVisibility(View.GONE);
		}
		else if(cardID == 7)
		{
			txt1.setText("Enter your card CVV number below to continue payment with card number: "+AppConstant.arrSaveCards.get(pos).getCardNo()+" ?");
			userInput.setVisibility(View.VISIBLE);
			userInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(4)});
		}
		else
		{
			txt1.setText("Enter your card CVV number below to continue payment with card number: "+AppConstant.arrSaveCards.get(pos).getCardNo()+" ?");
			userInput.setVisibility(View.VISIBLE);
			userInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
		}
		// pos is copied to a final local so the OK listener can store it into selectedCardPos.
		final int position = pos;
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog,int id) 
							{
								// selectedCardPos changes only on OK, so callPgCharges reads the
								// card the user confirmed.
								selectedCardPos = position;
								// The builder's positive button dismisses the dialog after this
								// handler runs, so after a rejected CVV the user must tap the card
								// again.
								switch (cardID) 
								{
								case 3:
									cvvNum="";
									callPgCharges();
									break;
								// Type 4 gets the 3-character field from the else branch above and
								// passes blank or 3 characters, e.g. "" or "123" proceed while
								// "12" shows a toast. Length is checked after trim, but cvvNum
								// keeps the untrimmed text.
								case 4:
									if (userInput.getText().toString().trim().length() == 0 || userInput.getText().toString().trim().length() == 3)
									{
										cvvNum = userInput.getText().toString();
										callPgCharges();
									} 
									else 
									{
										AppGlobal.showToast(getActivity(),
												"CVV either blank or 3 digit long.",
												2);
									}
									break;
								// Type 7 passes blank or 4 characters, matching its 4-character
								// field.
								case 7:
									if (userInput.getText().toString().trim().length() == 0 || userInput.getText().toString().trim().length() == 4)
									{
										cvvNum = userInput.getText().toString();
										callPgCharges();
									} 
									else 
									{
										AppGlobal.showToast(getActivity(),
												"please enter valid cvv number.",
												2);
									}
									break;
								// Every other type needs exactly 3 characters after trimming;
								// unlike types 4 and 7, blank is rejected.
								default:
									if (userInput.getText().toString().trim().length() == 3 ) 
									{
										cvvNum = userInput.getText().toString();
										callPgCharges();
									} 
									else {
										AppGlobal.showToast(getActivity(),
												"please enter valid cvv number.",
												2);
									}
									break;
								}	
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						});
		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}
	
	
	protected void callPgCharges()
	{
		if(AppGlobal.isNetwork(getActivity()))
		{
			// The JSON holds the order id, the wallet flag from AppConstant.isWalletApplied and
			// the id of the card at selectedCardPos.
			JSONObject data = new JSONObject();
			try 
			{
				data.put("orderId", AppConstant.ORDER_ID);
				data.put("useFtsWallet", AppConstant.isWalletApplied);
				data.put("paymentCardId", AppConstant.arrSaveCards.get(selectedCardPos).getId());
				
			} catch (JSONException e)
			{
				// A JSONException is only logged, so the request is still sent with whichever keys
				// were added.
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server receives a single form field named data whose value is the JSON string.
			params.add(new BasicNameValuePair("data", json));
			// The service type string is the key onDelieverResponse uses to route the reply; this
			// fragment is the listener.
			new AsyncApiCall(getActivity(), this, "getpgchargev2", params, true)
					.execute(new String[]{"https://api.ticketing.example/api/v1/paymentgateway/getpgchargev2"});
		}
		else
		{
			// Without a network, no request is made and only a toast is shown.
			AppGlobal.showToast(getActivity(),getActivity().getResources().getString(R.string.network_not_available),2);
		}
		
	}
	
	protected void ConfirmPg()
	{
		if(AppGlobal.isNetwork(getActivity()))
		{
			JSONObject data = new JSONObject();
			try 
			{
				// Only the order id is sent here; the CVV is not part of this request and goes to
				// the next screen as an intent extra instead.
				data.put("orderId", AppConstant.ORDER_ID);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			new AsyncApiCall(getActivity(), this, "confirmpg", params, true)
					.execute(new String[]{"https://api.ticketing.example/api/v1/paymentgateway/confirmpg"});
		}
		else
		{
			AppGlobal.showToast(getActivity(),getActivity().getResources().getString(R.string.network_not_available),2);
		}
		
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error)
	{
		// A non-null error shows its localized message and skips both reply parsers.
		if(error == null)
		{
			// Service types are compared ignoring case, and an unrecognized type is silently
			// ignored.
			if(serviceType.equalsIgnoreCase("getpgchargev2"))
			{
				try
				{
					JSONObject jsonObject = new JSONObject(data);
					// A STATUS of "1" with any DATA other than "Confirm" shows DATA as a message.
					// STATUS "1" with DATA "Confirm" starts confirmpg. Any other STATUS shows
					// MESSAGE. A missing key throws and is only logged.
					if(jsonObject.getString("STATUS").equalsIgnoreCase("1") && !jsonObject.getString("DATA").equalsIgnoreCase("Confirm"))
					{
						displayDialog(jsonObject.getString("DATA"));
					}
					else if(jsonObject.getString("STATUS").equalsIgnoreCase("1"))
					{
						ConfirmPg();
					}
					else
					{
						AppGlobal.showToast(getActivity(), jsonObject.getString("MESSAGE"),2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(serviceType.equalsIgnoreCase("confirmpg"))
			{
				try
				{
					// The body is mapped to FormParamResponse with the host activity's mapper; a
					// mapping failure or a null STATUS is caught and only logged.
					FormParamResponse obj=((BaseActivty)getActivity()).getMapper().readValue(data, FormParamResponse.class);
					if(obj.getSTATUS().equalsIgnoreCase("1"))
					{
						FormParamObj objForm=obj.getDATA();
						
						// Card detail extras are sent empty or zero because a saved card is used;
						// only cvv and paymentOption carry values from this screen.
						Intent intent=new Intent(getActivity(),FormParamActivty.class);
						intent.putExtra("formParam",objForm);
						intent.putExtra("paymentOption",paymentOption);
						intent.putExtra("cardOptionId", 0);
						intent.putExtra("cardName", "");
						intent.putExtra("cardNumber", "");
						intent.putExtra("cvv", cvvNum);
						intent.putExtra("cardMonth", "");
						intent.putExtra("cardYear", "");
						startActivity(intent);
						// The slide animation applies to the activity switch started just above.
						getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
					else
					{
						AppGlobal.showToast(getActivity(),obj.getMESSAGE(),2);
					}
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
		}
		else
		{
			AppGlobal.showToast(getActivity(),error.getLocalizedMessage(),2);
		}
	}
	
	
	protected void displayDialog(String msg)
	{
		// Shows the DATA text from the getpgchargev2 reply; the OK handler does nothing, so both
		// buttons just close the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage(msg).setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				
			}
		}).setNegativeButton("Cancel", null).show();
	}
}
