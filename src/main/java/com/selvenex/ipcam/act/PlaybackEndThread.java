/*
 * Polls the native player every 300 ms. Once playerIsStop returns nonzero, it marks the session
 * ended and waits in 500 ms steps until the activity's playerReleased and surfaceReady flags are
 * both set. It then calls markStopped and sends message 256 to the activity handler, which closes
 * the player screen. If the activity's stopped flag is set first, the loop exits without sending
 * anything.
 */
package com.selvenex.ipcam.act;

import android.os.Message;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

final class PlaybackEndThread extends Thread {
    final VideoPlayerActivity activity;
    private boolean running;

    PlaybackEndThread(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
        running = true;
    }

    public final void stopThread() {
        running = false;
    }

    @Override
    public final void run() {
        while (running) {
            if (JNIMediaPlayer.playerIsStop() != 0) {
                VideoPlayerActivity.markSessionEnded(activity);
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
                // Both flags are required. Until both are set this branch repeats, calling
                // markSessionEnded again on each pass.
                if (activity.playerReleased && activity.surfaceReady) {
                    VideoPlayerActivity.markStopped(activity);
                    Message message = new Message();
                    message.what = 256;
                    activity.handler.sendMessage(message);
                    return;
                }
            } else if (!activity.stopped) {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException interruptedexception1) {
                    interruptedexception1.printStackTrace();
                }
            } else {
                break;
            }
        }
    }
}
