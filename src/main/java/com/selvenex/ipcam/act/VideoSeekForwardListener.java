/*
 * Seeks 90 currentPosition units forward, capped at duration, and scales by 1000 for playerSeek;
 * for example, at 500 with duration 560 it seeks to 560000.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

final class VideoSeekForwardListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoSeekForwardListener(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void onClick(View view) {
        int i = activity.currentPosition + 90;
        if (i > activity.duration) {
            i = activity.duration;
        }
        JNIMediaPlayer.playerSeek(i * 1000);
    }
}
