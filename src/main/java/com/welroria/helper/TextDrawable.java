package com.welroria.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A circle of one colour with a short text (e.g. a user's initials) in its middle. The text is
 * dark on a light circle and white on a dark one.
 */
public class TextDrawable extends ShapeDrawable {

	private final String text;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color) {
		super(new OvalShape());
		// no size of its own: it fills the view that shows it (a size of 0 would leave it undrawn)
		setIntrinsicWidth(-1);
		setIntrinsicHeight(-1);
		this.text = text == null ? "" : text;
		getPaint().setColor(color);
		getPaint().setAntiAlias(true);
		double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
				+ 0.114 * Color.blue(color)) / 255;
		textPaint.setColor(luminance > 0.6 ? 0xFF424242 : Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
		float y = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, r.exactCenterX(), y, textPaint);
	}

	public static class Builder {

		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(text, color);
		}
	}
}
