package com.telterel.jindun.activityforum.lib;

import android.view.View;

/**
 * Separates the public empty-view setter from an internal one that implementers can call on their
 * own.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the Empty View.
	 * 
	 * @param emptyView
	 *            - To set as Empty View
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the Empty View internally.
	 * 
	 * @param emptyView
	 *            - To set as Empty View
	 */
	public void setEmptyViewInternal(View emptyView);
}
