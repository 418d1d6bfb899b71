/*
 * Seeks 90 currentPosition units back, clamped at 0, and scales by 1000 for playerSeek; for
 * example, position 200 seeks to 110000 and position 60 seeks to 0.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

final class VideoSeekBackListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoSeekBackListener(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void onClick(View view) {
        int i = activity.currentPosition - 90;
        if (i < 0) {
            i = 0;
        }
        JNIMediaPlayer.playerSeek(i * 1000);
    }
}
