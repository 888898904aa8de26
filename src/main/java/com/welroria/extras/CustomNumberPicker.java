/*
 * Holds an integer between a start and an end bound and moves it one step per button click. Each
 * change redraws the label and the enabled state of both buttons. setRange replaces the bounds and
 * puts the value back at start without telling the listener. Clicks go through changeCurrent,
 * which drops out-of-range or unchanged values and notifies the listener after updating.
 */
package com.welroria.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "- value +" quantity picker. The value runs from start to end; with displayed values, the
 * value is an index into them and the picker shows values[value].
 */
public class CustomNumberPicker extends LinearLayout {

    /**
     * Called only for click-driven changes, with the value before and after.
     */
    public interface OnChangedListener {
        void onChanged(CustomNumberPicker picker, int oldVal, int newVal);
    }

    private final TextView txtValue;
    private final Button btnDecrement;
    private final Button btnIncrement;
    private int mStart = 0;
    private int mEnd = 0;
    private int mCurrent = 0;
    private Object[] mDisplayedValues;
    private OnChangedListener mListener;

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        btnDecrement = new Button(context);
        btnDecrement.setText("-");
        txtValue = new TextView(context);
        txtValue.setGravity(Gravity.CENTER);
        txtValue.setMinEms(2);
        btnIncrement = new Button(context);
        btnIncrement.setText("+");

        addView(btnDecrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(txtValue, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnIncrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        btnDecrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCurrent(mCurrent - 1);
            }
        });
        btnIncrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCurrent(mCurrent + 1);
            }
        });
        updateView();
    }

    public void setRange(int start, int end) {
        setRange(start, end, null);
    }

    public void setRange(int start, int end, Object[] displayedValues) {
        mStart = start;
        // An end below start is raised to start, so setRange(5, 2) allows only the value 5 and
        // disables both buttons.
        mEnd = Math.max(start, end);
        mDisplayedValues = displayedValues;
        mCurrent = start;
        updateView();
    }

    public int getCurrent() {
        return mCurrent;
    }

    public void setOnChangeListener(OnChangedListener listener) {
        mListener = listener;
    }

    private void changeCurrent(int value) {
        // Equal values are dropped so the listener never receives oldVal == newVal.
        if (value < mStart || value > mEnd || value == mCurrent) {
            return;
        }
        int old = mCurrent;
        mCurrent = value;
        // The view is refreshed before the listener runs, so getCurrent and the label already show
        // the new value.
        updateView();
        if (mListener != null) {
            mListener.onChanged(this, old, mCurrent);
        }
    }

    private void updateView() {
        // mCurrent is used directly as the index, so with start 0 and {"S","M","L"}, value 1 shows
        // M. A value outside the array falls back to the raw number.
        if (mDisplayedValues != null && mCurrent >= 0 && mCurrent < mDisplayedValues.length) {
            txtValue.setText(String.valueOf(mDisplayedValues[mCurrent]));
        } else {
            txtValue.setText(String.valueOf(mCurrent));
        }
        btnDecrement.setEnabled(mCurrent > mStart);
        btnIncrement.setEnabled(mCurrent < mEnd);
    }
}
