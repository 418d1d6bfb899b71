/*
 * Seeks the native player only when the user releases the seek bar, not while the thumb is being
 * dragged.
 */
package com.selvenex.ipcam.act;

import android.widget.SeekBar;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerActivity activity;

    SeekBarListener(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        // Progress uses the same units as currentPosition and is scaled by 1000 for playerSeek;
        // for example, progress 75 seeks to 75000.
        JNIMediaPlayer.playerSeek(1000 * seekbar.getProgress());
    }
}
