/*
 * While the camera's audioRunning flag is set, pulls listen-in audio from the session, adds each
 * buffer's length to the shared CameraConnection.pendingCount and writes it to the camera's
 * audioTrack.
 */
package com.selvenex.ipcam.stream2;

final class AudioListenThread extends Thread {

	final IpCamera camera;
	private CameraConnection session = null;

	public AudioListenThread(IpCamera cam, CameraConnection session) {
		super();
		camera = cam;
		this.session = session;
	}

	@Override
	public void run() {
		System.out.println("[INFO]Listen thread has started.");
		byte[] mediaBuf = null;
		while (camera.audioRunning) {
			mediaBuf = session.getAudioData();
			// Null or empty means no data yet, and the 1 ms sleep keeps the poll from spinning.
			if (mediaBuf == null || mediaBuf.length == 0) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException ex) {
				}
				continue;
			}
			CameraConnection.pendingCount += mediaBuf.length;
			camera.audioTrack.write(mediaBuf, 0, mediaBuf.length);
		}
		System.out.println("Video receive thread has exited.");
	}
}
