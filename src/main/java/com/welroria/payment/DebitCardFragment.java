/*
 * Collects card details for one payment option, checks them according to the card type, and then
 * makes two payment-gateway calls in sequence. Pressing pay runs validateCard, which sends
 * getpgchargev2 through callPgCharges. onDelieverResponse calls confirmpg through ConfirmPg only
 * when that reply has STATUS "1" and DATA "Confirm", and a successful confirmpg reply opens
 * FormParamActivty with the form parameters and the entered card. The card-picker dialog sets
 * cardId and isCardChanged, which then take priority over the type detected from the number in
 * both validation and the charge request. A local broadcast, received only between onResume and
 * onPause, refreshes the pay button label.
 */
package com.welroria.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welroria.adapter.PayCardAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.cardValidations.CardEditText;
import com.welroria.cardValidations.CardType;
import com.welroria.cardValidations.CvvEditText;
import com.welroria.cardValidations.MonthYearEditText;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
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

public class DebitCardFragment extends Fragment implements View.OnClickListener, WsResponseListener{
	
	ImageView btnBack;
	TextView txtHeader;
	ImageButton btnGrid;
	Button btnPayNow;
	CardEditText txtCardNumber;
	MonthYearEditText txtExpDate;
	CvvEditText txtCVV;
	EditText txtCardHolder;
	double payAmount,walletAmount;
	boolean isWalletApplied;
	ToggleButton btnSaveCard;
	/**
	 * cardId stays 0 until a row is picked in displayPayCards. isCardChanged records whether that
	 * pick happened, and onCreateView resets it.
	 */
	int paymentOptionId,cardId=0;
	boolean isCardChanged=false;
	String paymentOption;
	
	/**
	 * These three arrays are parallel and indexed by list position. For example, position 2 gives
	 * "AMEX", the bt_amex icon and id 7, while position 6 gives "SBI MAESTRO" and id 3, which
	 * hides the expiry and CVV fields.
	 */
	String[] mOptions = new String[]{"VISA","MASTERCARD","AMEX","DINERS_CLUB","MAESTRO","RUPAY","SBI MAESTRO"};
	int mIcon[]=new int[]{R.drawable.bt_visa,R.drawable.bt_mastercard,R.drawable.bt_amex,R.drawable.bt_diners,
			R.drawable.bt_maestro,R.drawable.bt_rupay,R.drawable.bt_sbi_mastro};
	int mCardIDs[]= new int[]{1,2,7,8,4,5,3} ;  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// Resets the picked-card flag so that a recreated view starts again from the type detected
		// from the number.
		isCardChanged=false;
		//get fragment arguments
		Bundle b = getArguments();
		
		//read argument values
		paymentOptionId = b.getInt("paymentOptionId");
		walletAmount = b.getDouble("walletAmount");
		payAmount = b.getDouble("payAmount");
		paymentOption = b.getString("paymentOption");
		isWalletApplied= b.getBoolean("isWalletApplied", false);
		
