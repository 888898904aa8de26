/*
 * Builds a booking form at runtime from a server-described list of controls, checks what the user
 * enters, and posts the answers back one step at a time until an order is confirmed. onCreate asks
 * for step 1 through reqEventProcess. onDelieverResponse parses the reply into arrEventUI and
 * stepId, keeps the raw fixParam JSON, and calls generateForm, which turns each EventUI into a
 * view whose id is its index in arrEventUI. Answers collect in myMap: the generators seed it, and
 * pickers, option rows and dropdown dialogs update it. On submit, validateFields copies view
 * values into myMap, convertHashmapToObj merges them into fixParam, and commonform posts the
 * result. While stepId is not -1 each reply rebuilds the form; at -1 the confirm reply yields an
 * order id, stored in AppConstant, and the payment screen opens.
 */
package com.welroria.events;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.calender.CalenderRangeView;
import com.welroria.constants.AppConstant;
import com.welroria.constants.AppGlobal;
import com.welroria.extras.CustomNumberPicker;
import com.welroria.extras.CustomNumberPicker.OnChangedListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.EventFixParam;
import com.welroria.model.EventResMain;
import com.welroria.model.EventUI;
import com.welroria.model.SegregationMap;
import com.welroria.model.StepperObject;
import com.welroria.movie.MapActivity;
import com.welroria.movie.PayDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for every AsyncApiCall it starts, for the Proceed button, and for
 * the Proceed slide-in animation.
 */
