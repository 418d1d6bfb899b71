/*
 * Receives video frames while the camera's videoRunning flag is set and sorts each by whether it
 * begins with an H.264 start code. H.264 frames go to the camera's VideoDecoder, created on first
 * use, and other frames are drawn straight on the surface; every non-empty frame adds its length
 * to the shared pendingCount. When snapRequested is set, the frame serves the snapshot instead of
 * being shown: another frame is written to snapPath as it is, and an H.264 frame, once a decoder
 * exists, saves the decoder's last frame as JPEG at quality 80. The flag is then cleared.
 */
package com.selvenex.ipcam.stream2;

import android.graphics.Bitmap;

import com.selvenex.ipcam.video.VideoDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class VideoReceiveThread extends Thread {

	final IpCamera camera;
	private CameraConnection session = null;

	public VideoReceiveThread(IpCamera cam, CameraConnection session) {
		super();
		camera = cam;
		this.session = session;
	}

	@Override
	public void run() {
		System.out.println("[INFO]Media thread has started.");
		byte[] mediaBuf = null;
		while (camera.videoRunning) {
			mediaBuf = camera.session.getVideoData();
			// An empty buffer is skipped with no sleep before the next poll.
			if (mediaBuf.length == 0) {
				continue;
			}
			if ((mediaBuf[0] == 0) && (mediaBuf[1] == 0) && (mediaBuf[2] == 0)
					&& (mediaBuf[3] == 1)) {
				camera.frameType = 0; // H.264, 4-byte start code
			} else if ((mediaBuf[0] == 0) && (mediaBuf[1] == 0)
					&& (mediaBuf[2] == 1)) {
				camera.frameType = 0; // H.264, 3-byte start code
			} else {
				camera.frameType = 1; // JPEG frame
			}

			CameraConnection.pendingCount += mediaBuf.length;
			if (camera.snapRequested && camera.frameType == 1) {
				try {
					FileOutputStream fos = new FileOutputStream(
							camera.snapPath);
					fos.write(mediaBuf);
					fos.close();
					String parentPath = camera.snapPath.substring(0,
							camera.snapPath.lastIndexOf("/"));
					camera.postMessage(false, "图片已保存到" + parentPath);
				} catch (IOException e1) {
					// On a failed write the parent directory is created so a later request can
					// succeed; this request is still dropped, since the flag is cleared below.
					try {
						File f = new File(camera.snapPath.substring(0,
								camera.snapPath.lastIndexOf("/")));
						if (!f.exists() && !f.isDirectory()) {
							f.mkdir();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					e1.printStackTrace();
				}
				camera.snapRequested = false;
			} else if (camera.snapRequested && camera.frameType == 0
					&& camera.videoDecoder != null) {
				// The current frame is not fed to the decoder; the snapshot is the decoder's last
				// frame, and nothing is written if it has none.
				Bitmap bitmap = VideoDecoder.getLastFrame();
				if (bitmap != null) {
					String parentPath = camera.snapPath.substring(0,
							camera.snapPath.lastIndexOf("/"));
					File file = new File(parentPath);
					if (!file.exists()) {
						file.mkdir();
					}
					file = new File(camera.snapPath);
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e2) {
							e2.printStackTrace();
						}
					}
					try {
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(file));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();
						camera.postMessage(false, "图片已保存到" + parentPath);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				camera.snapRequested = false;
			} else if (camera.frameType == 0) {
				if (camera.videoDecoder == null) {
					camera.videoDecoder = new VideoDecoder(camera.surface);
				}
				camera.videoDecoder.feed(mediaBuf);
			} else if (1 == camera.frameType) {
				camera.surface.decodeAndDraw(mediaBuf, mediaBuf.length);
			}
		}
		System.out.println("Video receive thread has exited.");
	}
}
