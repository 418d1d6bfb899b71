/*
 * When the surface is created, stores the surface view's width and height in lastPosition and
 * seekPosition for VideoRenderThread, then starts the player. A negative result from startPlayer
 * is passed to setResult and the activity finishes. Size changes and surface destruction are
 * ignored, so the stored size stays as first measured.
 */
package com.selvenex.ipcam.act;

import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoPlayerActivity activity;

    VideoSurfaceCallback(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        activity.lastPosition = activity.surfaceView.getWidth();
        activity.seekPosition = activity.surfaceView.getHeight();
        int i = VideoPlayerActivity.startPlayer(activity);
        if (i < 0) {
            activity.setResult(i);
            activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
}