public class EventProcess extends BaseActivty implements WsResponseListener,
		OnClickListener, AnimationListener {
	/**
	 * Last quantity read from any stepper, set when a stepper is built and on every change. Being
	 * static, it is shared by all instances and outlives this screen.
	 */
	public static int qtySelect = 0;
	/**
	 * Answers keyed by EventUI name. Values are a String for text and dates, an Integer for
	 * steppers, and a scalar or a List for option rows. generateForm clears it, so answers never
	 * carry over from one step's form to the next.
	 */
	Map<String, Object> myMap = new HashMap<>();
	LinearLayout btnBack, layoutDynamicFields;
	DisplayImageOptions options;
	TextView lblHeader;
	/**
	 * Controls of the current step in server order. Index i is also the view id of that control
	 * inside layoutDynamicFields, which is how validateFields and onActivityResult find it again.
	 * It stays null until the first successful processeventclick reply.
	 */
	ArrayList<EventUI> arrEventUI;
	/**
	 * The dpN fields hold pixel sizes computed in onCreate. eventid and eventTypeId keep these
	 * defaults only when the starting Intent carries no extras. stepId is replaced by every step
	 * reply, and -1 switches commonform to the confirm endpoint.
	 */
	int dp2 = 0, dp5 = 0, dp10 = 0, dp15 = 0, dp20 = 0, dp25 = 0,
			eventid = 52, eventTypeId = 1, stepId = 0;
	String eventName = "", eventHeader = "", eventLocation = "",
			visitDate = "", txtEditName = "", txtQtyPrice = "";
	Button btnProceed;
	/**
	 * eventFixParam holds the raw fixParam JSONObject of the last step reply. Submitted answers
	 * are written into this same object, so it is the base of each request body.
	 */
	Object select, eventFixParam;
	JSONObject jsonObject;
	EventFixParam eventFix;
	private Animation bottom_to_top;
	/**
	 * Shared ImageLoader singleton, used to load option and segment icons by URL.
	 */
	private ImageLoader imageLoder = ImageLoader.getInstance();
	DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		// A window feature has to be requested before content is set, so this call must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_event_process);
		// Pan mode shifts the window up when the keyboard opens instead of resizing it, so the
		// input boxes built later stay visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// initView reads the Intent extras first, because reqEventProcess below sends eventid.
		initView();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Rounds dp to whole pixels. At density 2.0, dp5 = (int)(10 + 0.5) = 10. At density 1.5,
		// dp5 = (int)(7.5 + 0.5) = 8.
		dp2 = (int) ((2 * metrics.density) + 0.5f);
		dp5 = (int) ((5 * metrics.density) + 0.5f);
		dp10 = (int) ((10 * metrics.density) + 0.5f);
		dp15 = (int) ((15 * metrics.density) + 0.5f);
		dp20 = (int) ((20 * metrics.density) + 0.5f);
		dp25 = (int) ((25 * metrics.density) + 0.5f);

		// Starts the step-1 request. The form itself is built only when onDelieverResponse
		// receives the reply.
		reqEventProcess();
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishAct();
			}
		});
		// Used by every icon load. The launcher icon shows while loading, for a null or empty URL
		// and on failure. Images are cached in memory and on disk, and RGB_565 uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	protected void initView() {
		// The animation plays when generateForm shows the Proceed button. The listener callbacks
		// at the end of the class are empty.
		bottom_to_top = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.popup_show);
		bottom_to_top.setAnimationListener(this);
		btnBack = (LinearLayout) findViewById(R.id.btnback);
		lblHeader = (TextView) findViewById(R.id.lblHeader);
		btnProceed = (Button) findViewById(R.id.btnProceed);
		layoutDynamicFields = (LinearLayout) findViewById(R.id.layoutDynamicFields);
		lblHeader.setTypeface(getRobotoLight());

		// When a bundle exists but lacks EVENT_ID or EVENT_TYPE_ID, Bundle.getInt returns 0, not
		// the field defaults.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			eventid = b.getInt(AppConstant.EVENT_ID);
			eventName = b.getString(AppConstant.EVENT_NAME);
			eventLocation = b.getString(AppConstant.EVENT_VENUE);
			eventTypeId = b.getInt(AppConstant.EVENT_TYPE_ID);
		}
		lblHeader.setSelected(true);

	}

	/**
	 * Always requests step 1 of the current event. Later steps are requested by commonform, which
	 * sends the fixParam body returned by the server instead.
	 */
	public void reqEventProcess() {
		if (AppGlobal.isNetwork(this)) {

			JSONObject data = new JSONObject();

			try {
				data.put("eventid", eventid);
				data.put("stepId", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The whole JSON travels as one form field named data, the same shape commonform uses.
			params.add(new BasicNameValuePair("data", json));
			// From Honeycomb on, plain execute runs AsyncTasks one at a time. The thread pool
			// executor lets this call run alongside other pending tasks; older releases only have
			// execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AsyncApiCall(EventProcess.this, "processeventclick",
						params, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						"https://mobileapp.eventbooking.example/api/v1/event/processeventclick");
			} else {
				new AsyncApiCall(EventProcess.this, "processeventclick",
						params, true).execute("https://mobileapp.eventbooking.example/api/v1/event/processeventclick");
			}

			Log.e("TAG", "Webservice Url 11q1 : "
					+ "https://mobileapp.eventbooking.example/api/v1/event/processeventclick"
					+ json.toString());
		} else {
			// Without a network no request is made, so arrEventUI stays null and the form stays
			// empty.
			AppGlobal.showAlert(
					EventProcess.this,
					getResources()
							.getString(R.string.network_not_available), 2);
		}
	}

	/**
	 * Both ids share the submit path, but only btnProceed is given this listener, in generateForm.
	 * Nothing is sent unless validateFields accepts every control.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutDynamicFields:
		case R.id.btnProceed:
			if (validateFields(myMap)) {
				// Passes the fixParam of the current step so the answers are merged into it before
				// posting.
				convertHashmapToObj(myMap, eventFixParam);
			}
			break;
		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected boolean validateFields(Map<String, Object> myMap2) {
		boolean isValidate = true;
		Log.d("arrEventUI", " " + arrEventUI.size());
		for (int i = 0; i < arrEventUI.size(); i++) {
			EventUI obj = arrEventUI.get(i);
			try {

				// A date counts only when it is non-blank and not equal to the label. Otherwise a
				// mandatory date shows the server's error message, or "please enter <label>" when
				// none is given.
				if (obj.getControlType().equalsIgnoreCase("CALENDER")) {
					TextView txtdate = (TextView) layoutDynamicFields
							.findViewById(i);

					if (txtdate.getText().toString().trim().length() != 0
							&& !(txtdate.getText().equals(obj.getLabel()))) {
						try {
							myMap2.put(obj.getName(), txtdate.getText()
									.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (obj.isMandatory()) {
						if (arrEventUI.get(i).getErrorMsg() == null)
							txtdate.setError("please enter "
									+ arrEventUI.get(i).getLabel());
						else
							txtdate.setError(arrEventUI.get(i).getErrorMsg());
						isValidate = false;
					}

				} else if (obj.getControlType().equalsIgnoreCase("INPUTBOX")) {

					// The entry loop acts only on the key that matches this control's name,
					// ignoring case. So the empty-string key seeded by generateInputboxForm must
					// exist, or the field is neither checked nor stored.
					EditText txtName = (EditText) layoutDynamicFields
							.findViewById(i);
					for (Map.Entry<String, Object> entry : myMap2.entrySet()) {
						Log.d("key", entry.getKey() + "");

						if (arrEventUI.get(i).getName()
								.equalsIgnoreCase(entry.getKey())) {
							if (obj.isMandatory()
									&& (txtName.getText().toString().trim()
											.length() == 0)) {
								if (arrEventUI.get(i).getErrorMsg() == null)
									txtName.setError("please enter "
											+ arrEventUI.get(i).getLabel());
								else
									txtName.setError(arrEventUI.get(i)
											.getErrorMsg());
								isValidate = false;
							}

							// A blank optional box keeps its seeded empty string in the map.
							if (txtName.getText().toString().trim().length() != 0) {
								try {
									// With a pattern, matches() needs the whole untrimmed text to
									// fit. For example, "[0-9]{10}" rejects "98765 43210". When
									// the text matches, the trimmed text is stored.
									if (arrEventUI.get(i).getCReg() != null
											&& !arrEventUI.get(i).getCReg()
													.isEmpty()) {

										Pattern ptrn = Pattern
												.compile(arrEventUI.get(i)
														.getCReg());
										if (!ptrn.matcher(txtName.getText())
												.matches()) {

											txtName.setError(arrEventUI.get(i)
													.getErrorMsg());
											isValidate = false;

										} else {
											txtEditName = txtName.getText()
													.toString().trim();
											// Replacing the value of an existing HashMap key is
											// not a structural change, so the entry loop around it
											// keeps running.
											myMap2.put(entry.getKey(),
													txtEditName);
										}
									} else {
										txtEditName = txtName.getText()
												.toString().trim();
										myMap2.put(entry.getKey(), txtEditName);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

				} else if (obj.getControlType()
						.equalsIgnoreCase("STEPPER")) {
					// A stepper's value comes only from myMap, set when its picker is built and on
					// every change. A value of zero, or one that is not an Integer, fails the
					// whole form with an alert whether or not the field is mandatory. For example,
					// a picker left at 0 shows "please enter atlist one quantity".
					if (myMap2.get(obj.getName()) instanceof Integer
							&& (Integer) myMap2.get(obj.getName()) != 0) {
						try {
							// This loop puts back the value already stored under the matching key,
							// so the map is left as it was.
							for (Map.Entry<String, Object> entry : myMap2
									.entrySet()) {
								if (arrEventUI.get(i).getName()
										.equalsIgnoreCase(entry.getKey())) {
									select = entry.getValue();
									myMap2.put(entry.getKey(), select);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						isValidate = false;
						if (arrEventUI.get(i).getErrorMsg() == null)
							AppGlobal.showAlert(EventProcess.this,
									"please enter atlist one quantity", 2);
						else
							AppGlobal.showAlert(EventProcess.this, ""
									+ obj.getErrorMsg(), 2);
					}
				} else if (obj.getControlType().equalsIgnoreCase(
						"CUSTOMSELECT")) {
					// Reads the selection from row backgrounds. Child 0 is the header, so child k
					// stands for option k-1. A row counts as chosen when its background color int
					// equals -855310.
					LinearLayout selectedLayout = (LinearLayout) layoutDynamicFields
							.findViewById(i);
					int count = selectedLayout.getChildCount();
					List<Object> selectedVal = new ArrayList<>(count);
					List<StepperObject> options = obj.getOptionsArr();
					// child 0 is the header label, the option rows follow it
					for (int k = 1; k < count; k++) {

						int colorId = ((ColorDrawable) ((LinearLayout) selectedLayout
								.getChildAt(k)).getBackground()).getColor();
						Log.d("color", "color ==>" + colorId);
						if (colorId == -855310) {
							selectedVal.add(options.get(k - 1).getValue());
						}
					}
					// When a mandatory group has nothing chosen, an alert is shown instead of a
					// field error, because the group has no single text view to mark.
					if (obj.isMandatory() && selectedVal.size() == 0) {
						isValidate = false;
						if (arrEventUI.get(i).getErrorMsg() == null)
							AppGlobal.showAlert(EventProcess.this,
									"please enter " + obj.getLabel(), 2);
						else
							AppGlobal.showAlert(EventProcess.this, ""
									+ obj.getErrorMsg(), 2);
					} else {
						if (selectedVal.size() > 0) {
							// For int fields, "3" becomes 3 and 3.0 becomes 3, and other types are
							// left as they are. A non-numeric string throws NumberFormatException,
							// which the outer catch turns into a failed validation.
							if (obj.getDataType().equals("int")) {
								for (int l = 0; l < selectedVal.size(); l++) {
									if (selectedVal.get(l) instanceof String) {
										selectedVal
												.set(l,
														Integer.parseInt((String) selectedVal
																.get(l)));
									} else if (selectedVal.get(l) instanceof Double) {
										selectedVal.set(l,
												((Double) selectedVal.get(l))
														.intValue());
									}
								}

							}

							// Single-select stores the first chosen value as a scalar.
							// Multi-select stores the whole List in row order.
							if (obj.isMultiSelect() == false) {

								myMap2.put(obj.getName(), selectedVal.get(0));
							} else {
								myMap2.put(obj.getName(), selectedVal);
							}
						}
					}

				} else if (obj.getControlType()
						.equalsIgnoreCase("DROPDOWN")) {

					// Dropdowns get no seeded key, so a mandatory dropdown fails here until a
					// dialog row has put a value under its name.
					TextView txtDropValue = (TextView) layoutDynamicFields
							.findViewById(i);
					if (obj.isMandatory() && !myMap2.containsKey(obj.getName())) {
						if (obj.getErrorMsg() == null)
							txtDropValue.setError("please select at list one!");
						else
							txtDropValue.setError(obj.getErrorMsg());
						isValidate = false;
					}

					for (Map.Entry<String, Object> entry : myMap2.entrySet()) {
						if (arrEventUI.get(i).getName()
								.equalsIgnoreCase(entry.getKey())) {

							// The key can exist while the label still shows the prompt text. That
							// case is also treated as "nothing chosen".
							if (obj.isMandatory()
									&& (txtDropValue.getText().toString()
											.trim().length() == 0 || txtDropValue
											.getText().equals(obj.getLabel()))) {
								if (arrEventUI.get(i).getErrorMsg() == null)
									txtDropValue
											.setError("please select at list one!");
								else
									txtDropValue.setError(arrEventUI.get(i)
											.getErrorMsg());
								isValidate = false;
							}
							if (txtDropValue.getText().toString().trim()
									.length() > 0) {
								try {
									// Puts back the value already chosen in the dialog. The
									// visible text is only used to decide whether an answer
									// exists.
									myMap2.put(entry.getKey(),
											entry.getValue());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				isValidate = false;
			}
		}
		try {
			return isValidate;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValidate;

	}

	/**
	 * Builds the request body. When a fixParam exists, each map entry is put into that same
	 * JSONObject, so the server-given keys go back with the answers added or overwritten. Keys
	 * written by an earlier submit of the same step stay in it. With an empty map the loop never
	 * runs, and a fresh empty object is sent even when fixParam exists.
	 */
	private void convertHashmapToObj(Map<String, Object> myMap,
			Object eventFixParam) {
		jsonObject = new JSONObject();
		for (Map.Entry<String, Object> entry : myMap.entrySet()) {
			try {
				if (eventFixParam != null) {
					// Makes jsonObject point at the stored fixParam object itself. Later puts
					// therefore change eventFixParam too, until the next step reply replaces it.
					jsonObject = (JSONObject) eventFixParam;
				}
				String key = entry.getKey();
				Object hashValue = entry.getValue();
				if (hashValue instanceof Integer) {
					jsonObject.put(key, hashValue);
				} else
					jsonObject.put(key, hashValue);
				Log.d(" hash put json ", " hash put json ==>   "
						+ jsonObject.toString());
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The body is sent once, after all entries are merged.
		commonform(jsonObject);
	}

	/**
	 * The stepId of the last reply picks the endpoint. Any value other than -1 posts to
	 * processeventclick, whose reply rebuilds the form for the next step. A value of -1 posts to
	 * confirmrequestapi, whose reply leads to payment. Both send the body as the single data
	 * field.
	 */
	private void commonform(JSONObject hashMap) {
		if (AppGlobal.isNetwork(this)) {

			String json = hashMap.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			if (stepId != -1) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new AsyncApiCall(EventProcess.this, "processeventclick",
							params, true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							"https://mobileapp.eventbooking.example/api/v1/event/processeventclick");
				} else {
					new AsyncApiCall(EventProcess.this, "processeventclick",
							params, true).execute("https://mobileapp.eventbooking.example/api/v1/event/processeventclick");
				}
				Log.e("TAG", "Webservice Url 11q1 : "
						+ "https://mobileapp.eventbooking.example/api/v1/event/processeventclick"
						+ json.toString());
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					new AsyncApiCall(EventProcess.this, "confirmrequestapi",
							params, true).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							"https://mobileapp.eventbooking.example/api/v1/event/confirmrequestapi");
				} else {
					new AsyncApiCall(EventProcess.this, "confirmrequestapi",
							params, true).execute("https://mobileapp.eventbooking.example/api/v1/event/confirmrequestapi");
				}
				Log.e("TAG", "Webservice next Url : "
						+ "https://mobileapp.eventbooking.example/api/v1/event/confirmrequestapi"
						+ json.toString());
			}
		} else {
			// Without a network the answers stay in myMap and the form stays on screen, so the
			// user can press Proceed again.
			AppGlobal.showAlert(
					EventProcess.this,
					getResources()
							.getString(R.string.network_not_available), 2);
		}

	}

	protected void finishAct() {
		finish();
		// Plays the slide-back transition after finishing, matching the slide-in used when screens
		// are opened from here.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onDelieverResponse(String serviceType, String data,
			Exception error) {
		if (serviceType.equalsIgnoreCase("processeventclick")) {
			try {
				JSONObject json = new JSONObject(data);
				// STATUS "1" means success. Any other status shows the server MESSAGE and leaves
				// the current form and stepId untouched.
				if (json.getString("STATUS").equalsIgnoreCase("1")) {
					// The same body is read twice: once into EventResMain through getMapper for
					// the typed fields, and once as a JSONObject for the status and the raw
					// fixParam.
					EventResMain obj = getMapper().readValue(
							data, EventResMain.class);
					arrEventUI = obj.getDATA().getEventUI();
					// This stepId decides the endpoint of the next submit. A reply carrying -1
					// makes the next Proceed confirm the order.
					stepId = obj.getDATA().getEventFixParam().getStepId();
					eventFix = obj.getDATA().getEventFixParam();
					eventHeader = obj.getDATA().getPageTitle();
					lblHeader.setText(eventHeader);
					myMap.clear();
					generateForm();
					try {
						// fixParam is captured only when the typed reply has one. Otherwise
						// eventFixParam keeps the object from the previous step.
						if (eventFix != null) {
							eventFixParam = json.getJSONObject("DATA")
									.getJSONObject("fixParam");
							Log.d("eventFixJson", "eventFixJson"
									+ eventFixParam);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AppGlobal.showAlert(EventProcess.this,
							json.getString("MESSAGE"), 2);
				}

			} catch (Exception e) {
				e.printStackTrace();
				AppGlobal.showAlert(EventProcess.this,
						"something went wrong, please try again", 2);
			}
		} else if (serviceType.equalsIgnoreCase("confirmrequestapi")) {
			try {
				Log.e("TAG", "Response : " + data);
				JSONObject json = new JSONObject(data);
				// On success, orderId and the displayDetails strings are stored in static
				// AppConstant fields before PayDetail opens, and orderId is also passed to
				// PayDetail directly.
				if (json.getString("STATUS").equalsIgnoreCase("1")) {
					JSONObject jsonObject = json.getJSONObject("DATA");
					AppConstant.ORDER_ID = jsonObject.getString("orderId")
							.toString();
					JSONArray jsonArray = jsonObject
							.getJSONArray("displayDetails");
					ArrayList<String> arrDetails = new ArrayList<>();
					// Each entry is read with getString, so numbers in displayDetails become text
					// in arrDetails.
					for (int i = 0; i < jsonArray.length(); i++) {
						if (jsonArray.get(i) != null)
							arrDetails.add(jsonArray.getString(i));
					}
					AppConstant.ARRAY_DETAILS = arrDetails;
					callPaymentScreen();
				} else {
					AppGlobal.showAlert(EventProcess.this,
							json.getString("MESSAGE"), 2);
				}

			} catch (Exception e) {
				e.printStackTrace();
				AppGlobal.showAlert(EventProcess.this,
						"something went wrong, please try again", 2);
			}
		}
	}

	/**
	 * Rebuilds the form from scratch: old views and answers are removed, and Proceed stays hidden
	 * until a SUBMITBUTTON entry shows it. Each control is passed its index i as view id. An entry
	 * with an unknown type adds no view, but its index is still used up, so every id stays equal
	 * to its arrEventUI position.
	 */
	public void generateForm() {
		layoutDynamicFields.removeAllViews();
		myMap.clear();
		btnProceed.setVisibility(View.GONE);
		for (int i = 0; i < arrEventUI.size(); i++) {
			EventUI obj = arrEventUI.get(i);
			// A null entry gets an alert and no view, and the loop goes on with the next entry.
			if (obj == null) {
				AppGlobal.showAlert(EventProcess.this, "no service found", 2);
			} else {
				if (obj.getControlType().equalsIgnoreCase("CUSTOMSELECT")) {
					generateCustomSelectLayout(i, obj);
				} else if (obj.getControlType()
						.equalsIgnoreCase("STEPPER")) {
					generateStepperController(i, obj);
				} else if (obj.getControlType().equalsIgnoreCase(
						"DROPDOWN")) {
					generateDropDownControl(i, obj);
				} else if (obj.getControlType()
						.equalsIgnoreCase("CALENDER")) {
					generateCalenderControl(i, obj);
				} else if (obj.getControlType().equalsIgnoreCase("INPUTBOX")) {
					generateInputboxForm(i, obj);
				} else if (obj.getControlType().equalsIgnoreCase(
						"SUBMITBUTTON")) {
					// With several SUBMITBUTTON entries, the last one's label is shown. Each pass
					// animates the button again and sets the same listener again.
					btnProceed.setText(obj.getLabel());
					btnProceed.setVisibility(View.VISIBLE);
					btnProceed.startAnimation(bottom_to_top);
					btnProceed.setOnClickListener(EventProcess.this);
				}
			}
		}
	}

	/**
	 * Shows a tappable label with a down arrow. Tapping opens a dialog that lists every option,
	 * and choosing one sets the label text and the answer in myMap. The label TextView carries the
	 * index id that validateFields looks up.
	 */
	public void generateDropDownControl(final int id, final EventUI obj) {
		try {

			LinearLayout thirdContainer = new LinearLayout(EventProcess.this);
			LinearLayout.LayoutParams thirdparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			thirdparams.gravity = Gravity.CENTER_VERTICAL;
			thirdContainer.setLayoutParams(thirdparams);
			thirdContainer.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.white));
			thirdContainer.setOrientation(LinearLayout.HORIZONTAL);
			thirdContainer.setPadding(10, 10, 10, 10);

			final TextView txtName = new TextView(EventProcess.this);
			LinearLayout.LayoutParams txtNameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			txtNameParams.gravity = Gravity.LEFT;
			txtNameParams.gravity = Gravity.CENTER_VERTICAL;
			txtName.setLayoutParams(txtNameParams);

			txtName.setTypeface(getRobotoMedium());
			txtName.setId(id);
			txtName.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.white));
			txtName.setText(obj.getLabel());
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			txtName.setPadding(dp15, dp10, dp10, dp10);
			thirdContainer.addView(txtName);

			ImageView imgArrow = new ImageView(EventProcess.this);
			LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageParams.gravity = Gravity.RIGHT;
			ImageParams.gravity = Gravity.CENTER_VERTICAL;
			imgArrow.setLayoutParams(ImageParams);
			imgArrow.setPadding((dp15 * 2), dp10, dp10, dp10);
			imgArrow.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_down_arrow));
			thirdContainer.addView(imgArrow);

			txtName.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// Clears any error left by an earlier validation as soon as the user opens
						// the list again.
						txtName.setError(null);
						final Dialog dialog = new Dialog(EventProcess.this,
								R.style.FullHeightDialog);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.setContentView(R.layout.list_event_group_item);
						ScrollView view = (ScrollView) dialog
								.findViewById(R.id.scrollOrderSegration);
						LinearLayout layoutScrollSegratiopMap = (LinearLayout) dialog
								.findViewById(R.id.layoutScrollSegratiopMap);
						LinearLayout parentContainer = new LinearLayout(
								EventProcess.this);
						LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						parentContainer.setLayoutParams(parentParam);
						parentContainer
								.setOrientation(LinearLayout.VERTICAL);
						parentContainer.setBackgroundColor(EventProcess.this
								.getResources().getColor(R.color.app_bg));

						// Adds one row per option: icon on the left, then label, divider and
						// details stacked on the right.
						for (int d = 0; d < obj.getOptionsArr().size(); d++) {
							final StepperObject steObj = obj.getOptionsArr()
									.get(d);
							LinearLayout childContainer = new LinearLayout(
									EventProcess.this);
							LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							childContainer.setLayoutParams(params1);
							// The margins still apply after setLayoutParams, because the view
							// keeps a reference to this same params object.
							params1.setMargins(20, 20, 20, 20);
							childContainer
									.setOrientation(LinearLayout.HORIZONTAL);
							childContainer
									.setBackgroundColor(EventProcess.this
											.getResources().getColor(
													R.color.white));
							childContainer.setPadding(10, 10, 10, 10);

							LinearLayout thirdContainer = new LinearLayout(
									EventProcess.this);

							LinearLayout.LayoutParams thirdParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									1.0f);
							thirdParam.gravity = Gravity.CENTER_VERTICAL;
							thirdContainer.setLayoutParams(thirdParam);
							thirdContainer
									.setOrientation(LinearLayout.VERTICAL);
							thirdContainer.setBackgroundColor(EventProcess.this
									.getResources()
									.getColor(R.color.transparent));

							LinearLayout fourContainer = new LinearLayout(
									EventProcess.this);
							LinearLayout.LayoutParams fourParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT,
									1.0f);
							fourContainer.setLayoutParams(fourParam);
							fourParam.setMargins(25, 0, 25, 20);
							fourContainer
									.setOrientation(LinearLayout.VERTICAL);
							fourContainer.setBackgroundColor(EventProcess.this
									.getResources()
									.getColor(R.color.transparent));

							ImageView img = new ImageView(EventProcess.this);
							LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							imgparam.gravity = Gravity.CENTER;
							imgparam.setMargins(dp10, dp2, dp2, dp2);
							img.setLayoutParams(imgparam);
							img.setAdjustViewBounds(false);
							imageLoder.displayImage(steObj.getIconImage(),
									img, options);
							thirdContainer.addView(img);

							// A null icon URL has already been given to displayImage, which shows
							// the empty-URL image. Hiding the view afterwards removes that
							// placeholder.
							if (steObj.getIconImage() == null) {
								img.setVisibility(View.GONE);
							}

							TextView txtLabel = new TextView(EventProcess.this);
							txtLabel.setLayoutParams(parentParam);
							txtLabel.setTypeface(getRobotoMedium());
							txtLabel.setText(steObj.getLabel());
							txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									16f);
							txtLabel.setPadding(dp10, dp10, dp10, dp10);
							fourContainer.addView(txtLabel);

							View dividerdec = new View(EventProcess.this);
							dividerdec.setBackgroundColor(EventProcess.this
									.getResources()
									.getColor(R.color.divider));
							dividerdec.setLayoutParams(fourParam);
							dividerdec.setMinimumHeight(2);
							fourContainer.addView(dividerdec);

							TextView txtDescr = new TextView(EventProcess.this);
							txtDescr.setLayoutParams(parentParam);
							txtDescr.setTypeface(getRobotoLight());
							txtDescr.setText(steObj.getDetails());
							txtDescr.setTextSize(TypedValue.COMPLEX_UNIT_SP,
									14f);
							txtDescr.setPadding(dp10, 0, dp10, dp10);
							fourContainer.addView(txtDescr);

							childContainer
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											// Sets the label, closes the dialog, then converts the
											// value for int fields: "2" becomes 2 and 2.0 becomes
											// 2.
											txtName.setText(steObj.getLabel());
											dialog.dismiss();
											Object value = steObj.getValue();
											if (obj.getDataType()
													.equals("int")) {
												if (steObj.getValue() instanceof String) {
													value = Integer
															.parseInt((String) steObj
																	.getValue());
												} else if (steObj.getValue() instanceof Double) {
													value = ((Double) steObj
															.getValue())
															.intValue();
												}
											}
											// With submitOnClick, the whole myMap is sent at once
											// through convertHashmapToObj and commonform, without
											// running validateFields.
											if (obj.isSubmitOnClick()) {

												myMap.put(obj.getName(), value);
												convertHashmapToObj(myMap,
														eventFixParam);

											} else {
												myMap.put(obj.getName(), value);
											}
										}
									});

							childContainer.addView(thirdContainer);
							childContainer.addView(fourContainer);

							parentContainer.addView(childContainer);
						}

						layoutScrollSegratiopMap.addView(parentContainer);

						TextView btnClose = (TextView) dialog
								.findViewById(R.id.btnClose);

						btnClose.setOnClickListener(new OnClickListener() {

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
			});
			// Only the row container goes into the form. The label inside it keeps the index id,
			// so findViewById still reaches it.
			layoutDynamicFields.addView(thirdContainer);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a vertical block in which child 0 is the header and every later child is an option
	 * row, so row k is option k-1. The click handler and validateFields both rely on this order.
	 * The block carries the index id, and every row is tagged with that same id.
	 */
	public void generateCustomSelectLayout(final int id, final EventUI obj) {
		try {

			LinearLayout parentContainer = new LinearLayout(EventProcess.this);
			LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			parentContainer.setLayoutParams(parentParam);
			parentParam.setMargins(0, dp5, 0, 0);
			parentContainer.setOrientation(LinearLayout.VERTICAL);
			parentContainer
					.setBackgroundColor(EventProcess.this.getResources()
							.getColor(R.color.transparent));
			parentContainer.setId(id);

			TextView txtHeaderName = new TextView(EventProcess.this);
			LinearLayout.LayoutParams txtHParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			txtHParams.gravity = Gravity.LEFT;
			txtHParams.gravity = Gravity.CENTER_VERTICAL;
			txtHeaderName.setLayoutParams(txtHParams);
			txtHeaderName.setTypeface(getRobotoMedium());
			txtHeaderName.setText(obj.getLabel());
			txtHeaderName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			txtHeaderName.setPadding(dp10, dp5, 0, dp5);
			parentContainer.addView(txtHeaderName);
			for (int j = 0; j < obj.getOptionsArr().size(); j++) {

				StepperObject steObj = obj.getOptionsArr().get(j);

				LinearLayout middleContainer = new LinearLayout(
						EventProcess.this);
				LinearLayout.LayoutParams middleparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				middleContainer.setLayoutParams(middleparams);
				middleContainer.setOrientation(LinearLayout.HORIZONTAL);
				middleContainer.setBackgroundColor(getResources().getColor(
						R.color.white));
				middleContainer
						.setPadding(dp5, 0, dp5, 0);
				// The Integer tag lets the row's click handler find its parent block by id without
				// holding a reference to it.
				middleContainer.setTag(id);

				LinearLayout firstLayout = new LinearLayout(EventProcess.this);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				firstLayout.setLayoutParams(params1);
				params1.gravity = Gravity.CENTER_VERTICAL;
				params1.setMargins(dp5, 0, 0, 0);
				firstLayout.setOrientation(LinearLayout.VERTICAL);

				ImageView img = new ImageView(EventProcess.this);
				img.setAdjustViewBounds(true);
				img.setScaleType(ScaleType.FIT_CENTER);
				img.setLayoutParams(params1);
				imageLoder.displayImage(steObj.getIconImage(), img, options);
				firstLayout.addView(img);

				// Same placeholder removal as in the dropdown rows: a null URL shows the empty-URL
				// image, so the image view is hidden.
				if (steObj.getIconImage() == null) {
					img.setVisibility(View.GONE);
				}

				LinearLayout childLayout = new LinearLayout(EventProcess.this);
				LinearLayout.LayoutParams childparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				childparams.gravity = Gravity.CENTER_VERTICAL;
				childLayout.setLayoutParams(childparams);
				childLayout.setOrientation(LinearLayout.VERTICAL);
				childLayout.setPadding(dp5, dp5, dp5, 0);

				LinearLayout secondLayout = new LinearLayout(EventProcess.this);
				LinearLayout.LayoutParams secondparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				secondparams.gravity = Gravity.CENTER_VERTICAL;
				secondLayout.setLayoutParams(secondparams);
				secondLayout.setOrientation(LinearLayout.HORIZONTAL);
				secondLayout.setPadding(dp5,  dp5, dp5, dp5);

				LinearLayout thirdLayout = new LinearLayout(EventProcess.this);
				LinearLayout.LayoutParams thirdparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				thirdparams.gravity = Gravity.CENTER_VERTICAL;
				thirdLayout.setLayoutParams(thirdparams);
				thirdLayout.setOrientation(LinearLayout.VERTICAL);
				thirdLayout
						.setPadding(dp5, 0, dp5, 0);

				TextView txtName = new TextView(EventProcess.this);
				LinearLayout.LayoutParams txtNameParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				txtNameParams.gravity = Gravity.LEFT;
				txtNameParams.gravity = Gravity.CENTER_VERTICAL;
				txtName.setLayoutParams(txtNameParams);
				txtName.setTypeface(getRobotoMedium());
				txtName.setText(steObj.getLabel());
				txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				txtName.setPadding(dp5, dp5, dp5, 0);
				txtName.setTag(steObj.getName());
				secondLayout.addView(txtName);

				ImageView locationImg = new ImageView(EventProcess.this);
				LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ImageParams.gravity = Gravity.RIGHT;
				ImageParams.gravity = Gravity.CENTER_VERTICAL;
				locationImg.setLayoutParams(ImageParams);
				locationImg.setPadding((dp10 * 2), dp5, 0, dp5);
				locationImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_loc));
				secondLayout.addView(locationImg);

				ImageView segmentMapImg = new ImageView(EventProcess.this);
				ImageParams.gravity = Gravity.RIGHT;
				ImageParams.gravity = Gravity.CENTER_VERTICAL;
				segmentMapImg.setLayoutParams(ImageParams);
				segmentMapImg.setPadding((dp10 * 2), dp5, dp5, dp5);
				segmentMapImg.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_version));
				secondLayout.addView(segmentMapImg);
				// The segment icon gets no id of its own, so it cannot be confused with a form
				// control found by index id.
				segmentMapImg.setId(View.NO_ID);

				TextView txtDetail = new TextView(EventProcess.this);
				txtDetail.setLayoutParams(middleparams);
				txtDetail.setTypeface(getRobotoLight());
				txtDetail.setText(steObj.getDetails());
				txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
				txtDetail.setPadding(dp5, 0, dp10, dp15);
				thirdLayout.addView(txtDetail);

				View divider = new View(EventProcess.this);
				LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				dividerParams.setMargins(dp10, 0, 0, 0);
				divider.setBackgroundColor(EventProcess.this.getResources()
						.getColor(R.color.divider));

				divider.setLayoutParams(dividerParams);
				divider.setMinimumHeight(2);
				thirdLayout.addView(divider);

				if (steObj.getDetails() == null) {
					txtDetail.setVisibility(View.GONE);
				}

				// The map icon is hidden only when both coordinates are null. One coordinate is
				// enough to show it.
				if (steObj.getLatitude() == null
						&& steObj.getLongitude() == null) {
					locationImg.setVisibility(View.GONE);
				} else {
					locationImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Opens MapActivity with the whole option object as an extra, which
							// needs StepperObject to be Serializable or Parcelable for putExtra to
							// accept it.
							Intent intent = new Intent(EventProcess.this,
									MapActivity.class);
							intent.putExtra("isMap", true);
							intent.putExtra("isFromEvent", true);
							intent.putExtra("eventLocation", steObj);
							intent.putExtra("pageTitle", eventHeader);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right,
									R.anim.slide_out_left);
						}
					});
				}

				// In single-select mode every other row is whitened before this one is toggled. In
				// multi-select mode only this row toggles. A row whose background color int equals
				// -855310 turns white, and any other turns event_Selected.
				middleContainer.setOnClickListener(new OnClickListener() {
					@Override
					@TargetApi(Build.VERSION_CODES.HONEYCOMB)
					public void onClick(View v) {
						int colorId = 0;
						Drawable background = v.getBackground();
						if (background instanceof ColorDrawable) {
							colorId = ((ColorDrawable) background).getColor();
						}
						if (obj.isMultiSelect() == false) {

							Integer parentId = (Integer) v.getTag();
							LinearLayout parentLayout = (LinearLayout) layoutDynamicFields
									.findViewById(parentId);
							int count = parentLayout.getChildCount();
							// deselect the other option rows; child 0 is the header label
							for (int i = 1; i < count; i++) {
								if ((LinearLayout) v != parentLayout
										.getChildAt(i)) {
									LinearLayout tempL = (LinearLayout) parentLayout
											.getChildAt(i);
									tempL.setBackgroundColor(EventProcess.this
											.getResources().getColor(
													R.color.white));

								}
							}
							// In single-select mode with submitOnClick, the raw option value is
							// put and sent at once, before the row's own color changes and without
							// the int conversion that validateFields applies.
							if (obj.isSubmitOnClick()) {

								myMap.put(obj.getName(), steObj.getValue());
								convertHashmapToObj(myMap, eventFixParam);

							}
						}
						Log.d("color", "color ==>" + colorId);
						if (colorId == -855310) {
							v.setBackgroundColor(EventProcess.this
									.getResources().getColor(R.color.white));
						} else {
							v.setBackgroundColor(EventProcess.this
									.getResources().getColor(
											R.color.event_Selected));
						}
					}
				});

				// The segment dialog is wired only when the option has segment entries. Otherwise
				// the icon is hidden.
				if (steObj.getSegmentMapArr() != null
						&& steObj.getSegmentMapArr().size() > 0) {
					segmentMapImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							final Dialog dialog = new Dialog(EventProcess.this,
									R.style.FullHeightDialog);
							dialog.getWindow().setBackgroundDrawable(
									new ColorDrawable(Color.TRANSPARENT));
							dialog.setContentView(R.layout.list_event_group_item);
							ScrollView view = (ScrollView) dialog
									.findViewById(R.id.scrollOrderSegration);
							LinearLayout layoutScrollSegratiopMap = (LinearLayout) dialog
									.findViewById(R.id.layoutScrollSegratiopMap);

							LinearLayout parentContainer = new LinearLayout(
									EventProcess.this);
							LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.MATCH_PARENT);
							parentContainer.setLayoutParams(parentParam);
							parentContainer
									.setOrientation(LinearLayout.VERTICAL);
							parentContainer
									.setBackgroundColor(EventProcess.this
											.getResources()
											.getColor(R.color.app_bg));
							// Adds one segmentFun row per entry to a fresh container, so each
							// opening of the dialog builds its list anew.
							for (int d = 0; d < steObj.getSegmentMapArr()
									.size(); d++) {

								SegregationMap segMap = steObj
										.getSegmentMapArr().get(d);
								segmentFun(segMap, d, parentContainer);

							}

							layoutScrollSegratiopMap.addView(parentContainer);

							TextView btnClose = (TextView) dialog
									.findViewById(R.id.btnClose);

							btnClose.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {

									dialog.dismiss();
								}
							});
							dialog.show();
						}

					});
				} else {
					segmentMapImg.setVisibility(View.GONE);
				}

				middleContainer.addView(firstLayout);

				childLayout.addView(secondLayout);
				childLayout.addView(thirdLayout);
				middleContainer.addView(childLayout);
				parentContainer.addView(middleContainer);
			}
			layoutDynamicFields.addView(parentContainer);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Appends one row for a SegregationMap: icon, label, divider and value text. The row id is its
	 * position in the dialog list, which is separate from the index ids used inside the form.
	 */
	private void segmentFun(SegregationMap segMap, int j,
			LinearLayout parentContainer) {

		LinearLayout childContainer = new LinearLayout(EventProcess.this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childContainer.setLayoutParams(params1);
		params1.setMargins(dp10, dp10, dp10, 0);
		childContainer.setOrientation(LinearLayout.HORIZONTAL);
		childContainer.setBackgroundColor(EventProcess.this.getResources()
				.getColor(R.color.white));
		childContainer.setPadding(dp5, dp5, dp5, dp5);
		childContainer.setId(j);

		LinearLayout thirdContainer = new LinearLayout(EventProcess.this);

		LinearLayout.LayoutParams thirdParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		thirdParam.gravity = Gravity.CENTER_VERTICAL;
		thirdContainer.setLayoutParams(thirdParam);
		thirdContainer.setOrientation(LinearLayout.VERTICAL);
		thirdContainer.setBackgroundColor(EventProcess.this.getResources()
				.getColor(R.color.transparent));

		LinearLayout fourContainer = new LinearLayout(EventProcess.this);
		LinearLayout.LayoutParams fourParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		fourContainer.setLayoutParams(fourParam);
		fourParam.setMargins(dp10, 0, dp10, dp10);
		fourContainer.setOrientation(LinearLayout.VERTICAL);
		fourContainer.setBackgroundColor(EventProcess.this.getResources()
				.getColor(R.color.transparent));

		ImageView img = new ImageView(EventProcess.this);
		LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		imgparam.gravity = Gravity.CENTER;
		imgparam.setMargins(dp10, dp2, dp2, dp2);
		img.setLayoutParams(imgparam);
		img.setAdjustViewBounds(false);
		imageLoder.displayImage(segMap.getIconImage(), img, options);
		thirdContainer.addView(img);

		TextView txtName = new TextView(EventProcess.this);
		txtName.setLayoutParams(params1);
		txtName.setTypeface(getRobotoMedium());
		txtName.setText(segMap.getLabel());
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		txtName.setPadding(dp10, dp10, dp10, dp10);
		fourContainer.addView(txtName);

		View dividerdec = new View(EventProcess.this);
		dividerdec.setBackgroundColor(EventProcess.this.getResources()
				.getColor(R.color.divider));
		dividerdec.setLayoutParams(fourParam);
		dividerdec.setMinimumHeight(2);
		fourContainer.addView(dividerdec);

		TextView txtDetail = new TextView(EventProcess.this);
		txtDetail.setLayoutParams(params1);
		txtDetail.setTypeface(getRobotoLight());
		txtDetail.setText(segMap.getValue());
		txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		txtDetail.setPadding(dp10, 0, dp10, dp10);
		fourContainer.addView(txtDetail);

		childContainer.addView(thirdContainer);
		childContainer.addView(fourContainer);

		parentContainer.addView(childContainer);

	}

	private void layoutSegMap(StepperObject steObj) {

	}

	/**
	 * The hint shows the label, and a non-empty default value is prefilled. Tapping opens
	 * CalenderRangeView with the from and to dates, this view's id as DateId and any excluded
	 * dates, using request code 2, which onActivityResult handles.
	 */
	public void generateCalenderControl(final int id, final EventUI obj) {
		try {
			final TextView txtSelect = new TextView(EventProcess.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, dp2, 0, 0);
			txtSelect.setLayoutParams(params);
			txtSelect.setId(id);
			txtSelect.setTypeface(getRobotoLight());
			txtSelect.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.white));
			
			if (obj.getDefaultValue() != null && !obj.getDefaultValue().isEmpty()) {
				txtSelect.setText(obj.getDefaultValue());
			} 
			txtSelect.setHint(obj.getLabel());
			txtSelect.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			txtSelect.setPadding(dp10, dp10, dp10, dp10);
			// Seeds an empty placeholder. validateFields replaces it with the shown date only when
			// the text is non-blank and differs from the label.
			myMap.put(obj.getName(), "");
			txtSelect.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						txtSelect.setError(null);
						Intent intent = new Intent(EventProcess.this,
								CalenderRangeView.class);
						intent.putExtra("fromDate", obj.getFromDate());
						intent.putExtra("toDate", obj.getToDate());
						intent.putExtra("DateId", id);
						if (obj.getExcludeDates() != null
								&& obj.getExcludeDates().size() > 0) {
							intent.putExtra("excludeDates",
									obj.getExcludeDates());
						}

						startActivityForResult(intent, 2);
						overridePendingTransition(R.anim.slide_top_to_bottom,
								R.anim.stay);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			layoutDynamicFields.addView(txtSelect);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a single-line box with the index id. Only ALPHABETIC and NUMERIC set an input type; any
	 * other value keeps the EditText default. The empty-string seed lets validateFields find the
	 * key when it checks and stores the text.
	 */
	public void generateInputboxForm(final int id, final EventUI obj) {
		try {
			final EditText edittxtName = new EditText(EventProcess.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, dp2, 0, 0);

			if (obj.getInputType() != null) {
				if (obj.getInputType().equalsIgnoreCase("ALPHABETIC")) {
					edittxtName.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if (obj.getInputType().equalsIgnoreCase("NUMERIC")) {
					edittxtName.setInputType(InputType.TYPE_CLASS_NUMBER);
				}

			}

			edittxtName.setLayoutParams(params);
			edittxtName.setId(id);
			edittxtName.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.white));
			edittxtName.setTypeface(getRobotoLight());
			edittxtName.setHint(obj.getLabel());
			if (obj.getDefaultValue() != null && !obj.getDefaultValue().isEmpty()) {
				edittxtName.setText(obj.getDefaultValue());
			}
			// LengthFilter caps the typed length at the server's maxLength. A value of 0 lets
			// nothing be typed.
			edittxtName.setFilters(new InputFilter[] { new LengthFilter(obj
					.getMaxLength()) });
			edittxtName.setTextColor(EventProcess.this.getResources().getColor(
					R.color.dark_gray));
			edittxtName.setHintTextColor(EventProcess.this.getResources()
					.getColor(R.color.light_gray));
			edittxtName.setSingleLine(true);
			edittxtName.setPadding(dp15, dp15, dp15, dp15);
			edittxtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			// The Next key moves focus to the following focusable view instead of closing the
			// keyboard.
			edittxtName.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			myMap.put(obj.getName(), "");
			layoutDynamicFields.addView(edittxtName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a white card with a label, an optional segment icon, optional details and a number
	 * picker. Unlike other controls, its answer is kept only in myMap: it is seeded from the
	 * picker's start value and updated on every change.
	 */
	public void generateStepperController(final int id, final EventUI obj) {
		try {
			LinearLayout mainLayout = new LinearLayout(EventProcess.this);
			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mainLayout.setLayoutParams(mainParams);
			mainLayout.setOrientation(LinearLayout.VERTICAL);
			mainLayout.setId(id);
			mainLayout.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.transparent));

			LinearLayout parentLayout = new LinearLayout(EventProcess.this);
			LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			parentParams.setMargins(dp10, dp10, dp10, dp10);
			parentLayout.setLayoutParams(parentParams);
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			parentLayout.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.white));
			parentLayout.setPadding(dp10, 0, dp10,dp10);

			LinearLayout childLayout = new LinearLayout(EventProcess.this);
			LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			childLayout.setLayoutParams(childParams);
			childLayout.setOrientation(LinearLayout.VERTICAL);
			childLayout.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.white));
			childLayout.setPadding(dp10, 0, dp10, 0);

			LinearLayout thirdContainer = new LinearLayout(EventProcess.this);
			LinearLayout.LayoutParams thirdparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			thirdparams.gravity = Gravity.CENTER_VERTICAL;
			thirdContainer.setLayoutParams(thirdparams);
			thirdContainer.setOrientation(LinearLayout.HORIZONTAL);
			thirdContainer.setPadding(dp5, dp5, dp5, dp5);

			TextView txtName = new TextView(EventProcess.this);
			LinearLayout.LayoutParams txtNameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			txtNameParams.gravity = Gravity.LEFT;
			txtNameParams.gravity = Gravity.CENTER_VERTICAL;
			txtName.setLayoutParams(txtNameParams);
			txtName.setTypeface(getRobotoMedium());
			txtName.setText(obj.getLabel());
			txtName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			txtName.setPadding(dp10, dp10, dp10, dp10);
			thirdContainer.addView(txtName);

			ImageView segmentMapImg = new ImageView(EventProcess.this);
			LinearLayout.LayoutParams ImageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageParams.gravity = Gravity.RIGHT;
			ImageParams.gravity = Gravity.CENTER_VERTICAL;
			segmentMapImg.setLayoutParams(ImageParams);
			segmentMapImg.setPadding((dp10 * 2), dp5, dp5, dp5);
			segmentMapImg.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_version));
			thirdContainer.addView(segmentMapImg);

			View divider = new View(EventProcess.this);
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dividerParams.setMargins(60, 0, 60, 0);
			divider.setBackgroundColor(EventProcess.this.getResources()
					.getColor(R.color.divider));

			divider.setLayoutParams(dividerParams);
			divider.setMinimumHeight(2);
			childLayout.addView(divider);

			TextView txtDetail = new TextView(EventProcess.this);
			txtDetail.setLayoutParams(childParams);
			txtDetail.setTypeface(getRobotoLight());
			txtDetail.setText(obj.getDetails());
			txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			txtDetail.setPadding(dp10, dp10, dp10, dp10);
			childLayout.addView(txtDetail);

			// With no details, both the text and its divider are hidden, so the picker sits right
			// under the label row.
			if (obj.getDetails() == null) {
				txtDetail.setVisibility(View.GONE);
				divider.setVisibility(View.GONE);
			}

			final CustomNumberPicker npPicker = new CustomNumberPicker(
					getApplicationContext(), null);
			npPicker.setPadding(dp10, 0, 0, dp10);

			childLayout.addView(npPicker);

			// With a values array, the picker runs from minQty to the last index. For example,
			// five values with minQty 0 give 0..4. Without values it uses minQty..maxQty.
			if (obj.getValues() != null) {
				npPicker.setRange(obj.getMinQty(), obj.getValues().length - 1,
						obj.getValues());
			} else {
				npPicker.setRange(obj.getMinQty(), obj.getMaxQty());
			}

			npPicker.setOnChangeListener(new OnChangedListener() {

				@Override
				public void onChanged(CustomNumberPicker picker, int oldVal,
						int newVal) {
					try {
						int currentNumber = picker.getCurrent();
						// The line price is rate times the quantity. For example, rate 250.0 and
						// quantity 3 give "750.0" in txtQtyPrice.
						double extPrice1 = obj.getRate() * currentNumber;
						txtQtyPrice = String.valueOf(extPrice1);
						qtySelect = currentNumber;
						// Stores the quantity as an Integer, the type validateFields requires for
						// steppers.
						myMap.put(obj.getName(), qtySelect);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			if (obj.getSegmentMapArr() != null
					&& obj.getSegmentMapArr().size() > 0) {
				segmentMapImg.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						final Dialog dialog = new Dialog(EventProcess.this,
								R.style.FullHeightDialog);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(Color.TRANSPARENT));
						dialog.setContentView(R.layout.list_event_group_item);
						ScrollView view = (ScrollView) dialog
								.findViewById(R.id.scrollOrderSegration);
						LinearLayout layoutScrollSegratiopMap = (LinearLayout) dialog
								.findViewById(R.id.layoutScrollSegratiopMap);

						LinearLayout parentContainer = new LinearLayout(
								EventProcess.this);
						LinearLayout.LayoutParams parentParam = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);
						parentContainer.setLayoutParams(parentParam);
						parentContainer.setOrientation(LinearLayout.VERTICAL);
						parentContainer.setBackgroundColor(EventProcess.this
								.getResources().getColor(R.color.app_bg));
						for (int d = 0; d < obj.getSegmentMapArr().size(); d++) {

							SegregationMap segMap = obj.getSegmentMapArr().get(
									d);
							segmentFun(segMap, d, parentContainer);

						}

						layoutScrollSegratiopMap.addView(parentContainer);

						TextView btnClose = (TextView) dialog
								.findViewById(R.id.btnClose);

						btnClose.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								dialog.dismiss();
							}
						});
						dialog.show();
					}

				});
			} else {
				segmentMapImg.setVisibility(View.GONE);
			}
			// Seeds the start value so an untouched picker still has an Integer in myMap. If that
			// value is 0, validateFields rejects the form.
			qtySelect = npPicker.getCurrent();
			myMap.put(obj.getName(), qtySelect);
			parentLayout.addView(thirdContainer);
			parentLayout.addView(childLayout);
			mainLayout.addView(parentLayout);
			layoutDynamicFields.addView(mainLayout);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// -1 is Activity.RESULT_OK. A cancelled pick leaves the date text as it was.
			if (resultCode == -1) {
				for (int i = 0; i < arrEventUI.size(); i++) {

					EventUI obj = arrEventUI.get(i);
					if (obj.getControlType().equalsIgnoreCase("CALENDER")) {
						try {
							TextView txt = (TextView) layoutDynamicFields
									.findViewById(i);
							String selDate = data
									.getStringExtra(AppConstant.SEL_DATE);
							// The DateId in the result is compared with each calendar view's id,
							// so only the field that opened the picker gets the date.
							int dateId = data.getExtras().getInt("DateId");
							if (dateId == txt.getId()) {
								txt.setText(selDate);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Required by AnimationListener for bottom_to_top. This callback and the two after it are
	 * empty, so no step depends on the animation's progress.
	 */
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Opens PayDetail for the order id saved from the confirm reply. AppConstant.PAYMENT_MODULE is
	 * set to EVENT_MODULE before the start, payAmount is sent as 0.0 and paymentModule as 8.
	 */
	private void callPaymentScreen() {

		Intent i = new Intent(this, PayDetail.class);
		double d = 0.0;
		Log.d("pay detail", String.valueOf(d));
		AppConstant.PAYMENT_MODULE = AppConstant.EVENT_MODULE;
		i.putExtra("orderId", AppConstant.ORDER_ID);
		i.putExtra("payAmount", d);
		i.putExtra("paymentModule", 8);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}
}
