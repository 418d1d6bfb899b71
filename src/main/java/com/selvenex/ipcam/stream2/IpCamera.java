/*
 * Drives one camera session on top of MediaFetch: the constructor builds a CameraEventHandler from
 * the VideoInfo, run or an open method opens the camera and starts EventNotifyThread, and that
 * thread starts the video, listen and talk workers as the session reports success. The workers
 * share package-private fields with this class: clearing videoRunning, audioRunning or
 * eventRunning and then joining stops a worker, and snapRequested with snapPath hands a snapshot
 * to the video thread. PTZ, Wi-Fi, password and recorded video (VOD) calls forward straight to the
 * session. close stops recording, playback, talk, listen, video and event work in that order, then
 * closes the session and resets the byte counter.
 */
package com.selvenex.ipcam.stream2;

import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.video.VideoDecoder;
import com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class IpCamera extends MediaFetch {
	/**
	 * Passed as the distribute port to every CameraEventHandler built here.
	 */
	private static int defaultPort = 3748;
	private int channelId = 0;
	CameraConnection session;
	VideoDecoder videoDecoder = null;
	boolean videoRunning = false;
	VideoReceiveThread mediaThread = null;

	/**
	 * 0 for a frame that starts with an H.264 start code, 1 for any other; VideoReceiveThread sets
	 * it per frame.
	 */
	int frameType = 0;

	AudioTrack audioTrack = null;
	boolean audioRunning = false;
	AudioListenThread audioThread = null;
	AudioRecordThread talkThread;

	/**
	 * Set by run, the distribute and ddns open paths and event code 23; EventNotifyThread reads it
	 * to choose between UI handler messages and starting playback.
	 */
	boolean cameraOpened = false;

	private boolean recording = false;

	/**
	 * Set by snap(String) and cleared by VideoReceiveThread after it has served the request at
	 * snapPath.
	 */
	boolean snapRequested = false;
	String snapPath = null;

	boolean playingRecord = false;
	private String recordPath = null;
	boolean eventRunning = false;

	private EventNotifyThread eventThread = null;

	int recordTotalTime = 0;
	boolean talking = false;

	private JNIH264StreamDecode streamDecoder = null;

	public IpCamera(Handler handler, SurfaceView surface, VideoInfo info) {
		super(handler, surface, info);
		// When connect mode is off the info is refreshed before its fields are read into the
		// session.
		if (!info.getConnectMode()) {
			info.refresh();
		}
		this.session = new CameraEventHandler(this, info.getDdnsname(), info
				.getPort(), info.getDdnsServer(), defaultPort, info.getTurn(),
				info.getUsername(), info.getPassword());
		this.channelId = info.getChannelId();
	}

	private void sendCommand(int command) {
		session.ptzControlStandard(command);
	}

	@Override
	public int GetModifyPasswordResult() {
		return session.getVodModifyPasswordResult();
	}

	@Override
	public int ModifyPassword(String passwd) {
		return session.modifyVodPassword(passwd);
	}

	@Override
	public byte[] VODDownloadData(long session_Index) {
		return session.getVodDownloadData(session_Index);
	}

	@Override
	public int VODGetCurrentTimestamp() {
		return session.getVodCurrentTimestamp();
	}

	@Override
	public int VODGetRecordTotalTime() {
		return session.getVodRecordTotalTime();
	}

	@Override
	public int VODSearch(short recTag, String startTime, String recEndTime,
			short pageCode, short pagePagerow) {
		// A null or empty time bound returns 0 without contacting the session.
		if (startTime == null || startTime.length() == 0
				|| recEndTime == null || recEndTime.length() == 0)
			return 0;
		return session.searchVod(recTag, startTime, recEndTime, pageCode,
				pagePagerow);
	}

	@Override
	public int VODSeekPlayRecord(int seek) {
		return session.seekVodPlayRecord(seek);
	}

	@Override
	public long VODStartDownload(String startTime, int topage,
			String recFileName) {
		return session.startVodDownload(startTime, topage);
	}

	@Override
	public int VODStartPlayRecord(String recFile) {
		// An empty path returns 0; otherwise playingRecord is raised before the request and
		// lowered again when the session returns 0, and 1 is returned only for a nonzero session
		// result.
		if (recFile == null || recFile.length() == 0) {
			return 0;
		} else {
			this.recordPath = recFile;
		}
		playingRecord = true;
		if (session.startVodPlayRecord(this.recordPath) == 0)
			playingRecord = false;
		else
			return 1;
		return 0;
	}

	@Override
	public int VODStopDownload(long session_Index) {
		return session.stopVodDownload(session_Index);
	}

	@Override
	public int VODStopPlayRecord() {
		try {
			// Each worker flag is cleared before its join so the loop exits; the decoder is
			// stopped only after the video thread, which feeds it, has ended.
			if (videoRunning) {
				videoRunning = false;
				mediaThread.join();
				if (videoDecoder != null) {
					videoDecoder.stop();
					videoDecoder = null;
				}
			}
			System.out.println("Stop play record, video thread exit.");

			if (audioRunning) {
				audioRunning = false;
				audioThread.join();
			}
			System.out.println("Stop play record, audio thread exit.");
		} catch (Exception e) {
			playingRecord = false;
			session.stopVodPlayRecord();
			System.out.println("Stop play record, send VODStopPlayRecord().");
			return 0;
		}
		playingRecord = false;
		session.stopVodPlayRecord();
		System.out.println("Stop play record, send VODStopPlayRecord().");
		return 1;
	}

	public void feedStreamData(byte[] data) {
		// Outgoing voice bytes count toward the same shared pendingCount as received media, which
		// getSumSize reads back.
		CameraConnection.pendingCount += data.length;
		session.sendVoiceData(data);
	}

	@Override
	public void aircondition(boolean opflag) {
		if (opflag) {
			session.ptzControlStandard(CameraConnection.CODE_66);
		} else {
			session.ptzControlStandard(CameraConnection.CODE_67);
		}
	}

	@Override
	public void close() {
		// Each step runs only if its flag is set and clears that flag; the event thread is joined
		// after the media threads, and the session is closed and the counter reset only after
		// every join.
		if (recording) {
			System.out
					.println("[INFO]" + "Device record has opened, will be closed.");
			stopRecord();
			recording = false;
		}

		if (playingRecord) {
			System.out
					.println("[INFO]" + "Device record has play, will be closed.");
			this.VODStopPlayRecord();
			playingRecord = false;
		}

		if (talking) {
			System.out
					.println("[INFO]" + "Device talk has opened, will be closed.");
			endTalk();
			talking = false;
		}

		if (audioRunning) {
			System.out.println("[INFO]"
					+ "Device listenin has opened, will be closed.");
			endAudio();
			audioRunning = false;
		}

		if (videoRunning) {
			try {
				videoRunning = false;
				mediaThread.join();
				if (videoDecoder != null) {
					videoDecoder.stop();
					videoDecoder = null;
				}
			} catch (Exception ex) {

			}
		}
		try {
			if (eventRunning) {
				eventRunning = false;
				eventThread.join();
			}
		} catch (Exception ex1) {

		}
		session.closeCamera();
		CameraConnection.resetPending();
		System.out.println("[INFO]" + "Close process all resource has released.");
	}

	@Override
	public int closecamera() {
		close();
		return 1;
	}

	@Override
	public void curtain(int curtain) {
		// 0 sends CODE_69, 1 sends CODE_68, and any other value sends CODE_70.
		if (curtain == 0) {
			session.ptzControlStandard(CameraConnection.CODE_69);
		} else if (curtain == 1) {
			session.ptzControlStandard(CameraConnection.CODE_68);
		} else {
			session.ptzControlStandard(CameraConnection.CODE_70);
		}
	}

	@Override
	public void endAudio() {
		try {
			// If the join throws, a message is posted and both the track and the listen session
			// are left as they are.
			audioRunning = false;
			audioThread.join();
		} catch (Exception e) {
			this.postMessage(false, "关闭摄像头监听失败......");
			return;
		}
		if (this.audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}
		// A 0 from stopListenIn is reported with a posted message.
		if (session.stopListenIn() == 0)
			this.postMessage(false, "关闭摄像头监听失败......");
	}

	@Override
	public void endTalk() {
		// stopRecording ends the capture loop, and join waits for the thread to finish.
		if (this.talkThread != null) {
			talkThread.stopRecording();
			try {
				talkThread.join();
			} catch (Exception e) {
			}
			talkThread = null;
		}
		if (session.stopTalk() == 0)
			this.postMessage(false, "关闭摄像头对讲失败......");
	}

	@Override
	public int getCameraDirection() {
		return 0;
	}

	@Override
	public int getSumSize() {
		// Bytes of received media and sent voice since the last reset in run or close.
		return CameraConnection.pendingCount;
	}

	@Override
	public String getVODSearchData() {
		return session.getSearchData();
	}

	@Override
	public String getWifiInfoDatas() {
		return this.session.getWifiInfo();
	}

	@Override
	public int getWifiList() {
		return this.session.getWifiList();
	}

	@Override
	public void light(boolean lnFlag) {
		if (lnFlag) {
			session.ptzControlStandard(CameraConnection.CODE_64);
		} else {
			session.ptzControlStandard(CameraConnection.CODE_65);
		}
	}

	@Override
	public int opencamera() {
		// Left false here, so EventNotifyThread reports codes 3 and 5 to the handler as messages
		// 21 and 20 instead of starting playback.
		cameraOpened = false;
		if (1 != session.openCamera(1, channelId)) {
			System.out.println("[ERROR]" + "Device init failed.");
			notifyLoginFailed();
			return 0;
		} else {
			eventRunning = true;
			eventThread = new EventNotifyThread(this, session, this);
			eventThread.start();
			return 1;
		}
	}

	@Override
	public long opencamerabyDistribute(String url, String name, String user,
			String pwd) {
		if (1 != session.openCameraByDistribute(url, name, user, pwd)) {
			System.out.println("[ERROR]" + "Device init failed.");
			notifyLoginFailed();
			return 0;
		} else {
			// These open paths mark the camera opened at once, so event code 5 starts the video
			// thread directly.
			cameraOpened = true;
			eventRunning = true;
			eventThread = new EventNotifyThread(this, session, this);
			eventThread.start();
			return 1;
		}
	}

	@Override
	public long opencamerabyddns(String ddnsurl, String ddnsname,
			String username, String password, int connectType, int channel) {
		if (1 != session.openCameraV2(ddnsurl, ddnsname, username, password,
				connectType, channel)) {
			System.out.println("[ERROR]" + "Device init failed.");
			notifyLoginFailed();
			return 0;
		} else {
			cameraOpened = true;
			eventRunning = true;
			eventThread = new EventNotifyThread(this, session, this);
			eventThread.start();
			return 1;
		}
	}

	@Override
	public void preGo(int preGo) {
		// Values 1 to 4 each send one preset command; any other value only logs an error.
		if (1 == preGo)
			session.ptzControlPreset(CameraConnection.CMD_1);
		else if (2 == preGo)
			session.ptzControlPreset(CameraConnection.CMD_2_ALT);
		else if (3 == preGo)
			session.ptzControlPreset(CameraConnection.CMD_3);
		else if (4 == preGo)
			session.ptzControlPreset(CameraConnection.CMD_4_ALT);
		else {
			System.out.println("[ERROR]Device ptz ctrl go failed.");
		}
	}

	@Override
	public void ptzGo(int action) {
		// Actions 0 to 3 and 6 send standard PTZ commands, 9 and 10 zoom with arguments 1 and 0,
		// and any other value does nothing.
		switch (action) {
		case 0:
			sendCommand(CameraConnection.CMD_2);
			break;
		case 1:
			sendCommand(CameraConnection.CMD_0);
			break;
		case 2:
			sendCommand(CameraConnection.CMD_6);
			break;
		case 3:
			sendCommand(CameraConnection.CMD_4);
			break;
		case 6:
			sendCommand(CameraConnection.CMD_1);
			break;
		case 9:
			session.ptzZoom(1);
			break;
		case 10:
			session.ptzZoom(0);
			break;
		}
	}

	@Override
	public void run() {
		// Clears the shared byte counter before a new connection starts counting.
		CameraConnection.pendingCount = 0;

		// Connect mode off with distribute type on opens by distribute, both off uses openCamera
		// with mode 0, and connect mode on opens by ddns; the first and last already start the
		// event thread.
		if (!info.getConnectMode()) {
			if (info.GetDistributeType()) {
				if (1 != opencamerabyDistribute(info.getDdnsServer(),
						info.getDdnsname(), info.getUsername(), info
								.getPassword())) {
					System.out.println("[ERROR]" + "Device init failed.");
					notifyLoginFailed();
					return;
				}
			} else {
				if (1 != session.openCamera(0, channelId)) {
					System.out.println("[ERROR]" + "Device init failed.");
					notifyLoginFailed();
					return;
				}
			}
		} else {
			if (1 != opencamerabyddns(info.getDdnsServer(), info.getDdnsname(),
					info.getUsername(), info.getPassword(), 0, 1)) {
				System.out.println("[ERROR]" + "Device init failed.");
				notifyLoginFailed();
				return;
			}
		}

		// Needed for the openCamera path, which does not set it; the eventRunning check then
		// starts the event thread only if no open method already did.
		cameraOpened = true;
		if (!eventRunning) {
			eventRunning = true;
			eventThread = new EventNotifyThread(this, session, this);
			eventThread.start();
		}
	}

	@Override
	public void setCameraDirection(int value) {
		this.session.setImgFlip(value);
	}

	@Override
	public int setwifi(String ssid, String pwd, int type, int keyMode,
			int Channel, int Level) {
		return session.setWifi(ssid, pwd, type, keyMode, Channel, Level);
	}

	/**
	 * 以时间戳命名图片默认保存路径
	 */
	@Override
	public void snap() {
		// The file goes to DCIM of the external storage and is named by local time to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");
		String date = sdf.format(new Date(System.currentTimeMillis()));
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		String path = dir + "/" + date + ".jpg";
		snap(path);
	}

	@Override
	public void snap(String snapPath) {
		// A null or empty path is ignored without a message; an existing file or a missing parent
		// directory posts one.
		if (snapPath == null || snapPath.length() == 0
				|| snapPath.length() == 0) {
			return;
		}
		File imgFile = new File(snapPath);
		if (imgFile.exists()) {
			this.postMessage(false, "截图失败，该图片已存在");
			return;
		}
		// The parent is the text before the last '/', so the path must contain one.
		String parentPath = snapPath.substring(0, snapPath.lastIndexOf("/"));
		imgFile = new File(parentPath);
		if (!imgFile.exists()) {
			this.postMessage(false, "截图失败，保存路径不存在");
			return;
		}
		// Only records the request; VideoReceiveThread writes the next suitable frame to this path
		// and clears the flag.
		snapRequested = true;
		this.snapPath = snapPath;
	}

	@Override
	public void startAudio() {
		// Only sends the request; EventNotifyThread sets up the track and listen thread on code 9,
		// or posts a failure on code 27.
		if (session.startListenIn() == 0)
			this.postMessage(false, "打开摄像头监听失败......");
	}

	@Override
	public int startRecord(String recordPath) {
		if (recordPath == null || recordPath.length() == 0) {
			return 0;
		}
		File imgFile = new File(recordPath);
		
		// A directory path, an existing file or a missing parent directory is refused with a
		// posted message and a 0 result.
		if (imgFile.isDirectory()) {
			this.postMessage(false, "录像失败，录像路径错误");
			return 0;
		}
		
	    if (imgFile.isFile() && imgFile.exists()) {
			this.postMessage(false, "录像失败，该录像已存在");
			return 0;
		}
	    
	    if (imgFile.isFile() && !recordPath.endsWith(".mp4")) {
	    	this.postMessage(false, "录像失败，录像格式错误");
			return 0;
		}

		String parentPath = recordPath.substring(0, recordPath
				.lastIndexOf("/"));
		imgFile = new File(parentPath);
		if (!imgFile.exists()) {
			this.postMessage(false, "录像失败，录像保存路径不存在");
			return 0;
		}
		// The decoder object is made once before the first recording; stopRecord treats a null one
		// as meaning nothing was ever started.
		if (streamDecoder == null) {
			streamDecoder = new JNIH264StreamDecode();
		}
		if (JNIH264StreamDecode.startRecord(recordPath) != 0) {
			this.postMessage(false, "录像失败");
			return 0;
		}
		recording = true;
		this.postMessage(false, "录像已保存到" + parentPath);

		return 1;
	}

	@Override
	public void startTalk() {
		// Only sends the request; EventNotifyThread starts the capture thread when code 12
		// arrives.
		if (session.startTalk() == 0)
			this.postMessage(false, "打开摄像头对讲失败......");
	}

	@Override
	public int stopRecord() {
		// No decoder object means no recording was started, so stopping only clears the flag and
		// reports success.
		if (streamDecoder == null) {
			recording = false;
			return 1;
		}
		if (JNIH264StreamDecode.stopRecord() != 0) {
			this.postMessage(false, "停止录像失败......");
			return 0;
		}
		recording = false;
		return 1;
	}

}
