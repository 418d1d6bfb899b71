/*
 * Records microphone audio at 8000 Hz and sends each buffer through the session's sendVoice until
 * end() is called, then stops and releases the recorder.
 */
package com.selvenex.ipcam.stream;

import android.media.AudioRecord;
import android.media.MediaRecorder;

final class AudioTalkThread extends Thread  {
	final CameraSession owner;
	private int bufferSize = 1024;
	protected AudioRecord recorder;
	private byte[] buffer;
	private boolean running;
	public AudioTalkThread(CameraSession session){
		owner = session;
		// The buffer is the recorder's minimum size for these settings, and each loop pass reads
		// and sends one whole buffer.
		bufferSize = AudioRecord.getMinBufferSize(8000, 2, 2);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, 2, 2, bufferSize);
		buffer = new byte[bufferSize];
		this.running = true;
	}
	public final void end(){
		this.running = false;
	}
	public final void run(){
		try{
			recorder.startRecording();
			while(this.running){
				recorder.read(buffer, 0, bufferSize);
				owner.sendVoice(buffer);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				recorder.stop();
			}catch(IllegalStateException e){
				e.printStackTrace();
			}
			recorder.release();
		}
	}
}
