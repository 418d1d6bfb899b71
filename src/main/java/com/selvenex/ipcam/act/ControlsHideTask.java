/*
 * Timer task that posts message code 258 to VideoPlayerActivity's handler each time it runs; 258
 * is the value that activity names msgProgressUpdate.
 */
package com.selvenex.ipcam.act;

import android.os.Message;

import java.util.TimerTask;

final class ControlsHideTask extends TimerTask {

	final VideoPlayerActivity playerActivity;
	
	ControlsHideTask(VideoPlayerActivity videoPlayerActivity){
		super();
		playerActivity=videoPlayerActivity;
	}
	
	@Override
	public final void run(){
		Message message = new Message();
		message.what = 258;
		playerActivity.handler.sendMessage(message);
	}
}
