/*
 * Repaints the page indicator images when the scroll layout changes page: the image at index
 * whichScreen gets bg_no_person and every other one gets bg_no_good.
 */
package com.selvenex.ipcam.act;

import android.widget.ImageView;

import com.telterel.jindun.R;
import com.selvenex.ipcam.MyScrollLayout;

final class PageChangeListener implements MyScrollLayout.OnChangedListener {

	final VideoActivity activity;

	PageChangeListener(VideoActivity activity) {
		this.activity = activity;
	}

	public final void onChanged(int whichScreen) {
		for (int i = 0; i < activity.extraButtonIds.length; ++i) {
			// A whichScreen outside the array's range matches no index, so every indicator shows
			// bg_no_good.
			if (i == whichScreen) {
				((ImageView) activity.findViewById(activity.extraButtonIds[i]))
						.setImageResource(R.drawable.bg_no_person);
			} else {
				((ImageView) activity.findViewById(activity.extraButtonIds[i]))
						.setImageResource(R.drawable.bg_no_good);
			}
		}
		
		System.out.println("i'm go to" + whichScreen);
	}

}
