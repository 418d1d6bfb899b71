/*
 * Timer task that, when run on the timer's thread, passes message code 258 (the player's
 * msgProgressUpdate) to VideoPlayerActivity's handler for processing.
 */
package com.selvenex.ipcam.act;

import android.os.Message;

import java.util.TimerTask;

final class ProgressUpdateTask extends TimerTask {

	final VideoPlayerActivity playerActivity;
	
	ProgressUpdateTask(VideoPlayerActivity videoPlayerActivity){
		super();
		 playerActivity=videoPlayerActivity;
	}
	
	@Override
	public final void run (){
		Message message = new Message();
		message.what = 258;
		playerActivity.handler.sendMessage(message);
	}
}
