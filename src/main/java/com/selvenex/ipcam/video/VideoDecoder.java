/*
 * Wraps the native H.264 stream decoder. The constructor initialises it and starts a DecodeThread,
 * feed pushes compressed data into it, and stop shuts it down. The fields are package-visible
 * because DecodeThread reads and writes them.
 */
package com.selvenex.ipcam.video;

import android.graphics.Bitmap;

import com.selvenex.ipcam.mediaplayer.JNIH264StreamDecode;

public final class VideoDecoder
{
	int codecHandle = -1;
	byte[] inputBuffer = new byte[4];
	int width = 0;
	int cachedWidth = 0;
	byte[] sizeBuffer = new byte[4];
	int height = 0;
	int cachedHeight = 0;
	boolean running = true;
	boolean stopped = true;
	FrameRenderer renderer = null;
	/**
	 * Static, so every instance shares one snapshot bitmap; DecodeThread writes it and stop
	 * recycles it.
	 */
	static Bitmap lastBitmap = null;
	int skipCounter = 10;
	Bitmap frameBitmap = null;
	
	public VideoDecoder(FrameRenderer holder)
	{
		codecHandle = JNIH264StreamDecode.Init();

		// On failure no thread starts and stopped stays true, so a later stop returns after one
		// sleep.
		if (codecHandle < 0)
			System.out.println("=============codec init failed=============");
		else
		{
			running = true;
			stopped = false;
			renderer = holder;

			Thread thread = new DecodeThread(this);
			thread.start();
		}
	}
	
	public void stop()
	{
		running = false;
		// Waits in 100 ms steps for DecodeThread to set stopped before releasing the native codec.
		codecHandle = -1;
		
		while (true)
		{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (stopped)
				break;
		}
		
		JNIH264StreamDecode.Uninit();
		
		if (lastBitmap != null)
		{
			lastBitmap.recycle();
			lastBitmap = null;
		}
	}
	
	public void feed(byte[] data)
	{
		// Data fed after stop is discarded.
		if (running)
			JNIH264StreamDecode.pushData(data, data.length);
	}
	
	/**
	 * Returns the shared bitmap itself, not a copy, when at most 80% of its pixels are opaque
	 * black, and null otherwise; for 640x480 that limit is 245760 black pixels.
	 */
	public static Bitmap getLastFrame()
	{
		boolean isValid = false;
		Bitmap bitmap = lastBitmap;
		
		if (bitmap != null)
		{
			int i, j;
			double blackPixel = 0;
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			double totalPixel = width * height;
			
			for (i = 0; i < height; i++)
			{
				for (j = 0; j < width; j++)
				{
					if (bitmap.getPixel(j, i) == 0xff000000)
						blackPixel++;
				}
			}
			
			if (blackPixel / totalPixel <= 0.80)
				isValid = true;
			else
				System.out.println("------------------this is an unavailable bitmap-------------------");
		}
		
		if (isValid)
			return lastBitmap;
		else
			return null;
	}
}
