/*
 * Runs the decode loop of a VideoDecoder: it asks the native H.264 decoder for the next frame,
 * copies it into a reusable RGB_565 bitmap and hands it to the renderer. Every tenth frame it also
 * refreshes the shared snapshot bitmap. The loop ends when running is cleared and then sets
 * stopped, which VideoDecoder.stop waits for.
 */
package com.selvenex.ipcam.video;

import android.graphics.Bitmap;

import com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode;

import java.nio.ByteBuffer;

public final class DecodeThread extends Thread
{
	final VideoDecoder decoder;

	public DecodeThread(VideoDecoder videoDecoder)
	{
		this.decoder = videoDecoder;
	}
		
	public void run()
	{
		while (decoder.running)
		{
			// A codecHandle below 0, as after stop, idles in 100 ms steps.
			if (decoder.codecHandle < 0)
			{
				System.out.println("now codec is not available");
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}

			// The two 4-byte arrays receive the frame size from the native call; a null or empty
			// result means no frame yet and a 20 ms wait.
			byte[] frameData = JNIH264StreamDecode.VideoDecode(decoder.inputBuffer, decoder.inputBuffer.length, decoder.sizeBuffer, decoder.sizeBuffer.length);
			if (frameData == null || frameData.length == 0)
			{
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
						
			// Little-endian: bytes {0x80, 0x02, 0, 0} give 640 and {0xE0, 0x01, 0, 0} give 480.
			decoder.width = (0xff & decoder.inputBuffer[0]) |
					  (0xff00 & (decoder.inputBuffer[1] << 8)) |
					  (0xff0000 & (decoder.inputBuffer[2] << 16)) |
					  (0xff000000 & (decoder.inputBuffer[3] << 24));

			decoder.height = (0xff & decoder.sizeBuffer[0]) |
								(0xff00 & (decoder.sizeBuffer[1] << 8)) |
								(0xff0000 & (decoder.sizeBuffer[2] << 16)) |
								(0xff000000 & (decoder.sizeBuffer[3] << 24));
			
			// The bitmap is reallocated only when the size changes, and the old one is recycled
			// first.
			if (decoder.frameBitmap == null || decoder.cachedWidth != decoder.width || decoder.cachedHeight != decoder.height)
			{
				if (decoder.frameBitmap != null)
				{
					decoder.frameBitmap.recycle();
					decoder.frameBitmap = null;
				}
				
				decoder.frameBitmap = Bitmap.createBitmap(decoder.width, decoder.height, Bitmap.Config.RGB_565);
				decoder.cachedWidth = decoder.width;
				decoder.cachedHeight = decoder.height;
			}

			ByteBuffer pixels = ByteBuffer.wrap(frameData);
			// RGB_565 uses two bytes per pixel, so frameData must hold width*height*2 bytes; the
			// rewind lets the same buffer fill lastBitmap.
			decoder.frameBitmap.copyPixelsFromBuffer(pixels);
			pixels.rewind();
			
			if (VideoDecoder.lastBitmap == null || VideoDecoder.lastBitmap.getWidth() != decoder.width || VideoDecoder.lastBitmap.getHeight() != decoder.height)
				VideoDecoder.lastBitmap = Bitmap.createBitmap(decoder.width, decoder.height, Bitmap.Config.RGB_565);
			
			// skipCounter starts at 10, so the 11th frame is copied first, then every 10th frame
			// after that.
			if (decoder.skipCounter == 0)
			{					
				VideoDecoder.lastBitmap.copyPixelsFromBuffer(pixels);
				pixels.rewind();
				decoder.skipCounter = 10;
			}

			decoder.skipCounter--;
			
			if (decoder.frameBitmap != null)
				decoder.renderer.drawFrame(decoder.frameBitmap);

			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		decoder.stopped = true;
	}
}
