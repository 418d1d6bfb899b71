/*
 * Runs one camera connection for the UI. run opens the device and starts EventNotifyThread, which
 * then starts the video, audio and microphone threads as the device reports success. Those threads
 * share this object's package fields (decoder, audioTrack, listening, talking, snapPending,
 * snapPath) and the inherited active flag, which ends the event and video loops. The public
 * controls turn UI values into CameraDevice command codes, and start requests only ask the device,
 * with results arriving as events. close stops talk and listening first, then clears active and
 * joins the threads before closing the camera.
 */
package com.selvenex.ipcam.stream;

import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.video.VideoDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraSession extends MediaFetch {

	CameraDevice device;
	private EventNotifyThread eventThread = null;
	VideoDecoder decoder = null;
	VideoReceiveThread videoThread = null;
	/**
	 * Set by the video thread for each frame: 0 for frames that begin with a start code and go to
	 * the decoder, 1 for all others.
	 */
	int frameType = 0;
	boolean cameraOpened = false;
	AudioTrack audioTrack = null;
	AudioReceiveThread audioThread = null;
	boolean listening = false;
	boolean talking = false;
	AudioTalkThread talkThread;
	/**
	 * snap sets these fields; the video thread saves the next frame to snapPath and clears
	 * snapPending.
	 */
	boolean snapPending = false;
	String snapPath = null;
    
	public CameraSession(Handler handler, SurfaceView surface, VideoInfo info) {
		super(handler, surface, info);

		CameraDevice.receivedBytes = 0;
		device = new CameraEventHandler(this, info.getIp(), info.getPort(), info.getUsername(), info.getPassword());
	}
    
	private void controlPtz(int i){
		device.ptzStandard(i);
	}

	public final void sendVoice(byte[] data) {
		// Outgoing voice bytes are added to the same counter that getSumSize reports.
		CameraDevice.receivedBytes += data.length;
		device.sendVoiceData(data);
	}

	public final void startAudio() {
		if (0 == this.device.startListenIn()) {
			this.postMessage(false, "打开摄像头监听失败......");
		}
	}

	public final void aircondition(boolean on) {
		if (on) {
			device.ptzStandard(CameraDevice.AIRCON_ON);
		} else {
			device.ptzStandard(CameraDevice.AIRCON_OFF);
		}
	}

	/**
	 * The order matters: clearing listening ends AudioReceiveThread's loop so join can return, and
	 * only then is the device told to stop. If audioThread is null, join throws, a failure message
	 * is posted and stopListenIn is skipped.
	 */
	public final void endAudio() {
		if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}

		try {
			listening = false;
			audioThread.join();
		} catch (Exception e) {
			this.postMessage(false, "关闭摄像头监听失败......");
			return;
		}

		if (0 == this.device.stopListenIn()) {
			this.postMessage(false, "关闭摄像头监听失败......");
		}
	}
	
	public final void startTalk(){
		if (0 == this.device.startTalk()) {
			this.postMessage(false, "打开摄像头对讲失败......");
		}
	}
    
	/**
	 * end() clears the recorder's loop flag and join waits for its loop to end. Nulling the
	 * reference lets the next talk-success event start a new thread.
	 */
	public final void endTalk(){
		if(talkThread != null){
			this.talkThread.end();
			try {
				this.talkThread.join();
			} catch (Exception e) {
			}
			talkThread = null;
		}
		if(0 == this.device.stopTalk()){
			this.postMessage(false, "关闭摄像头对讲失败......");
		}
	}
	@Override
	public final void close() {
		// talking and listening are set only by EventNotifyThread on success events, so a feature
		// the device never confirmed is not stopped here.
		if (talking) {
			System.out.println("[INFO]Device talk has opened, will be closed.");
			endTalk();
		}
		if (listening) {
			System.out.println("[INFO]Device listenin has opened, will be closed.");
			endAudio();
		}
		try {
			// Clearing active ends both the event loop and the video loop, and the joins wait for
			// them so no thread polls the device after closeCamera. A null thread, as when the
			// camera never opened, makes join throw, and that is ignored.
			this.active = false;
			this.eventThread.join();
		} catch (Exception ex) {
		}
		try {
			this.videoThread.join();
		} catch (Exception ex) {
		}
		if(null != decoder){
			decoder.stop();
		}
		device.closeCamera();
		CameraDevice.resetReceived();
		System.out.println("[INFO]Close process all resource has released.");
	}
	
	public final int getSumSize(){
		return CameraDevice.receivedBytes;
	}
    
	public final int getCameraDirection(){
		return 0;
	}
	
	public final void setCameraDirection(int direction){
		this.device.setImageFlip(direction);
	}
	
	/**
	 * Builds a path such as <external storage>/DCIM/<yyyy-MM-dd_hh-mm-ss>.jpg from the current time.
	 */
	public final void snap() {
		StringBuilder sb = new StringBuilder();
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// Creates DCIM if it is missing so the parent-directory check in snap(path) passes.
		dir.mkdirs();
		sb.append(dir + "/");
		sb.append(new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss")
				.format(new Date(System.currentTimeMillis())));
		sb.append(".jpg");

		this.snap(sb.toString());
	}
    
	/**
	 * 0 closes, 1 opens, and any other value, such as 2 or -1, sends CURTAIN_STOP.
	 */
	public final void curtain(int state){
		if(state == 0){
			this.device.ptzStandard(CameraDevice.CURTAIN_CLOSE);
		}else if(state == 1){
			this.device.ptzStandard(CameraDevice.CURTAIN_OPEN);
		}else{
			this.device.ptzStandard(CameraDevice.CURTAIN_STOP);
		}
	}
	
	public final void light(boolean enable){
		if(enable)
		{
			this.device.ptzStandard(CameraDevice.LIGHT_ON);
		}
		else
		{
			this.device.ptzStandard(CameraDevice.LIGHT_OFF);
		}
	}

	/**
	 * Numbers 1 to 4 select the preset with the same value; any other number only logs an error.
	 */
	public final void preGo(int number) {
		if (1 == number) {
			device.ptzPreset(CameraDevice.PRE_POS_1);
		}else if (2 == number) {
			device.ptzPreset(CameraDevice.PRE_POS_2);
		}else if (3 == number) {
			device.ptzPreset(CameraDevice.PRE_POS_3);
		}else if (4 == number) {
			device.ptzPreset(CameraDevice.PRE_POS_4);
		}
		else
		{
			System.out.println("[ERROR]Device ptz ctrl go failed.");
		}
	}
    
	/**
	 * UI direction codes differ from device codes: 0 up, 1 down, 2 left, 3 right, 6 stop, and 9
	 * and 10 zoom in and out; other values are ignored. For example, ptzGo(3) sends PTZ_RIGHT,
	 * which is 4.
	 */
	public final void ptzGo(int direction) {
		switch(direction){
		    case 0:
		    	controlPtz(CameraDevice.PTZ_UP);
		    	break;
		    case 1:
		    	controlPtz(CameraDevice.PTZ_DOWN);
		    	break;
		    case 2:
		    	controlPtz(CameraDevice.PTZ_LEFT);
		    	break;
		    case 3:
		    	controlPtz(CameraDevice.PTZ_RIGHT);
		    	break;
		    case 6:
		    	controlPtz(CameraDevice.PTZ_STOP);
		    	break;
		    case 9:
		    	device.ptzZoom(1);
		    	break;
		    case 10:
		    	device.ptzZoom(0);
		    	break;
			default:
				break;
		}
	}

	/**
	 * On a zero result notifyLoginFailed is called and no thread starts. Otherwise cameraOpened is
	 * set before the event thread starts, so that thread's checks read it as true.
	 */
	public final void run() {

		long handle = device.openCamera();
		if (0L == handle) {
			Log.e("Raycomm B", "Open camera failed.");
		} else {
			Log.v("Raycomm B", "Open camera successful.");
		}

		if ((0L == handle)) {
			this.notifyLoginFailed();
		} else {
			this.cameraOpened = true;
			eventThread = new EventNotifyThread(this, device);
			eventThread.start();
		}
	}

	@Override
	public final void snap(String path) {
		// Null or empty paths are ignored, and an existing file or a missing parent directory
		// posts an error. For "/x/DCIM/a.jpg" the parent checked is "/x/DCIM".
		if ((null == path) || (0 == path.length())) {
			return;
		} else {
			File f = new File(path);
			if (f.exists()) {
				this.postMessage(false, "截图失败，该图片已存在");
				return;
			} else {
				String dir = path.substring(0, path.lastIndexOf("/"));
				f = new File(dir);
				if (!f.exists()) {
					this.postMessage(false, "截图失败，保存路径不存在");
					return;
				}
			}
		}
		// This only marks the request; the video thread writes the file when the next frame
		// arrives, so nothing is saved while no frames come in.
		this.snapPending = true;
		this.snapPath = path;
	}
}
