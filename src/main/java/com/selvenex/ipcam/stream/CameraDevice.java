/*
 * Wraps a native camera library, one object per camera: openCamera creates the library object and
 * stores the stream handle, and every control or audio call after that passes this handle. Each
 * guarded method returns the library's int result, with 0 meaning failure or an unopened device,
 * and logs either way. The session's worker threads call getVideoData, getAudioData and
 * getEventNotify in loops. onEvent is an empty hook that subclasses override to receive data and
 * status codes, and receivedBytes is one static counter shared by all instances and threads.
 */
package com.selvenex.ipcam.stream;

import com.caldatra.dev;

public class CameraDevice {
    
	/**
	 * Static, so every CameraDevice uses the object made by the most recent openCamera call.
	 */
	public static dev sdk = null;
	/**
	 * Running byte total for the session; incremented from several threads and reset to 0 by
	 * resetReceived and the CameraSession constructor.
	 */
	public static int receivedBytes = 0;
	/**
	 * Command codes passed unchanged to PTZCtrlStandard or PTZCtrlPreset; values repeat across the
	 * two groups, e.g. PTZ_STOP and PRE_POS_1 are both 1.
	 */
	public static int PTZ_STOP = 1;
	public static int PTZ_UP = 2;
	public static int PTZ_DOWN = 0;
	public static int PTZ_LEFT = 6;
	public static int PTZ_RIGHT = 4;
	public static int PTZ_ZOOM_IN = 16;
	public static int PTZ_ZOOM_OUT = 17;
	public static int PTZ_FOCUS_NEAR = 18;
	public static int PTZ_FOCUS_FAR = 19;
	public static int PTZ_IRIS_OPEN = 10;
	public static int PTZ_IRIS_CLOSE = 11;
	public static int PRE_POS_1 = 1;
	public static int PRE_POS_2 = 2;
	public static int PRE_POS_3 = 3;
	public static int PRE_POS_4 = 4;
	public static int LIGHT_ON = 40;
	public static int LIGHT_OFF = 41;
	public static int AIRCON_ON = 44;
	public static int AIRCON_OFF = 45;
	public static int CURTAIN_OPEN = 46;
	public static int CURTAIN_CLOSE = 47;
	public static int CURTAIN_STOP = 50;
	/**
	 * 0 means no open stream; the guarded methods will not call the library while it is 0.
	 */
	public long streamHandle = 0L;
	
	private String address = null;
	private int port = 80;
	private String username = null;
	private String password = null;
	
	public CameraDevice(String address, int port, String username, String password){
		this.address = address;
		this.port = port;
		this.username = username;
		this.password = password;
	}
    
	public static void resetReceived(){
		CameraDevice.receivedBytes = 0;
	}
	
	/**
	 * Sends one standard control code such as PTZ_UP or LIGHT_ON and returns the library result,
	 * or 0 without calling it when the device is not open.
	 */
	public final int ptzStandard(int action){
    	int result = 0;
    	if(0 != this.streamHandle && null != CameraDevice.sdk){
    		result = CameraDevice.sdk.PTZCtrlStandard(this.streamHandle, action, 0);
    		if(0 == result){
    			System.out.println("[ERROR]Device JNI wrapper call PTZCtrlStandard failed.");
    		}
    	}else{
    		System.out.println("[ERROR]Device handle or stream handle do not init.");
    	}
    	return result;
    }
    
    /**
     * The full array length is sent, so callers must pass exactly the bytes they want delivered.
     */
    public final int sendVoiceData(byte[] data){
    	int result = 0;
    	if(0 != this.streamHandle && null != CameraDevice.sdk){
    		result = CameraDevice.sdk.SendVoiceData(this.streamHandle, data, data.length);
    		if(0 == result){
    			System.out.println("[ERROR]Device process send voice data failed.");
    		}
    	}else{
    		System.out.println("[ERROR]Device handle does not init.");
    	}
    	return result;
    }
    
    /**
     * Does nothing here; CameraEventHandler overrides it. Codes 1 and 2 carry media bytes, and
     * codes 9000 to 9004 come with null.
     */
    protected void onEvent(int what, byte[] extra){
    	
    }
    
    /**
     * index is one of the PRE_POS values; CameraSession.preGo maps 1 to 4 onto them.
     */
    public final int ptzPreset(int index){
		int result = 0;
		if(0 != streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.PTZCtrlPreset(this.streamHandle, index, 0);
			if(0 == result){
				System.out.println("[ERROR]Device JNI wrapper call PTZCtrlPreset failed.");
			}
		}else{
			System.out.println("[ERROR]Device handle or stream handle do not init.");
		}
		return result;
	}
	
