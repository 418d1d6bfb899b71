package com.selvenex.ipcam.act;

import android.os.Handler;
import android.os.Message;

final class VideoMessageHandler extends Handler {

	final VideoActivity activity;

	VideoMessageHandler(VideoActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Codes 3, 4 and 6 need a non-null obj, and code 6 needs a Boolean. Code 5 and unknown codes
	 * are dropped.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshStatusBar();
			break;
		case 1:
			activity.onConnectError();
			break;
		case 2:
			activity.onInitError();
			break;
		case 3:
			activity.onServerAddress(msg.obj.toString());
			break;
		case 4:
			activity.onPhoneSerial(msg.obj.toString());
			break;
		case 6:
			activity.onAlarmSetResult((Boolean) msg.obj);
			break;
		case -1:
			System.out.println("开始事件");
			activity.updateAlarmButton();
			activity.updateDirectionButton();
			break;
		default:
			break;
		}
	}
}
