/*
 * Pulls audio chunks from the camera device and writes them into the owner's AudioTrack for as
 * long as the owner's audioListening flag stays true; NotifyThread sets that flag and starts this
 * thread, and CameraFetch.endAudio clears it and joins.
 */
package com.selvenex.ipcam.stream.preload;

/**
 * 获取DD摄像机音频的线程类.
 */
final class AudioPlaybackThread extends Thread {

	final CameraFetch owner;

	/** 摄像设备 */
	private CameraDevice device = null;

	/**
	 * 构造函数.
	 * 
	 * @param owner 类CameraFetch的对象
	 * @param device 类CameraDevice的对象
	 */
	public AudioPlaybackThread(CameraFetch owner, CameraDevice device) {
		super();
		this.owner = owner;
		this.device = device;
	}

	/**
	 * 执行方法.
	 */
	@Override
	public final void run() {
		System.out.println("[INFO]" + "Listen thread has started.");

		while (owner.audioListening) {
			byte[] data = device.getAudioData();

			// A null or empty chunk adds nothing, and the 1 ms sleep keeps the polling loop from
			// spinning while no audio is waiting.
			if (null != data && 0 != data.length) {
				device.bytesReceived += data.length;
				// 音频数据写入音频跟踪器中
				owner.audioTrack.write(data, 0, data.length);
			} else {
				try {
					sleep(1L);
				} catch (InterruptedException e) {
				}
			}

		}
		System.out.println("Video receive thread has exited.");
	}
}
