/*
 * Maps a device record to its MediaFetch backend from factoryTypeId, and for family 1 also from
 * deviceTypeId, using the same constants that AlarmSet.getAlarmSet reads. The two P2P makers
 * ignore factoryTypeId entirely. They flag the VideoInfo first and always return an IpCamera.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.SurfaceView;

import com.selvenex.ipcam.device.CameraMediaFetch;
import com.selvenex.ipcam.stream.CameraFetch;
import com.selvenex.ipcam.stream.CameraSession;
import com.selvenex.ipcam.stream2.IpCamera;

/**
 * 按设备记录（DDNS 服务器的 toGetDevice）的类型选摄像头的取流方式。factoryTypeId 是设备厂家的平台，
 * 也就是各取流方式打开摄像头时给 SDK 的平台类型：0 P2P（stream2），1 stream/，2 device/，3 vstar P2P（stream3），
 * 4 预加载（stream/preload）。stream/ 里 deviceTypeId 1 是带灯光、空调、窗帘控制的设备（CameraSession），
 * 其余的只看视频、对讲（CameraFetch）。
 */
public class MediaFetchFactory {
	public static final int FACTORY_P2P = 0;
	public static final int FACTORY_STREAM = 1;
	public static final int FACTORY_DEVICE = 2;
	public static final int FACTORY_VSTAR = 3;
	public static final int FACTORY_PRELOAD = 4;
	public static final int DEVICE_HOME_CONTROL = 1;

	/** null 表示不认识的设备类型 */
	public static MediaFetch makeMeidaFetch(Handler handler, SurfaceView surface, VideoInfo info) {
		switch (info.getFactoryTypeId()) {
		case FACTORY_P2P:
			return new IpCamera(handler, surface, info);
		case FACTORY_STREAM:
			// Only family 1 reads deviceTypeId; a deviceTypeId of 1 in any other family changes
			// nothing.
			if (info.getDeviceTypeId() == DEVICE_HOME_CONTROL)
				return new CameraSession(handler, surface, info);
			return new CameraFetch(handler, surface, info);
		case FACTORY_DEVICE:
			return new CameraMediaFetch(handler, surface, info);
		case FACTORY_VSTAR:
			// The name is fully qualified because another class called CameraSession is imported
			// from the stream package; the same holds for CameraFetch below.
			return new com.selvenex.ipcam.stream3.CameraSession(handler, surface, info);
		case FACTORY_PRELOAD:
			return new com.selvenex.ipcam.stream.preload.CameraFetch(handler, surface, info);
		default:
			return null;
		}
	}

	/** P2P 摄像头按 DDNS 名直接打开（IpCamera.opencamerabyddns） */
	public static MediaFetch makeP2PMeidaFetch(Handler handler, SurfaceView surface, VideoInfo info) {
		// The flag is set on the caller's VideoInfo before construction, so the backend sees it
		// from the start, and it stays set on that object afterwards.
		info.setConnectMode(true);
		return new IpCamera(handler, surface, info);
	}

	/** P2P 摄像头经分发服务器打开（IpCamera.opencamerabyDistribute） */
	public static MediaFetch makeP2PDistributeMeidaFetch(Handler handler, SurfaceView surface, VideoInfo info) {
		// Same pattern as the DDNS maker, but sets the distribute flag instead.
		info.SetDistributeType(true);
		return new IpCamera(handler, surface, info);
	}
}
