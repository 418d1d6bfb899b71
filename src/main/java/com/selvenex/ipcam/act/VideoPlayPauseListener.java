/*
 * Play/pause handler for one view id: it pauses or resumes the native player, swaps the prevButton
 * image and flips the activity's playing flag. VideoRenderThread and AudioPlayThread read that
 * flag to decide whether to pull output or sleep.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.telterel.jindun.R;
import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

final class VideoPlayPauseListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayPauseListener(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case 2130968676:
            if (activity.playing) {
                JNIMediaPlayer.playerPause();
                activity.prevButton.setImageResource(R.drawable.checkbox_22);
                activity.playing = false;
            } else if (!activity.playing) {
                JNIMediaPlayer.playerResume();
                activity.prevButton.setImageResource(R.drawable.checkbox_2);
                activity.playing = true;
            }
            break;
        }
    }
}
