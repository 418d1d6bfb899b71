/*
 * Static JNI bindings for H.264 decoding and recording; loading the class loads the ffmpeg native
 * library, and if that library is missing, class initialization fails with UnsatisfiedLinkError.
 */
package com.selvenex.ipcam.mediaplayer;

public class JNIH264StreamDecode {

	static {
		System.loadLibrary("ffmpeg");
	}
	
	public static native int Init();
	
	public static native void Uninit();
	
	public static native byte[] VideoDecode(byte[] h264Data, int nDataSize, byte[] pixel, int nPixeSize);
	
	public static native int startRecord(String fileName);
	
	public static native int stopRecord();
	
	public static native void pushData(byte[] data, int framePts);
	
}
