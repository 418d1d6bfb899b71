package com.selvenex.ipcam.stream2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Captures 8000 Hz mono 16-bit microphone audio and passes each buffer to feedStreamData until
 * stopRecording is called. The recorder is built in the constructor; run starts it and releases
 * it when the loop ends.
 */
final class AudioRecordThread extends Thread {

	final IpCamera camera;
	private int bufferSize = 1024;
	protected AudioRecord recorder;
	private byte[] buffer;
	private boolean running;

	public AudioRecordThread(IpCamera cam) {
		super();
		camera = cam;
		bufferSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);

		buffer = new byte[bufferSize];
		running = true;
	}

	public void stopRecording() {
		running = false;
	}

	@Override
	public void run() {
		try {
			recorder.startRecording();
			while (running) {
				// The buffer is the minimum buffer size, and the same array is reused for every
				// read.
				recorder.read(buffer, 0, bufferSize);
				camera.feedStreamData(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			recorder.release();
		}
	}
}
