/*
 * Handles player UI messages on the handler's looper, so background threads never touch views
 * directly. Code 256 resets the controls and finishes the activity at end of playback. Code 257
 * shows the position that ProgressUpdateThread stored. Code 258 toggles the control bar, and
 * showing it arms a 10-second auto-hide through HideControlsTask.
 */
package com.selvenex.ipcam.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telterel.jindun.R;
import com.selvenex.ipcam.mediaplayer.MediaUtil;

import java.util.Timer;

final class PlayerHandler extends Handler {
    final VideoPlayerActivity activity;

    PlayerHandler(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 256:
            activity.playing = false;
            activity.prevButton.setBackgroundResource(R.drawable.checkbox_22);
            activity.currentPosition = 0;
            activity.currentTimeText.setText(MediaUtil.formatTime(activity.currentPosition));
            activity.seekBar.setProgress(activity.currentPosition);
            VideoPlayerActivity.resetDuration(activity);
            // The duration label is refreshed after resetDuration, just before finish closes the
            // activity.
            activity.timeText.setText(MediaUtil.formatTime(activity.duration));
            activity.finish();
            break;
        case 257:
            // Negative positions are clamped to 0 before the label and seek bar show them.
            if (activity.currentPosition < 0) {
                activity.currentPosition = 0;
            }
            activity.currentTimeText.setText(MediaUtil.formatTime(activity.currentPosition));
            activity.seekBar.setProgress(activity.currentPosition);
            break;
        case 258:
            // Without a control bar, message 258 does nothing.
            if (activity.controlBar != null) {
                if (activity.controlsVisible) {
                    // Hiding cancels the pending auto-hide and swaps in a fresh Timer, because a
                    // cancelled java.util.Timer can no longer schedule tasks.
                    activity.controlBar.setVisibility(View.INVISIBLE);
                    activity.controlsVisible = false;
                    activity.hideTimer.cancel();
                    activity.hideTimer = null;
                    activity.hideTimer = new Timer();
                } else {
                    activity.controlBar.setVisibility(View.VISIBLE);
                    activity.controlsVisible = true;
                    HideControlsTask hidecontrolstask = new HideControlsTask(this);
                    // Showing schedules a HideControlsTask 10 s ahead; it sends 258 back here,
                    // which then takes the hide branch.
                    activity.hideTimer.schedule(hidecontrolstask, 10000L);
                }
            }
            break;
        }
        super.handleMessage(message);
    }
}