	/**
	 * Returns 1 when the library gives a nonzero handle and 0 otherwise, not the handle itself,
	 * which stays in streamHandle. Each call replaces the static library object.
	 */
	public final long openCamera(){
		long result = 0;
		CameraDevice.sdk = new dev();
		this.streamHandle = CameraDevice.sdk.OpenCamera("", 0, "", 0, null, 0, this.address, this.port, this.username, this.password, 0, 1, 0);
		if(0 == this.streamHandle){
			result = 0L;
			System.out.println("[ERROR]JNI wrapper call OpenCamera failed.");
		}else{
			System.out.println("[INFO]JNI wrapper call OpenCamera success.");
			result = 1L;
		}
		return result;
	}
	
	/**
	 * streamHandle is not reset here, so the guarded methods still see it as set after closing.
	 */
	public final int closeCamera(){
		int result = 0;
		if(0 != this.streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.CloseCamera(this.streamHandle);
			if(0 == result){
				System.out.println("[ERROR]JNI wrapper call CloseCamera failed.");
			}else{
				System.out.println("[INFO]JNI wrapper call CloseCamera success.");
			}
		}else{
			System.out.println("[ERROR]The devcie what will be closed has not opened.");
		}
		return result;
	}
	
	public final int setImageFlip(int direction){
    	int result = 0;
    	if(0 != this.streamHandle && null != CameraDevice.sdk){
    		result = CameraDevice.sdk.setImgFlip(this.streamHandle, direction);
    		if(0 == result){
    			System.out.println("[ERROR]Device JNI wrapper call setImgFlip failed.");
    		}
    	}else{
    		System.out.println("[ERROR]Device handle or stream handle do not init.");
    	}
    	return result;
    }
	
	/**
	 * Only sends the request; the result arrives later through getEventNotify as code 9 or 27.
	 */
	public final int startListenIn(){
		int result = 0;
		if(0 != this.streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.StartListenIn(this.streamHandle);
			if(0 == result){
				System.out.println("[ERROR]JNI wrapper call StartListenIn failed.");
			}else{
				System.out.println("[INFO]JNI wrapper call StartListenIn success.");
			}
		}else{
			System.out.println("[ERROR]Device handle does not init.");
		}
		return result;
	}
	
	/**
	 * in is passed through unchanged; CameraSession.ptzGo uses 1 to zoom in and 0 to zoom out.
	 */
	public final int ptzZoom(int in){
		int result = 0;
		if(0 != this.streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.PTZZoom(this.streamHandle, in);
			if(0 == result){
				System.out.println("[ERROR]Device JNI wrapper call PTZZoom failed.");
			}
		}else{
			System.out.println("[ERROR]Device handle or stream handle do not init.");
		}
		return result;
	}
	
	public final int stopListenIn(){
		int result = 0;
		if(0 != this.streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.StopListenIn(this.streamHandle);
			if(0 == result){
				System.out.println("[ERROR]JNI wrapper call StartListen failed.");
			}else{
				System.out.println("[INFO]JNI wrapper call StartListen success.");
			}
		}else{
			System.out.println("[ERROR]Device handle does not init.");
		}
		return result;
	}
	
	/**
	 * Only sends the request; the result arrives as event 12 or 28, and on 12 EventNotifyThread
	 * starts the microphone thread.
	 */
	public final int startTalk(){
		int result = 0;
		if(0 != this.streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.StartTalk(this.streamHandle);
			if(0 == result){
				System.out.println("[ERROR]Device process start voice failed.");
			}else{
				System.out.println("[INFO]Device process start voice success.");
			}
		}else{
			System.out.println("[ERROR]Device handle does not init.");
		}
		return result;
	}
	
	public final int stopTalk(){
		int result = 0;
		if(-1 != this.streamHandle && null != CameraDevice.sdk){
			result = CameraDevice.sdk.StopTalk(this.streamHandle);
			if(0 == result){
				System.out.println("[ERROR]Device process stop voice failed.");
			}else{
				System.out.println("[INFO]Device process stop voice success.");
			}
		}else{
			System.out.println("[ERROR]Device handle does not init.");
		}
		return result;
	}
	/**
	 * Uses sdk directly with no checks, so call it only after openCamera has succeeded; the video
	 * thread treats an empty array as no frame.
	 */
	public final byte[] getVideoData(){
		return CameraDevice.sdk.GetVideoData(this.streamHandle);
	}
	/*
	 * 以下是标准返回，-1 返回超时，
	 * 0 连接断开，
	 * 3 连接失败，
	 * 26 打开摄像头失败，
	 * 28打开摄像头对讲失败，
	 * 27打开摄像头监听失败*/
	public final int getEventNotify(){
		// Returns one status code per call; EventNotifyThread turns these into new threads or into
		// onEvent codes 9000 to 9004.
		return CameraDevice.sdk.GetEventNotify(this.streamHandle);
	}
	public final byte[] getAudioData(){
		// Requests audio with a fixed size of 640; an empty array means no audio was ready.
		return CameraDevice.sdk.GetAudioData(this.streamHandle, 640);
	}
	
}
