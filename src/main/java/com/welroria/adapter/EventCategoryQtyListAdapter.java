/*
 * Drives an expandable list of ticket categories for quantity selection. Each group row shows a
 * category's name, rate and description, and its single child is a flow layout of numbered circles
 * from the category's minimum to its maximum quantity. A tap on a circle stores the quantity and
 * group here and in EventQtySelectionActivity's static qty and pos fields. It reveals that
 * activity's button bar on the first tap, sets the pay button to rate × quantity, and redraws
 * every group so only the chosen circle is filled.
 */
package com.welroria.adapter;

import android.app.Activity;
import android.graphics.Typeface;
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

import com.welroria.base.BaseActivty;
import com.welroria.events.EventQtySelectionActivity;
import com.welroria.flowlayout.FlowLayout;
import com.welroria.model.EventCategoryObject;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EventCategoryQtyListAdapter extends BaseExpandableListAdapter {

    /**
     * Categories backing the groups; the quantity range and rate for each child are read from here
     * too.
     */
    private ArrayList<EventCategoryObject> mParent; // header titles

    private LayoutInflater inflater;

    private ExpandableListView accordion;

    public Activity ctx;

    /**
     * Loaded once and replayed when the button bar first appears.
     */
    private Animation bottom_to_top;

    public int lastExpandedGroupPosition;

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Circle width and height in pixels.
     */
    int dp30 = 0;
    /**
     * The twenty_two dimension, divided back by density; half of it pads each side of a circle.
     */
    int dp10 = 0;
    String showId;
    int maxSeat, numOfSeats = 0;
    DecimalFormat format = new DecimalFormat();
    /**
     * Every quantity drawn is appended here on each child build, so it grows with every redraw.
     */
    public ArrayList<Integer> arTextTag = new ArrayList<Integer>();

    boolean isPressed = false;
    /**
     * Together with selId, this marks the filled circle; both start at 0, and since quantity 0 is
     * never drawn, nothing is filled before the first tap.
     */
    int selPosition = 0;
    int selId = 0;

    /**
     * Makes the button bar reveal and animation happen only on the first tap for this adapter.
     */
    boolean isFirstTime = true;

    public EventCategoryQtyListAdapter(Activity context, ArrayList<EventCategoryObject> parent, ExpandableListView accordion) {
        this.mParent = parent;
        this.inflater = LayoutInflater.from(context);
        this.accordion = accordion;
        ctx = context;

        dp30 = ctx.getResources().getDimensionPixelSize(R.dimen.circle_size);

        dp10 = (int) (ctx.getResources().getDimension(R.dimen.twenty_two) / ctx
                .getResources().getDisplayMetrics().density);

        bottom_to_top = AnimationUtils.loadAnimation(ctx, R.anim.popup_show);
        this.showId = showId;
    }

    public int getNumOfSeats() {
        return numOfSeats;
    }

    public void setNumOfSeats(int numOfSeats) {
        this.numOfSeats = numOfSeats;
    }

    public int getGroupCount() {
        return mParent.size();
    }

    public int getChildrenCount(int groupPosition) {
        // Each category has exactly one child, the quantity picker, so getChild returns null and
        // the child view reads from the group.
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return mParent.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are positions, which stay stable while mParent is unchanged.
     */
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

    public View getGroupView(final int groupPosition,
                             boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_event_selectqty_row,
                    parent, false);
        }

        // Tags the row with the group object's toString text.
        convertView.setTag(getGroup(groupPosition).toString());
        TextView txtClassname = (TextView) convertView
                .findViewById(R.id.txtTitle);
        TextView txtClassprice = (TextView) convertView
                .findViewById(R.id.txtPrice);
        TextView txtClassavailability = (TextView) convertView
                .findViewById(R.id.txtDesc);

        txtClassname.setText(mParent.get(groupPosition).getCategoryname());
        txtClassprice.setText(ctx.getResources().getString(R.string.Rs) + format.format(mParent.get(groupPosition).getRate()));
        txtClassavailability.setText(mParent.get(groupPosition).getDescription());

        txtClassname.setSelected(true);
        txtClassavailability.setSelected(true);

        txtClassname.setTypeface(((BaseActivty) ctx)
                .getRobotoMedium());
        txtClassprice.setTypeface(((BaseActivty) ctx)
                .getRobotoMedium());
        txtClassavailability.setTypeface(((BaseActivty) ctx)
                .getRobotoLight());

        return convertView;
    }

    // builds one selectable circle per quantity between the category's min and max
    public View getChildView(final int pos,
                             int childPosition, boolean isLastChild, View view,
                             ViewGroup viewGroup) {

        if (view == null) {
            view = inflater.inflate(
                    R.layout.list_event_category_qty_row,
                    viewGroup, false);
        }

        // Square size shared by every circle built in this call.
        LinearLayout.LayoutParams lp30 = new LinearLayout.LayoutParams(dp30,
                dp30);


        FlowLayout qtywrap = (FlowLayout) view
                .findViewById(R.id.quantitywrap);

        // A recycled child view still holds the previous circles, so they are cleared before
        // rebuilding or they would pile up.
        qtywrap.removeAllViewsInLayout();

        // Builds circles for min through max inclusive; for example min 1 and max 4 give 1–4. A
        // min of 0 stops the loop at once, and min above max draws none.
        for (int i = mParent.get(pos).getMinQty(); i <= mParent.get(pos).getMaxQty()
                && i != 0; i++) {
            LinearLayout lwrap = new LinearLayout(ctx);
            lwrap.setLayoutParams(lp1);
            lwrap.setPadding(dp10 / 2, dp10 / 2, dp10 / 2,
                    dp10 / 2);

            TextView txt = new TextView(ctx);
            txt.setLayoutParams(lp30);
            txt.setText("" + i);
            // The tag packs "quantity,group", for example "3,2", which the click handler splits
            // back apart.
            txt.setTag(i+","+pos);

            // Only the circle matching both the selected group and quantity gets the filled style;
            // all others get the outline.
            if (selPosition == pos && selId == i) {
                txt.setBackgroundResource(R.drawable.orange_fill_circle);
                txt.setTextColor(ctx.getResources()
                        .getColor(R.color.white));
            } else {
                txt.setBackgroundResource(R.drawable.white_orange_circle);
                txt.setTextColor(ctx.getResources()
                        .getColor(R.color.orange));
            }

            txt.setTypeface(((BaseActivty) ctx)
                    .getRobotoRegular(), Typeface.BOLD);

            // set the text view gravity to center
            txt.setGravity(Gravity.CENTER);
            lwrap.addView(txt);
            qtywrap.addView(lwrap);

            txt.setId(i);
            arTextTag.add(i);
            txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isPressed=true;
                   // The tag, not the loop variables, gives the tapped quantity and group.
                   selId=Integer.parseInt(v.getTag().toString().split(",")[0]);
                    selPosition=Integer.parseInt(v.getTag().toString().split(",")[1]);
                    // The static fields on EventQtySelectionActivity are how the chosen quantity
                    // and group reach that screen.
                    EventQtySelectionActivity.qty = selId;
                    EventQtySelectionActivity.pos = selPosition;

                    if(isFirstTime) {
                        isFirstTime=false;
                        EventQtySelectionActivity.buttonwrap.setVisibility(View.VISIBLE);
                        EventQtySelectionActivity.buttonwrap.startAnimation(bottom_to_top);
                    }

                    // The total is the rate times the quantity; for example a rate of 250 and a
                    // quantity of 3 show "PAY ", the Rs string, then "750".
                    EventQtySelectionActivity.btnQuickPay.setText("PAY " + ctx.getResources().getString(R.string.Rs)+ format.format(mParent.get(pos).getRate()*selId));
                    // Redraws every group, so the previously filled circle, even in another
                    // category, returns to the outline style.
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Records the expanded group and makes the list select it, bringing it into view.
        lastExpandedGroupPosition = groupPosition;
        accordion.setSelectedGroup(groupPosition);
    }
}
