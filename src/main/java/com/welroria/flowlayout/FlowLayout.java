/*
 * Measures and places children in wrapped rows. onMeasure sums the row heights and keeps the
 * widest row. onLayout repeats the same wrap test on the measured sizes, then positions each row
 * and each child within it. If the two passes broke lines differently, the measured height would
 * not match the rows that get laid out. Gravity and the debug flag are the only state kept between
 * passes: changing gravity requests a new layout, while the debug flag only redraws.
 */
package com.welroria.flowlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit in
 * the remaining width. Child margins are honoured.
 * <p>
 * Gravity: CENTER_HORIZONTAL centres each line, RIGHT pushes it to the right, and
 * FILL_HORIZONTAL shares a line's spare width out evenly between its children (the last line
 * stays at the left). Inside a line, CENTER_VERTICAL and BOTTOM place shorter children; anything
 * else keeps them at the top.
 */
public class FlowLayout extends ViewGroup {

    /**
     * onLayout reads only the horizontal and vertical masks of this value.
     */
    private int gravity = Gravity.LEFT | Gravity.TOP;
    private boolean debugDraw = false;
    private final Paint debugPaint = new Paint();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setColor(Color.LTGRAY);
        debugPaint.setStrokeWidth(1);
    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    /**
     * When on, a thin outline is drawn around every child's bounds.
     */
    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width gives no limit, so every child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        // Children get no height limit, so the row height becomes the tallest child plus its
        // margins.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int lineWidth = 0, lineHeight = 0, widest = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may use up to the full width minus this layout's padding and its own
            // margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, childHeightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // lineWidth > 0 means a line always takes its first child, so a child wider than the
            // limit gets a line of its own. Example: a limit of 100 and children 60, 50 and 120
            // wide. 60 opens line one; 60 + 50 > 100 moves 50 to line two; 50 + 120 > 100 puts 120
            // on line three.
            if (lineWidth > 0 && lineWidth + w > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // Closes the last open line; with no visible children, only padding and the minimum sizes
        // count.
        widest = Math.max(widest, lineWidth);
        totalHeight += lineHeight;

        int width = resolveSize(Math.max(widest + getPaddingLeft() + getPaddingRight(),
                getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(totalHeight + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually assigned, after the parent has resolved the spec.
        int maxLineWidth = r - l - getPaddingLeft() - getPaddingRight();

        // Split the visible children into lines the same way onMeasure did.
        List<List<View>> lines = new ArrayList<List<View>>();
        List<Integer> lineWidths = new ArrayList<Integer>();
        List<Integer> lineHeights = new ArrayList<Integer>();
        List<View> line = new ArrayList<View>();
        int lineWidth = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as the lineWidth > 0 test in onMeasure: a new line opens only once the
            // current one holds a child.
            if (!line.isEmpty() && lineWidth + w > maxLineWidth) {
                lines.add(line);
                lineWidths.add(lineWidth);
                lineHeights.add(lineHeight);
                line = new ArrayList<View>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        if (!line.isEmpty()) {
            lines.add(line);
            lineWidths.add(lineWidth);
            lineHeights.add(lineHeight);
        }

        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int top = getPaddingTop();
        for (int n = 0; n < lines.size(); n++) {
            List<View> children = lines.get(n);
            // Clamped at 0 so a line wider than the space, such as a single oversized child, is
            // not shifted left by gravity.
            int spare = Math.max(0, maxLineWidth - lineWidths.get(n));
            int height = lineHeights.get(n);
            int left = getPaddingLeft();
            int gap = 0;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                left += spare / 2;
            } else if (horizontal == Gravity.RIGHT) {
                left += spare;
            } else if (horizontal == Gravity.FILL_HORIZONTAL && n < lines.size() - 1) {
                // Spare width is split in whole pixels, and each child is offset by gap / 2 inside
                // a slot widened by gap. Example: spare 30 over 4 children gives gap 7, leaving 2
                // pixels unused at the end. The last line is excluded and stays left-aligned.
                gap = spare / children.size();
            }
            for (View child : children) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cw = child.getMeasuredWidth();
                int ch = child.getMeasuredHeight();
                // Free height left in the row for this child. CENTER_VERTICAL uses half of it,
                // rounded down, and BOTTOM uses all of it.
                int room = height - lp.topMargin - lp.bottomMargin - ch;
                int ct = top + lp.topMargin;
                if (vertical == Gravity.CENTER_VERTICAL) {
                    ct += room / 2;
                } else if (vertical == Gravity.BOTTOM) {
                    ct += room;
                }
                int cl = left + lp.leftMargin + gap / 2;
                child.layout(cl, ct, cl + cw, ct + ch);
                // Advances by the whole slot (width, both margins and the gap), so the next child
                // starts right after it.
                left += cw + lp.leftMargin + lp.rightMargin + gap;
            }
            // Rows stack directly, with no spacing beyond the children's margins.
            top += height;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (debugDraw) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE) {
                    // Right and bottom are pulled in by 1 so the outline lies on the child's own
                    // last pixel column and row.
                    canvas.drawRect(child.getLeft(), child.getTop(), child.getRight() - 1,
                            child.getBottom() - 1, debugPaint);
                }
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Measuring and layout cast every child's params to MarginLayoutParams, so only that type
        // is accepted.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params keep their width and height and get zero margins.
        return new MarginLayoutParams(p);
    }
}
