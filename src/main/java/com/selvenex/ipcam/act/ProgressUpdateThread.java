/*
 * Every 300 ms while the activity is not stopped, copies JNIMediaPlayer.getCurrentTime into the
 * activity's currentPosition and sends message 257 so the handler redraws the time label and seek
 * bar. While stopped it only sleeps, and stopThread ends the loop at its next check.
 */
package com.selvenex.ipcam.act;

import android.os.Message;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

final class ProgressUpdateThread extends Thread {
    final VideoPlayerActivity activity;
    private boolean running;

    ProgressUpdateThread(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
        running = true;
    }

    public final void stopThread() {
        running = false;
    }

    @Override
    public final void run() {
        while (running) {
            if (!activity.stopped) {
                // Written from this thread and read on the handler's thread; the seek listeners
                // multiply this value by 1000 before calling playerSeek.
                activity.currentPosition = JNIMediaPlayer.getCurrentTime();
                Message message = new Message();
                message.what = 257;
                activity.handler.sendMessage(message);
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException interruptedexception1) {
                    interruptedexception1.printStackTrace();
                }
            }
        }
    }
}
