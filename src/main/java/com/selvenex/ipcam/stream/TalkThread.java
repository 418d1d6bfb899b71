/*
 * Records microphone audio at 8000 Hz, 16-bit, with the platform's minimum buffer size. It sends
 * each filled buffer to the camera through CameraFetch.sendTalkData until stopTalk clears running.
 */
package com.selvenex.ipcam.stream;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

final class TalkThread extends Thread
{
	final CameraFetch owner;
	private int bufferSize = 1024;
	protected AudioRecord recorder;
	private byte[] buffer;
	private boolean running;

	public TalkThread(CameraFetch owner)
	{
		super();
		this.owner = owner;

		bufferSize = AudioRecord.getMinBufferSize(8000, 2, 2); // CHANNEL_CONFIGURATION_MONO
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		buffer = new byte[bufferSize];

		running = true;
	}

	public void stopTalk()
	{
		running = false;
	}

	public void run()
	{
		try
		{
			recorder.startRecording();
			
			// running is cleared from another thread, so the loop ends after the current read.
			// finally releases the recorder even when recording throws, so endTalk's join can
			// return.
			while (running)
			{
				recorder.read(buffer, 0, bufferSize);
				owner.sendTalkData(buffer);
		    }

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			recorder.release();
		}
	}
}
