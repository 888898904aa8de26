/*
 * Shows payment options as a single-choice list where only the selected row expands into a form
 * built from that option's custom form entries. The adapter keeps selectedPosition and
 * preSelectedPosition; a row tap updates both and calls notifyDataSetChanged, and the next getView
 * pass builds fields for the new row and clears the old one. Entries of type text become EditText
 * views, while options and date entries become TextViews that open a list dialog or a date picker.
 * A chosen option's value is stored in the TextView's tag, and a chosen date is written into its
 * text.
 */
package com.welroria.adapter;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.model.ParamOption;
import com.welroria.model.PaymentOptionObj;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankListAdapter extends BaseAdapter {

	ArrayList<PaymentOptionObj> arrBanks;
	Context mContext;
	/**
	 * Starts at 0, so the first row is checked and expanded before any tap.
	 */
	int selectedPosition = 0;
	/**
	 * -1 matches no row until the first tap records the earlier selection here.
	 */
	int preSelectedPosition = -1;
	/**
	 * Kept as a field and reassigned on every getView call, so it always refers to the row being
	 * bound at that moment.
	 */
	ViewHolder holder;
	int dp15 = 0, dp2 = 0, dp16 = 0;

	public BankListAdapter(Context mContext,
			ArrayList<PaymentOptionObj> arrBanks) {
		this.mContext = mContext;
		this.arrBanks = arrBanks;
		
		DisplayMetrics displayMetrics = mContext.getResources()
				.getDisplayMetrics();
		// Converts dp to pixels with rounding; at density 1.5, 15 * 1.5 + 0.5 = 23.0 gives 23, and
		// 2 * 1.5 + 0.5 = 3.5 gives 3.
		dp15 = (int) ((15 * displayMetrics.density) + 0.5f);
		dp2 = (int) ((2 * displayMetrics.density) + 0.5f);
		dp16 = (int) ((16 * displayMetrics.density) + 0.5f);
	}
	
	

	public int getSelectedPosition() {
		return selectedPosition;
	}



	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the list to show the
	 * change.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}



	public int getCount() {
		return arrBanks.size();
	}

	public Object getItem(int position) {

		return arrBanks.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled row views keep their holder in the view tag, so the holder's views are looked up
	 * only when a row is first inflated.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.list_bank, parent, false);
			holder = new ViewHolder();
			holder.txtBankName = (TextView) convertView
					.findViewById(R.id.txtBank);
			holder.radioBank = (RadioButton) convertView
					.findViewById(R.id.btnBank);
			holder.layoutDynamic = (LinearLayout) convertView
					.findViewById(R.id.layoutDynamicFields);
			holder.layoutMain = (LinearLayout) convertView
					.findViewById(R.id.layoutMain);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtBankName.setText(arrBanks.get(position).getLabel());
		holder.radioBank.setChecked(position == selectedPosition);
		holder.radioBank.setTag(Integer.valueOf(position));
		// The form layout's tag records which position its fields were built for. A recycled view
		// that built fields for position 2 and is now bound to position 5 gets emptied, so one
		// row's fields never appear under another.
		Object formOwner = holder.layoutDynamic.getTag();
		if (position != selectedPosition
				|| !Integer.valueOf(position).equals(formOwner)) {
			holder.layoutDynamic.removeAllViews();
		}
		holder.layoutDynamic.setTag(Integer.valueOf(position));
		holder.layoutMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Remembering the old selection lets the following getView pass clear that row's
				// fields.
				preSelectedPosition = selectedPosition;
				selectedPosition = position;

				// Rebinds every visible row so the radio buttons and the expanded form follow the
				// new selection.
				notifyDataSetChanged();
			}
		});

		// Build the custom form fields for the selected bank; clear them for the previously selected one
		if (arrBanks.get(position).getCustomform() != null) {
			if (position == selectedPosition) {
				// Building only into an empty layout means rebinding the selected row keeps its
				// existing fields and whatever the user typed.
				if (holder.layoutDynamic.getChildCount() == 0) {
					ArrayList<ParamOption> arrParams = arrBanks.get(position)
							.getCustomform();
					for (int i = 0; i < arrParams.size(); i++) {
						final ParamOption obj = arrParams.get(i);
						if (obj.getType().equalsIgnoreCase("text")) {
							EditText editTextView = new EditText(mContext);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, dp2, 0, 0);
							editTextView.setLayoutParams(params);
							// Fields are numbered by their index in the custom form, and text
							// fields carry the parameter name as their tag.
							editTextView.setId(i);
							// A maximum length of 0 means the field gets no length limit.
							if(obj.getMaxLenght() != 0){
								editTextView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(obj.getMaxLenght())}); 
							}
							editTextView.setTag(obj.getName());
							editTextView.setBackgroundColor(mContext
									.getResources().getColor(R.color.white));
							// The context must be a BaseActivty, or this cast throws.
							editTextView.setTypeface(((BaseActivty) mContext)
									.getRobotoLight());
							editTextView.setHint(obj.getName());
							editTextView.setTextColor(mContext.getResources()
									.getColor(R.color.dark_gray));
							editTextView.setHintTextColor(mContext
									.getResources()
									.getColor(R.color.light_gray));
							editTextView.setSingleLine(true);
							editTextView.setPadding(dp15, dp15, dp15, dp15);
							editTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									16);
							editTextView
									.setImeOptions(EditorInfo.IME_ACTION_NEXT);
							// The placeholder values "@email" and "@mobile" prefill the field from
							// stored preferences; any other value leaves it empty.
							if (obj.getValue() != null && obj.getValue().equalsIgnoreCase("@email")) {
								editTextView.setText(AppGlobal
										.getStringPreference(mContext,
												AppConstant.PREF_EMAIL));
							} else if (obj.getValue() != null
									&& obj.getValue().equalsIgnoreCase("@mobile")) {
								editTextView.setText(AppGlobal
										.getStringPreference(mContext,
												AppConstant.PREF_MOBILE));
							}

							holder.layoutDynamic.addView(editTextView);

							// Only the first field asks for focus, so the keyboard opens on the
							// top of the form.
							if (i == 0) {
								editTextView.requestFocus();
							}
						} else if (obj.getType().equalsIgnoreCase("options")) {
							final TextView txtSelect = new TextView(mContext);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, dp2, 0, 0);
							txtSelect.setLayoutParams(params);
							txtSelect.setId(i);
							txtSelect.setTypeface(((BaseActivty) mContext)
									.getRobotoLight());
							txtSelect.setBackgroundColor(mContext
									.getResources().getColor(R.color.white));
							txtSelect.setText(obj.getName());
							txtSelect.setTextSize(
									TypedValue.COMPLEX_UNIT_SP, 16);
							txtSelect.setPadding(dp15, dp15, dp15, dp15);
							holder.layoutDynamic.addView(txtSelect);
							// Copies the loop index into a final variable so the click listener
							// can name which form entry it opens.
							final int j = i;
							txtSelect.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showSelectOptions(position,j,holder.layoutDynamic,txtSelect);
								}
							});
						} else if (obj.getType().equalsIgnoreCase("date")) {
							final TextView txtSelect = new TextView(mContext);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, dp2, 0, 0);
							txtSelect.setLayoutParams(params);
							txtSelect.setId(i);
							txtSelect.setTypeface(((BaseActivty) mContext)
									.getRobotoLight());
							txtSelect.setBackgroundColor(mContext
									.getResources().getColor(R.color.white));
							txtSelect.setText(obj.getName());
							txtSelect.setTextSize(
									TypedValue.COMPLEX_UNIT_SP, 16);
							txtSelect.setPadding(dp15, dp15, dp15, dp15);
							holder.layoutDynamic.addView(txtSelect);
							final int j = i;
							txtSelect.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									showDatePicker(position,j,holder.layoutDynamic,txtSelect);
								}
							});
						}
					}
				}
			} else if (position == preSelectedPosition) {
				holder.layoutDynamic.removeAllViews();
			}
		}

		return convertView;
	}
	
	/**
	 * Reads the form entry's value as a JSON array of objects with label and value keys, then
	 * shows the labels in a dialog list. Bad JSON, a missing key or a missing view throws, and the
	 * exception is printed with no dialog shown.
	 */
	protected void showSelectOptions(int mainPos,final int pos,final LinearLayout layout,final TextView txt) {
		try {
				
		ParamOption obj = arrBanks.get(mainPos).getCustomform().get(pos);
		String str = obj.getValue();
									
				JSONArray arr = new JSONArray(str);
				final List<String> items = new ArrayList<String>();
				final List<String> ids = new ArrayList<String>();
				for (int i = 0; i < arr.length(); i++) {
					
					JSONObject obj2 = arr.getJSONObject(i);
					items.add(obj2.getString("label"));
					ids.add(obj2.getString("value"));
				}
				final Dialog dialog = new Dialog(mContext, R.style.FullHeightDialog);
				  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			      dialog.setContentView(R.layout.layout_pay_cards);
			      
			      TextView txtTitle = (TextView)dialog.findViewById(com.facebook.android.R.id.title);
			      txtTitle.setText("Select option");
			      ListView listServices = (ListView)dialog.findViewById(R.id.listCards);
			      ItemAdapter adapter = new ItemAdapter(mContext, items);
			      listServices.setAdapter(adapter);
			      listServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The label is shown, and the matching value goes into the tag for whoever
						// reads the form later.
						txt.setText(items.get(position));
						txt.setTag(ids.get(position));
						dialog.dismiss();
					}
				});
			      TextView btnClose = (TextView)dialog.findViewById(R.id.btnClose);
			      btnClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						
					}
				});
			      dialog.show(); 
				
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	/**
	 * Set by showDatePicker just before the picker opens, so the shared listener below writes into
	 * the TextView that was tapped last.
	 */
	TextView txtDate = null;
	DecimalFormat mFormat = new DecimalFormat("00");
	DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) 
		{
			// The month from the picker counts from 0, so 1 is added; day 5 with month index 2
			// gives "05-03-" followed by the year.
			txtDate.setText(new StringBuilder()
			.append(mFormat.format(Double.valueOf(selectedDay))).append("-")
					.append(mFormat.format(Double.valueOf(selectedMonth+1)))
					.append("-").append(selectedYear));
		}
	};
	/**
	 * The picker opens on today's date in the device's default time zone and cannot be cancelled,
	 * so it is closed only through its own buttons.
	 */
	protected void showDatePicker(int mainPos,int pos,final LinearLayout layout,final TextView txt) {
		try {
		
		txtDate = txt;
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		DatePickerDialog datePicker = new DatePickerDialog(mContext, R.style.AppTheme, datePickerListener,
				cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		datePicker.setCancelable(false);
		datePicker.setTitle("Select the date");
		datePicker.show();
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

	/**
	 * Caches one row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {

		TextView txtBankName;
		RadioButton radioBank;
		LinearLayout layoutDynamic, layoutMain;
	}

}
