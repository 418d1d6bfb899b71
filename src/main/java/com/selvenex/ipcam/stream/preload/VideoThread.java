/*
 * Pulls video buffers from the device while the owner's active flag is set, classifies each one,
 * and either shows it or saves it as a snapshot. Buffers starting with a 00 00 01 or 00 00 00 01
 * start code get type 0 and go to the owner's VideoDecoder, which is created on first use. All
 * others get type 1 and are drawn through the surface's decodeAndDraw. A snapshot request is
 * served by the next suitable buffer and then cleared.
 */
package com.selvenex.ipcam.stream.preload;

import android.graphics.Bitmap;

import com.selvenex.ipcam.video.VideoDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取DD摄像机视频的线程类.
 */
final class VideoThread extends Thread {

	final CameraFetch owner;
	
	/** 摄像设备 */
	private CameraDevice device = null;

	/**
	 * 构造函数.
	 * 
	 * @param owner 类CameraFetch的对象
	 * @param device 类CameraDevice的对象
	 */
	public VideoThread(CameraFetch owner, CameraDevice device) {
		super();
		this.owner = owner;
		this.device = device;
	}

	/**
	 * 执行方法.
	 */
	@Override
	public final void run() {
		System.out.println("[INFO]Media thread has started.");
		while (owner.active) {
			byte[] data = owner.device.getVideoData();
			// Example: a buffer beginning 00 00 01 gives type 0, and one beginning 12 34 gives
			// type 1; the type is kept on the owner.
			if (data.length != 0) {
				System.out.println("[INFO]Receive video data size is: ." + data.length);
				// 判断帧类型
				if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
					owner.frameType = 0;
				} else if (data[0] == 0 && data[1] == 0 && data[2] == 1) {
					owner.frameType = 0;
				} else {
					owner.frameType = 1;
				}
				
				// 累加接收的数据量
				device.bytesReceived += data.length;

				// Frames used for a snapshot are counted but not shown, since the display branch
				// runs only when no snapshot is taken.
				if (owner.snapRequested && owner.frameType == 1) {
					FileOutputStream fos;

					try {
						fos = new FileOutputStream(owner.snapPath);
						fos.write(data);
						fos.close();
						// temp is the folder part of snapPath, e.g. /a/b/c.jpg gives /a/b, and is
						// used only in the saved message.
						String temp = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
						owner.postMessage(false, "图片已保存到" + temp);
					} catch (IOException e) {
						// On a write failure the folder is created if missing, but snapRequested
						// is still cleared below, so a new request is needed to save.
						try {
							String temp = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
							File filePath = new File(temp);
							if (!filePath.exists() && !filePath.isDirectory()) {
								filePath.mkdir();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
					}

					owner.snapRequested = false;
				} else if (owner.snapRequested && owner.frameType == 0 && owner.h264Player != null) {
					// Reached only once a decoder exists; until the first type-0 frame creates
					// one, the request waits and the frame is decoded instead. The decoder's last
					// frame is saved as a JPEG at quality 80.
					Bitmap video = VideoDecoder.getLastFrame();
					if (video != null) {

						String temp = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
						File filePath = new File(temp);
						if (!filePath.exists()) {
							filePath.mkdir();
						}

						File file = new File(owner.snapPath);
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						BufferedOutputStream bos;
						try {
							bos = new BufferedOutputStream(new FileOutputStream(file));
							video.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.flush();
							bos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						owner.postMessage(false, "图片已保存到" + temp);
					}

					// Cleared even when no frame is available, so a null bitmap drops the request
					// without a message.
					owner.snapRequested = false;
				} else {
					if (owner.frameType == 0) {
						if (owner.h264Player == null) {
							owner.h264Player = new VideoDecoder(owner.surface);
						}

						System.out.println("################# h264Player.push begin; #################");
						owner.h264Player.feed(data);
						System.out.println("################# h264Player.push end; #################");

					} else if (1 == owner.frameType) {
						owner.surface.decodeAndDraw(data, data.length);
					}
				}

			}
		}
		System.out.println("Video receive thread has exited.");
	}
}
