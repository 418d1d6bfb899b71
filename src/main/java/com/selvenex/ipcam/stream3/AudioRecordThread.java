/*
 * Captures microphone audio as 8000 Hz mono 16-bit PCM and hands each filled buffer to the
 * session, which sends it to the device, until stopRecording clears the flag.
 */
package com.selvenex.ipcam.stream3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

final class AudioRecordThread extends Thread {
    final CameraSession session;
    private int bufferSize = 1024;
    protected AudioRecord recorder;
    private byte[] buffer;
    private boolean recording;
    
    public AudioRecordThread(CameraSession session) {
        this.session = session;
        // The buffer is sized to the platform minimum for this format, and each read asks for
        // exactly that many bytes.
        bufferSize = AudioRecord.getMinBufferSize(8000, 
                AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
        		8000, 
                AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                AudioFormat.ENCODING_PCM_16BIT, 
                bufferSize);
        buffer = new byte[bufferSize];
        recording = true;

    }

    public final void stopRecording() {
        recording = false;
    }

    @Override
    public final void run() {
        try {
        	recorder.startRecording();
            while (recording) {
                recorder.read(buffer, 0, bufferSize);
                session.sendVoiceData(buffer);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            // The recorder is released whether the loop ends normally or by an exception, so this
            // object cannot record again.
            recorder.release();
        }
    }
}
