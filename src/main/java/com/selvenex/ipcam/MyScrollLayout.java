/*
 * Pager ViewGroup that lays child i out at x = i*width, so changing page is just
 * scrollTo(page*width), with no animation. onInterceptTouchEvent takes a gesture away from the
 * children once it moves more than 40 px sideways. onTouchEvent then picks the page when the
 * finger lifts. currentScreen is the only page state, and the listener hears only real changes.
 */
package com.selvenex.ipcam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横向分页的布局：每个子视图一页，左右滑动翻页，翻页后通知 OnChangedListener 当前是第几页。
 */
public class MyScrollLayout extends ViewGroup {
	/**
	 * A raw pixel distance, not scaled by screen density.
	 */
	private static final int SNAP_DISTANCE = 40;
	private int currentScreen = 0;
	private float downX;
	private OnChangedListener onChangedListener;

	public interface OnChangedListener {
		void onChanged(int whichScreen);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		onChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the layout's own specs, so every page is as large as the pager.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// The current page offset is re-applied after every layout, for example when the width
		// changes, so the page stays in view.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			downX = event.getX();
		// Only moves are stolen: a tap, or a drift of 40 px or less, stays with the child.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > SNAP_DISTANCE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A finger moving right goes back a page and moving left goes forward. For example,
			// down at 300 and up at 220 is 80 px left, so the next page opens. The view does not
			// follow the finger during the drag.
			if (event.getX() - downX > SNAP_DISTANCE)
				snapToScreen(currentScreen - 1);
			else if (downX - event.getX() > SNAP_DISTANCE)
				snapToScreen(currentScreen + 1);
		}
		// Returns true even for ignored events, so the view keeps getting the UP event that
		// completes the swipe.
		return true;
	}

	/** 翻到第 whichScreen 页 */
	public void snapToScreen(int whichScreen) {
		// The page is clamped to 0..childCount-1. On the last of three pages, a left swipe asks
		// for page 3, which clamps to 2; that equals currentScreen, so the view does not scroll
		// and the listener is not called.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (whichScreen == currentScreen)
			return;
		currentScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		if (onChangedListener != null)
			onChangedListener.onChanged(whichScreen);
	}
}
