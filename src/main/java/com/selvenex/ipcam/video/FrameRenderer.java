/*
 * Draws bitmaps onto a SurfaceView, stretching them to the view's current size, and decodes JPEG
 * byte arrays into the same drawing path.
 */
package com.selvenex.ipcam.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class FrameRenderer
{
	private SurfaceHolder holder = null;
	private SurfaceView surfaceView;
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	public FrameRenderer(SurfaceView view)
	{
		setSurfaceView(view);
	}
	
	public void drawFrame(Bitmap bitmap)
	{
		boolean useOrignalBitmap = true;
		
		viewHeight = surfaceView.getHeight();
		viewWidth = surfaceView.getWidth();

		// A width or height of 1 or less means the view is not laid out yet, and the frame is
		// dropped.
		if (viewWidth > 1 && viewHeight > 1)
		{
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// The axes scale independently, so the aspect ratio is not kept: 640x480 into 1280x720
			// gives factors 2.0 and 1.5. The scaled copy is recycled after posting; the caller's
			// bitmap is never recycled here.
			if (viewWidth != width || viewHeight != height)
			{
				float scaledWidth = (float)viewWidth / (float)width;
				float scaledHeight = (float)viewHeight / (float)height;				
				Matrix matrix = new Matrix();
				matrix.postScale(scaledWidth, scaledHeight);
				useOrignalBitmap = false;

				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			}
			
			Canvas canvas = null;
			
			synchronized (holder)
			{
				canvas = holder.lockCanvas();
			}

			// lockCanvas returns null when the surface is not ready, and the frame is then
			// skipped.
			if (canvas != null)
			{
				canvas.drawARGB(0, 0, 0, 0);
				canvas.drawBitmap(bitmap, 0, 0, null);
				holder.unlockCanvasAndPost(canvas);
			}
			
			if (!useOrignalBitmap)
				bitmap.recycle();
		}
	}
		
	public void setSurfaceView(SurfaceView sv)
	{
		surfaceView = sv;
		holder = surfaceView.getHolder();
	}

	/**
	 * A decode failure, returned as null or thrown, drops the frame without rethrowing.
	 */
	public void decodeAndDraw(byte[] jpegData, int length)
	{
		try {
				Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, length);
				if (bitmap != null)
					drawFrame(bitmap);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
