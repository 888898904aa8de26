/*
 * Shows the offers available for one order and lets the user apply either a typed promo code or an
 * offer picked from the list, then hands the resulting discount back to the screen that started
 * it. Each request posts a JSON body holding the order id through AsyncApiCall with a service tag,
 * and onDelieverResponse picks its branch by that tag. The order id must be read from the intent
 * before getOffers runs, and init must run before any response arrives because the handlers touch
 * the views it binds. State shared across calls is the offer list from the server, the list index
 * last reported by onOfferSelected, and the code sent with the latest apply request.
 */
package com.welroria.payment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welroria.adapter.OfferListAdapter;
import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.interfaces.OfferSelectedListener;
import com.welroria.interfaces.WsResponseListener;
import com.welroria.model.OfferObject;
import com.welroria.model.OfferResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for web-service responses, for offer taps reported by the list adapter, and for
 * the popup animation, whose callbacks do nothing.
 */
@SuppressWarnings("deprecation")
public class OffersActivty extends BaseActivty implements WsResponseListener, OfferSelectedListener, Animation.AnimationListener {

    ListView listOffers;
    OfferListAdapter offerAdapter;
    LinearLayout emptyview;
    Button btnApply, btnApplyOffer;
    EditText txtPromo;
    TextView txtChooseOffer, txtError;

