/*
 * Each click flips the activity's started flag and shows or hides urlText, which is refreshed with
 * videoUrl in both cases. The started flag serves as the label's visibility state, where true
 * means shown.
 */
package com.selvenex.ipcam.act;

import android.view.View;

final class VideoInfoToggleListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoInfoToggleListener(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.started) {
            activity.urlText.setText(activity.videoUrl);
            activity.urlText.setVisibility(View.INVISIBLE);
            activity.started = false;
        } else {
            activity.urlText.setText(activity.videoUrl);
            activity.urlText.setVisibility(View.VISIBLE);
            activity.started = true;
        }
    }
}
