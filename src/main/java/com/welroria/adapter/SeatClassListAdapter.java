/*
 * Drives an expandable list in which each group row shows a seat category's name, its rate and the
 * fixed word "available", and each group's single child is a row of numbered circles from 1 to
 * maxSeat for choosing a seat count. A tap on a circle stores the count and its group in the
 * shared fields selPos and selParentPos and copies the count into SelectClassActivity.numOfSeats.
 * It then redraws every row so that only that circle is filled. When noScreenLayout is set, the
 * first pick reveals the pay bar in SelectClassActivity and each pick shows rate times count on
 * the pay button. Otherwise a seat layout request for the tapped category is posted through
 * AsyncApiCall.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.async.AsyncApiCall;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppGlobal;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.model.CategoryObject;
import com.welroria.movie.SelectClassActivity;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatClassListAdapter extends BaseExpandableListAdapter {

    /*Context*/
    public Activity ctx;

    /*List*/
    private ArrayList<CategoryObject> mParent;
    private LayoutInflater inflater;
    private ExpandableListView accordion;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Wrap-content params shared by every wrapper layout that holds one number circle.
     */
    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public int lastExpandedGroupPosition;

    /**
     * dp30 is the circle diameter in pixels taken from R.dimen.circle_size. dp10 is the twenty_two
     * dimension in pixels divided by screen density, so a 44 px value on a density-2 screen gives
     * 22, and that number is then used as pixel padding.
     */
    int dp30 = 0, dp10 = 0;

    /**
     * Count from the last tapped circle; it stays 0 until the first tap.
     */
    int numOfSeats = 0;

    /**
     * Uses the default locale's pattern to format the total price, so in a locale that groups
     * thousands with commas, a rate of 450 times 3 seats prints as "1,350".
     */
    DecimalFormat format = new DecimalFormat();

    int maxSeat;
    String showId;
    boolean noScreenLayout;
    private Animation bottom_to_top;

    /**
     * Makes the pay bar reveal and its animation run only on the first pick made through this
     * adapter.
     */
    boolean isFirstTime = true;

    /**
     * selPos is the tapped number and selParentPos is its group. Circles start at 1, so the
     * initial selPos of 0 leaves every circle outlined until the first tap.
     */
    int position = 0, selPos = 0, selParentPos = 0;

    public int getPos() {
        return position;
    }

    public void setPos(int position) {
        this.position = position;
    }
    public int getNumOfSeats() {
        return numOfSeats;
    }

    public void setNumOfSeats(int numOfSeats) {
        this.numOfSeats = numOfSeats;
    }


    /**
     * The context must be a BaseActivty, because the row builders cast it to get fonts. showId
     * must parse as an int when getSeatLayout runs, and maxSeat sets how many circles each child
     * row gets.
     */
    public SeatClassListAdapter(Activity context, ArrayList<CategoryObject> parent, ExpandableListView accordion, String showId, int maxSeat, boolean noScreenLayout) {
        this.mParent = parent;
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        this.ctx = context;
        dp30 = (int) ctx.getResources().getDimension(R.dimen.circle_size);
        dp10 = (int) (ctx.getResources().getDimension(R.dimen.twenty_two) / context.getResources().getDisplayMetrics().density);
        this.maxSeat = maxSeat;
        this.showId = showId;
        this.noScreenLayout = noScreenLayout;
        bottom_to_top = AnimationUtils.loadAnimation(
                ctx, R.anim.popup_show);

    }

    @Override
    public int getGroupCount() {
        return this.mParent.size();
    }

    @Override
    public int getChildrenCount(int parentPosition) {
        // Every category has exactly one child, the quantity picker row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParent.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child row has no data object of its own; getChildView builds it from maxSeat and the
        // selection fields.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup viewGroup) {

        if (groupView == null) {
            groupView = inflater.inflate(R.layout.list_seat_row, viewGroup, false);
        }
        groupView.setTag(getGroup(groupPosition).toString());

        TextView txtClassname = (TextView) groupView.findViewById(R.id.classname);
        TextView txtClassprice = (TextView) groupView.findViewById(R.id.classprice);
        TextView txtClassavailability = (TextView) groupView.findViewById(R.id.classavailability);

        txtClassname.setText(mParent.get(groupPosition).getName());
        // The rate is turned into text by concatenating it with an empty string.
        txtClassprice.setText(""+mParent.get(groupPosition).getRate());
        txtClassavailability.setText("available");

        txtClassname.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        txtClassprice.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        txtClassavailability.setTypeface(((BaseActivty) ctx).getRobotoRegular());

        return groupView;
    }

    @Override
    public View getChildView(final int pos, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = inflater.inflate(R.layout.list_seat_quantity_row, viewGroup, false);
        }

        LinearLayout.LayoutParams lp30 = new LinearLayout.LayoutParams(dp30, dp30);
        FlowLayout qtywrap = (FlowLayout) view.findViewById(R.id.quantitywrap);
        TextView lblSelectQty = (TextView) view.findViewById(R.id.lblSelectQty);
        lblSelectQty.setTypeface(((BaseActivty) ctx).getRobotoMedium());
        lblSelectQty.setPadding(dp10, dp10, dp10, dp10);

        // A recycled child view still holds the circles from its last use, so without this clear
        // the circles would pile up on each redraw.
        qtywrap.removeAllViewsInLayout();
        // Builds one circle per seat count; a maxSeat of 0 or less leaves the row empty.
        for (int i = 1; i <= maxSeat; i++) {
            LinearLayout lwrap = new LinearLayout(ctx);
            lwrap.setLayoutParams(lp1);
            lwrap.setPadding(dp10, dp10/2, dp10/2, dp10/2);

            final TextView txt = new TextView(ctx);

            txt.setLayoutParams(lp30);
            txt.setText("" + i);
            // The tag has the form "count,group", so circle 3 in group 2 is tagged "3,2". The
            // click handler splits it on the comma.
            txt.setTag(i+","+pos);
            // Both the number and the group must match the last tap, so the same number in another
            // category stays outlined.
            if (i==selPos && selParentPos==pos){
                txt.setBackgroundResource(R.drawable.orange_fill_circle);
                txt.setTextColor(ctx.getResources().getColor(R.color.white));
            }else{
                txt.setBackgroundResource(R.drawable.white_orange_circle);
                txt.setTextColor(ctx.getResources().getColor(R.color.orange));
            }

            txt.setTypeface(((BaseActivty) ctx).getRobotoRegular(), Typeface.BOLD);
            txt.setGravity(Gravity.CENTER);
            lwrap.addView(txt);
            qtywrap.addView(lwrap);

            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped button is filled at once; notifyDataSetChanged below redraws
                    // every row so the earlier pick reverts to an outline.
                    TextView txt = (TextView) view;
                    txt.setBackgroundResource(R.drawable.orange_fill_circle);
                    txt.setTextColor(ctx.getResources().getColor(R.color.white));
                    numOfSeats = Integer.parseInt(view.getTag().toString().split(",")[0]);
                    selParentPos = Integer.parseInt(view.getTag().toString().split(",")[1]);
                    // The count reaches the activity through its static field, not through a
                    // callback.
                    SelectClassActivity.numOfSeats = numOfSeats;
                    position = pos;
                    selPos = numOfSeats;
                    notifyDataSetChanged();
                    // Without a screen layout the price is shown at once; otherwise the seat
                    // layout is fetched for the tapped category.
                    if (noScreenLayout){
                        if (isFirstTime) {
                            isFirstTime = false;
                            SelectClassActivity.buttonWrap.setVisibility(View.VISIBLE);
                            SelectClassActivity.buttonWrap.startAnimation(bottom_to_top);
                        }
                        // The total is the category rate times the tapped count, for example 200
                        // times 4 gives 800 on the button.
                        String price = format.format(mParent.get(pos).getRate()* numOfSeats);
                        SelectClassActivity.btnPay.setText("PAY " + ctx.getResources().getString(R.string.Rs) + price);
                    }else {
                        getSeatLayout(mParent.get(pos));
                    }

                }
            });
        }

        return view;
    }


    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Records the expanded group and scrolls the list so that group is selected.
        lastExpandedGroupPosition = groupPosition;
        accordion.setSelectedGroup(groupPosition);
    }

    /**
     * Sends {"showId", "categoryRefId", "seats"} as one JSON string in the form field "data". Here
     * seats carries maxSeat, not the tapped count. A non-numeric showId throws
     * NumberFormatException, which the JSONException catch does not handle.
     */
    protected void getSeatLayout(CategoryObject obj){
        if (AppGlobal.isNetwork(ctx)){

            //create Json object to pass data to server
            JSONObject data = new JSONObject();

            //Add json object
            try {
                data.put("showId", Integer.parseInt(showId));
                data.put("categoryRefId", obj.getId());
                data.put("seats", maxSeat);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = data.toString();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            //Add json string to params
            params.add(new BasicNameValuePair("data", json));

            // From API 11 onward, plain execute runs tasks one at a time, so executeOnExecutor
            // with the thread pool lets this call run alongside other AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11) {
                // do above Android 3.0 stuff
                new AsyncApiCall(ctx, "seatlayout", params, true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://mobileapp.booking-service.example/api/v1/movie/seatlayout");
            } else {
                // do below Android 3.0 stuff
                new AsyncApiCall(ctx, "seatlayout", params, true)
                        .execute("https://mobileapp.booking-service.example/api/v1/movie/seatlayout");
            }

        }else{
            // Without a network, only a toast is shown and no request is made.
            AppGlobal.showToast(ctx, ctx.getResources().getString(R.string.network_not_available), 2);
        }
    }
}
