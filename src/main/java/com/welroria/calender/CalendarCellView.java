package com.welroria.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One day cell of CalendarPickerView: a frame holding the day-of-month number. The picker sets
 * its text, colours, enabled and selected state; a CalendarCellDecorator may change it after
 * that.
 */
public class CalendarCellView extends FrameLayout {

    private final TextView dayOfMonthTextView;

    public CalendarCellView(Context context) {
        this(context, null);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayOfMonthTextView = new TextView(context);
        dayOfMonthTextView.setGravity(Gravity.CENTER);
        addView(dayOfMonthTextView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    TextView getDayOfMonthTextView() {
        return dayOfMonthTextView;
    }
}
