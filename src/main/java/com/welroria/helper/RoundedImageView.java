/*
 * Clips the image to a rounded rectangle covering the whole view, rebuilt on each draw so it
 * follows size changes.
 */
package com.welroria.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn with rounded corners.
 */
public class RoundedImageView extends ImageView {

	/**
	 * Reused by every onDraw rather than allocated anew for each frame.
	 */
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private final float cornerRadius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels; at a density of 2.0 the radius is 16 px.
		cornerRadius = 8 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		// Saving first lets restore drop the clip, so drawing on this canvas after the image is
		// not clipped.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
