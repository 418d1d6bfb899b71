/*
 * Wraps a GridView built from the same layout attributes and answers the two edge checks inherited
 * from PullToRefreshBase. The grid counts as at its top or bottom edge when the matching end row
 * is fully in view, and at both edges when it has no adapter or an empty one.
 */
package com.telterel.jindun.activityforum.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.telterel.jindun.R;

/**
 * Pull-to-refresh around a GridView; the layout's GridView attributes (numColumns, spacing...)
 * apply to the inner grid.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView grid = new GridView(context, attrs);
		// The layout's id belongs to this container, not to the inner grid.
		grid.setId(R.id.gridview);
		return grid;
	}

	@Override
	protected boolean isReadyForPullStart() {
		GridView grid = getRefreshableView();
		// With no items there is nothing to scroll, so a pull from either end is always allowed.
		if (grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
			return true;
		}
		View first = grid.getChildAt(0);
		// True only when item 0 is first visible and its top has not gone above the top padding; a
		// half-hidden first row gives false.
		return grid.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		if (grid.getAdapter() == null || grid.getAdapter().isEmpty()) {
			return true;
		}
		View last = grid.getChildAt(grid.getChildCount() - 1);
		// For 10 items the last visible position must be 9, and that row's bottom must sit inside
		// the bottom padding.
		return grid.getLastVisiblePosition() >= grid.getAdapter().getCount() - 1 && last != null
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}
}
