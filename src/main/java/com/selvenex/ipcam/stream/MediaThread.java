/*
 * Pulls video frames from the session while the owner is active, classifies each one, counts its
 * bytes and either renders it or, when a snapshot is pending, saves a picture instead. Start-code
 * frames go to a VideoDecoder created on the first such frame. Other frames are drawn as JPEG
 * through the owner's surface renderer. A pending snapshot consumes one frame, which is then
 * neither decoded nor drawn.
 */
package com.selvenex.ipcam.stream;

import android.graphics.Bitmap;

import com.selvenex.ipcam.video.VideoDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class MediaThread extends Thread
{
	final CameraFetch owner;
	private CameraDevice session = null;
	
	public MediaThread(CameraFetch owner, CameraDevice entity)
	{
		super();
		this.owner = owner;
		session = entity;
	}

	/**
	 * The four-byte start code is checked first, then the three-byte one; anything else is treated
	 * as a JPEG frame.
	 */
	private boolean isIFrame(byte[] frame)
	{
		if (frame[0] == 0x00 && frame[1] == 0x00 && frame[2] == 0x00 && frame[3] == 0x01)
			return true;
		else if (frame[0] == 0x00 && frame[1] == 0x00 && frame[2] == 0x01)
			return true;
		else
			return false;
	}

	public void run()
	{
		System.out.println("[INFO]Media thread has started.");

		while (owner.active)
		{
			byte[] bytes = owner.session.getVideoData();

			// Empty reads are polled again at once without sleeping.
			if (bytes.length == 0)
			{
				continue;
			}

			if (isIFrame(bytes))
				owner.frameType = 0; // H264图像
			else
				owner.frameType = 1; // JPEG图像

			CameraDevice.receivedBytes += bytes.length;

			// For a JPEG frame the raw bytes are the picture. If writing fails, the parent folder
			// is created but the frame is not written again; the request is cleared either way.
			if (owner.snapRequested && owner.frameType == 1)
			{
				try
				{
					FileOutputStream out = new FileOutputStream(owner.snapPath);
					out.write(bytes);
					out.close();
					
					String parentPath = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
					owner.postMessage(false, "图片已保存到" + parentPath);
				} catch (IOException e) {					
					try
					{
						String path = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
						File target = new File(path);

						if (!target.exists() && !target.isDirectory())
							target.mkdir();
						
					} catch (Exception e1) {e1.printStackTrace();}
					
					e.printStackTrace();
				}

				owner.snapRequested = false;
			}
			else if (owner.snapRequested && owner.frameType == 0 && owner.videoDecoder != null)
			{
				Bitmap extract = null;

				extract = VideoDecoder.getLastFrame();

				// getLastFrame returns null when there is no sample or more than 80% of its pixels
				// are black; the request is then dropped with no message.
				if (extract != null)
				{
					String path = owner.snapPath.substring(0, owner.snapPath.lastIndexOf("/"));
					File filePath = new File(path);

					if (!filePath.exists())
						filePath.mkdir();

					File targetFile = new File(owner.snapPath);

					if (!targetFile.exists())
					{
						try {
							targetFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					BufferedOutputStream out;
					try {
						out = new BufferedOutputStream(new FileOutputStream(targetFile));
						// JPEG at quality 80; the shared bitmap is only read here, not recycled.
						extract.compress(Bitmap.CompressFormat.JPEG, 80, out);
						out.flush();
						out.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					owner.postMessage(false, "图片已保存到" + path);
				}

				owner.snapRequested = false;
			} 
			else
			{
				if (owner.frameType == 0)
				{
					if (owner.videoDecoder == null)
						owner.videoDecoder = new VideoDecoder(owner.surface);
						
					owner.videoDecoder.feed(bytes);
				}			
				else if (1 == owner.frameType)
				{
					owner.surface.decodeAndDraw(bytes, bytes.length);
				}
			}				
		}

		System.out.println("Video receive thread has exited.");
	}
}
