/*
 * Turns drags on the video into one pan-tilt move per gesture and double taps into a fullscreen
 * toggle. The first move past the threshold picks a direction and sends a single ptzGo. A release
 * sends ptzGo 6 if a swipe began, and otherwise counts as a tap.
 */
package com.selvenex.ipcam.act;

import android.view.MotionEvent;
import android.view.View;

final class PtzSwipeTouchListener implements View.OnTouchListener {

	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	private long lastClickTime;
	private long currentTime;
	private boolean swiping;

	final VideoActivity activity;

	PtzSwipeTouchListener(VideoActivity activity) {
		this.activity = activity;

		lastClickTime = 0;
		currentTime = 0;
		swiping = false;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		final int swipeThreshold = 8;

		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			swiping = false;

			downX = event.getX();
			downY = event.getY();
		} else if (action == MotionEvent.ACTION_UP) {
			if (swiping) {
				activity.mediaFetch.ptzGo(6);
				
				swiping = false;
			} else {
				currentTime = System.currentTimeMillis();
				// Taps at 1000 and 1300 ms differ by 300 ms and toggle; lastClickTime is kept
				// after a toggle, so a third tap at 1600 ms toggles again.
				if (lastClickTime > 0 && currentTime - lastClickTime < 500) {
					VideoActivity.toggleFullscreen(activity);
				}
				lastClickTime = currentTime;
			}
		} else {
			if (!swiping) {
				moveX = event.getX();
				moveY = event.getY();

				// Horizontal is tested before vertical, so a move from (100,100) to (112,120) goes
				// right with ptzGo 3.
				if ((moveX - downX) > swipeThreshold) {
					swiping = true;
					activity.mediaFetch.ptzGo(3);
				} else if ((downX - moveX) > swipeThreshold) {
					swiping = true;
					activity.mediaFetch.ptzGo(2);
				} else if ((moveY - downY) > swipeThreshold) {
					swiping = true;
					activity.mediaFetch.ptzGo(1);
				} else if ((downY - moveY) > swipeThreshold) {
					swiping = true;
					activity.mediaFetch.ptzGo(0);
				}
			}

			// The reference point follows each small move, so the 8-pixel threshold applies
			// between consecutive events rather than from the first touch.
			if (!swiping) {
				downX = event.getX();
				downY = event.getY();
			}
		}

		// Consuming every event, the press included, keeps later move and release events coming to
		// this listener.
		return true;
	}
}
