/*
 * Lets the user choose bus filters for a journey date and hands the choice back to the list
 * screen. onCreate builds four departure-time windows for the date passed in the intent and
 * removes duplicate operator and type names from STBusListNewActivity's lists. It then shows
 * operators, types and time windows as groups in an expandable list. The picks that Apply sends
 * back are the static lists on this class: Apply copies them into STBusListNewActivity and returns
 * RESULT_OK with a result extra of "1" or "0". Reset clears both sets, while Back and the back key
 * just close the screen.
 */
package com.welroria.bus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welroria.adapter.STBusFilterListAdapter;
import com.welroria.base.BaseActivty;
import com.welroria.constants.AppConstant;
import com.welroria.model.PrivateBusResponse;
import com.sujav.welroria.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class STBusFilterActivity extends BaseActivty {

    TextView btnReset, btnApplyFilter;
    ExpandableListView filterList;
    STBusFilterListAdapter objAdapter;
    ArrayList<String> arFilterList = new ArrayList<>();
    /**
     * Static, so these picks persist across openings of this screen in the same process until
     * Reset clears them; Apply copies them but leaves them in place.
     */
    public static ArrayList<String> arBusOperatorList = new ArrayList<>();
    public static ArrayList<String> arBusTypeList = new ArrayList<>();
    public static ArrayList<TimeObject> arBusTimeList = new ArrayList<>();
    LinearLayout btnBack;
    TextView lblHeader;
    String cuurentdate;
    PrivateBusResponse obj;
    /**
     * Static record of the date the time windows were last built for; fillTime compares it with
     * the incoming date.
     */
    static String passcurrentdate = "";
    ArrayList<TimeInHours> arTimeInHoursList = new ArrayList<>();
    /**
     * The four windows built by fillTime and handed to the adapter.
     */
    ArrayList<TimeObject> arTimeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_bus_filter);
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                cuurentdate = b.getString(AppConstant.SEL_DATE);
            }
            // fillTime runs before the adapter is built below, because the adapter takes
            // arTimeList and the de-duplicated operator and type lists. The group titles are added
            // in the order Operator, Type, Time.
            fillTime();
            initView();
            arFilterList.add("Bus Operator");
            arFilterList.add("Bus Type");
            arFilterList.add("Bus Time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        objAdapter = new STBusFilterListAdapter(STBusFilterActivity.this, arFilterList, STBusListNewActivity.arBusOperatorList, STBusListNewActivity.arBusTypeList, arTimeList, filterList);
        filterList.setAdapter(objAdapter);

        btnApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    STBusListNewActivity.arBusOperator.clear();
                    STBusListNewActivity.arBusType.clear();
                    STBusListNewActivity.arBusTime.clear();

                    STBusListNewActivity.arBusOperator.addAll(arBusOperatorList);
                    STBusListNewActivity.arBusType.addAll(arBusTypeList);
                    STBusListNewActivity.arBusTime.addAll(arBusTimeList);
                    // Both branches return RESULT_OK, so only the result extra tells the caller
                    // whether any filter is set: "1" when at least one of the three lists is
                    // non-empty and "0" when all are empty.
                    if (STBusListNewActivity.arBusOperator.size() > 0 || STBusListNewActivity.arBusType.size() > 0 || STBusListNewActivity.arBusTime.size() > 0) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "1");
                        setResult(RESULT_OK, returnIntent);
                        finishAct();
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", "0");
                        setResult(RESULT_OK, returnIntent);
                        finishAct();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset clears the picks here and the applied filters on STBusListNewActivity,
                    // but it neither closes the screen nor sets a result.
                    arBusOperatorList.clear();
                    arBusTypeList.clear();
                    arBusTimeList.clear();
                    STBusListNewActivity.arBusTime.clear();
                    STBusListNewActivity.arBusOperator.clear();
                    STBusListNewActivity.arBusType.clear();
                    objAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finishAct();
    }

    /**
     * The transition is overridden right after finish, so this screen leaves with slide_bottom
     * while the screen beneath uses stay.
     */
    protected void finishAct() {
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_bottom);

    }

    /**
     * The date string is split on "-" and read as day, month and year at indexes 0, 1 and 2. If no
     * date extra was given, cuurentdate is null and the split throws, so the catch skips both the
     * time windows and the de-duplication below.
     */
    private void fillTime() {
        arTimeInHoursList.add(new TimeInHours(5, 9, "5 AM - 9 AM"));
        arTimeInHoursList.add(new TimeInHours(9, 17, "9 AM - 5 PM"));
        arTimeInHoursList.add(new TimeInHours(17, 21, "5 PM - 9 PM"));
        arTimeInHoursList.add(new TimeInHours(21, 5, "9 PM - 5 AM"));

        Calendar calendar;
        Calendar calendar1;
        try {

            // arTimeList is an instance field, so it is empty in each new activity and the windows
            // are rebuilt every time onCreate calls this method.
            if (arTimeList.size() == 0 || !passcurrentdate.equals(cuurentdate)) {
                arTimeList.clear();
                for (int i = 0; i < arTimeInHoursList.size(); i++) {
                    passcurrentdate = cuurentdate;

                    calendar = Calendar.getInstance();
                    calendar.set(Calendar.MILLISECOND, 0);
                    // The month is reduced by one because Calendar months start at 0. The
                    // milliseconds are cleared, so each Date falls on the whole hour.
                    calendar.set(Integer.parseInt(cuurentdate.split("-")[2]), Integer.parseInt(cuurentdate.split("-")[1]) - 1, Integer.parseInt(cuurentdate.split("-")[0]), arTimeInHoursList.get(i).getFromhour(), 0, 0);
                    // getTimeInMillis forces the Calendar to compute its time from the fields just
                    // set; the returned value is not kept.
                    calendar.getTimeInMillis();

                    calendar1 = Calendar.getInstance();
                    calendar1.set(Calendar.MILLISECOND, 0);
                    calendar1.set(Integer.parseInt(cuurentdate.split("-")[2]), Integer.parseInt(cuurentdate.split("-")[1]) - 1, Integer.parseInt(cuurentdate.split("-")[0]), arTimeInHoursList.get(i).getTohour(), 0, 0);
                    // the last slot ends on the following day
                    if (i == arTimeInHoursList.size() - 1) {
                        // Only the window at the last index gets the extra day, so the one that
                        // crosses midnight must stay last: it runs from 21:00 on the date to 05:00
                        // on the next day. Adding through DAY_OF_YEAR also carries over a month or
                        // year end.
                        calendar1.add(Calendar.DAY_OF_YEAR, 1);
                        calendar.getTimeInMillis();
                    } else {
                        calendar.getTimeInMillis();
                    }
                    arTimeList.add(new STBusFilterActivity.TimeObject(calendar.getTime(), calendar1.getTime(), arTimeInHoursList.get(i).getDisplayTime()));
                }
            }
            // Each list makes a round trip through a HashSet to drop repeated names in place; the
            // order afterwards is the set's iteration order, not the order the names arrived in.
            HashSet hs = new HashSet();
            hs.addAll(STBusListNewActivity.arBusOperatorList);
            STBusListNewActivity.arBusOperatorList.clear();
            STBusListNewActivity.arBusOperatorList.addAll(hs);

            HashSet hs1 = new HashSet();
            hs1.addAll(STBusListNewActivity.arBusTypeList);
            STBusListNewActivity.arBusTypeList.clear();
            STBusListNewActivity.arBusTypeList.addAll(hs1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        lblHeader = (TextView) findViewById(R.id.lblHeader);
        btnReset = (TextView) findViewById(R.id.btnReset);
        btnApplyFilter = (TextView) findViewById(R.id.btnApplyFilter);
        filterList = (ExpandableListView) findViewById(R.id.filterlist);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        lblHeader.setTypeface(getRobotoLight());
        btnReset.setTypeface(getRobotoRegular());
        btnApplyFilter.setTypeface(getRobotoRegular());
    }

    /**
     * One departure window, held as two Dates on the chosen day plus the label shown for it;
     * toTime can fall on the next day.
     */
    public static class TimeObject {
        Date fromTime;
        Date toTime;
        String displayTime;

        public TimeObject(Date fromTime, Date toTime, String displayTime) {
            this.fromTime = fromTime;
            this.toTime = toTime;
            this.displayTime = displayTime;
        }

        public Date getFromTime() {
            return fromTime;
        }

        public void setFromTime(Date fromTime) {
            this.fromTime = fromTime;
        }

        public Date getToTime() {
            return toTime;
        }

        public void setToTime(Date toTime) {
            this.toTime = toTime;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }
    }

    /**
     * An hour range in 24-hour form with its label. tohour may be lower than fromhour for the
     * window that wraps past midnight, which fillTime handles by adding a day.
     */
    public static class TimeInHours {
        int fromhour;
        int tohour;
        String displayTime;

        public TimeInHours(int fromhour, int tohour, String displayTime) {
            this.fromhour = fromhour;
            this.tohour = tohour;
            this.displayTime = displayTime;
        }

        public int getFromhour() {
            return fromhour;
        }

        public void setFromhour(int fromhour) {
            this.fromhour = fromhour;
        }

        public int getTohour() {
            return tohour;
        }

        public void setTohour(int tohour) {
            this.tohour = tohour;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }
    }
}
