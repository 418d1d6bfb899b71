/*
 * Wraps a native camera session for live view, audio, talk-back, pan-tilt, Wi-Fi setup, and
 * recorded-video search, download and playback. One of the three open methods must run first: each
 * creates a new SDK object in the static sdk field and stores the returned handle, which later
 * calls pass back. Most other methods check the handle, and often sdk, and return 0 or null
 * without a native call when that check fails; otherwise they return the native result, logging
 * when it is 0. Because sdk is static, all instances share whichever SDK object was created last.
 */
package com.selvenex.ipcam.stream2;

import com.caldatra.dev;

/**
 * 摄像机连接类.
 */
public class CameraConnection {
	
	/**
	 * Static and replaced by each open call, so opening a second connection changes the object
	 * every instance calls through.
	 */
	public static dev sdk = null;
	
	/**
	 * These public static values are not final, so any code can reassign them; CMD_2 and CMD_2_ALT
	 * are both 2, and CMD_4 and CMD_4_ALT are both 4, so a comparison cannot tell these pairs
	 * apart.
	 */
	public static int NO_HANDLE = -1;
	
	public static int CMD_2 = 2;
	
	public static int CMD_0 = 0;
	
	public static int CMD_6 = 6;
	
	public static int CMD_4 = 4;

	public static int CMD_10 = 10;
	
	public static int CMD_11 = 11;

	public static int CMD_1 = 1;

	public static int CMD_2_ALT = 2;

	public static int CMD_3 = 3;
	
	public static int CMD_4_ALT = 4;
	
	public static int CODE_64 = 64;

	public static int CODE_65 = 65;

	public static int CODE_66 = 66;

	public static int CODE_67 = 67;
	
	public static int CODE_68 = 68;
	
	public static int CODE_69 = 69;
	
	public static int CODE_70 = 70;

	public static int ERROR_9998 = 9998;

	public static int ERROR_9999 = 9999;
	
	/**
	 * Static, so resetPending zeroes one counter shared by every connection.
	 */
	public static int pendingCount = 0;
	
	public static void resetPending() {
		pendingCount = 0;
	}

	/** 摄像机uid */
	private String uid = null;

	/** 摄像机端口号 */
	private int port = 80;

	/** 摄像机host */
	private String host = null;
	
	/** 摄像机端口号 */
	private int hostPort = 0;
	
	/** 备份host */
	private String backupHost = null;
	
	/** 备份host端口号 */
	private int backupPort = 0;
	
	/** 用户名 */
	private String username = null;

	/** 密码 */
	private String password = null;
	
	/** 连接句柄 */
	public long handle = 0;

