/*
 * Polls the device for audio chunks while the session's listening flag is set, adds each chunk's
 * length to the shared byte counter and passes it to onEvent code 2 for playback; endAudio clears
 * the flag and joins.
 */
package com.selvenex.ipcam.stream;

final class AudioReceiveThread extends Thread {
	private CameraDevice device = null;
	final CameraSession owner;

	public AudioReceiveThread(CameraSession session, CameraDevice device) {
		owner = session;
		this.device = device;
	}

	@Override
	public final void run() {
		System.out.println("[INFO]Listen thread has started.");
		while (owner.listening) {
			byte[] data = device.getAudioData();
			if (0 != data.length) {
				CameraDevice.receivedBytes += data.length;
				device.onEvent(2, data);
				continue;
			}
			// An empty read sleeps 1 ms so the loop does not spin on a device with no audio ready.
			try {
				sleep(1);
			} catch (InterruptedException e) {
			}
		}
		System.out.println("Video receive thread has exited.");
	}
}
