/*
 * Wraps one native camera session behind a handle: openCamera creates the SDK object and stores
 * the handle that every later call passes back, closeCamera ends the session, and the get methods
 * are polled by the receive threads. The methods that check the handle return 0 when it is still
 * 0, and otherwise return what the native call gives, 0 meaning failure. The SDK object and the
 * byte counter are static, so all instances share them.
 */
package com.selvenex.ipcam.stream.preload;

import com.caldatra.dev;

/**
 * 灌装应用环境摄像机连接类.
 */
public class CameraDevice {
	
	/**
	 * Replaced by a new instance on every openCamera call, so all devices call through the one
	 * created last.
	 */
	public static dev sdk = null;

	/** 摄像机host */
	private String host = null;
	
	/** 摄像机端口号 */
	private int port = 0;
	
	/** 摄像机uid */
	private String uid = null;

	/** 用户名 */
	private String username = null;
	
	/** 连接句柄 */
	public long handle = 0;
	
	/** 字节接收总数 */
	public static int bytesReceived = 0;
	
	/**
	 * Zeroes the static byte total shared by every instance; the audio and video threads both add
	 * to it, and CameraFetch reports it from getSumSize.
	 */
	public static void resetBytesReceived() {
		bytesReceived = 0;
	}

	/**
	 * 构造函数.
	 */
	public CameraDevice(String host, int port, String uid, String username) {
		this.host = host;
		this.port = port;
		this.uid = uid;
		this.username = username;
	}

	/**
	 * Empty hook; CameraEventListener overrides it to turn event codes into user messages.
	 */
	public void onEvent(int event) {
		
	}

	/**
	 * 打开摄像头方法.
	 * 
	 * @return 打开摄像头是否成功：1成功 0失败
	 */
	public final long openCamera() {
		try {
			sdk = new dev();
		} catch (Exception e) {}

		 handle = sdk.OpenCamera(host, port, "", 0, 
	                null, 0, uid, 0,
	                username, "", 0, 4, 1);
		

		// A zero handle means the native open failed; the long returned is 1 or 0, not the handle
		// itself.
		if (0 == handle) {
			System.out.println("[ERROR]" + "JNI wrapper call OpenCamera failed.");
			return 0;
		}

		System.out.println("[INFO]" + "JNI wrapper call OpenCamera success.");
		return 1;
	}

	/**
	 * 关闭摄像头人方法.
	 * @return closeCamera int
	 */
	public final int closeCamera() {
		if (0 == handle) {
			System.out.println("[ERROR]" + "The devcie what will be closed has not opened.");
			return 0;
		}

		// The native result is passed back unchanged, and any nonzero value counts as success.
		int result = sdk.CloseCamera(handle);

		if (result == 0) {
			System.out.println("[ERROR]" + "JNI wrapper call CloseCamera failed.");
			return result;
		} else {
			System.out.println("[INFO]" + "JNI wrapper call CloseCamera success.");
		}

		return result;
	}

	/**
	 * 获取视频方法
	 * @return getVideoData byte[]
	 */
	public final byte[] getVideoData() {
		return sdk.GetVideoData(handle);
	}

	/**
	 * 获取通知消息方法
	 * 
	 * @return 通知消息类型
	 */
	public final int getEventNotify() {
		return sdk.GetEventNotify(handle);
	}

	/**
	 * 开启视频监听方法
	 * @return startListenIn int
	 */
	public final int startListenIn() {
		if (0 == handle) {
			System.out.println("[ERROR]" + "Device handle does not init.");
			return 0;
		}

		int result = sdk.StartListenIn(handle);
		if (result == 0) {
			System.out.println("[ERROR]" + "JNI wrapper call StartListenIn failed.");
		} else {
			System.out.println("[INFO]" + "JNI wrapper call StartListenIn success.");
		}

		return result;
	}

	/**
	 * 关闭视频监听方法
	 * @return stopListenIn int
	 */
	public final int stopListenIn() {
		if (0 == handle) {
			System.out.println("[ERROR]" + "Device handle does not init.");
			return 0;
		}

		int result = sdk.StopListenIn(handle);
		if (result == 0) {
			System.out.println("[ERROR]" + "JNI wrapper call StartListen failed.");
		} else {
			System.out.println("[INFO]" + "JNI wrapper call StartListen success.");
		}

		return result;
	}
	
	/**
	 * 获取音频方法
	 * @return getAudioData byte[]
	 */
	public final byte[] getAudioData() {
		return sdk.GetAudioData(handle, 640);
	}
}
