/*
 * Moves the camera's pan-tilt while a direction button is held: a press sends ptzGo 0 to 3 for up,
 * down, left and right, and releasing any view that uses this listener sends ptzGo 6.
 */
package com.selvenex.ipcam.act;

import android.view.MotionEvent;
import android.view.View;

import com.telterel.jindun.R;

final class PtzButtonTouchListener implements View.OnTouchListener {

	final VideoActivity activity;

	PtzButtonTouchListener(VideoActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			switch (id) {
			case R.id.buttonPtzUp:
				activity.mediaFetch.ptzGo(0);
				break;
			case R.id.buttonPtzDown:
				activity.mediaFetch.ptzGo(1);
				break;
			case R.id.buttonPtzLeft:
				activity.mediaFetch.ptzGo(2);
				break;
			case R.id.buttonPtzRight:
				activity.mediaFetch.ptzGo(3);
				break;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			activity.mediaFetch.ptzGo(6);
		}

		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
}
