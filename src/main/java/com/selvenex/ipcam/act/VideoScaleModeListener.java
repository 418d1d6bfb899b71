/*
 * Each click advances seekStep and picks the entry at seekStep modulo the length of speedLevels,
 * from speedLevels and stateIcons alike. With three levels, seekStep 4 selects index 1. The chosen
 * value becomes fastStep, the scale mode that VideoRenderThread reads. stateIcons must be at least
 * as long as speedLevels.
 */
package com.selvenex.ipcam.act;

import android.view.View;

final class VideoScaleModeListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoScaleModeListener(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void onClick(View view) {
        VideoPlayerActivity videoplayeractivity = activity;
        videoplayeractivity.seekStep = 1 + videoplayeractivity.seekStep;
        int i = activity.seekStep % activity.speedLevels.length;
        activity.fastStep = activity.speedLevels[i];
        activity.backButton.setImageResource(activity.stateIcons[i]);
    }
}