    private Animation bottom_to_top;
    LinearLayout btnBack;
    ImageView btnClose;
    /**
     * Filled from the "orderId" extra in onCreate and sent as "orderId" in every request body.
     */
    String orderID = "";
    /**
     * Replaced wholesale by the server's list on a successful getoffer response, so it may end up
     * null when the response carries no list.
     */
    ArrayList<OfferObject> arrOffers = new ArrayList<OfferObject>();
    /**
     * Holds the code of the latest apply request so the applyoffer response can return the code
     * that was actually sent, whichever button started it.
     */
    String promoCode = "";
    /**
     * Stays -1 until the adapter reports a selection, and the apply-offer button stays hidden
     * until then.
     */
    int selectedOfferIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offers);
        // Keeps the keyboard closed on entry even though the layout has a promo code field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Clears the shared alert flag so that a back press on this screen closes it instead of
        // trying to hide an alert left over from another screen.
        AppGlobal.isAlert = false;

        init();
        orderID = getIntent().getExtras().getString("orderId");

        // Starts from an empty list, which the getoffer response handler later replaces.
        this.arrOffers = new ArrayList<OfferObject>();

        getOffers();
    }

    protected void init() {
        // This popup animation is played on the apply-offer button when the first offer is chosen.
        bottom_to_top = AnimationUtils.loadAnimation(this, R.anim.popup_show);
        bottom_to_top.setAnimationListener(this);

        listOffers = (ListView) findViewById(R.id.listOffers);
        txtPromo = (EditText) findViewById(R.id.txtPromo);
        emptyview = (LinearLayout) findViewById(R.id.emptyview);
        txtError = (TextView) findViewById(R.id.txtError);
        // The empty-state view stays hidden until a response reports no offers or a failed status.
        txtError.setText("Sorry!!\nNo offers available for now!");
        emptyview.setVisibility(View.GONE);
        btnApply = (Button) findViewById(R.id.btnApply);
        btnApplyOffer = (Button) findViewById(R.id.btnApplyOffer);
        txtChooseOffer = (TextView) findViewById(R.id.txtChooseOffer);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        btnClose = (ImageView) findViewById(R.id.btnClose);

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

        // Revealed by onOfferSelected on the first selection.
        btnApplyOffer.setVisibility(View.GONE);

        btnApply.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming is used only for the emptiness check; the untrimmed text is what gets
                // sent, so " ABC " is submitted with its spaces.
                if (txtPromo.getText().toString().trim().length() > 0) {
                    applyOffer(txtPromo.getText().toString());
                } else {
                    AppGlobal.showToast(OffersActivty.this, "please enter valid promo code", 2);
                }
            }
        });

        btnApplyOffer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the code of the offer at the index last reported by onOfferSelected.
                applyOffer(arrOffers.get(selectedOfferIndex).getCode());
            }
        });
    }

    protected void finishAct() {
        // The exit animation is set after finish so that it replaces the default transition: the
        // screen beneath stays in place while this one slides down.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);
    }

    /**
     * Sends {"orderId": ...} as the single form field "data" under the tag "getoffer". When
     * offline it only shows a toast and sends nothing.
     */
    protected void getOffers() {
        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("orderId", orderID);
            } catch (JSONException e) {
                // The error is only printed; the request still goes out with whatever was put
                // before the failure.
                e.printStackTrace();
            }

            String json = data.toString();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            new AsyncApiCall(this, "getoffer", params, true).execute("https://api.ticketing.example/api/v1/offer/getoffer");
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * promoCode is recorded only when the request is actually sent, so an offline attempt leaves
     * the previous code in place.
     */
    protected void applyOffer(String offerCode) {
        if (AppGlobal.isNetwork(this)) {
            promoCode = offerCode;
            JSONObject data = new JSONObject();
            try {
                data.put("orderId", orderID);
                data.put("code", offerCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            new AsyncApiCall(this, "applyoffer", params, true).execute("https://api.ticketing.example/api/v1/offer/applyoffer");
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    /**
     * Posts the same body as getOffers under the tag "removeoffer". The response is shown as it
     * is, in a toast.
     */
    protected void removeOffer() {
        if (AppGlobal.isNetwork(this)) {
            JSONObject data = new JSONObject();
            try {
                data.put("orderId", orderID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("data", json));
            new AsyncApiCall(this, "removeoffer", params, true).execute("https://api.ticketing.example/api/v1/offer/removeoffer");
        } else {
            AppGlobal.showToast(this, getResources().getString(R.string.network_not_available), 2);
        }
    }

    @Override
    public void onDelieverResponse(String serviceType, String data, Exception error) {
        if (error == null) {

            //GET OFFERS
            if (serviceType.equalsIgnoreCase("getoffer")) {
                try {
                    // Parsing uses the base activity's mapper. Any parse or field failure is
                    // caught and printed, leaving the views as they were.
                    OfferResponse obj = getMapper().readValue(data, OfferResponse.class);

                    // A status other than "1" is treated the same way as an empty list: the list
                    // is hidden and the empty view is shown.
                    if (obj.getSTATUS().equalsIgnoreCase("1")) {


                        this.arrOffers = obj.getArrOffers();

                        if (arrOffers != null && arrOffers.size() > 0) {
                            // A new adapter is built for each response, wrapping the same list
                            // object that arrOffers now refers to.
                            offerAdapter = new OfferListAdapter(this, arrOffers);
                            listOffers.setAdapter(offerAdapter);
                            listOffers.setVisibility(View.VISIBLE);
                            emptyview.setVisibility(View.GONE);
                        } else {
                            listOffers.setVisibility(View.GONE);
                            emptyview.setVisibility(View.VISIBLE);
                        }
                    } else {
                        listOffers.setVisibility(View.GONE);
                        emptyview.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //APPLY OFFER
            else if (serviceType.equalsIgnoreCase("applyoffer")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // Only a STATUS of "1" yields a result. A DATA object missing "discounttype"
                    // or "discountamount", or holding non-numeric values, makes getInt throw; that
                    // is caught below and the screen stays open with no message.
                    if (jsonObject.getString("STATUS").equalsIgnoreCase("1")) {
                        JSONObject obj = jsonObject.getJSONObject("DATA");
                        int discountType = obj.getInt("discounttype");
                        int discountAmmount = obj.getInt("discountamount");
                        // For example, DATA {"discounttype":1,"discountamount":50} with promoCode
                        // "SAVE" returns the extras discountType=1, discountAmmount=50,
                        // offerCode="SAVE", plus the server MESSAGE, under RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("discountType", discountType);
                        intent.putExtra("discountAmmount", discountAmmount);
                        intent.putExtra("offerCode", promoCode);

                        intent.putExtra("msg", jsonObject.getString("MESSAGE"));
                        setResult(Activity.RESULT_OK, intent);

                        finishAct();
                    } else {
                        // On failure the server's MESSAGE is shown as an alert and the screen
                        // stays open, so the user can try another code.
                        AppGlobal.showAlert(this, jsonObject.getString("MESSAGE"), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //REMOVE OFFER
            else if (serviceType.equalsIgnoreCase("removeoffer")) {
                try {
                    // Shows the raw response body as received, without parsing it.
                    AppGlobal.showToast(OffersActivty.this, data, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            AppGlobal.showToast(this, error.getLocalizedMessage(), 2);
        }
    }

    @Override
    public void onOfferSelected(int position, boolean isFirstTime) {
        // The adapter decides when isFirstTime is true. On that call the button is revealed, and a
        // bottom margin of 100 pixels is written into the list's existing layout params so its
        // last rows are not covered by the button.
        if (isFirstTime) {
            btnApplyOffer.setVisibility(View.VISIBLE);  //--POPUP SHOWS
            MarginLayoutParams mlp = (MarginLayoutParams) listOffers.getLayoutParams();
            mlp.setMargins(0, 0, 0, 100);
            btnApplyOffer.startAnimation(bottom_to_top);
        }
        // The index is overwritten on every call, so the latest tap decides which code
        // btnApplyOffer sends.
        selectedOfferIndex = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Left empty; the interface requires these callbacks but nothing waits for the animation to
     * end.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // A first back press dismisses an alert if the shared flag says one is showing; otherwise
        // it closes the screen with the slide-down transition.
        if (AppGlobal.isAlert) {
            AppGlobal.hideAlert(this);
        } else {
            finishAct();
        }
    }

    /**
     * Asks for only the most recent task and returns true when that task's top activity belongs to
     * another package. An empty task list returns false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
