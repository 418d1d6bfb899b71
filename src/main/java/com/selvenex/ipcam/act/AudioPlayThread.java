/*
 * Audio output loop for VideoPlayerActivity. While the activity's playing flag is set, it pulls
 * decoded PCM chunks from JNIMediaPlayer.audioRender and writes them to an AudioTrack. The track
 * is built lazily from the format values that come back with the first non-empty chunk. Once
 * output is empty and the activity's sessionEnded flag is set, it calls markSurfaceReady.
 * stopThread only clears a flag, so the loop exits at its next check and then stops and releases
 * the track.
 */
package com.selvenex.ipcam.act;

import android.media.AudioTrack;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;
import com.selvenex.ipcam.mediaplayer.MediaUtil;

final class AudioPlayThread extends Thread {
    final VideoPlayerActivity activity;
    /**
     * Non-volatile flag written by stopThread from another thread and read once per pass of the
     * loop.
     */
    private boolean running;

    AudioPlayThread(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
        running = true;
    }

    public final void stopThread() {
        running = false;
    }

    @Override
    public final void run() {
        AudioTrack audiotrack = null;
        // Out-buffers passed to audioRender; they are decoded with MediaUtil.bytesToInt only when
        // the track is first built.
        byte sampleRateBytes[] = new byte[4];
        byte channelBytes[] = new byte[4];
        byte formatBytes[] = new byte[4];
        while (running) {
            if (activity.playing) {
                byte pcmData[] = JNIMediaPlayer.audioRender(sampleRateBytes, sampleRateBytes.length, channelBytes, channelBytes.length, formatBytes, formatBytes.length);
                if (pcmData != null && pcmData.length != 0) {
                    // The track is made once; later format values in these buffers are ignored
                    // while it exists.
                    if (audiotrack == null) {
                        int sampleRate = MediaUtil.bytesToInt(sampleRateBytes);
                        int channels = MediaUtil.bytesToInt(channelBytes);
                        int format = MediaUtil.bytesToInt(formatBytes);
                        int channelConfig;
                        int encoding;
                        // 4 = mono output, 12 = stereo output
                        switch (channels) {
                        case 1:
                            channelConfig = 4;
                            break;
                        case 2:
                            channelConfig = 12;
                            break;
                        default:
                            channelConfig = 12;
                            break;
                        }
                        // 3 = 8-bit PCM, 2 = 16-bit PCM, 0 = unsupported
                        switch (format) {
                        case 0:
                            encoding = 3;
                            break;
                        case 1:
                            encoding = 2;
                            break;
                        default:
                            encoding = 0;
                            break;
                        }
                        // Encoding 0 means an unrecognised sample format: no track is made, the
                        // current chunk is dropped, and the next pass tries again with fresh
                        // values.
                        if (encoding != 0) {
                            // music stream in streaming mode
                            audiotrack = new AudioTrack(3, sampleRate, channelConfig, encoding, AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding), 1);
                        } else {
                            audiotrack = null;
                        }
                        if (audiotrack == null) {
                            continue;
                        }
                        audiotrack.play();
                    }
                    // In streaming mode this write blocks until the data is queued, which paces
                    // the loop to the playback rate.
                    audiotrack.write(pcmData, 0, pcmData.length);
                } else {
                    // An empty chunk after the session has ended is taken as drained audio, so
                    // markSurfaceReady is called; polling continues until stopThread.
                    if (activity.sessionEnded) {
                        VideoPlayerActivity.markSurfaceReady(activity);
                    }
                    try {
                        // A 100 ms back-off while decoder output is empty, shorter than the 300 ms
                        // used while paused.
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedexception1) {
                        interruptedexception1.printStackTrace();
                    }
                }
            } else {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            }
        }
        // The track is still null if no data ever arrived or every format seen was unsupported.
        if (audiotrack != null) {
            audiotrack.stop();
            audiotrack.release();
        }
        // Called on every exit, including when the session-ended branch above never ran.
        VideoPlayerActivity.markSurfaceReady(activity);
    }
}