		View v = inflater.inflate(R.layout.layout_debitcard, container,false);
		// The root view needs focus to receive key events, so without these two calls the back-key
		// listener below would not fire.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener( new View.OnKeyListener()
		{
		    @Override
		    public boolean onKey( View v, int keyCode, KeyEvent event )
		    {
		    	boolean isHandle=false;
	    		// Every event other than a key-down, such as a key-up, is consumed. A key-down is
	    		// consumed only for the back key, which asks the activity to cancel the
	    		// transaction. Other key-downs return false and pass through.
	    		if(event.getAction()!=KeyEvent.ACTION_DOWN){
	    			isHandle= true;
	    		}
	    		else if ( keyCode == KeyEvent.KEYCODE_BACK )
	    		{
	    			isHandle = true;
	    			((BaseActivty)getActivity()).cancelTransactionDialog(true);
	    		}
		    	
		    	return isHandle;
		    }
		} );
		
		//binding views
		initView(v);
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause limits label refreshes to the time the
		// fragment is resumed.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(_onWalletStatusChnaged,
				new IntentFilter(AppConstant.FT_WALLET_STATUS));
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(_onWalletStatusChnaged);
	}

	/*********************************
	 * Wallet Refresh
	 *********************************/
	private BroadcastReceiver _onWalletStatusChnaged=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			// Stores the flag from the extras, but the label below is rebuilt from
			// AppConstant.isWalletApplied. getExtras() must be non-null for this line to run.
			isWalletApplied=b.getBoolean("isWalletApplied",false);
			btnPayNow.setText(new StringBuilder().append("PAY ").append(getResources().getString(R.string.Rs)).append(AppConstant.isWalletApplied ? String.format("%.2f",(payAmount-walletAmount)) : payAmount).toString());
		}
	};
	
	protected void initView(View v) {
		btnBack = (ImageView)v.findViewById(R.id.btnBack);
		txtHeader = (TextView)v.findViewById(R.id.txtHeader);
		btnGrid = (ImageButton)v.findViewById(R.id.btnGridPayment);
		btnPayNow = (Button)v.findViewById(R.id.btnPayNow);
		txtCardNumber = (CardEditText)v.findViewById(R.id.txtCardNumber);
		txtExpDate = (MonthYearEditText)v.findViewById(R.id.txtExpDate);
		txtCVV = (CvvEditText)v.findViewById(R.id.txtCVV);
		txtCardHolder= (EditText)v.findViewById(R.id.txtCardHolder);
		btnSaveCard = (ToggleButton)v.findViewById(R.id.btnSaveCard);
		btnSaveCard.setChecked(false);
		txtHeader.setText(paymentOption);
		txtCardNumber.setOnCardTypeChangedListener(new CardEditText.OnCardTypeChangedListener() {
			@Override
			public void onCardTypeChanged(CardType cardType) {
				// Card id 3 needs neither an expiry date nor a CVV, so both fields are hidden.
				// Every other detected type shows them again.
				if(cardType.getmCardId()==3)
				{
					txtExpDate.setVisibility(View.GONE);
					txtCVV.setVisibility(View.GONE);
				}
				else
				{
					txtExpDate.setVisibility(View.VISIBLE);
					txtCVV.setVisibility(View.VISIBLE);
				}
					
		        // The CVV field receives every type change so its own check can follow the current
		        // card.
		        txtCVV.setCardType(cardType);
				
			}
		});
		
		btnSaveCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				
			}
		});
		
		txtCardNumber.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isTouch= false;
				// Only a finger lift counts. The touch opens the picker when x falls within the
				// right drawable's width from the field's right edge: with a width of 600 and an
				// 80 px icon, any x of 520 or more opens it. Other touches return false, so normal
				// editing still works.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// index 2 is the right compound drawable (the card icon)
			        if(event.getX() >= (txtCardNumber.getWidth() - txtCardNumber.getCompoundDrawables()[2].getBounds().width()))
			        {
			            displayPayCards();
			            isTouch = true;
			        }
			    }
				
				return isTouch;
			}
		});
		
		txtCVV.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every text change and switches the field to a numeric password type, so
				// the CVV digits are masked.
				txtCVV.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		// With the wallet flag set, the label shows the difference to two decimals: payAmount 500
		// and walletAmount 120 give "PAY " + Rs + "380.00". Without it, the raw double is
		// appended, giving "500.0".
		btnPayNow.setText(new StringBuilder().append("PAY ").append(getResources().getString(R.string.Rs)).append(AppConstant.isWalletApplied ? String.format("%.2f",(payAmount-walletAmount)) : payAmount).toString());
		btnBack.setOnClickListener(this);	
		btnGrid.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
	}
	
	/*******************************************
	 * Calling Payment Gateway Services
	 *******************************************/
	
	protected void callPgCharges() {
		if( AppGlobal.isNetwork(getActivity()))
		{
			JSONObject data = new JSONObject();
			try {
				// Takes up to the first nine characters of the trimmed text.
				// This method is only reached after txtCardNumber.isValid() passes.
				data.put("cardNum",txtCardNumber.getText().toString().trim().substring(0, Math.min(9, txtCardNumber.getText().toString().trim().length())));
				data.put("orderId", AppConstant.ORDER_ID);
				// The wallet flag is read from AppConstant, not from this fragment's field.
				data.put("useFtsWallet",AppConstant.isWalletApplied);
				data.put("name", txtCardHolder.getText().toString());
				// A card picked by hand overrides the detected type. Picking AMEX sends 7 whatever
				// the typed number looks like.
				data.put("cardTypeId",isCardChanged ? cardId : txtCardNumber.getCardType().getmCardId());
				data.put("remember",btnSaveCard.isChecked());
				// paymentOptionId must be a valid index into AppConstant.arrPaymnetOptions, or
				// get() throws.
				data.put("bankId", AppConstant.arrPaymnetOptions.get(paymentOptionId).getPaymentModeId());
				
			} catch (JSONException e) {
				// If a put fails, the request is still sent with the fields that were added before
				// it.
				e.printStackTrace();
			}
			
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole JSON object travels as one form field named "data", and the tag given to
			// AsyncApiCall is what onDelieverResponse switches on.
			params.add(new BasicNameValuePair("data", json));
			
			new AsyncApiCall(getActivity(), this, "getpgchargev2", params, true).execute(new String[]{"https://api.payments.example/api/v1/paymentgateway/getpgchargev2"});
			
		}
		else
		{
			AppGlobal.showToast(getActivity(), getActivity().getResources().getString(R.string.network_not_available),2);
		}
	}
	
	protected void ConfirmPg()
	{
		
		if( AppGlobal.isNetwork(getActivity()))
		{
		JSONObject data = new JSONObject();
		try {
			data.put("orderId", AppConstant.ORDER_ID);	
			// Sends the same first nine characters as callPgCharges, under the name cardBin. This
			// call is only made after a getpgchargev2 reply with STATUS "1" and DATA "Confirm".
			data.put("cardBin", txtCardNumber.getText().toString().trim().substring(0, Math.min(9, txtCardNumber.getText().toString().trim().length())));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String json = data.toString();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", json));
		
		new AsyncApiCall(getActivity(), this, "confirmpg", params, true).execute(new String[]{"https://api.payments.example/api/v1/paymentgateway/confirmpg"});
		
	}
	else
	{
		AppGlobal.showToast(getActivity(), getActivity().getResources().getString(R.string.network_not_available),2);
	}
	}
	
	@Override
	public void onDelieverResponse(String serviceType, String data, Exception e) {
		// A transport failure shows its message as a toast. Otherwise the service tag chooses the
		// parser.
		if(e==null)
		{
			if(serviceType.equalsIgnoreCase("getpgchargev2"))
			{
				try {

					JSONObject jsonObject = new JSONObject(data);
					
					// Comparisons ignore case. STATUS "1" with any DATA other than "Confirm" shows
					// DATA as a message. STATUS "1" with DATA "Confirm" starts confirmpg, and any
					// other STATUS shows MESSAGE.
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
							
				} 
				catch (Exception ex) {
					// Parsing errors, including missing STATUS, DATA or MESSAGE keys, are only
					// printed, and the user sees nothing.
					ex.printStackTrace();
				}
			}
			else if(serviceType.equalsIgnoreCase("confirmpg"))
			{
				try {
					
					// The reply is mapped into FormParamResponse with the activity's shared
					// mapper. STATUS "1" moves on to the form activity, and anything else shows
					// MESSAGE.
					FormParamResponse obj = ((BaseActivty)getActivity()).getMapper().readValue(data,FormParamResponse.class);
					
					if(obj.getSTATUS().equalsIgnoreCase("1"))
						{
							FormParamObj objForm = obj.getDATA();
							
							Intent intent = new Intent(getActivity(),FormParamActivty.class);
							// Besides the gateway form, the raw card number, CVV, holder name and
							// expiry month and year are passed on, so the next activity receives
							// everything it needs to submit.
							intent.putExtra("formParam", objForm);
							intent.putExtra("paymentOption", paymentOption);
							intent.putExtra("cardOptionId", AppConstant.arrPaymnetOptions.get(paymentOptionId).getPaymentModeId());
							intent.putExtra("cardName", txtCardHolder.getText().toString());
							intent.putExtra("cardNumber", txtCardNumber.getText().toString());
							intent.putExtra("cvv", txtCVV.getText().toString());
							intent.putExtra("cardMonth", txtExpDate.getMonth());
							intent.putExtra("cardYear", txtExpDate.getYear());
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
						}
					 else
					{
						AppGlobal.showToast(getActivity(), obj.getMESSAGE(),2);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		else
		{
			AppGlobal.showToast(getActivity(), e.getLocalizedMessage(),2);
		}
	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			
			// The back and grid buttons both return to the payment-option list.
			displayPaymentOption();
			break;
			
		case R.id.btnGridPayment:
			
			displayPaymentOption();
			break;
			
		case R.id.btnPayNow:
			
			validateCard();
			break;
		default:
			break;
		}
		
	}
	
	protected void validateCard() {
		// The id-3 branch is tested first and uses OR, so a card picked as id 3 skips the expiry
		// and CVV checks even when the number is detected as another type. Only the first failing
		// check in a branch sets an error, and callPgCharges runs only when all of them pass.
		if(txtCardNumber.getCardType().getmCardId()== 3 || cardId == 3)	
		{
			if(!txtCardNumber.isValid())
				txtCardNumber.setError("please enter valid card number");
			else if(txtCardHolder.getText().toString().length()<=0)
				txtCardHolder.setError("please enter card holder name");
			else
				callPgCharges();
		}
		else if((txtCardNumber.getCardType().getmCardId()== 4 || cardId==4) )
		{
			// For id 4, an empty CVV is accepted. A CVV is rejected only when 1 or 2 characters
			// are entered, so "12" fails while "" and "123" pass.
			if(!txtCardNumber.isValid())
				txtCardNumber.setError("please enter valid card number");
			else if(txtCVV.getText().toString().trim().length()>0 && txtCVV.getText().toString().trim().length()<3 )
				txtCVV.setError("cvv either blank or three digit long");
			else if(txtCardHolder.getText().toString().length()<=0)
				txtCardHolder.setError("please enter card holder name");
			else
				callPgCharges();			
		}
		else
		{
			// Every other type needs a valid number, expiry and CVV, plus a non-empty holder name.
			if(!txtCardNumber.isValid())
				txtCardNumber.setError("please enter valid card number");
			else if(!txtExpDate.isValid())
				txtExpDate.setError("please enter valid expiry date");
			else if(!txtCVV.isValid())
				txtCVV.setError("please enter valid cvv");
			else if(txtCardHolder.getText().toString().length()<=0)
				txtCardHolder.setError("please enter card holder name");
			else
				callPgCharges();			
		}
			
		
	}
		

	protected void displayPaymentOption() {
		FragmentManager  manager = getActivity().getSupportFragmentManager();
		FragmentTransaction trans =manager.beginTransaction();
		// Removes this fragment and then pops the back stack to return to the previous screen.
		trans.remove(this);
		trans.commit();
		manager.popBackStack();		
	}
	
	protected void displayDialog(String msg) {
		// The dialog is non-cancelable, so it closes only through a button. Both buttons simply
		// dismiss it.
		new AlertDialog.Builder(getActivity())
		.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int id) {
				
			}
		})
		.setNegativeButton("Cancel", null)
		.show();
		
	}
	
	protected void displayPayCards() {
		
		final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_pay_cards);
		ListView listCArds= (ListView)dialog.findViewById(R.id.listCards);
		PayCardAdapter adapter = new PayCardAdapter(getActivity(), mOptions, mIcon);
		listCArds.setAdapter(adapter);
		listCArds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Shows the chosen card's icon and turns off validation on the number field. It
				// also clears the app-wide AppConstant.isCardValidationApply flag, which outlives
				// this fragment.
				txtCardNumber.setCompoundDrawablesWithIntrinsicBounds(0, 0,mIcon[pos], 0);
				txtCardNumber.setValidation(false);
				cardId= mCardIDs[pos];
				isCardChanged=true;
				AppConstant.isCardValidationApply=false;
				
				// Applies the same id-3 rule for hiding the expiry and CVV as the automatic type
				// listener does.
				if(cardId== 3)
				{
					txtExpDate.setVisibility(View.GONE);
					txtCVV.setVisibility(View.GONE);
				}
				else
				{
					txtExpDate.setVisibility(View.VISIBLE);
					txtCVV.setVisibility(View.VISIBLE);
				}
				
				
				// Maps each picked id to its CardType so the CVV field checks against the chosen
				// card. Every id in mCardIDs has a case here, and the default case does nothing.
				switch (cardId) {
				
					case 1:
						
						txtCVV.setCardType(CardType.VISA);
						break;
					case 2:
						
						txtCVV.setCardType(CardType.MASTERCARD);
						break;
					case 3:
					
						txtCVV.setCardType(CardType.MAESTRO_SBI);	
						break;
					case 4:
					
						txtCVV.setCardType(CardType.MAESTRO);
						break;
					case 5:
					
						txtCVV.setCardType(CardType.RUPAY);
						break;
					case 7:
						
						txtCVV.setCardType(CardType.AMEX);
						break;
					case 8:
						
						txtCVV.setCardType(CardType.DINERS_CLUB);
						break;
				default:
					break;
				}
				
				
				dialog.dismiss();
			}
		});
		
		TextView btnClose = (TextView)dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the dialog without choosing leaves cardId and isCardChanged as they
				// were.
				dialog.dismiss();
				
			}
		});
		dialog.show();
		
	}
}
