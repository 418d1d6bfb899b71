/*
 * Subclass of CameraDevice that turns the event codes NotifyThread passes to onEvent into messages
 * posted through the owning CameraFetch.
 */
package com.selvenex.ipcam.stream.preload;

/**
 * 灌装应用环境的DD事件实现类.
 */
final class CameraEventListener extends CameraDevice {

	/** 父引用 */
	final CameraFetch owner;
	
	CameraEventListener(CameraFetch owner, String cameraIP, int port,  String deviceId, String userName) {
		super(cameraIP, port, deviceId, userName);
	    this.owner = owner;
	}

	/**
	 * 错误发生的回调事件
	 */
	@Override
	public final void onEvent(int event) {
		// 0x2328 is 9000 and 0x232b is 9003, the two codes NotifyThread sends; any other code is
		// ignored.
		switch (event) {
		case 0x2328:// 连接失败
			String msg = "摄像头错误，可能已断开......";
			owner.postMessage(true, msg);
			break;

		case 0x232b:// 打开监听失败
			msg = "打开摄像头监听失败......";
			owner.postMessage(false, msg);
			break;

		default:
			break;
		}

	}
}
