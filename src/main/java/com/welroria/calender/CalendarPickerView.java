/*
 * init fills months with one first-of-month Calendar per shown month. MonthAdapter then builds
 * each entry afresh as a title, a weekday header and week rows of CalendarCellView. minCal,
 * maxCal, selectedCal and highlightedCal are midnight-truncated Calendars shared by the adapter
 * and the selection code, and every change to them calls notifyDataSetChanged so the visible
 * months rebuild. Until init has run no date is selectable. Taps reach onDayTapped only through
 * the click listeners bindCell puts on selectable cells.
 */
package com.welroria.calender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sujav.welroria.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A scrolling list of months, one grid of day cells each, from the month of the minimum date to
 * the month of the last selectable day. Days from the minimum date up to, but not including, the
 * maximum date can be tapped; a tap selects that single day and tells the listener.
 */
public class CalendarPickerView extends ListView {

    /**
     * onDateUnselected fires only when a different day was selected before, and always just before
     * onDateSelected for the new day.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /**
     * Returned by init so a selected or highlighted date can be set on the new range.
     */
    public class FluentInitializer {

        /**
         * Selects the date and scrolls to its month. A null date, or one outside the range, leaves
         * nothing selected.
         */
        public FluentInitializer withSelectedDate(Date date) {
            // isSelectable is false before init, so calling this too early selects nothing.
            if (date != null && isSelectable(date)) {
                selectedCal = dayOf(date);
                // The selected day lies before maxCal, so its month is always in months and the
                // index found is exact.
                setSelection(monthIndexOf(selectedCal));
                monthAdapter.notifyDataSetChanged();
            }
            return this;
        }

        /**
         * Marks the date with a lighter background; it stays selectable as before.
         */
        public FluentInitializer withHighlightedDate(Date date) {
            if (date != null) {
                highlightedCal = dayOf(date);
                monthAdapter.notifyDataSetChanged();
            }
            return this;
        }
    }