	/**
	 * 构造函数.
	 */
	public CameraConnection(String deviceId, int port, String hostAddress, int hostPort, String backupHost, String username, String password) {
		if (hostAddress != null && -1 != hostAddress.indexOf(':')) {
			String[] temp = hostAddress.split(":");
			this.host = temp[0];
			this.hostPort = Integer.parseInt(temp[1]);
		} else {
			this.host = hostAddress;
			this.hostPort = hostPort;
		}
		
		// A backup address without a colon, or a null one, falls back to the hostAddress and
		// hostPort arguments exactly as they were passed.
		if (null != backupHost && -1 != backupHost.indexOf(':')) {
			String[] temp = backupHost.split(":");
			this.backupHost = temp[0];
			this.backupPort = Integer.parseInt(temp[1]);
		} else {
			this.backupHost = hostAddress;
			this.backupPort = hostPort;
		}
		
		this.uid = deviceId;
		// The port field's default of 80 is always replaced here.
		this.port = port;
		this.username = username;
		this.password = password;
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void onEvent(int event) {
		
	}

	/**
	 * 打开摄像头方法.
	 * 
	 * @return 打开摄像头是否成功：1成功 0失败
	 */
	public final long openCameraV2(String cameraIP, String ddnsIP,
			String deviceId, String password, int timeOut, int userType) {
		// Opens from its arguments alone, ignoring the host, port and user fields set by the
		// constructor; it returns 1 or 0, not the handle.
		sdk = new dev();
		this.handle = sdk.OpenCameraV2(cameraIP, ddnsIP, deviceId, password,
				timeOut, userType);

		if (0 == handle) {
			System.out.println("[ERROR]" + "JNI wrapper call OpenCameraV2 failed.");
			return 0;
		}

		System.out.println("[INFO]" + "JNI wrapper call OpenCameraV2 success.");
		return 1;
	}
	
	/**
	 * 打开摄像头方法.
	 * 
	 * @return 打开摄像头是否成功：1成功 0失败
	 */
	public final long openCamera(int timeOut, int userType) {
		sdk = new dev();
		// Passes the parsed primary and backup host and port, uid, port, username and password
		// from the constructor, along with the caller's timeout and user type.
		this.handle = sdk.OpenCamera(this.host, this.hostPort, this.backupHost, this.backupPort, null, 0, uid, port, username, password,
				timeOut, 0, userType);

		if (0 == handle) {
			System.out.println("[ERROR]" + "JNI wrapper call OpenCamera failed.");
			return 0;
		}

		System.out.println("[INFO]" + "JNI wrapper call OpenCamera success.");
		return 1;
	}

	/**
	 * 打开摄像头方法.
	 * 
	 * @return 打开摄像头是否成功：1成功 0失败
	 */
	public final long openCameraByDistribute(String cameraIP, String ddnsIP, String deviceId, String password) {
		// Like openCameraV2, takes the address, device ID and password from its arguments rather
		// than from the fields.
		sdk = new dev();
		this.handle = sdk.OpenCameraByDistribute(cameraIP, ddnsIP, deviceId,
				password);

		if (0 == handle) {
			System.out.println("[ERROR]" + "JNI wrapper call OpenCameraV2 failed.");
			return 0;
		}

		System.out.println("[INFO]" + "JNI wrapper call OpenCameraV2 success.");
		return 1;
	}

	/**
	 * 关闭摄像头人方法.
	 * @return closeCamera int
	 */
	public final int closeCamera() {
		// Returns 0 without a native call when no open has stored a handle; otherwise the native
		// result comes back as is, nonzero meaning success.
		if (0 == handle) {
			System.out.println("[ERROR]" + "The devcie what will be closed has not opened.");
			return 0;
		}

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
		// Unlike most methods here, no handle check is made before this native call, nor in the
		// audio and event getters.
		return sdk.GetVideoData(handle);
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

		// The listen start and stop methods log the outcome and return the native result either
		// way.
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

	/**
	 * 获取通知消息方法
	 * 
	 * @return 通知消息类型
	 */
	public final int getEventNotify() {
		return sdk.GetEventNotify(handle);
	}

	/**
	 * 开始语音对讲方法
	 * @return startTalk int
	 */
	public final int startTalk() {
		if (0 == handle) {
			System.out.println("[ERROR]" + "Device handle does not init.");
			return 0;
		}

		int result = sdk.StartTalk(handle);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device process start voice failed.");
		} else {
			System.out.println("[INFO]" + "Device process start voice success.");
		}

		return result;
	}

	/**
	 * 停止语音对讲方法
	 * @return stopTalk int
	 */
	public final int stopTalk() {
		if (0 == handle) {
			System.out.println("[ERROR]" +"Device handle does not init.");
			return 0;
		}

		int result = sdk.StopTalk(handle);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device process stop voice failed.");
		} else {
			System.out.println("[INFO]" + "Device process stop voice success.");
		}
		return result;
	}
	
