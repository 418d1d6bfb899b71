/*
 * Static JNI bindings that control a native player and pull its rendered video and audio buffers,
 * its frame size and its timing.
 */
package com.selvenex.ipcam.mediaplayer;

public class JNIMediaPlayer {

	static {
		// ffmpeg is loaded before mediaplayer; if either is absent, class initialization throws
		// UnsatisfiedLinkError and none of the native methods can be called.
		System.loadLibrary("ffmpeg");

		System.loadLibrary("mediaplayer");
		
	}
	
	public static native int playerInit(String URLpamar);
	
	public static native int playerIsStop();
	
	public static native int playerStart();
	
	public static native int playerPause();
	
	public static native int playerResume();
	
	public static native int playerStop();
	
	public static native int getVideoHeight();
	
	public static native int getVideoWidth();
	
	public static native byte[] videoRender();
	
	public static native byte[] audioRender(byte[] retAmrData, int len,byte[] inputData, int inputSize,byte[] pcmData, int pcmSize);
	
	public static native int playerSeek(int timeSecond);
	
	public static native int getDuration();
	
	public static native int getCurrentTime();
}
