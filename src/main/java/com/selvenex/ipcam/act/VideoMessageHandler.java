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
	 * Codes 3, 4 and 6 need a non-null obj, and code 6 needs a Boolean. Code 5 (the stream plays)
	 * binds the controls; unknown codes are dropped.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			VideoActivity.refreshStatus(activity);
			break;
		case 1:
			VideoActivity.onConnectFailed(activity);
			break;
		case 2:
			VideoActivity.onConnectFailed(activity);
			break;
		case 3:
			VideoActivity.showErrorAndFinish(activity, msg.obj.toString());
			break;
		case 4:
			VideoActivity.showToast(activity, msg.obj.toString());
			break;
		case 5:
			VideoActivity.initControls(activity);
			break;
		case 6:
			activity.onAlarmSetResult((Boolean) msg.obj);
			break;
		case -1:
			System.out.println("开始事件");
			activity.updateAlarmButton();
			activity.updateDirMark();
			break;
		default:
			break;
		}
	}
}
