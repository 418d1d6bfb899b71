package com.telterel.jindun.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its vertical scroll position.
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		/**
		 * @param isTouch 1 while a finger is on the view, 0 when it scrolls on by itself
		 * @param lastScrollY the previous scroll position
		 * @param scrollY the new scroll position
		 */
		void onScroll(int isTouch, int lastScrollY, int scrollY);
	}

	private OnScrollListener onScrollListener;
	private boolean touching;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(touching ? 1 : 0, oldt, t);
		}
	}
}
