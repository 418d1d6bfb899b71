package com.telterel.jindun.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.telterel.jindun.R;

/**
 * View that plays an animated GIF from a raw resource in a loop, centred and scaled down to fit.
 * The layout may name the GIF with the gif attribute and stop it with paused.
 */
public class GifView extends View {
	private Movie movie;
	private long movieStart;
	private boolean paused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
		int gif = a.getResourceId(R.styleable.GifView_gif, 0);
		paused = a.getBoolean(R.styleable.GifView_paused, false);
		a.recycle();
		if (gif != 0) {
			setMovieResource(gif);
		}
	}

	/** Plays the GIF held in the given raw resource from its start. */
	public void setMovieResource(int movieResId) {
		movie = Movie.decodeStream(getResources().openRawResource(movieResId));
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		setMeasuredDimension(resolveSize(movie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(movie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		if (!paused) {
			movie.setTime((int) ((now - movieStart) % duration));
		}
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float scale = Math.min(1f, Math.min((float) w / movie.width(), (float) h / movie.height()));
		canvas.save();
		canvas.translate(getPaddingLeft() + (w - movie.width() * scale) / 2,
				getPaddingTop() + (h - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (!paused && getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
