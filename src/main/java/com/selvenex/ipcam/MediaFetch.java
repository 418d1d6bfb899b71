/*
 * Abstract camera backend that runs as its own Thread and reaches the UI only through Android
 * Handler messages. postMessage, notifyStartPlay and notifyLoginFailed wrap the message codes so
 * subclasses do not send raw numbers. MediaFetchFactory makes a backend, the caller starts it, and
 * close() stops it. The handler, renderer and VideoInfo set in the constructor are shared with
 * every subclass. Optional features have base bodies that return 0 or null, so callers must read
 * those values as not done.
 */
package com.selvenex.ipcam;

import android.os.Handler;
import android.view.SurfaceView;

import com.selvenex.ipcam.video.FrameRenderer;

/**
 * Base of the camera backends. start() opens the camera in run(); frames are drawn through surface
 * and user messages go to handler: 1 login failed, 3 fatal text (obj), 4 info text (obj), 5 the
 * stream plays. The event threads also send 20 / 21 (open ok / connect failed before the camera
 * counts as opened) and 22 themselves.
 */
public abstract class MediaFetch extends Thread {
	public static final int MSG_LOGIN_FAILED = 1;
	public static final int MSG_ERROR = 3;
	public static final int MSG_INFO = 4;
	public static final int MSG_START_PLAY = 5;

	/** Loop flag of the backend threads; close() clears it. */
	public boolean active = true;
	public Handler handler;
	public FrameRenderer surface;
	protected VideoInfo info;

	public MediaFetch(Handler handler, SurfaceView view, VideoInfo info) {
		this.handler = handler;
		// A renderer is made once per backend around the first view; setSurfaceView later hands a
		// new view to that same renderer.
		this.surface = new FrameRenderer(view);
		this.info = info;
	}

	/** Sends a text to the handler; fatal means the stream cannot go on. */
	public void postMessage(boolean fatal, String text) {
		// The text travels in msg.obj with what 3 or 4; arg1 and arg2 stay 0.
		handler.sendMessage(handler.obtainMessage(fatal ? MSG_ERROR : MSG_INFO, text));
	}

	public void notifyStartPlay() {
		// Only what is set; the handler gets no payload with code 5.
		handler.sendEmptyMessage(MSG_START_PLAY);
	}

	public void notifyLoginFailed() {
		handler.sendEmptyMessage(MSG_LOGIN_FAILED);
	}

	public void setSurfaceView(SurfaceView view) {
		surface.setSurfaceView(view);
	}

	public abstract void close();

	public abstract void startAudio();

	public abstract void endAudio();

	public abstract void startTalk();

	public abstract void endTalk();

	public abstract int getCameraDirection();

	public abstract void setCameraDirection(int direction);

	/** Bytes received since the camera was opened. */
	public abstract int getSumSize();

	public abstract void preGo(int preset);

	/** 0 up, 1 down, 2 left, 3 right, 6 stop. */
	public abstract void ptzGo(int direction);

	public abstract void snap();

	// The methods below do nothing and return 0 / null (failure) unless a backend supports them.

	public void snap(String path) {
	}

	public void light(boolean on) {
	}

	public void aircondition(boolean on) {
	}

	public void curtain(int action) {
	}

	/**
	 * The base returns 0 for open and close alike, so 0 from these calls gives no information on a
	 * backend without its own version.
	 */
	public int opencamera() {
		return 0;
	}

	public int closecamera() {
		return 0;
	}

	public int setwifi(String ssid, String pwd, int type, int keyMode, int channel, int level) {
		return 0;
	}

	public int startRecord(String path) {
		return 0;
	}

	public int stopRecord() {
		return 0;
	}

	public int getWifiList() {
		return 0;
	}

	public String getWifiInfoDatas() {
		return null;
	}

	public int VODSearch(short recTag, String startTime, String endTime, short pageCode, short pageRows) {
		return 0;
	}

	public String getVODSearchData() {
		return null;
	}

	/**
	 * The long returned here is the id that VODStopDownload and VODDownloadData take. The base
	 * returns 0 and the other two do nothing with it.
	 */
	public long VODStartDownload(String startTime, int offset, String recFileName) {
		return 0;
	}

	public int VODStopDownload(long downloadId) {
		return 0;
	}

	public byte[] VODDownloadData(long downloadId) {
		return null;
	}

	public int VODStartPlayRecord(String recFile) {
		return 0;
	}

	public int VODSeekPlayRecord(int seek) {
		return 0;
	}

	public int VODStopPlayRecord() {
		return 0;
	}

	public int VODGetRecordTotalTime() {
		return 0;
	}

	public int VODGetCurrentTimestamp() {
		return 0;
	}

	public int ModifyPassword(String password) {
		return 0;
	}

	public int GetModifyPasswordResult() {
		return 0;
	}

	/**
	 * MediaFetchFactory's P2P makers flag the VideoInfo for the DDNS or distribute route before
	 * building the backend. The base versions here return 0.
	 */
	public long opencamerabyddns(String ddnsServer, String ddnsname, String user, String pwd, int connectType, int channel) {
		return 0;
	}

	public long opencamerabyDistribute(String server, String ddnsname, String user, String pwd) {
		return 0;
	}
}
