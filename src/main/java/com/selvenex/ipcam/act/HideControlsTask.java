/*
 * Timer task that posts message 258 to the activity's handler, so the control-bar toggle runs on
 * that handler's thread instead of the timer's.
 */
package com.selvenex.ipcam.act;

import android.os.Message;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {
    final PlayerHandler handler;

    HideControlsTask(PlayerHandler playerhandler) {
        handler = playerhandler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        message.what = 258;
        handler.activity.handler.sendMessage(message);
    }
}
