/*
 * Runs a support-request screen: it loads a category list (each category with its own
 * subcategories), lets the user pick a category and then a subcategory in dialogs, checks the form
 * and posts it as JSON to the server. The category list comes from a local cache when one exists,
 * and a change check may then start a quiet refetch; otherwise it is fetched with a loader. A new
 * submission is held back until 10 minutes after the last successful one, using a time kept in
 * preferences. All server replies come back through onDelieverResponse, which tells them apart by
 * the service type given when each AsyncApiCall was made.
 */
package com.welroria.others;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.Utils;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CheckUpdateResponse;
import com.welroria.model.GetSubCategoryObj;
import com.welroria.model.GetSubCategoryResponse;
import com.welroria.model.SubCategoryObject;
import com.welroria.model.getSubCategoriesObj;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own WsResponseListener, so the "getsubcategory", "complain" and "checkchanges"
 * replies all reach onDelieverResponse on this activity and update its fields directly.
 */
public class SubmitRequest extends BaseActivty implements WsResponseListener{
	EditText fullname,emailaddress,subject,description,phoneno;
	TextView btnSubmit,category,subcategory;
	LinearLayout logindatawrap,btnBack;
	TextView lblHeader,lblSubDesc;
	HashMap<String,GetSubCategoryObj> arrSubmitReq;
	/**
	 * Zero means nothing is chosen yet, and the submit checks stop at either one while it is still
	 * zero; choosing a category puts subcateid back to zero.
	 */
	int catid=0,subcateid=0;
	/**
	 * Holds the server's change date while a refetch is running; it is written as the new marker
	 * only after the fetched list is cached, so if the refetch fails the old marker stays and the
	 * next check asks again.
	 */
	private String pendingFaqUpdate;
	/**
	 * Categories with their nested subcategories, in the order they were read from the server map;
	 * getDataFromCache replaces this reference with the cached list, and both dialogs read it at
	 * the moment they are opened.
	 */
	ArrayList<GetSubCategoryObj> arFaqList = new ArrayList<GetSubCategoryObj>();
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_submit2);
		initview();

		// With a cached list the screen is filled at once and a change check follows; with no
		// cache the current date becomes the marker and the list is fetched with a loader.
		if(Utils.getObjectFromCache(SubmitRequest.this,AppConstant.CACHE_FAQ_SUBMITREQ) != null)
		{
			getDataFromCache();
			checkUpdateStatus(31);
		}
		else
		{
			AppGlobal.setStringPreference(SubmitRequest.this, getCurrentDate(), AppConstant.PREF_FAQ_SUBMIT_REQ);
			getFAQS(true);
		}


		btnBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finishAct();
			}
		});

		category.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				category.setError(null);
				showCategoryDialog(arFaqList);

			}
		});

		subcategory.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				subcategory.setError(null);
				// The dialog lists only the subcategories of the category whose id equals catid,
				// so it must follow a category pick to show the right ones.
				showSubCategoryDialog(arFaqList,catid);

			}
		});

		btnSubmit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Guests must also fill in name, email and phone, while logged-in users go
				// straight to the category checks. Each chain stops at the first failure, so only
				// one field error shows at a time; a three-letter name, for example, gets the
				// minimum-length error and the email is not looked at.
				if (!AppGlobal.getBooleanPreference(SubmitRequest.this,AppConstant.PREF_IS_USER_LOGIN))
				{
					if (fullname.getText().toString().trim().length() == 0)
					{
						fullname.setError("Enter full name");
					}
					else if (fullname.getText().toString().trim().length() < 6)
					{
						fullname.setError("Name should have minimum 6 characters");
					}
					else if (emailaddress.getText().toString().trim().length() == 0)
					{
						emailaddress.setError("Enter email address");
					}
					else if (!AppGlobal.checkEmail(emailaddress.getText().toString()))
					{
						emailaddress.setError("Enter valid email address");
					}
					else if (phoneno.getText().toString().trim().length() == 0)
					{
						phoneno.setError("Enter phone no");
					}
					else if (phoneno.getText().toString().trim().length() != 10)
					{
						phoneno.setError("Enter valid phone no");
					}
					else if (!AppGlobal.checkPhoneNumber(phoneno.getText().toString()))
					{
						phoneno.setError("Enter Valid Phone number");
					}
					else if (catid == 0)
					{
						category.setError("Select category");
					}
					else if (subcateid == 0)
					{
						subcategory.setError("Select sub category");
					}
					else if (subject.getText().toString().trim().length() == 0)
					{
						subject.setError("Enter subject");
					}
					else if (description.getText().toString().trim().length() == 0)
					{
						description.setError("Enter description");
					}
					else
					{
						// Holds the time of the last successful submission, written by the
						// "complain" branch of onDelieverResponse; when it is missing, empty or
						// the text "null", the request is sent straight away.
						String prefdate = AppGlobal.getStringPreference(SubmitRequest.this, AppConstant.PREF_SUBMITREQUEST_TIME);
						if (prefdate != null && !prefdate.equals("") && prefdate !="" && !prefdate.equalsIgnoreCase("null"))
						{
							try {
								Date formattedDate;
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								formattedDate = simpleDateFormat.parse(prefdate);
								// The current time is formatted and parsed again with the same
								// pattern, so both sides lose their milliseconds and diff counts
								// whole seconds. With a last time of 10:00:00, 10:09:59 gives
								// 599000 and shows the alert, while 10:10:00 gives 600000 and
								// submits.
								String ct =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
								Date currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ct);
								long diff = currentDate.getTime() - formattedDate.getTime();
								// A new request is allowed only 10 minutes after the last one
								if (diff >= 600000)
								{
									submitRequest();
								}
								else
								{
									showAlert();
								}
							}
							catch (Exception e)
							{
								// A stored time that fails to parse can't hold the request back,
								// so it goes out.
								e.printStackTrace();
								submitRequest();
							}
						}
						else
						{
							submitRequest();
						}
					}
				}
				else
				{

					// Logged-in users go through the same 10-minute check; their contact fields
					// are neither checked nor sent.
					if (catid == 0)
					{
						category.setError("Select category");
					}
					else if (subcateid == 0)
					{
						subcategory.setError("Select sub category");
					}
					else if (subject.getText().toString().trim().length() == 0)
					{
						subject.setError("Enter subject");
					}
					else if (description.getText().toString().trim().length() == 0)
					{
						description.setError("Enter description");
					}
					else
					{
						String prefdate = AppGlobal.getStringPreference(SubmitRequest.this, AppConstant.PREF_SUBMITREQUEST_TIME);
						if (prefdate != null && !prefdate.equals("") && prefdate !="" && !prefdate.equalsIgnoreCase("null"))
						{
							try
							{
								Date formattedDate;
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								formattedDate = simpleDateFormat.parse(prefdate);
								String ct =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
								Date currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ct);
								long diff = currentDate.getTime() - formattedDate.getTime();
								// A new request is allowed only 10 minutes after the last one
								if (diff >= 600000)
								{
									submitRequest();
								}
								else
								{
									showAlert();
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								submitRequest();
							}
						}
						else
						{
							submitRequest();
						}
					}

				}
			}

		});
	}

	/**
	 * Back goes through finishAct so that it plays the same slide-out animation as the back
	 * button.
	 */
	@Override
	public void onBackPressed()
	{
		finishAct();
	}

	protected void finishAct()
	{
		finish();
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	/**
	 * Shown only when the 10-minute gap has not yet passed; nothing is sent and the form stays as
	 * typed.
	 */
	private void showAlert()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Error");
		// set dialog message
		alertDialogBuilder.setMessage("Before you hit the Submit request again, please hold back for 10 minutes and allow us to proceed your request");
		alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();
			}
		});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
	}

	/**
	 * Sends the form as one JSON string in a single "data" parameter under the service type
	 * "complain". Guests add name, email and mobile, with only the email trimmed. The ids are sent
	 * as strings, so catid 5 goes out as "5". With no network there is only a toast, and the
	 * stored submission time is left as it was.
	 */
	private void submitRequest()
	{
		if (AppGlobal.isNetwork(this))
		{
			JSONObject data = new JSONObject();

			try
			{
				if (!AppGlobal.getBooleanPreference(SubmitRequest.this,AppConstant.PREF_IS_USER_LOGIN))
				{
					data.put("name", fullname.getText().toString());
					data.put("email", emailaddress.getText().toString().trim());
					data.put("mobile", phoneno.getText().toString());
				}
				data.put("category", "" + catid);
				data.put("subcategory", "" + subcateid);
				data.put("subject", subject.getText().toString());
				data.put("description", description.getText().toString());
			}
			catch (JSONException e)
			{

				// A failure here is only logged, and whatever was put in so far is still sent.
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			AsyncApiCall call = new AsyncApiCall(this, "complain", params,
			true);
			call.execute("https://service.example/api/v1/support/complain");

			Log.e("TAG", "WebService url : https://service.example/api/v1/movie/complain" + json);
		}
		else
		{
			AppGlobal.showToast(this,getString(R.string.network_not_available),2);
		}
	}


	/**
	 * A new dialog is built on each call, with one row per matching subcategory and a one-pixel
	 * divider after every row.
	 */
	private void showSubCategoryDialog(ArrayList<GetSubCategoryObj>arSubCatList,int id)
	{
		final Dialog dialog = new Dialog(SubmitRequest.this, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_category_dialog);
		TextView txtHeader = (TextView) dialog.findViewById(com.facebook.android.R.id.title);
		txtHeader.setVisibility(View.VISIBLE);
		txtHeader.setText("Select Sub Category");
		txtHeader.setTypeface(getRobotoLight());
		LinearLayout seatwrap = (LinearLayout) dialog.findViewById(R.id.qtywrap);
		// A height of one pixel makes the divider rows; the same params are shared by all of them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 0, 0, 0);
		for(int i= 0;i < arSubCatList.size();i++)
		{
			if(arSubCatList.get(i).getId() == id)
			{
				for(int j=0;j < arSubCatList.get(i).getSubCategories().size();j++)
				{
					final getSubCategoriesObj objSub = arSubCatList.get(i).getSubCategories().get(j);
					TextView seatTxt = new TextView(this);
					seatTxt.setLayoutParams(new  LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					seatTxt.setText(arSubCatList.get(i).getSubCategories().get(j).getSubCategory());
					seatTxt.setPadding(20,20,20,20);
					seatTxt.setTypeface(getRobotoLight());
					// The tag has the form "name,id". The click listener reads the label and
					// subcateid from the subcategory itself, as a name may hold a comma.
					seatTxt.setTag(arSubCatList.get(i).getSubCategories().get(j).getSubCategory()+","+arFaqList.get(i).getSubCategories().get(j).getId());
					seatTxt.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							subcategory.setText(objSub.getSubCategory());
							// The subcategory id is held as a string and is turned into the int
							// sent with the request.
							subcateid = Integer.parseInt(objSub.getId());
							subcategory.setError(null);
							dialog.dismiss();
						}
					});
					seatwrap.addView(seatTxt);
					TextView seatv = new TextView(this);
					seatv.setLayoutParams(lp);
					seatv.setBackgroundColor(getResources().getColor(R.color.divider));
					seatwrap.addView(seatv);
				}
			}
		}
		dialog.show();
	}

	/**
	 * One row per category in list order; each row's listener captures its own category object, so
	 * the choice does not depend on the row's tag.
	 */
	private void showCategoryDialog(ArrayList<GetSubCategoryObj>arCatList)
	{
		final Dialog dialog = new Dialog(SubmitRequest.this, R.style.FullHeightDialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_category_dialog);
		TextView txtHeader = (TextView) dialog.findViewById(com.facebook.android.R.id.title);
		txtHeader.setVisibility(View.VISIBLE);
		txtHeader.setText("Select Category");
		txtHeader.setTypeface(getRobotoLight());
		LinearLayout seatwrap = (LinearLayout) dialog.findViewById(R.id.qtywrap);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 1);
		lp.setMargins(0, 0, 0, 0);
		for (int i = 0;i < arCatList.size();i++)
		{
			final GetSubCategoryObj objCat = arCatList.get(i);
			TextView seatTxt = new TextView(this);
			seatTxt.setLayoutParams(new  LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			seatTxt.setText(arCatList.get(i).getCategory());
			seatTxt.setPadding(20,20,20,20);
			seatTxt.setTypeface(getRobotoLight());
			// The tag has the form "name,id"; the listener below reads the category itself, as a
			// name may hold a comma.
			seatTxt.setTag(arCatList.get(i).getCategory()+","+arCatList.get(i).getId());
			seatTxt.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
			    	category.setText(objCat.getCategory());
					catid = objCat.getId();
					category.setError(null);
					// Clearing the subcategory here keeps a subcategory of the old category from
					// being sent with the new one, and the submit checks then ask for a new pick.
					subcateid = 0;
					subcategory.setText("");
					subcategory.setHint("Select Sub Category");
					dialog.dismiss();
				}
			});
			seatwrap.addView(seatTxt);
			TextView seatv = new TextView(this);
			seatv.setLayoutParams(lp);
			seatv.setBackgroundColor(getResources().getColor(R.color.divider));
			seatwrap.addView(seatv);
		}
		dialog.show();
	}

	/**
	 * Asks for the category list with a fixed ticketTypeId of 2. isLoader is true for the first
	 * load and false for the quiet refetch after a change check, and the reply arrives as
	 * "getsubcategory".
	 */
	private void getFAQS(boolean isLoader)
	{
		if(AppGlobal.isNetwork(SubmitRequest.this))
		{
			JSONObject data = new JSONObject();
			try
			{
				data.put("ticketTypeId", 2);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			AsyncApiCall call = new AsyncApiCall(SubmitRequest.this, "getsubcategory",params,isLoader);
			call.execute("https://service.example/api/v1/support/getsubcategory");
			Log.e("TAG", "Webservice url : https://service.example/api/v1/support/getsubcategory" + json);
		}
		else
		{
			AppGlobal.showToast(SubmitRequest.this,getResources().getString(R.string.network_not_available),
					2);
		}

	}

	/**
	 * Binds the form views and sets their fonts; the contact block is hidden for logged-in users,
	 * which matches the branch the submit click takes for them.
	 */
	private void initview()
	{
		fullname = (EditText) findViewById(R.id.txtName);
		emailaddress = (EditText) findViewById(R.id.txtEmail);
		phoneno = (EditText) findViewById(R.id.txtPhonenumber);
		description = (EditText) findViewById(R.id.txtDescription);
		subject = (EditText) findViewById(R.id.txtSubject);
		category = (TextView) findViewById(R.id.expCat);
		subcategory = (TextView) findViewById(R.id.expSubCat);
		logindatawrap = (LinearLayout)findViewById(R.id.logindatawrap);
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		lblHeader = (TextView)findViewById(R.id.lblHeader);
		lblSubDesc = (TextView)findViewById(R.id.lblSubdesc);
		lblHeader.setTypeface(getRobotoLight());
		lblSubDesc.setTypeface(getRobotoLight());
		fullname.setTypeface(getRobotoLight());
		emailaddress.setTypeface(getRobotoLight());
		phoneno.setTypeface(getRobotoLight());
		description.setTypeface(getRobotoLight());
		subject.setTypeface(getRobotoLight());
		category.setTypeface(getRobotoLight());
		subcategory.setTypeface(getRobotoLight());
		btnSubmit.setTypeface(getRobotoRegular());
		if (AppGlobal.getBooleanPreference(SubmitRequest.this,	AppConstant.PREF_IS_USER_LOGIN))
		{
			logindatawrap.setVisibility(View.GONE);
		}
		else
		{
			logindatawrap.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error)
	{
		// An error from any of the calls only shows its message in a toast and leaves the list,
		// the selections and the stored times unchanged.
		if (error == null)
		{
			if(serviceType.equals("getsubcategory"))
			{

				try
				{
					GetSubCategoryResponse obj = getMapper().readValue(data, GetSubCategoryResponse.class);
					arrSubmitReq = new HashMap<String, GetSubCategoryObj>();
					// When STATUS is not 1, nothing happens, so the list already on screen and the
					// stored marker stay as they were.
					int temp_status = obj.getSTATUS();
					if (temp_status == 1)
					{
						arrSubmitReq.clear();
						arFaqList.clear();
						// Every entry of the DATA map goes into arFaqList, which is then cached and
						// read back, so the list in use afterwards is the cached copy.
						for (Map.Entry<String, GetSubCategoryObj> entry: obj.getDATA().entrySet())
						{
							arFaqList.add(entry.getValue());
						}
						Utils.storeObjectInCache(this, AppConstant.CACHE_FAQ_SUBMITREQ, arFaqList);
						getDataFromCache();
						if (pendingFaqUpdate != null)
						{
							AppGlobal.setStringPreference(SubmitRequest.this, pendingFaqUpdate, AppConstant.PREF_FAQ_SUBMIT_REQ);
							pendingFaqUpdate = null;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(serviceType.equals("complain"))
			{
				try
				{
					JSONObject json = new JSONObject(data);
					// On success the current time is stored in the same pattern the submit click
					// parses, which starts the 10-minute gap, and the screen closes. On failure
					// the server's MESSAGE is shown and no time is stored, so the user may send
					// again at once.
					if (json.getInt("STATUS") == 1)
					{
						String formattedDate ="";
						SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date now = Calendar.getInstance().getTime();
						formattedDate = sdfDate.format(now);
						AppGlobal.setStringPreference(SubmitRequest.this, formattedDate, AppConstant.PREF_SUBMITREQUEST_TIME);
						AppGlobal.showToast(this,json.getString("MESSAGE"),1);
						finishAct();
					}
					else
					{
						AppGlobal.showToast(this,json.getString("MESSAGE"),2);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(serviceType.equalsIgnoreCase("checkchanges"))
			{
				Log.e("TAG","Response : "+data);
				try
				{
					CheckUpdateResponse obj = getMapper().readValue(data, CheckUpdateResponse.class);
					int status = obj.getSTATUS();
					if(status == 1)
					{
						// A stored marker is compared with the server's date; when the server's
						// date is later, a quiet refetch starts and the early return keeps the
						// marker from moving ahead before the new list is in place. An equal or
						// earlier server date falls through to the write below.
						if(AppGlobal.getStringPreference(SubmitRequest.this,AppConstant.PREF_FAQ_SUBMIT_REQ) != null && !AppGlobal.getStringPreference(SubmitRequest.this,AppConstant.PREF_FAQ_SUBMIT_REQ).equals(""))
						{
							Date previousDate = updateDateParse.parse(AppGlobal.getStringPreference(SubmitRequest.this,AppConstant.PREF_FAQ_SUBMIT_REQ));
							Date currentDate = updateDateParse.parse(obj.getDATA());
							if(currentDate.after(previousDate))
							{
								pendingFaqUpdate = obj.getDATA();
								getFAQS(false);
								return;
							}
						}
						else
						{
							AppGlobal.setStringPreference(SubmitRequest.this, getCurrentDate(), AppConstant.PREF_FAQ_SUBMIT_REQ);
						}
						// Unless a refetch was started above, the server date is stored last as the
						// new marker, so the date written just above is replaced straight away. After a
						// refetch it is stored only once the new list has been cached.
						AppGlobal.setStringPreference(SubmitRequest.this,obj.getDATA(),AppConstant.PREF_FAQ_SUBMIT_REQ);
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
			AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
		}

	}

	/**
	 * Swaps the field for the cached object and casts it to the list type; onCreate calls this
	 * only after checking that the cache holds something, and the response handler calls it just
	 * after storing the list.
	 */
	private void getDataFromCache()
	{
		arFaqList.clear();
		arFaqList = (ArrayList<GetSubCategoryObj>) Utils.getObjectFromCache(SubmitRequest.this,AppConstant.CACHE_FAQ_SUBMITREQ);

	}

	/**
	 * Holds an id, a name and a list of SubCategoryObject, with a getter and a setter for each
	 * field.
	 */
	public class CategoryListObject
	{
		public int id;
		public String name;
		public ArrayList<SubCategoryObject> arrSubcats;

		public int getId()
		{
			return id;
		}
		public void setId(int id)
		{
			this.id = id;
		}
		public String getName()
		{
			return name;
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public ArrayList<SubCategoryObject> getArrSubcats()
		{
			return arrSubcats;
		}
		public void setArrSubcats(ArrayList<SubCategoryObject> arrSubcats)
		{
			this.arrSubcats = arrSubcats;
		}
	}
}