    /**
     * Each entry is day 1 of a shown month, at midnight, kept as its own clone.
     */
    private final List<Calendar> months = new ArrayList<Calendar>();
    private final MonthAdapter monthAdapter = new MonthAdapter();
    private final SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMMM yyyy",
            Locale.getDefault());
    /**
     * All four are set through dayOf, so they hold midnight. maxCal is the first day that can no
     * longer be picked.
     */
    private Calendar minCal, maxCal, selectedCal, highlightedCal;
    /**
     * Never null, because setDecorators swaps null for an empty list, so bindCell can loop without
     * a check.
     */
    private List<CalendarCellDecorator> decorators = Collections.emptyList();
    private OnDateSelectedListener dateListener;
    private final int cellHeight;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp in pixels; on a screen with density 2 this gives 88.
        cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        setDivider(null);
        setDividerHeight(0);
        setAdapter(monthAdapter);
    }

    /**
     * Shows the months from minDate to maxDate. Days before minDate's day and from maxDate's day
     * on cannot be picked. Clears any earlier selection.
     */
    public FluentInitializer init(Date minDate, Date maxDate) {
        if (minDate == null || maxDate == null) {
            throw new IllegalArgumentException("minDate and maxDate must not be null");
        }
        minCal = dayOf(minDate);
        maxCal = dayOf(maxDate);
        // Equal days are rejected too, since their range would hold no selectable day.
        if (!minCal.before(maxCal)) {
            throw new IllegalArgumentException("minDate must be before maxDate");
        }
        selectedCal = null;
        highlightedCal = null;

        months.clear();
        // The day before maxCal is the last selectable one, and it decides the last month shown.
        Calendar lastDay = (Calendar) maxCal.clone();
        lastDay.add(Calendar.DATE, -1);
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Example: min 15 Mar and max 1 May give lastDay 30 Apr. Month starts at 1 Mar, then 1
        // Apr, and 1 May is after lastDay, so two months are added and May is left out.
        while (!month.after(lastDay)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        monthAdapter.notifyDataSetChanged();
        setSelection(0);
        Logr.d("init %s to %s, %d months", minDate, maxDate, months.size());
        return new FluentInitializer();
    }

    /**
     * The selected day (at midnight), or null when none is selected.
     */
    public Date getSelectedDate() {
        return selectedCal == null ? null : selectedCal.getTime();
    }

    public void setDecorators(List<CalendarCellDecorator> decorators) {
        this.decorators = decorators == null
                ? Collections.<CalendarCellDecorator>emptyList() : decorators;
        monthAdapter.notifyDataSetChanged();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    private boolean isSelectable(Date date) {
        if (minCal == null) {
            return false;
        }
        Calendar day = dayOf(date);
        // The lower bound is inclusive and the upper is exclusive. With min 10 Mar and max 12 Mar,
        // the 10th and 11th pass but the 12th does not.
        return !day.before(minCal) && day.before(maxCal);
    }

    private void onDayTapped(Date date) {
        if (!isSelectable(date)) {
            return;
        }
        Calendar old = selectedCal;
        selectedCal = dayOf(date);
        // A repeated tap on the selected day still redraws and calls onDateSelected, but skips
        // onDateUnselected.
        monthAdapter.notifyDataSetChanged();
        if (dateListener != null) {
            if (old != null && !sameDay(old, selectedCal)) {
                dateListener.onDateUnselected(old.getTime());
            }
            dateListener.onDateSelected(selectedCal.getTime());
        }
    }

    private int monthIndexOf(Calendar day) {
        for (int i = 0; i < months.size(); i++) {
            Calendar m = months.get(i);
            if (m.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && m.get(Calendar.MONTH) == day.get(Calendar.MONTH)) {
                return i;
            }
        }
        // This fallback is reached only for a day outside months; it then scrolls to the first
        // month.
        return 0;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Exact millisecond equality matches days only because both sides come from dayOf. A
        // Calendar with a time of day would never match.
        return a != null && b != null && a.getTimeInMillis() == b.getTimeInMillis();
    }

    private static Calendar dayOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The tap targets are the individual CalendarCellViews inside the row.
         */
        @Override
        public boolean isEnabled(int position) {
            // Only the day cells inside a month react to taps, not the month row itself.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context ctx = getContext();
            Calendar month = months.get(position);
            // Computed once per month view, so every cell compares against the same today for the
            // bold mark.
            Calendar today = dayOf(new Date());

            LinearLayout monthView = new LinearLayout(ctx);
            monthView.setOrientation(LinearLayout.VERTICAL);
            monthView.setPadding(0, 0, 0, cellHeight / 3);

            TextView title = new TextView(ctx);
            title.setText(monthNameFormat.format(month.getTime()));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(getResources().getColor(R.color.black_light));
            title.setTypeface(null, Typeface.BOLD);
            title.setPadding(0, cellHeight / 4, 0, cellHeight / 4);
            monthView.addView(title);

            int firstDayOfWeek = month.getFirstDayOfWeek();
            String[] weekdays = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
            LinearLayout header = newWeekRow(ctx);
            for (int i = 0; i < 7; i++) {
                TextView dayName = new TextView(ctx);
                // getShortWeekdays is indexed by Calendar day numbers 1 (Sunday) to 7, with index
                // 0 unused. With firstDayOfWeek 2 (Monday), i=0 gives index 2 (Monday) and i=6
                // gives (1+6)%7+1 = 1 (Sunday).
                dayName.setText(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
                dayName.setGravity(Gravity.CENTER);
                dayName.setTextColor(getResources().getColor(R.color.dark_gray));
                header.addView(dayName, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            monthView.addView(header);

            Calendar day = (Calendar) month.clone();
            // The blank cells before day 1. A month starting on Wednesday (4) with weeks starting
            // on Monday (2) gets (4-2+7)%7 = 2.
            int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
            int daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            int cellCount = lead + daysInMonth;
            LinearLayout week = null;
            // Rounds the cell count up to whole weeks. 2 leading blanks plus 31 days make 33
            // cells, and ((33+6)/7)*7 = 35, which is 5 rows.
            for (int i = 0; i < ((cellCount + 6) / 7) * 7; i++) {
                if (i % 7 == 0) {
                    // i starts at 0, so a row exists before the first cell is added.
                    week = newWeekRow(ctx);
                    monthView.addView(week);
                }
                CalendarCellView cell = new CalendarCellView(ctx);
                week.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
                // Padding cells stay blank and disabled, with no listener.
                if (i < lead || i >= cellCount) {
                    cell.setEnabled(false);
                    continue;
                }
                // day is one clone that is changed on each pass. bindCell receives a new Date from
                // getTime each time, so the captured tap date is unaffected by later passes.
                day.set(Calendar.DAY_OF_MONTH, i - lead + 1);
                bindCell(cell, day.getTime(), today);
            }
            return monthView;
        }

        private LinearLayout newWeekRow(Context ctx) {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        private void bindCell(CalendarCellView cell, final Date date, Calendar today) {
            Calendar cal = dayOf(date);
            boolean selectable = isSelectable(date);
            // With nothing selected, selectedCal is null and sameDay gives false.
            boolean selected = sameDay(cal, selectedCal);
            TextView text = cell.getDayOfMonthTextView();
            text.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
            text.setTypeface(null, sameDay(cal, today) ? Typeface.BOLD : Typeface.NORMAL);

            cell.setEnabled(selectable);
            cell.setSelected(selected);
            // The selected colours take precedence, so a day that is both selected and highlighted
            // shows only the selected style.
            if (selected) {
                cell.setBackgroundColor(getResources().getColor(R.color.orange));
                text.setTextColor(getResources().getColor(R.color.white));
            } else {
                cell.setBackgroundColor(sameDay(cal, highlightedCal)
                        ? getResources().getColor(R.color.orange_light) : Color.TRANSPARENT);
                text.setTextColor(getResources().getColor(
                        selectable ? R.color.black_light : R.color.light_gray));
            }

            // Cells outside the range get no listener, which is what keeps onDayTapped limited to
            // selectable days.
            if (selectable) {
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayTapped(date);
                    }
                });
            }

            // Decorators run after all the picker's own styling, so their changes are the ones
            // that show.
            for (CalendarCellDecorator decorator : decorators) {
                decorator.decorate(cell, date);
            }
        }
    }
}
