/*
 * Controls one network camera session and the worker threads around it. The constructor resets the
 * shared byte counter and creates the SessionEventHandler. run opens the camera and, on success,
 * starts an EventThread. That thread reacts to session notifications by starting MediaThread,
 * ListenThread and TalkThread. Those threads read and write this object's package fields:
 * frameType, connected, audioTrack, listening, talking, snapRequested and snapPath, plus the
 * inherited active flag. close must stop talk and listen first, then the event and media loops,
 * and only then the decoder and the session.
 */
package com.selvenex.ipcam.stream;

import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.video.VideoDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraFetch extends MediaFetch
{
	private EventThread eventThread = null;
	VideoDecoder videoDecoder = null;
	MediaThread mediaThread = null;
	/**
	 * Set by MediaThread for each frame: 0 when the frame begins with a start code and goes to the
	 * decoder, 1 otherwise, when it is drawn as JPEG.
	 */
	int frameType = 0;
	/**
	 * Set in run once the session opens; EventThread reads it to choose between starting media and
	 * sending handler message 20 or 21.
	 */
	boolean connected = false;
	CameraDevice session;
	AudioTrack audioTrack = null;
	ListenThread listenThread = null;
	boolean listening = false;
	TalkThread talkThread;
	boolean talking = false;
	/**
	 * snapRequested and snapPath are written by snap and consumed by MediaThread, which clears the
	 * flag after its next attempt.
	 */
	boolean snapRequested = false;
	String snapPath = null;

	public CameraFetch(Handler handler, SurfaceView sf, VideoInfo info)
	{
		super(handler, sf, info);
		
		// The counter is static on CameraDevice, so every instance shares it; it is reset here and
		// in close, and media, listen and outgoing talk data all add to it.
		CameraDevice.receivedBytes = 0;
		session = new SessionEventHandler(this, info.getIp(), info.getPort(), info.getUsername(), info.getPassword());
	}

	private void sendCommand(int ctrl)
	{
		session.ptzStandard(ctrl);
	}

	public void sendTalkData(byte[] data)
	{
		CameraDevice.receivedBytes += data.length;
		session.sendVoiceData(data);
	}

	/**
	 * Talk and listen are stopped before active is cleared, so their threads finish before the
	 * event and media loops end and the decoder and session are torn down. A null thread reference
	 * throws inside the try, and the empty catch absorbs it.
	 */
	public void close()
	{
		if (talking)
		{
			System.out.println("[INFO]Device talk has opened, will be closed.");
			endTalk();
		}
		
		if (listening)
		{
			System.out.println("[INFO]Device listenin has opened, will be closed.");
			endAudio();
		}
		
		try
		{
			active = false;
			eventThread.join();
		} catch (Exception e){}

		try
		{
			mediaThread.join();
		} catch (Exception e){}
		
		if (videoDecoder != null)
			videoDecoder.stop();

		session.closeCamera();		
		CameraDevice.resetReceived();

		System.out.println("[INFO]Close process all resource has released.");
	}

	/**
	 * If joining the listen thread fails, the method returns before asking the session to stop
	 * listen-in; a session result of 0 is treated as failure.
	 */
	public void endAudio()
	{
		if (audioTrack != null)
		{
			audioTrack.release();
			audioTrack = null;
		}
		
		try
		{
			// listening is cleared before the join because ListenThread loops on it; without this
			// the join would not return.
			listening = false;
			listenThread.join();
		} catch (Exception e) {
			postMessage(false, "关闭摄像头监听失败......");
			return;
		}

		if (session.stopListenIn() == 0)
			postMessage(false, "关闭摄像头监听失败......");
	}

	public void endTalk()
	{
		if (talkThread != null)
		{
			talkThread.stopTalk();
			try
			{
				talkThread.join();
			} catch (Exception e){}
			talkThread = null;
		}

		// The session is asked to stop talk even when no TalkThread existed; a result of 0 posts
		// the failure message.
		if (session.stopTalk() == 0)
		{
			postMessage(false, "关闭摄像头对讲失败......");
		}
	}

	public int getCameraDirection()
	{
		return 0;
	}

	public int getSumSize()
	{
		return CameraDevice.receivedBytes;
	}

	public void light(boolean status)
	{
	}

	/**
	 * Only 1 to 4 map to presets; any other value is logged and nothing is sent.
	 */
	public void preGo(int ptzPos)
	{
		if (1 == ptzPos)
		{
			session.ptzPreset(CameraDevice.PRE_POS_1);
		}
		else if (2 == ptzPos)
		{
			session.ptzPreset(CameraDevice.PRE_POS_2);
		}
		else if (3 == ptzPos)
		{
			session.ptzPreset(CameraDevice.PRE_POS_3);
		}
		else if (4 == ptzPos)
		{
			session.ptzPreset(CameraDevice.PRE_POS_4);
		}
		else
		{
			System.out.println("[ERROR]Device ptz ctrl go failed.");
		}
	}

	/**
	 * Codes 4, 5, 7, 8 and any value outside the listed cases send nothing.
	 */
	public void ptzGo(int direct)
	{
		switch (direct)
		{
			case 0:
				sendCommand(CameraDevice.PTZ_UP);
				break;

			case 1:
				sendCommand(CameraDevice.PTZ_DOWN);
				break;

			case 2:
				sendCommand(CameraDevice.PTZ_LEFT);
				break;

			case 3:
				sendCommand(CameraDevice.PTZ_RIGHT);
				break;

			case 6:
				sendCommand(CameraDevice.PTZ_STOP);
				break;

			case 9:
				sendCommand(CameraDevice.PTZ_ZOOM_IN);
				break;

			case 10:
				sendCommand(CameraDevice.PTZ_FOCUS_NEAR);
				break;

			case 11:
				sendCommand(CameraDevice.PTZ_ZOOM_OUT);
				break;

			case 12:
				sendCommand(CameraDevice.PTZ_FOCUS_FAR);
				break;

			default:
				break;
		}
	}

	@Override
	public void run()
	{
		// A handle of 0 means the open failed. connected is set before the EventThread starts so
		// that its success branch starts media.
		long connHandle = session.openCamera();

		if (0L == connHandle)
		{
			Log.e("HY B", "Open camera failed.");
		}
		else
		{
			Log.v("HY B", "Open camera successful.");
		}

		if (0L == connHandle)
		{
			notifyLoginFailed();
		}
		else
		{
			connected = true;
			eventThread = new EventThread(this, session);
			eventThread.start();
		}
	}

	public void setCameraDirection(int direction)
	{
		session.setImageFlip(direction);
	}

	public void snap()
	{
		// Names the file after the current local time using the pattern shown, under the DCIM
		// folder.
		long millis = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss");

		snap("/mnt/sdcard/DCIM/" + formatter.format(new Date(millis)) + ".jpg");
	}

	/**
	 * Only validates and records the request; MediaThread writes the picture later from the next
	 * frame it receives. A null or empty path returns silently, and an existing file or a missing
	 * parent folder posts a message instead.
	 */
	public void snap(String snapFilePath)
	{
		if (snapFilePath == null || snapFilePath.length() == 0)
			return;

		if (new File(snapFilePath).exists())
		{
			postMessage(false, "截图失败，该图片已存在");
			return;
		}

		if (!new File(snapFilePath.substring(0, snapFilePath.lastIndexOf("/"))).exists())
		{
			postMessage(false, "截图失败，保存路径不存在");
			return;
		}

		snapRequested = true;
		snapPath = snapFilePath;
	}

	/**
	 * Only asks the session; EventThread creates the AudioTrack and ListenThread when the success
	 * notification arrives, and the TalkThread likewise for startTalk.
	 */
	public void startAudio()
	{
		if (session.startListenIn() == 0)
		{
			postMessage(false, "打开摄像头监听失败......");			
		}
	}

	public void startTalk()
	{
		if (session.startTalk() == 0)
		{
			postMessage(false, "打开摄像头对讲失败......");
		}
	}
}
