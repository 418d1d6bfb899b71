/*
 * Polls session.getEventNotify while the camera's eventRunning flag is set and acts on each code.
 * Success codes start VideoReceiveThread, the audio track with AudioListenThread, or a talk
 * AudioRecordThread, and failure codes go back to session.onEvent with a 9000-range code. While
 * cameraOpened is still false, codes 3 and 5 become handler messages 21 and 20 instead, and code
 * 18 always becomes message 22. IpCamera starts this thread after a successful open and stops it
 * in close by clearing eventRunning and joining.
 */
package com.selvenex.ipcam.stream2;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.selvenex.ipcam.MediaFetch;

final class EventNotifyThread extends Thread {

	final IpCamera camera;
	private CameraConnection session = null;
	private MediaFetch mediaFetch = null;

	public EventNotifyThread(IpCamera cam, CameraConnection session, MediaFetch mediaFetch) {
		super();
		this.camera = cam;
		this.session = session;
		this.mediaFetch = mediaFetch;
	}

	@Override
	public void run() {
		System.out.println("[INFO]Event ntf thread has started.");

		int result = 0;
		while (camera.eventRunning) {
			result = session.getEventNotify();
			switch (result) {
			// no event pending
			case -1:
				try {
					Thread.sleep(1);
				} catch (InterruptedException ex) {
				}
				break;
			// break session
			case 0:
				System.out.println("[INFO]Receive session break event ntf.");
				session.onEvent(9001);
				break;
			case 3:
				System.out
						.println("[INFO]Receive connect failed event ntf.");
				// Before the camera is marked opened the result only goes to the UI handler;
				// afterwards playback is notified and onEvent(9000) posts the error message.
				if (!camera.cameraOpened) {
					camera.handler.sendMessage(camera.handler.obtainMessage(
							21, null));
				} else {
					camera.notifyStartPlay();
					session.onEvent(9000);
				}
				break;
			case 5:
				System.out
						.println("[INFO]Receive open camera success event ntf.");

				if (!camera.cameraOpened) {
					camera.handler.sendMessage(camera.handler
							.obtainMessage(20, null));
				} else {
					// The flag must be set before start, or the new thread's while test fails and
					// it exits at once.
					camera.videoRunning = true;
					camera.mediaThread = new VideoReceiveThread(camera, camera.session);
					camera.mediaThread.start();
					camera.notifyStartPlay();
				}
				break;
			case 9:
				System.out
						.println("[INFO]Receive open camera listen success event ntf.");
				// The track is built once at 8000 Hz, mono, 16-bit with the minimum buffer and
				// reused on later listen starts; endAudio releases it and sets the field back to
				// null.
				if (camera.audioTrack == null) {
					int minSize = AudioTrack.getMinBufferSize(8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					camera.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT, minSize,
							AudioTrack.MODE_STREAM);
				}
				// Set before the thread starts for the same reason as videoRunning; play comes
				// after start, and the thread writes to the track that now exists.
				camera.audioRunning = true;
				camera.audioThread = new AudioListenThread(camera, camera.session);
				camera.audioThread.start();
				camera.audioTrack.play();
				break;
			case 12:
				System.out
						.println("[INFO]Receive open camera talk success event ntf.");
				// An existing talk thread is kept; endTalk sets the field to null, so the next
				// success code builds a new one.
				if (camera.talkThread == null) {
					camera.talkThread = new AudioRecordThread(camera);
					camera.talkThread.start();
				}
				camera.talking = true;
				break;
			case 18:
				camera.handler.sendMessage(camera.handler
						.obtainMessage(22, null));
				break;
			case 23:
				// Reads the total time of the record being played, then marks the camera opened so
				// later codes 3 and 5 start playback.
				camera.recordTotalTime = camera.VODGetRecordTotalTime();
				camera.cameraOpened = true;
				break;
			case 26:
				System.out
						.println("[INFO]Receive open camera failed event ntf.");
				if (camera.playingRecord) {
					camera.playingRecord = false;
				}
				session.onEvent(9000);
				break;
			case 27:
				System.out
						.println("[INFO]Receive open camera listen failed event ntf.");
				session.onEvent(9003);
				break;
			case 28:
				System.out
						.println("[INFO]Receive open camera talk failed event ntf.");
				session.onEvent(9004);
				break;
			case 29:
				session.onEvent(9007);
				break;
			case 36:
				// Codes 36 and 37 both only read the password change result, and the returned
				// value is dropped.
				camera.GetModifyPasswordResult();
				break;
			case 37:
				camera.GetModifyPasswordResult();
				break;
			default:
				break;
			}

		}

		System.out.println("Break ntf thread has exited.");
	}
}
