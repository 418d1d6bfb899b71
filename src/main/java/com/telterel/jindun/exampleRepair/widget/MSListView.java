/*
 * Handles pull gestures in onTouchEvent by tracking the raw y of each move: at the top of the
 * list, moves grow or shrink the header's content height; at the bottom, they grow the footer's
 * bottom margin. On release, a header pulled past headerHeight starts a refresh and a footer past
 * loadMoreDelta starts a load-more, each reported once through the listener. The refreshing and
 * loading flags block repeat starts until stopRefreshData clears both. Every event is still passed
 * to ListView, so normal scrolling keeps working.
 */
package com.telterel.jindun.exampleRepair.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and pull-up load-more. The refresh header is list row 0, so
 * the adapter's item i is at list position i + 1; the load-more footer (MSListViewFooter) is the
 * last row and is shown only while load-more is enabled.
 */
public class MSListView extends ListView {
	/** Finger travel is divided by this, so the header follows the finger at a slower pace. */
	private static final float OFFSET_RATIO = 1.8f;

	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final ProgressBar headerProgress;
	/**
	 * Release thresholds in pixels: 60 dp for the header and 50 dp for the footer margin;
	 * headerHeight is also the height the header rests at while refreshing.
	 */
	private final int headerHeight;
	private final int loadMoreDelta;
	private final MSListViewFooter footer;
	private MSRefreshListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing, loading;
	private float lastY = -1;

	public MSListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float dp = context.getResources().getDisplayMetrics().density;
		headerHeight = (int) (60 * dp);
		loadMoreDelta = (int) (50 * dp);

		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerContent.addView(headerProgress, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
		headerHint = new TextView(context);
		headerHint.setPadding((int) (8 * dp), 0, 0, 0);
		headerContent.addView(headerHint);
		// The outer header always stays in the list; only headerContent's height changes, so a
		// height of 0 hides it without removing the row.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footer = new MSListViewFooter(context);
		footer.hide();
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setHeaderHeight(0);
	}

	public void setOnRefreshListener(MSRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footer.show();
			footer.setState(MSListViewFooter.LoadMoreState.STATE_NORMAL);
		} else {
			footer.hide();
		}
	}

	/** Ends a refresh or load-more: the header closes and the footer goes back to its hint. */
	public void stopRefreshData() {
		refreshing = false;
		loading = false;
		setHeaderHeight(0);
		footer.setBottomMargin(0);
		footer.setState(MSListViewFooter.LoadMoreState.STATE_NORMAL);
	}

	private int visibleHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(float height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		lp.height = (int) Math.max(0, height);
		headerContent.setLayoutParams(lp);
		headerProgress.setVisibility(refreshing ? VISIBLE : GONE);
		// The hint shows loading while refreshing, release-to-refresh once the header is past
		// headerHeight, and pull-to-refresh otherwise.
		headerHint.setText(refreshing ? "正在加载..." : lp.height > headerHeight ? "松开刷新数据" : "下拉刷新");
	}

	private boolean atBottom() {
		// True when the last list row is on screen.
		return getLastVisiblePosition() == getCount() - 1;
	}

	private void startLoadMore() {
		// Ignored while load-more is off or a load is already running, so a click and a pull
		// cannot start two loads.
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footer.setState(MSListViewFooter.LoadMoreState.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is -1 when this view saw no DOWN, so the first move only sets a baseline and
			// gives a dy of 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (visibleHeaderHeight() > 0 || dy > 0)) {
				// Finger travel is slowed by OFFSET_RATIO: a 90 px move adds 50 px, so at density
				// 2 the header passes 120 px only after about 216 px of travel.
				setHeaderHeight(visibleHeaderHeight() + dy / OFFSET_RATIO);
				// Keeps the list pinned at the header while the header grows.
				setSelection(0);
			} else if (pullLoadEnable && !loading && atBottom() && (footer.getBottomMargin() > 0 || dy < 0)) {
				// dy is negative while the finger moves up, so the margin grows by -dy /
				// OFFSET_RATIO and never drops below 0.
				int margin = (int) Math.max(0, footer.getBottomMargin() - dy / OFFSET_RATIO);
				footer.setBottomMargin(margin);
				footer.setState(margin > loadMoreDelta ? MSListViewFooter.LoadMoreState.STATE_READY
						: MSListViewFooter.LoadMoreState.STATE_NORMAL);
			}
			break;
		default:
			// Any other action, such as UP or CANCEL, ends the gesture: the header either settles
			// at headerHeight and refreshes, or closes.
			lastY = -1;
			if (!refreshing && visibleHeaderHeight() > 0) {
				if (pullRefreshEnable && visibleHeaderHeight() > headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (footer.getBottomMargin() > 0) {
				// Read before the margin is reset, because the reset loses how far the footer was
				// pulled.
				boolean ready = footer.getBottomMargin() > loadMoreDelta;
				footer.setBottomMargin(0);
				if (ready) {
					startLoadMore();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