	/**
	 * 发送语音方法
	 * @return sendVoiceData int
	 */
	public final int sendVoiceData(byte[] data) {
		if (0 == handle) {
			System.out.println("[ERROR]" + "Device handle does not init.");
			return 0;
		}

		// The native call receives the whole array with its full length.
		int result = sdk.SendVoiceData(handle, data, data.length);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device process send voice data failed.");
		}
		return result;
	}
	
	/**
	 * 云台控制方法
	 * @param ptzAction int
	 * @return int
	 */
	public final int ptzControlStandard(int ptzAction) {
		if (0 == this.handle) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return 0;
		}

		// The third native argument is always 0; the result comes back unchanged, 0 meaning
		// failure.
		int result = sdk.PTZCtrlStandard(this.handle, ptzAction, 0);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device JNI wrapper call PTZCtrlStandard failed.");
		}
		return result;
	}
	
	/**
	 * 云台预置位控制方法
	 * 
	 * @param ptzAction int
	 * @return int
	 */
	public final int ptzControlPreset(int ptzAction) {
		if (0 == this.handle) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return 0;
		}

		// Same shape as ptzControlStandard but calls the preset native function, again with 0 as
		// the third argument.
		int result = sdk.PTZCtrlPreset(this.handle, ptzAction, 0);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device JNI wrapper call PTZCtrlPreset failed.");
		}
		return result;
	}
	
	/**
	 * 镜头控制方法
	 * 
	 * @return int
	 */
	public final int ptzZoom(int ptzInterval) {
		// From here on, most guards also reject a null sdk, not only a zero handle.
		if (0 == this.handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return 0;
		}

		int result = sdk.PTZZoom(this.handle, ptzInterval);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device JNI wrapper call PTZZoom failed.");
		}
		return result;
	}
	

	/**
	 * 设置图像翻转模式
	 * 
	 * @param strImgFlip int
	 * @return int
	 */
	public final int setImgFlip(int strImgFlip) {
		if (0 == this.handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return 0;
		}

		int result = sdk.setImgFlip(this.handle, strImgFlip);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device JNI wrapper call setImgFlip failed.");
		}
		return result;
	}

	/**
	 * 后台AP设置方法
	 * 
	 * @return int
	 */
	public final int setWifi(String bssid, String password, int keyindex, int encrypt, int weptype, int netmode) {

		if (0 == handle) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return 0;
		}

		// The network and key settings go to the native call unchanged; only the handle is checked
		// first.
		int result = sdk.SetWifi(handle, bssid, password, keyindex, encrypt, weptype, netmode);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device JNI wrapper call SetWifi failed.");
		}

		return result;
	}

	/**
	 * 获取wifi列表方法.
	 * 
	 * @return gainResult wifi列表结果：1成功 0失败
	 */
	public final int getWifiList() {

		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return 0;
		}

		// Any nonzero native result is turned into 1, e.g. 7 becomes 1, so callers see only 1 or
		// 0.
		int result = sdk.GetWifiList(handle);
		if (result == 0) {
			System.out.println("[ERROR]" + "Device JNI wrapper call GetWifiList failed.");
		} else {
			result = 1;
		}
		
		return result;
	}

	/**
	 * 获取wifi信息方法
	 * 
	 * @return wifi数据 String
	 */
	public final String getWifiInfo() {

		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			// Returns null rather than 0 when the guard fails.
			return null;
		}

		return sdk.GetWifiInfoData(handle);

	}

	/**
	 * 发送回放录像检索请求方法.
	 * 
	 * @return int
	 */
	final int searchVod(short type, String start, String end, short index,
			short count) {
		// The recorded-video methods below are package-private, so only classes in
		// com.selvenex.ipcam.stream2 can call them.
		int nResult = 0;
		if (0 == handle || CameraConnection.sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			// A null or empty start or end gives 0 without a native call and without a log line.
			if (null == start || 0 == start.length() || null == end
					|| 0 == end.length()) {
			} else {
				nResult = CameraConnection.sdk.VODSearch(this.handle, type, start, end,
						index, count);
			}
		}

		return nResult;
	}

	/**
	 * 获取回放录像检索结果
	 * 
	 * @return String 
	 */
	final String getSearchData() {

		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
			return null;
		}

		return sdk.GetSearchData(handle);
	}

	/**
	 * 开始下载录像文件方法.
	 * 
	 * @param fileName 文件名
	 * @return long
	 */
	final long startVodDownload(String fileName,int offset) {

		// The download id stays 0 when the guard fails; a nonzero id is the value the caller later
		// passes to stopVodDownload and getVodDownloadData.
		long nDownId = 0;

		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");

		} else {
			nDownId = sdk.VODStartDownload(this.handle, fileName, offset, "");
		}

		return nDownId;
	}

	/**
	 * 停止录像下载方法.
	 * 
	 * @param downid 下载id
	 * @return int
	 */
	final int stopVodDownload(long downid) {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODStopDownload(this.handle, downid);
		}

		return nResult;
	}

	/**
	 * 获取下载录像文件方法.
	 * 
	 * @param downid 下载id
	 * @return 下载的录像文件数据byte[]
	 */
	final byte[] getVodDownloadData(long downid) {
		// Returns null, not an empty array, when the guard fails.
		byte[] data = null;

		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			data = sdk.GetVODDownloadData(this.handle, downid);
		}

		return data;

	}

	/**
	 * 开始回放视频方法.
	 * 
	 * @param filename 文件名
	 * @return int
	 */
	final int startVodPlayRecord(String filename) {
		// This and the remaining playback, seek and password methods share one pattern: 0 when the
		// guard fails, otherwise the native result unchanged.
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODStartPlayRecord(this.handle, filename);
		}

		return nResult;
	}

	/**
	 * 停止回放视频方法.
	 * 
	 * @return int
	 */
	final int stopVodPlayRecord() {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODStopPlayRecord(this.handle);
		}

		return nResult;
	}

	/**
	 * 获取回放视频总时间方法.
	 * 
	 * @return 回放视频总时间 int
	 */
	final int getVodRecordTotalTime() {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODGetRecordTotalTime(this.handle);
		}
		return nResult;
	}

	/**
	 * 获取回放视频播放时间方法.
	 * 
	 * @return 回放视频播放时间 int
	 */
	final int getVodCurrentTimestamp() {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODGetCurrentTimestamp(this.handle);
		}

		return nResult;
	}

	/**
	 * 设置回放视频播放时间方法.
	 * 
	 * @param dwCurrTime 播放时间
	 * @return int
	 */
	final int seekVodPlayRecord(int dwCurrTime) {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODSeekPlayRecord(this.handle, dwCurrTime);
		}

		return nResult;
	}

	/**
	 * 修改设备连接密码方法.
	 * 
	 * @param strNewPwd String
	 * @return int
	 */
	final int modifyVodPassword(String strNewPwd) {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			// strNewPwd is sent as given, with no null or length check in this method.
			nResult = sdk.VODModifyPassword(this.handle, strNewPwd);
		}

		return nResult;
	}

	/**
	 * 获取修改设备连接密码结果方法.
	 * 
	 * @return 修改设备连接密码结果 int
	 */
	final int getVodModifyPasswordResult() {
		int nResult = 0;
		if (0 == handle || sdk == null) {
			System.out.println("[ERROR]" + "Device handle or stream handle do not init.");
		} else {
			nResult = sdk.VODGetModifyPasswordResult(this.handle);
		}

		return nResult;
	}
}
