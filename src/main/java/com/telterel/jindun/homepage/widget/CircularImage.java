/*
 * Clips all drawing of the view to a centred circle that draw rebuilds from the current size each
 * time.
 */
package com.telterel.jindun.homepage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn (background included) inside the largest circle that fits it (round avatars).
 */
public class CircularImage extends ImageView {
	private final Path clip = new Path();

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		clip.reset();
		// A 100 by 60 view gives centre (50, 30) and radius 30, so the circle touches the top and
		// bottom edges and the sides are cut.
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.draw(canvas);
		canvas.restore();
	}
}
