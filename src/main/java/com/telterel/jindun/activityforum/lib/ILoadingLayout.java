package com.telterel.jindun.activityforum.lib;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows controlling of Loading Layouts. Allows setting of
 * Labels, the loading Drawable and the text Typeface.
 * 
 */
public interface ILoadingLayout {

	/**
	 * Text of the label shown for the last update.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Drawable shown in the loading layout while loading.
	 */
	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence label);

	public void setRefreshingLabel(CharSequence label);

	public void setReleaseLabel(CharSequence label);

	/**
	 * The typeface applies to the layout's label text.
	 */
	public void setTextTypeface(Typeface tf);

}
