/*
 * Shows seat classes as an expandable list: each group row gives a class name, its rate and the
 * text "available", and the one child under each group is a row of numbered circles from 1 to
 * maxSeat. Tapping a circle stores the seat count and group in shared fields and copies the count
 * into MovieSelectClassActivity. On the first tap it reveals and animates the pay button area,
 * then sets the pay text to rate times count. notifyDataSetChanged then redraws the children, so
 * only the circle matching selPos and selParentPos is filled. getSeatLayout separately posts a
 * seat-layout request built from showId, a category id and maxSeat. The context must be a
 * BaseActivty, because every view method casts it for typefaces.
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
import com.welroria.model.LayoutDetailObject;
import com.welroria.movie.MovieSelectClassActivity;
import com.sujav.welroria.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//Adapter for class, and class details with the number of slot.
public class MovieSeatClassListAdapter extends BaseExpandableListAdapter {

	/**
	 * One entry per seat class; its size is the group count and getGroupView and the price step
	 * read from it by group position.
	 */
	private ArrayList<LayoutDetailObject> mParent;
	private LayoutInflater inflater; // layout inflater to inflate our custom layouts.
	/**
	 * Used only by onGroupExpanded to move the selection to the group just opened.
	 */
	private ExpandableListView accordion;

	// Position of the most recently expanded group.
	public int lastExpandedGroupPosition;

	/**
	 * Cast to BaseActivty for fonts and used for resources, views and the request, so it must be
	 * such an activity.
	 */
	public Activity ctx;
	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Wrap-content params shared by every circle's wrapper layout built in getChildView.
	 */
	LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Side of each square circle view in pixels, taken from circle_size with the density already
	 * applied.
	 */
	int dp30 = 0;
	/**
	 * getDimension returns pixels and dividing by density turns them back into the dp number,
	 * which setPadding then uses as pixels; for a 20dp value at density 2.0 this gives 40.0 / 2 =
	 * 20.
	 */
	int dp10 = 0;
	/**
	 * Number of circles drawn per class, and the "seats" value sent in the seat-layout request.
	 */
	int maxSeat;
	/**
	 * Seat count from the last tapped circle, 0 until a tap; setNumOfSeats changes only this
	 * field.
	 */
	int numOfSeats = 0;
	/**
	 * Default-pattern formatter for the total price, so a product of 450.0 is shown as "450".
	 */
	DecimalFormat format = new DecimalFormat();
	/**
	 * isFirstTime lets only the first tap reveal and animate the pay button area.
	 */
	boolean noScreenLayout, isFirstTime = true;
	private Animation bottom_to_top;
	/**
	 * Sent as "showId" in the seat-layout request.
	 */
	int showId;

	/**
	 * Constructor.
	 */
	public MovieSeatClassListAdapter(Activity context,
			ArrayList<LayoutDetailObject> parent, ExpandableListView accordion,
			int showId, int maxbook) {

		mParent = parent;
		// Cache the LayoutInflate to avoid asking for a new one each time.
		inflater = LayoutInflater.from(context);

		this.accordion = accordion;

		ctx = context;

		// Pixel size of circle_size, truncated; getDimension has already applied the density.
		dp30 = (int) ctx.getResources().getDimension(R.dimen.circle_size);
		dp10 = (int) (ctx.getResources().getDimension(R.dimen.twenty_two) / ctx
				.getResources().getDisplayMetrics().density);
		maxSeat = maxbook;
		this.showId = showId;

		bottom_to_top = AnimationUtils.loadAnimation(ctx, R.anim.popup_show);

	}

	/**
	 * position and selParentPos hold the group of the last tap, and selPos holds its circle
	 * number; circles start at 1, so a selPos of 0 highlights nothing.
	 */
	int position = 0, selPos = 0, selParentPos = 0;

	/**
	 * Returns 0 before any tap, which cannot be told apart from a tap in group 0.
	 */
	public int getPos() {
		return position;
	};

	/**
	 * Changes only the stored group, not the highlighted circle, which follows selPos and
	 * selParentPos.
	 */
	public void setPos(int pos) {

		position = pos;
	}

	public int getNumOfSeats() {
		return numOfSeats;
	}

	public void setNumOfSeats(int numOfSeats) {
		this.numOfSeats = numOfSeats;
	}

	@Override
	public int getGroupCount() {
		return mParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// we only display 1 element for each group.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParent.get(groupPosition);
	}

	/**
	 * No child object exists; getChildView builds the child row from adapter fields alone.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are list positions, so they stay stable only while mParent keeps its order.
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Reuses the recycled row when one is given and inflates list_seat_row only when there is
		// none.
		View v = convertView;

		if (v == null)
			v = inflater.inflate(R.layout.list_seat_row, parent, false);

		// we set the group tag as group toString value.
		v.setTag(getGroup(groupPosition).toString());

		TextView txtClassname = (TextView) v.findViewById(R.id.classname);
		TextView txtClassprice = (TextView) v.findViewById(R.id.classprice);
		TextView txtClassavailability = (TextView) v
				.findViewById(R.id.classavailability);

		txtClassname.setText(mParent.get(groupPosition).getName());
		// Concatenating with an empty string turns the numeric rate into text.
		txtClassprice.setText("" + mParent.get(groupPosition).getRate());

		txtClassavailability.setText("available");

		txtClassname
				.setTypeface(((BaseActivty) ctx).getRobotoMedium());
		txtClassprice.setTypeface(((BaseActivty) ctx).getRobotoMedium());
		txtClassavailability.setTypeface(((BaseActivty) ctx)
				.getRobotoRegular());

		return v;

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		View v = convertView;

		if (v == null)
			v = inflater.inflate(R.layout.list_seat_quantity_row, parent,
					false);



		// Square size for each circle, built fresh on each getChildView call.
		LinearLayout.LayoutParams lp30 = new LinearLayout.LayoutParams(dp30,dp30);

		FlowLayout qtywrap = (FlowLayout) v.findViewById(R.id.quantitywrap);
		TextView lblSelectQty = (TextView) v
				.findViewById(R.id.lblSelectQty);
		lblSelectQty
				.setTypeface(((BaseActivty) ctx).getRobotoMedium());
		lblSelectQty.setPadding(dp10, dp10, dp10, dp10);

		// A recycled child view still holds the previous circles, so they are cleared before the
		// loop adds maxSeat new ones.
		qtywrap.removeAllViewsInLayout();

		for (int i = 1; i <= maxSeat; i++) {
			LinearLayout lwrap = new LinearLayout(ctx);
			lwrap.setLayoutParams(lp1);
			lwrap.setPadding(dp10, dp10 / 2, dp10 / 2, dp10 / 2);

			TextView txt = new TextView(ctx);
			txt.setLayoutParams(lp30);
			txt.setText("" + i);
			// The tag packs seat number and group, for example "3,1" for circle 3 in group 1, and
			// the click handler parses it back.
			txt.setTag(i + "," + groupPosition);

			// A circle is filled only when both its number and its group match the last tap; all
			// others get the outlined style.
			if (i == selPos && selParentPos == groupPosition) {
				txt.setBackgroundResource(R.drawable.orange_fill_circle);
				txt.setTextColor(ctx.getResources().getColor(R.color.white));
			} else {
				txt.setBackgroundResource(R.drawable.white_orange_circle);
				txt.setTextColor(ctx.getResources().getColor(R.color.orange));
			}

			txt.setTypeface(
					((BaseActivty) ctx).getRobotoRegular(),
					Typeface.BOLD);
			txt.setGravity(Gravity.CENTER);
			lwrap.addView(txt);
			qtywrap.addView(lwrap);
			
			txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Fills the tapped circle at once; the redraw below restores the outline on
					// the previously chosen circle.
					TextView txt = (TextView) v;
					txt.setBackgroundResource(R.drawable.orange_fill_circle);
					txt.setTextColor(ctx.getResources().getColor(R.color.white));
					// For a tag of "3,1", numOfSeats becomes 3 and selParentPos becomes 1.
					numOfSeats = Integer.parseInt(v.getTag().toString()
							.split(",")[0]);
					selParentPos = Integer.parseInt(v.getTag().toString()
							.split(",")[1]);
					// Copies the count into the activity's static field so the activity can read
					// it.
					MovieSelectClassActivity.numOfSeats = numOfSeats;
					position = groupPosition;
					selPos = numOfSeats;

					if (isFirstTime) {
						isFirstTime = false;
						MovieSelectClassActivity.buttonWrap
								.setVisibility(View.VISIBLE);
						MovieSelectClassActivity.buttonWrap
								.startAnimation(bottom_to_top);
					}

					// Total is the group's rate times the seat count; for example, a rate of 150
					// with 3 seats shows 450.
					String price = format.format(mParent.get(groupPosition)
							.getRate() * numOfSeats);

					MovieSelectClassActivity.btnPay.setText("PAY "
							+ ctx.getResources().getString(R.string.Rs) + price);

					// Rebuilds every child row so the highlight moves to the new choice.
					notifyDataSetChanged();
					
				}
			});
			

		}
		
		return v;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);

		// Save the newly expanded group's position.
		lastExpandedGroupPosition = groupPosition;
		// Moves the list's selection to the group just expanded.
		accordion.setSelectedGroup(groupPosition);

		
	}

	protected void getSeatLayout(CategoryObject obj) {

		if (AppGlobal.isNetwork(ctx)) {
			// The body is a JSON object with showId, categoryRefId and seats; a JSONException is
			// only printed, and whatever was put so far is still sent.
			JSONObject init = new JSONObject();
			String json = null;
			try {
				init.put("showId", showId);
				init.put("categoryRefId", obj.getId());
				init.put("seats", maxSeat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json = init.toString();
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The JSON travels as one form field named data; executeOnExecutor exists from API 11,
			// so newer devices run the call on the thread pool and older ones fall back to
			// execute.
			nameValuePairs.add(new BasicNameValuePair("data", json));

			// If Honeycomb or higher use executeOnExecutor
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new AsyncApiCall(ctx, "seatlayout", nameValuePairs, true)
						.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { "http://mobile.cinema-app.example/api/v1/movie/seatlayout" });
			else
				new AsyncApiCall(ctx, "seatlayout", nameValuePairs, true)
						.execute(new String[] { "http://mobile.cinema-app.example/api/v1/movie/seatlayout" });
		} else
			AppGlobal.showToast(ctx,
					ctx.getResources().getString(R.string.network_not_available),
					2);
	}
	
}
