/*
 * Fetches the user's coupons from the "mycoupon" service, shows them in a ListView through
 * CouponListAdapter, and lets the user filter them by category and price. onCreateView builds the
 * views and sends the request, and onDelieverResponse parses the reply, stores it in
 * MyApplication.arMyCouponDataList and binds the adapter. The filter screen returns its choice to
 * onActivityResult, which calls applyFilter. applyFilter always starts from that shared cached
 * list, not from the rows on screen, so filters applied one after another do not narrow each
 * other. Tapping a row's terms view sends a "termscondition" request, and its reply comes back
 * through the same onDelieverResponse and is shown as a numbered dialog.
 */
package com.welroria.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.constants.AppGlobal;
import com.welroria.helper.RoundedImageView;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.CouponObject;
import com.welroria.model.FilterModel;
import com.welroria.model.MyCouponResponse;
import com.welroria.model.TermsandContionsResponse;
import com.welroria.recharge.CouponFilterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sujav.welroria.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class MyCouponListActivity extends Fragment implements WsResponseListener {

	ListView couponList;
	CouponListAdapter objAdapter;
	/**
	 * The list on screen. Responses and filters replace it whole, and the adapter built from it
	 * holds the same object, so it is swapped rather than edited in place.
	 */
	ArrayList<CouponObject> arCouponList = new ArrayList<CouponObject>();
	LinearLayout btnFilter, btnBack;
	TextView txtError;
	TextView lblHeader;
	int cid = 0;
	int maxCoupons;
	Button btnProcceddtopay;
	static ArrayList<FilterModel> arTextViewList = new ArrayList<FilterModel>();
	LinearLayout	emptyview;
	/**
	 * Parses the server's expiry strings, which use the day-month-year form with dashes.
	 * Locale.ENGLISH keeps parsing and the month names from sdfNew independent of the device
	 * locale.
	 */
	SimpleDateFormat sdfCurrent = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	SimpleDateFormat sdfNew = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views must exist before the request goes out, because onDelieverResponse writes
		// straight into them.
		View v = inflater.inflate(R.layout.layout_couponlist, container, false);
		initView(v);
		// When the device is offline nothing is requested and no toast appears here, because the
		// toast branch lives inside getCouponsInfo.
		if (AppGlobal.isNetwork(getActivity())) {
			getCouponsInfo();
		}
		btnFilter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starting the activity from the fragment sends its result to this fragment's
				// onActivityResult, where request code 1 runs the filter.
				Intent i = new Intent(getActivity(), CouponFilterActivity.class);
				i.putExtra("myCoupons", true);
				startActivityForResult(i, 1);
				getActivity().

						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	    btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((BaseTabbarContainer)getParentFragment()).popFragment();
			}
		});

		return v;
	}

	private void initView(View v) {
		couponList = (ListView) v.findViewById(R.id.couponlist);
		lblHeader = (TextView) v.findViewById(R.id.lblHeader);
		btnFilter = (LinearLayout) v.findViewById(R.id.btnFilter);
		btnBack = (LinearLayout) v.findViewById(R.id.btnBack);
		btnProcceddtopay = (Button) v.findViewById(R.id.btnProceedtopay);
		txtError = (TextView) v.findViewById(R.id.txtError);
		emptyview= (LinearLayout) v.findViewById(R.id.emptyview);
		// Requires the host activity to be a BaseActivty, which supplies the shared Roboto
		// typefaces.
		lblHeader.setTypeface(((BaseActivty)getActivity()).getRobotoLight());
		txtError.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		btnProcceddtopay.setTypeface(((BaseActivty)getActivity()).getRobotoRegular());
		// The filter button stays hidden until a non-empty list arrives, and this class never
		// shows the pay button.
		btnFilter.setVisibility(View.GONE);
		emptyview.setVisibility(View.GONE);
		txtError.setText("Sorry!!\nNo Coupon list is available for now!");
		btnProcceddtopay.setVisibility(View.GONE);
	}

	private void getCouponsInfo() {
		if (AppGlobal.isNetwork(getActivity())) {
			JSONObject data = new JSONObject();
			try {
				// The request body is a JSON string, passed as the single "data" form field.
				data.put("serviceId", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = data.toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", json));
			// From API 11 the task runs on the thread-pool executor, so it does not queue behind
			// other AsyncTasks on the default serial executor.
			if (Build.VERSION.SDK_INT >= 11)
				new AsyncApiCall(getActivity(), this, "mycoupon", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://service.example/api/v1/coupon/mycoupon"});
			else
				new AsyncApiCall(getActivity(), this, "mycoupon", params, true).execute(new String[]{"http://service.example/api/v1/coupon/mycoupon"});
			Log.e("TAG", "Webservice Url : http://service.example/api/v1/coupon/mycoupon");
		} else {
			AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
		}

	}

	public class CouponBean {
		public CouponObject cobj;
		public boolean isSelect;
		public int couponCodeId;

		public CouponBean(CouponObject cobj, boolean isSelect, int couponCodeId) {
			this.cobj = cobj;
			this.isSelect = isSelect;
			this.couponCodeId = couponCodeId;
		}

		public CouponObject getCobj() {
			return cobj;
		}

		public void setCobj(CouponObject cobj) {
			this.cobj = cobj;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setIsSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public int getCouponCodeId() {
			return couponCodeId;
		}

		public void setCouponCodeId(int couponCodeId) {
			this.couponCodeId = couponCodeId;
		}
	}

	@Override
	public void onDelieverResponse(String serviceType, String data, Exception error) {
		if (error == null) {
			Log.e("TAG", "Response : " + data);
			if (serviceType.equalsIgnoreCase("mycoupon")) {
				try {
					// If arCouponList is still the object stored in
					// MyApplication.arMyCouponDataList, clearing it empties that cache as well
					// until the assignment below replaces it.
					arCouponList.clear();
					// A parse failure falls into the catch below, which shows the empty view.
					MyCouponResponse obj = ((BaseActivty)getActivity()).getMapper().readValue(data, MyCouponResponse.class);
					if (obj.getSTATUS() == 1) {
						arCouponList = obj.getDATA();
						// The cache and the displayed list are the same object from this point.
						// applyFilter copies the cache before it filters, so the cache itself is
						// not changed.
						MyApplication.arMyCouponDataList = arCouponList;
						if(arCouponList.size()>0){
                            emptyview.setVisibility(View.GONE);
                            couponList.setVisibility(View.VISIBLE);
                            btnFilter.setVisibility(View.VISIBLE);
                        }else{
                            emptyview.setVisibility(View.VISIBLE);
                            couponList.setVisibility(View.GONE);
                            btnFilter.setVisibility(View.GONE);
                        }
						objAdapter = new CouponListAdapter(getActivity(),  arCouponList);
						couponList.setAdapter(objAdapter);
					} else {
                        emptyview.setVisibility(View.VISIBLE);
                        couponList.setVisibility(View.GONE);
                        btnFilter.setVisibility(View.GONE);
						AppGlobal.showToast(getActivity(), obj.getMESSAGE(), 2);
					}
				} catch (Exception e) {
					e.printStackTrace();
					emptyview.setVisibility(View.VISIBLE);
					couponList.setVisibility(View.GONE);
					btnFilter.setVisibility(View.GONE);
				}
			}
			else if (serviceType.equalsIgnoreCase("termscondition")) {
				try {
					TermsandContionsResponse obj = ((BaseActivty)getActivity()).getMapper().readValue(data, TermsandContionsResponse.class);

					LayoutInflater li = LayoutInflater.from(getActivity());
					View promptsView = li.inflate(R.layout.layout_tncpopup, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

					alertDialogBuilder.setView(promptsView);
					TextView userInput = (TextView) promptsView
							.findViewById(R.id.cityname);
					String str = "";
					// Numbers each term from 1, so the terms "A" and "B" become "1. A\n2. B\n". A
					// missing terms list raises an exception, which the catch below handles, and
					// then no dialog is shown.
					ArrayList<String> arrTnc = obj.getData().getTc();
					for (int i =0;i< arrTnc.size();i++){
						str = str+ (i+1)+". "+arrTnc.get(i)+"\n";
					}
					userInput.setText(str);
					alertDialogBuilder.setTitle("Terms and Condition");
					// The dialog cannot be cancelled by back or by an outside tap, so only OK
					// dismisses it.
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.dismiss();
										}
									});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			AppGlobal.showToast(getActivity(), error.getLocalizedMessage(), 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode , Intent data) {
		super.onActivityResult( requestCode,  resultCode,  data);
		switch(requestCode) {
			case (1) : {
				if (resultCode == getActivity().RESULT_OK) {
					// The result must be "category,price" with at least one comma. For example,
					// "Food,free" becomes applyFilter("Food", "free").
					String result=data.getStringExtra("result");
					applyFilter(result.split(",")[0],result.split(",")[1]);
				}
				break;
			}
			case (2) : {
				// Request code 2 with RESULT_OK closes the host activity.
				if (resultCode == Activity.RESULT_OK) {
					finishAct();
				}
				break;
			}
		}
	}

	/**
	 * Finishes the host activity with the reverse slide, which mirrors the forward transition used
	 * when the filter screen opens.
	 */
	protected void finishAct() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Filters the cached coupons in two passes, first by category name and then by price, and
	 * rebinds the list. For example, with category "All" and price "paid", coupons priced 0 and 49
	 * leave only the one priced 49.
	 */
	private void applyFilter( String category,String price) {
			ArrayList<CouponObject> arTempList = new ArrayList<CouponObject>();
			ArrayList<CouponObject> arConstList = new ArrayList<CouponObject>();
			arConstList.clear();
        arConstList.addAll(MyApplication.arMyCouponDataList);
			arTempList.clear();
			// "All" or an empty category keeps every cached coupon. Any other value is matched
			// against each coupon's category name, ignoring case.
			if (category.equalsIgnoreCase("All")||category.equalsIgnoreCase("")) {
				arTempList.addAll(arConstList);
			} else {
				for (int i = 0; i < arConstList.size(); i++) {
					if (arConstList.get(i).getCouponCategory().getName().equalsIgnoreCase(category)) {
                        arTempList.add(arConstList.get(i));
					}
				}
			}
			// new list, so the cached coupon data is not emptied
			arCouponList = new ArrayList<CouponObject>();
			// "free" keeps price 0 exactly, and "paid" keeps every non-zero price. Any other
			// value, such as "All", keeps the whole category result.
			if (price.equalsIgnoreCase("free")) {
				for (int i = 0; i < arTempList.size(); i++) {
					if (arTempList.get(i).getPrice()==0) {
							arCouponList.add(arTempList.get(i));
					}
				}
			} else if (price.equalsIgnoreCase("paid")) {
				for (int i = 0; i < arTempList.size(); i++) {
					if (arTempList.get(i).getPrice()!=0) {
							arCouponList.add(arTempList.get(i));
					}
				}
			} else {
                // Here the displayed list becomes the temporary list itself, not a copy of it.
                arCouponList = arTempList;
			}
			objAdapter = new CouponListAdapter(getActivity(), arCouponList);
			couponList.setAdapter(objAdapter);
			objAdapter.notifyDataSetChanged();
		// An empty result shows txtError in place of the list.
		if (arCouponList.size() > 0) {
			txtError.setVisibility(View.GONE);
			couponList.setVisibility(View.VISIBLE);
		} else {
			txtError.setVisibility(View.VISIBLE);
			couponList.setVisibility(View.GONE);
		}

	}


    /**
     * Binds CouponObject rows from the list it was given. It keeps that reference, so the rows
     * follow whatever the fragment passed at construction.
     */
    public class CouponListAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;
        ArrayList<CouponObject> arCouponListAdp = new ArrayList<>();
        private ImageLoader imageLoder = ImageLoader.getInstance();
        Activity ctx;
        DisplayImageOptions optionsImageCOver;
        int selectedCoupons = 0;

        public CouponListAdapter(Activity ctx, ArrayList<CouponObject> arCouponList) {
            this.ctx = ctx;
            this.arCouponListAdp = arCouponList;
            this.mInflater = ctx.getLayoutInflater();
            // Shows no_preview while loading, for an empty URI and on failure, and caches in
            // memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap
            // memory.
            optionsImageCOver = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .showImageOnLoading(R.drawable.no_preview).showImageForEmptyUri(R.drawable.no_preview)
                    .showImageOnFail(R.drawable.no_preview).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public int getCount() {
            return arCouponListAdp.size();
        }

        public Object getItem(int position) {
            return arCouponListAdp.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A recycled row reuses the holder stored in its tag. A row without a tag is inflated
            // again.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_mycoupons_items, parent, false);
                holder.itemname = (TextView) convertView.findViewById(R.id.couponname);
                holder.category = (TextView) convertView.findViewById(R.id.expirydate);
                holder.couponcode = (TextView) convertView.findViewById(R.id.couponcode);
                holder.description = (TextView) convertView.findViewById(R.id.coupondescription);
                holder.tc = (TextView) convertView.findViewById(R.id.btnTC);
                holder.selectWrap = (RelativeLayout) convertView.findViewById(R.id.btnSelectItem);
                holder.imgSelect = (ImageView) convertView.findViewById(R.id.btnSelectIcon);
                holder.imgLogo = (RoundedImageView) convertView.findViewById(R.id.imgLogo);
                holder.imgCover = (ImageView) convertView.findViewById(R.id.imgCover);
                holder.couponselected = (FrameLayout) convertView.findViewById(R.id.couponselectedwrap);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Recycled rows may carry earlier state, so visibility is set on every bind.
            holder.couponcode.setVisibility(View.VISIBLE);
            try {
                holder.itemname.setTypeface(((BaseActivty) ctx).getRobotoBold());
                holder.category.setTypeface(((BaseActivty)ctx).getRobotoRegular());
                holder.description.setTypeface(((BaseActivty)ctx).getRobotoRegular());
                holder.tc.setTypeface(((BaseActivty)ctx).getRobotoRegular());
                holder.couponcode.setTypeface(((BaseActivty)ctx).getRobotoBold());

                holder.couponcode.setText(arCouponListAdp.get(position).getCouponCode());
                holder.itemname.setText(arCouponListAdp.get(position).getName());
                // Expiry is skipped when it is null, empty or the literal text "null". A parse
                // failure jumps to the catch, and the image, description and terms listener of
                // that row are then left unset.
                if (arCouponListAdp.get(position).getExpirydate() != null && !arCouponListAdp.get(position).getExpirydate().equalsIgnoreCase("") && !arCouponListAdp.get(position).getExpirydate().equalsIgnoreCase("null")) {
                    Date date1 = sdfCurrent.parse(arCouponListAdp.get(position).getExpirydate());
                    holder.category.setText("Valid till " + sdfNew.format(date1));
                } else {
                    holder.category.setText("");
                }
                imageLoder.displayImage(arCouponListAdp.get(position).getImage(), (holder.imgCover), optionsImageCOver);
                holder.description.setText("Coupon Code:");

                // The listener is created on every bind so that it captures this row's current
                // position, not the position the recycled view had before.
                holder.tc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTermsCondition(arCouponListAdp.get(position).getId());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        private class ViewHolder {

            TextView category;
            TextView itemname;
            TextView description;
            TextView couponcode;
            ImageView imgSelect;
            ImageView imgCover;
            RoundedImageView imgLogo;
            RelativeLayout selectWrap;
            FrameLayout couponselected;
            TextView tc;

        }

        /**
         * The id must be a decimal integer string, because it is sent as a numeric couponId. The
         * reply is delivered to the outer fragment, MyCouponListActivity.this.
         */
        private void getTermsCondition(String id) {
            if (AppGlobal.isNetwork(getActivity())) {
                JSONObject data = new JSONObject();
                try {
                    data.put("couponId", Integer.parseInt(id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String json = data.toString();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("data", json));
                if (Build.VERSION.SDK_INT >= 11)
                    new AsyncApiCall(ctx, MyCouponListActivity.this, "termscondition", params, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"http://service.example/api/v1/coupon/termscondition"});
                else
                    new AsyncApiCall(ctx, MyCouponListActivity.this, "termscondition", params, true).execute(new String[]{"http://service.example/api/v1/coupon/termscondition"});
            } else {
                AppGlobal.showToast(getActivity(), getResources().getString(R.string.network_not_available), 2);
            }
        }
    }

    /**
     * Converts ul, ol and li tags into plain-text bullets or numbers, and ignores every other tag.
     * It expects each li to sit inside a ul or ol, because parent is read directly.
     */
    public class MyTagHandler implements Html.TagHandler {
		boolean first = true;
		String parent = null;
		int index = 1;

		@Override
		public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
			if (tag.equals("ul")) parent = "ul";
			else if (tag.equals("ol")) parent = "ol";
			if (tag.equals("li")) {
				if (parent.equals("ul")) {
					// Each li produces two calls, one for the opening tag and one for the closing
					// tag, and first flips on each call, so text is added only once per item.
					if (first) {
						output.append("\n\t\u2022");
						first = false;
					} else {
						first = true;
					}
				} else {
					// index starts at 1 and is never reset, so numbering continues across every
					// ordered list handled by the same instance.
					if (first) {
						output.append("\n\t" + index + ". ");
						first = false;
						index++;
					} else {
						first = true;
					}
				}
			}
		}
	}
}
