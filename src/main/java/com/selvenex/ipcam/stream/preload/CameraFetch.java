/*
 * Drives one camera session for the player screen. run opens the device and, on success, starts
 * NotifyThread, which reacts to device events by starting VideoThread for frames and
 * AudioPlaybackThread for sound. Those threads read and write this object's package-private
 * fields: active, audioListening, audioTrack, frameType, snapRequested and h264Player. close ends
 * audio if it is on, then clears active and joins the notify and video threads before stopping the
 * decoder and closing the camera.
 */
package com.selvenex.ipcam.stream.preload;

import android.media.AudioTrack;
import android.os.Handler;
import android.view.SurfaceView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.video.VideoDecoder;

/**
 * 获取DD摄像机音视频的线程类.
 */
public final class CameraFetch extends MediaFetch {

	public CameraFetch(Handler handler, SurfaceView view, VideoInfo video) {
		super(handler, view, video);
		video.refresh();
		// The device is a CameraEventListener so that its event callbacks reach postMessage on
		// this object.
		this.device = new CameraEventListener(this, video.getIp(), video.getPort(), video.getDdnsname(), video.getUsername());
	}

	/** 通知消息监听线程 */
	private NotifyThread notifyThread = null;
	
	/** 音视频接收线程 */
	VideoThread mediaThread = null;
	
	/** 视频控制台 */
	VideoDecoder h264Player = null;

	/** 摄像设备 */
	CameraDevice device = null;

	/** 关闭音视频的线程方法 */
	@Override
	@SuppressWarnings("static-access")
	public final void close() {
		if (this.audioListening) {
			System.out.println("[INFO]" + "Device listenin has opened, will be closed.");
			endAudio();
		}
		
		// active is cleared before join so that the video and notify loops exit. If a thread was
		// never started, its join throws NullPointerException, which is swallowed here.
		try {	
			active = false;	
			notifyThread.join();
		} catch (Exception e) {}
		try {
			mediaThread.join();
		} catch (Exception e) {}
		
		if (h264Player != null) {
			h264Player.stop();
		}

		// The camera is closed only after the threads that poll it have been joined.
		device.closeCamera();
		device.resetBytesReceived();
		
		System.out.println("[INFO]" + "Close process all resource has released.");
	}

	/** 帧类型定义 */
	int frameType = 0;
	
	private int retryCount = 0;
	
	/** 连接状态 */
	boolean connected = false;
	
	@Override
	@SuppressWarnings("static-access")
	public final void run() {
		device.bytesReceived = 0;
		// 打开摄像头
		if (1 != device.openCamera()) {
			System.out.println("[ERROR]Device init failed.");
			notifyLoginFailed();
		} else {
			connected = true;
			notifyThread = new NotifyThread(this, this.device, this);
			notifyThread.start();
		}
	}

	/** 是否需要截图 */
	boolean snapRequested = false;

	/** 截图路径 */
	String snapPath = null;

	@Override
	public final void snap() {
	}

	/** 是否正在监听状态 */
	boolean audioListening = false;

	/** 音频跟踪器 */
	AudioTrack audioTrack = null;
	
	/** 音频监听线程 */
	AudioPlaybackThread listenThread = null;


	@Override
	public final void startAudio() {
		// Only asks the device to start listening; the AudioTrack and the playback thread are set
		// up later by NotifyThread when the listen-success event arrives.
		if (this.device.startListenIn() == 0) {
			postMessage(false, "打开摄像头监听失败......");
		}
	}

	@Override
	public final void endAudio() {
		try {
			// The flag is cleared and the thread joined before the track is released, so the
			// playback thread is no longer writing to it; if the join throws, the track and the
			// device's listen state are left as they are.
			this.audioListening = false;
			listenThread.join();
		} catch (Exception e) {
			postMessage(false, "关闭摄像头监听失败......");
			return;
		}

		if (this.audioTrack != null) {
			this.audioTrack.release();
			this.audioTrack = null;
		}

		if (device.stopListenIn() == 0) {
			postMessage(false, "关闭摄像头监听失败......");
		}
	}

	@Override
	public final void startTalk() {

	}

	@Override
	public final void endTalk() {

	}

	@Override
	public final int getSumSize() {
		return CameraDevice.bytesReceived;
	}

	@Override
	public final void preGo(int dir) {
	}

	@Override
	public final void ptzGo(int dir) {
		// Maps dir 0 to 3 onto 1 to 4, e.g. dir 2 becomes direction 3; any other dir leaves
		// direction at 0 in the request.
		int direction = 0;
		switch(dir){
		case 0:
			direction=1;
			break;
		case 1:
			direction=2;
			break;
		case 2:
			direction=3;
			break;
		case 3:
			direction=4;
			break;
		}
		String rect = "http://" + info.getIp() + ":" + info.getPort()
				+ "/sh_tykd/CGI?cmd=ptz&ptzDirection=" + direction + "&uid="
				+ info.getDdnsname() + "&user=" + info.getUsername();
		System.out.println(rect);
		Util.httpGet(rect, "ptz");
	}

	@Override
	public final int getCameraDirection() {
		return 0;
	}

	@Override
	public final void setCameraDirection(int dir) {
	}

}
