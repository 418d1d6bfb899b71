/*
 * Controls one network camera through the native device object: it opens a handle, then helper
 * threads react to device events, pull video and audio, and push microphone audio. run opens the
 * handle for viewing and opencamera opens it for Wi-Fi setup; both start the event thread, which
 * later starts the video, listen and talk threads when the device reports success for each. The
 * helpers share this object's package fields: the handle, the viewing, listening and talking
 * flags, the audio track, the decoder, the snapshot request and the byte total. close stops talk
 * and listening, clears active, joins the event and video threads, stops the decoder and closes
 * the handle last.
 */
package com.selvenex.ipcam.stream3;

import android.media.AudioTrack;
import android.os.Handler;
import android.view.SurfaceView;

import com.caldatra.dev;
import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.video.VideoDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraSession extends MediaFetch {
    /**
     * Created in the constructor; every device call passes deviceHandle with it.
     */
    dev device = null;
    /**
     * Zero means no camera is open; run and opencamera set it from OpenCamera, where a zero return
     * also means failure.
     */
    long deviceHandle = 0;
    /**
     * Running byte total shared by the video thread, the listen thread and sendVoiceData; reset in
     * the constructor and in close, and reported by getSumSize.
     */
    int sumSize = 0;
    
    private String ip = null;
    private int port = 0;
    private String ddnsName = null;
    private String username = null;
    private String password = null;
    
    private EventNotifyThread eventThread = null;
    VideoDecoder encoder = null;
    /**
     * Set by whichever open method ran: true from run makes the open-success event start video,
     * false from opencamera makes it send handler message 20 instead.
     */
    boolean viewing = false;
    VideoReceiveThread videoThread = null;
    /**
     * Written per frame by the video thread: 0 for frames that start with an H.264 start code, 1
     * for any other frame.
     */
    int frameType = 0;
    
    AudioTrack audioTrack = null;
    AudioListenThread listenThread = null;
    /**
     * Set by the event thread just before the listen thread starts; endAudio clears it to end that
     * thread's loop.
     */
    boolean listening = false;
    
    AudioRecordThread talkThread;
    /**
     * Set by the event thread once talk starts; close calls endTalk only while it is true.
     */
    boolean talking = false;
    
    /**
     * Set by snap(String) after its path checks; the video thread saves a frame to snapPath and
     * clears it.
     */
    boolean snapPending = false;
    String snapPath = null;
    
    public CameraSession(Handler handler, SurfaceView view, VideoInfo info) {
        super(handler, view, info);
        sumSize = 0;
        
        ddnsName = info.getDdnsname();
        ip = info.getIp();
        port = info.getPort();
        username = info.getUsername();
        password = info.getPassword();
        
        if (null == device) {
            device = new dev();       
        }
    }

	public final void sendVoiceData(byte[] b) {
        // Outgoing voice bytes count toward the same total as received media.
        sumSize += b.length;
        
		if (0 == deviceHandle || null == device) {
            System.out.println("[ERROR]Device handle does not init.");
        }
        
        // A zero return from SendVoiceData counts as failure; either way the result is only
        // logged.
        if (0 == device.SendVoiceData(deviceHandle, b, b.length)) {
        	System.out.println("[ERROR]Device process send voice data failed.");
        } else {
        	System.out.println("[INFO]Device process send voice data success.");
        }
	}
	
	@Override
	public final void close() {
		// Talk and listening are stopped first, while the handle is still open, because each ends
		// with a device call on it.
		if (talking) {
			endTalk();
		}
		
		if (listening) {
			endAudio();
		}
		
		try {
            // Clearing active ends the event and video loops. The event thread is joined first, then
            // the video thread, so no frame is fed to the decoder after it is stopped.
            active = false;
            eventThread.join();
        } catch (Exception ignored) {
        }
        try {
            videoThread.join();
        } catch (Exception ignored) {
        }
               
        // A decoder exists only if the video thread has received a type 0 frame.
        if (null != encoder) {
            encoder.stop();
        }
        
        // A null device or a zero return from CloseCamera is logged as failure.
        if ((null == device) || 0 == device.CloseCamera(deviceHandle)) {
            System.out.println("[ERROR]JNI wrapper call CloseCamera failed.");
        } else {
        	System.out.println("[INFO]JNI wrapper call CloseCamera success.");
        }
        
        sumSize = 0;
	}

	@Override
	public final int closecamera() {
        System.out.println("[INFO]Close vstar p2p camera for set wifi.");
        
		// Returns 0 only when no handle is open; a failed CloseCamera is logged but still returns
		// 1.
		if (0 == deviceHandle) {
			System.out.println("[ERROR]The devcie what will be closed has not opened.");
			return 0;
		}
		   
	    if (0 == device.CloseCamera(deviceHandle)) {
	        System.out.println("[ERROR]JNI wrapper call CloseCamera failed."); 
	    } else {
	    	System.out.println("[INFO]JNI wrapper call CloseCamera success.");
	    }
		
		return 1;
	}
	
	@Override
	public final void endAudio() {
        if (0 == deviceHandle) {
            System.out.println("[ERROR]Device handle does not init.");
            postMessage(false, "关闭摄像头监听失败......");
        }
        
        // The listen loop is stopped and joined before the track is released, so no write reaches
        // a released AudioTrack.
        try {
            listening = false;
            listenThread.join();
        } catch (Exception e) {
            // A failed join, which includes the case where no listen thread was ever started,
            // returns before the track is released or StopListenIn is called.
            postMessage(false, "关闭摄像头监听失败......");
            return;
        }
        
        if (null != audioTrack) {
        	audioTrack.release();
        	audioTrack = null;
        }
        
        if (0 == device.StopListenIn(deviceHandle)) {
        	System.out.println("[ERROR]JNI wrapper call StartListen failed."); 
        	postMessage(false, "关闭摄像头监听失败......");
        } else {
        	System.out.println("[INFO]JNI wrapper call StartListen success.");
        }
    }
	
	@Override
	public final void endTalk() {
        if (-1 == deviceHandle) {
            System.out.println("[ERROR]Device handle does not init.");
            postMessage(false, "关闭摄像头对讲失败......");
        } else {
        	if (null != talkThread) {
        		// This clears the recorder's flag and waits for its loop to end after the current
        		// read and send.
        		talkThread.stopRecording();
        		try {
        			talkThread.join();
        		} catch (Exception ignored) {
        		}
        		// Cleared so that the next talk-success event creates a fresh recording thread.
        		talkThread = null;
        	}
        	
        	if ((null == device) || 0 == device.StopTalk(deviceHandle)) {
        		System.out.println("[ERROR]Device process stop voice failed.");
        		postMessage(false, "关闭摄像头对讲失败......");
        	} else {
        		System.out.println("[INFO]Device process stop voice success.");
        	}
        }
    }

	@Override
	public final int getCameraDirection() {
		return 0;
	}

	@Override
	public final int getSumSize() {
		return sumSize;
	}

	@Override
	public final void light(boolean on) {
	}

	@Override
	public final int opencamera() {
        System.out.println("[INFO]Open vstar p2p camera for set wifi.");
        
        if (null == device) {
            System.out.println("[ERROR]JNI Object is null.");
            postMessage(false, "摄像头错误，可能已断开......");
        } else {
        	// Same arguments as in run, except that the eleventh is 1 here and 0 there.
        	deviceHandle = device.OpenCamera(ip, 0, null, 0, null, 0, ddnsName,
            					port, username, password, 1, 3, 0);
        	if (0 == deviceHandle) {
        		System.out.println("[ERROR]JNI wrapper call OpenCamera failed.");
        		postMessage(false, "摄像头错误，可能已断开......");
        	} else {        	
	        	System.out.println("[INFO]JNI wrapper call OpenCamera success.");
	            // With viewing false, the open-success event sends handler message 20 instead of
	            // starting video.
	            viewing = false;
	            // The event thread is created only once per session; a later open keeps the
	            // existing one.
	            if (null == eventThread) {
	                eventThread = new EventNotifyThread(this);
	                eventThread.start();
	            }
	            
	            return 1;
        	}
        }
		return 0;
	}

	@Override
	public final void preGo(int preset) {
		if (0 == deviceHandle) {
            System.out.println("[ERROR]Device handle or stream handle do not init.");
        } else if (0 == device.PTZCtrlPreset(deviceHandle, preset, 0)) {
        	System.out.println("[ERROR]Device JNI wrapper call PTZCtrlPreset failed.");
        }
	}

	@Override
	public final void ptzGo(int command) {
		int cmd = 0;
		
		// map the app's direction codes to the device's PTZ commands
		switch (command) {
			// For example, command 0 becomes device command 2 and command 6 becomes 1; any code
			// not listed, such as 4, leaves cmd at 0, the same value that command 1 maps to.
			case 0: cmd = 2; break;
			case 1: cmd = 0; break;
			case 2: cmd = 6; break;
			case 3: cmd = 4; break;
			case 6: cmd = 1; break;
		}
		
		if (0 == deviceHandle) {
            System.out.println("[ERROR]Device handle or stream handle do not init.");
        } else if (0 == device.PTZCtrlStandard(deviceHandle, cmd, 0)) {
        	System.out.println("[ERROR]Device JNI wrapper call PTZCtrlStandard failed.");
        }
	}

	@Override
    public final void run() {        
        if (null == device) {
            System.out.println("[ERROR]JNI Object is null.");
            postMessage(false, "摄像头错误，可能已断开......");
        } else {
            deviceHandle = device.OpenCamera(ip, 0, null, 0, null, 0, ddnsName, port,
            		username, password, 0, 3, 0);
            if (0 == deviceHandle) {
            	System.out.println("[ERROR]JNI wrapper call OpenCamera failed.");
            	postMessage(false, "摄像头错误，可能已断开......");
            } else {            	
            	System.out.println("[INFO]JNI wrapper call OpenCamera success.");
            	viewing = true;
            	if (null == eventThread) {
            		eventThread = new EventNotifyThread(CameraSession.this);
            		eventThread.start();
            	}
            }
        }
    }

	@Override
	public final void setCameraDirection(int direction) {
		if ((0 == deviceHandle) || (null == device)) {
            System.out.println("[ERROR]Device handle or stream handle do not init.");
        }
        
        // The direction value goes unchanged to setImgFlip.
        if (0 == device.setImgFlip(deviceHandle, direction)) {
        	System.out.println("[ERROR]Device JNI wrapper call setImgFlip failed.");
        }
	}

	@Override
	public final int setwifi(String ssid, String passwd, int channel, int mode, int authType, int encryptType) {
        // Returns 1 only when a handle exists and SetWifi succeeds.
        if(0 == deviceHandle) {
            System.out.println("[ERROR]Device handle or stream handle do not init.");
            return 0;
        }
        
        if (0 == device.SetWifi(deviceHandle, ssid, passwd, channel, mode, authType, encryptType)
        		) {
        	System.out.println("[ERROR]Device JNI wrapper call SetWifi failed.");
        	return 0;
        }
        
        return 1;
	}

	@Override
	public final void snap() {
		// hh is the 12-hour field, so a capture at 14:05:09 gives a name ending in _02-05-09.jpg.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss"); 
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String fileName = "/mnt/sdcard/DCIM/" + str + ".jpg";
        snap(fileName);
	}

	@Override
	public final void snap(String path) {
		 // Null or empty paths are ignored without a message; an existing file or a missing parent
		 // folder is reported to the user.
		 if (null == path || 0 == path.length()) {
	            return;
	        }
	        
	        File file = new File(path);
	        if (file.exists()) {
	        	postMessage(false, "截图失败，该图片已存在");
	            return;
	        }
	        
	        // The parent is the text before the last '/', for example /mnt/sdcard/DCIM for
	        // /mnt/sdcard/DCIM/a.jpg.
	        File parent = new File(path.substring(0, path.lastIndexOf("/")));
	        if (!parent.exists()) {
	        	postMessage(false, "截图失败，保存路径不存在");
	            return;
	        }
	        
	        // This only records the request; the video thread writes the file from a later frame,
	        // so nothing is saved while no video arrives.
	        snapPending = true;
	        snapPath = path; 
	}
	
    @Override
    public final void startAudio() {
        if (0 == deviceHandle) {
            System.out.println("[ERROR]Device handle does not init.");
            postMessage(false, "打开摄像头监听失败......");
        }
        
        // Success here only asks the device; the track and the listen thread are created when the
        // event thread receives the listen-success event.
        if (0 == device.StartListenIn(deviceHandle)) {
        	System.out.println("[ERROR]JNI wrapper call StartListenIn failed."); 
        	postMessage(false, "打开摄像头监听失败......");
        } else {
        	System.out.println("[INFO]JNI wrapper call StartListenIn success.");
        }
    }
    
    @Override
    public final void startTalk() {
        if (0 == deviceHandle) {
            System.out.println("[ERROR]Device handle does not init.");
            postMessage(false, "打开摄像头对讲失败......");
        } else {
        	// The recording thread is not started here but when the talk-success event arrives.
        	if ((null == device) || 0 == device.StartTalk(deviceHandle)) {
        		System.out.println("[ERROR]Device process start voice failed.");
        		postMessage(false, "打开摄像头对讲失败......");
        	} else {
        		System.out.println("[INFO]Device process start voice success.");
        	}
        }
    }
}
