/*
 * Polls the device's status codes while the session is active and reacts to each one. Success
 * codes start the video, audio playback or microphone threads and set session flags. Failure codes
 * become onEvent codes 9000 to 9004 for the session's handler. Those worker threads are created
 * here, so each starts only after the device confirms it, not when the start request is sent.
 */
package com.selvenex.ipcam.stream;

import android.media.AudioTrack;

final class EventNotifyThread extends Thread {
	private CameraDevice device = null;
	final CameraSession owner;

	public EventNotifyThread(CameraSession session, CameraDevice device) {
		owner = session;
		this.device = device;
	}

	@Override
	public final void run() {
		System.out.println("[INFO]Event ntf thread has started.");
		while (owner.active) {
			int type = device.getEventNotify();
			// Codes without a case are ignored, and the loop polls again at once.
			switch (type) {
			// -1 means no event yet, so the thread sleeps 1 ms and polls again.
			case -1:
				try {
					sleep(1);
				} catch (InterruptedException e) {
				}
				continue;
			case 5:
				System.out.println("[INFO]Receive open camera success event ntf.");
				// While cameraOpened is false, only handler message 20 is sent. Otherwise the
				// video thread starts and playback is announced.
				if (!owner.cameraOpened) {
					owner.handler.sendMessage(
							owner.handler.obtainMessage(20, null));
					break;
				}
				owner.videoThread = new VideoReceiveThread(owner, owner.device);
				owner.videoThread.start();

				owner.notifyStartPlay();
				break;
			case 3:
				System.out.println("[INFO]Receive connect failed event ntf.");
				// After the camera has opened, a connect failure still calls notifyStartPlay
				// before reporting code 9000.
				if (!owner.cameraOpened) {
					owner.handler.sendMessage(
							owner.handler.obtainMessage(21, null));
					break;
				}

				owner.notifyStartPlay();
				device.onEvent(9000, null);
				break;
			case 26:
				System.out
						.println("[INFO]Receive open camera failed event ntf.");
				device.onEvent(9000, null);
				break;
			case 9:
				System.out
						.println("[INFO]Receive open camera listen success event ntf.");
				// Create AudioTrack if necessary
				if (owner.audioTrack == null) {
					int bufferSize = AudioTrack.getMinBufferSize(8000, 2, 2);
					owner.audioTrack = new AudioTrack(3, 8000, 2, 2, bufferSize, 1);
				}
				// Create AudioThread
				owner.listening = true;
				owner.audioThread = new AudioReceiveThread(owner, owner.device);
				owner.audioThread.start();
				owner.audioTrack.play();
				break;
			case 27:
				System.out.println("[INFO]Receive open camera listen failed event ntf.");
				device.onEvent(9003, null);
				break;
			case 12:
				System.out
						.println("[INFO]Receive open camera talk success event ntf.");
				owner.talking = true;
				// Start the microphone thread once
				if (owner.talkThread == null) {
					owner.talkThread = new AudioTalkThread(this.owner);
					owner.talkThread.start();
				}
				break;
			case 28:
				System.out.println("[INFO]Receive open camera talk failed event ntf.");
				device.onEvent(9004, null);
				break;
			case 0:
				System.out.println("[INFO]Receive session break event ntf.");
				device.onEvent(9001, null);
				break;
			}
		}
		System.out.println("Break ntf thread has exited.");
	}
}
