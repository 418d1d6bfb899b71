/*
 * Polls the device for event codes while the owner's active flag is set and reacts to each one.
 * Code 5 starts video playback and code 9 sets up audio playback. Codes 3, 26 and 27 report
 * failures, mostly through the device's onEvent as 9000 or 9003. Code -1 makes the loop sleep 1
 * ms, and any other code is polled again at once.
 */
package com.selvenex.ipcam.stream.preload;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.selvenex.ipcam.MediaFetch;

/**
 * 获取DD摄像机通知消息的线程类.
 */
final class NotifyThread extends Thread {

	final CameraFetch owner;
	
	/** 摄像设备 */
	private CameraDevice device = null;
	
	/** 父类把柄 */
	private MediaFetch fetch = null;
	
	public NotifyThread(CameraFetch owner, CameraDevice device, MediaFetch fetch) {
		super();
		this.owner = owner;
		this.device = device;
		this.fetch = fetch;
	}

	@Override
	public final void run() {

		System.out.println("[INFO]Event ntf thread has started.");

		while (owner.active) {
			int notifType = device.getEventNotify();
			switch (notifType) {
			case 5:// 打开摄像头成功
				System.out.println("[INFO]Receive open camera success event ntf.");
				// CameraFetch.run sets connected before starting this thread, so in that flow this
				// event starts a new VideoThread; the handler messages 20 and 21 cover the case
				// where connected is false.
				if (!owner.connected) {
					owner.handler.sendMessage(owner.handler.obtainMessage(20, null));
				} else {// 启动播放线程
					owner.mediaThread = new VideoThread(owner, owner.device);
					owner.mediaThread.start();
					owner.notifyStartPlay();
				}
				break;

			case 3:// 连接失败
				System.out.println("[INFO]Receive connect failed event ntf.");
				if (!owner.connected) {
					owner.handler.sendMessage(owner.handler.obtainMessage(21, null));
				} else {
					owner.notifyStartPlay();
					device.onEvent(9000);
				}
				break;

			case 26:// 打开摄像头失败
				System.out.println("[INFO]Receive open camera failed event ntf.");
				device.onEvent(9000);
				break;

			case 27:// 打开监听失败
				System.out.println("[INFO]Receive open camera listen failed event ntf.");
				device.onEvent(9003);
				break;

			case 9:// 打开监听成功
				// The AudioTrack is built only when none exists, for 8000 Hz mono 16-bit PCM with
				// the smallest buffer the platform allows, and is reused until endAudio releases
				// and clears it.
				System.out.println("[INFO]Receive open camera listen success event ntf.");
				// 当AudioTrack的状态时未初始化时，设置音频参数并实例化AudioTrack
				if (owner.audioTrack == null) {
					// 设置音频输出格式为16bit，PCM编码模式
					int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

					// 设置音频输出通道为单通道
					int channelCfg = AudioFormat.CHANNEL_CONFIGURATION_MONO;

					// 设置音频的输出采样率
					int recBufSize = 8000;

					// 计算音频设备可接受的最小缓存
					int miniBufferSize = AudioTrack.getMinBufferSize(recBufSize,
							channelCfg, audioFormat);

					// 实例化音频跟踪器，并设置数据流模式为音乐模式，模式为流模式
					owner.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, recBufSize,
							channelCfg, audioFormat, miniBufferSize, AudioTrack.MODE_STREAM);
				}

				// The flag must be true before the thread starts, or its loop would exit at once.
				owner.audioListening = true;
				
				// 启动音频处理线程
				owner.listenThread = new AudioPlaybackThread(owner, owner.device);
				owner.listenThread.start();

				// 开始播放音频
				owner.audioTrack.play();
			
				break;

			case -1:
				try {
					sleep(1L);
				} catch (InterruptedException e) {
				}
				break;

			}
		}

		System.out.println("Break ntf thread has exited.");
	}

}
