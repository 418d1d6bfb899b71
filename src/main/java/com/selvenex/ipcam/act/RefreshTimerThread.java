/*
 * Posts message 0 (refreshStatus) to the activity's handler about once a second until
 * stopRefreshing is called.
 */
package com.selvenex.ipcam.act;

public final class RefreshTimerThread extends Thread {

	private boolean running = true;
	
	final VideoActivity activity;
	
	public RefreshTimerThread(VideoActivity activity) {
		this.activity = activity;
	}
	
	public final void stopRefreshing() {
		running = false;
	}

	public final void run() {
		while (running) {
			try {
				// An interrupt is only logged and skips that tick's message; it does not end the
				// loop.
				sleep(1000);
				
				activity.handler.sendMessage(activity.handler.obtainMessage(0));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
