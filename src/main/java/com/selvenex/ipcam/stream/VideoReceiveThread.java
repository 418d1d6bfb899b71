/*
 * Pulls frames from the device while the session is active, sorts each by its leading bytes, and
 * either feeds it to the H.264 decoder or hands it to the surface to draw. When snap has set a
 * pending request, the current frame is saved instead. A non-decoder frame is written to the file
 * as raw bytes, and a decoder frame makes the decoder's last decoded bitmap be compressed to JPEG.
 * Every frame's length is added to the shared byte counter.
 */
package com.selvenex.ipcam.stream;

import android.graphics.Bitmap;

import com.selvenex.ipcam.video.VideoDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class VideoReceiveThread extends Thread {
	private CameraDevice device = null;
	final CameraSession owner;

	public VideoReceiveThread(CameraSession session, CameraDevice device) {
		owner = session;
		this.device = device;
	}

	@Override
	public final void run() {
		System.out.println("[INFO]Media thread has started.");
		while (owner.active) {
			byte[] data = owner.device.getVideoData();
			if (0 == data.length) {
				// An empty frame loops back at once, without sleeping.
				continue;
			}

			// Frames starting with an H.264 start code go to the decoder
			if ((0x00 == data[0]) && (0x00 == data[1]) && (0x00 == data[2])
					&& (0x01 == data[3])) {
				owner.frameType = 0;
			} else if ((0x00 == data[0]) && (0x00 == data[1])
					&& (0x01 == data[2])) {
				owner.frameType = 0;
			} else {
				owner.frameType = 1;
			}

			CameraDevice.receivedBytes += data.length;
			// A pending snap uses this frame: it is saved, not displayed, and snapPending is
			// cleared whether or not the write worked.
			if ((owner.snapPending) && (1 == owner.frameType)) {
				FileOutputStream fileoutputstream;
				try {
					fileoutputstream = new FileOutputStream(owner.snapPath);
					fileoutputstream.write(data);
					fileoutputstream.close();
					String dir = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
					owner.postMessage(false, "图片已保存到" + dir);
				} catch (IOException ioexception) {
					// When the write fails, the parent directory is created if it is missing; this
					// frame is not retried, and the request is still cleared below.
					try {
						File f = new File(owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/")));
						if (false == f.exists() && false == f.isDirectory()) {
							f.mkdir();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					ioexception.printStackTrace();
				}
				owner.snapPending = false;
			}else if((owner.snapPending) && (0 == owner.frameType) && null != owner.decoder) {
					Bitmap bmp = VideoDecoder.getLastFrame();
					// If no frame has been decoded yet, bmp is null: nothing is saved, but the
					// request is still cleared.
					if (null != bmp) {
						String dir = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
		                File f = new File(dir);
						if (false == f.exists()) {
							f.mkdir();
						}
						f = new File(owner.snapPath);
						if (!f.exists()) {
							try {
								f.createNewFile();
							} catch (IOException ee) {
								ee.printStackTrace();
							}
						}
						BufferedOutputStream bos = null;
						try {
							bos = new BufferedOutputStream(new FileOutputStream(f));
							// JPEG quality is 80 on Bitmap's 0 to 100 scale.
							bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
							bos.flush();
							bos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						owner.postMessage(false, "图片已保存到" + dir);
					}
					owner.snapPending = false;
			} else if (0 == owner.frameType) {
				// The decoder is created from the first start-code frame and reused after that.
				if (null == owner.decoder) {
					owner.decoder = new VideoDecoder(owner.surface);
				}
				owner.decoder.feed(data);
			} else if (1 == owner.frameType) {
				owner.surface.decodeAndDraw(data, data.length);
			}
		}
		System.out.println("Video receive thread has exited.");
	}
}
