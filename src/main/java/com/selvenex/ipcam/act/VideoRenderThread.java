/*
 * Video output loop for VideoPlayerActivity. While playing, it takes each RGB_565 frame from
 * JNIMediaPlayer.videoRender, scales it for the surface according to the activity's fastStep mode
 * and draws it on the SurfaceHolder's canvas. The surface size comes from lastPosition and
 * seekPosition, which VideoSurfaceCallback sets to the surface view's width and height. When no
 * frame arrives after the session has ended, it calls markPlayerReleased, and it calls it again on
 * exit after stopThread clears the running flag.
 */
package com.selvenex.ipcam.act;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.SurfaceHolder;

import com.selvenex.ipcam.mediaplayer.JNIMediaPlayer;

import java.nio.ByteBuffer;

final class VideoRenderThread extends Thread {
    final VideoPlayerActivity activity;
    private boolean running;

    VideoRenderThread(VideoPlayerActivity videoplayeractivity) {
        activity = videoplayeractivity;
        running = true;
    }

    public final void stopThread() {
        running = false;
    }

    @Override
    public final void run() {
        while (running) {
            if (activity.playing) {
                byte frameData[] = JNIMediaPlayer.videoRender();
                if (frameData != null && frameData.length != 0) {
                    // frameData must hold at least videoWidth × videoHeight × 2 bytes for RGB_565,
                    // and copyPixelsFromBuffer throws if it is shorter; for example, 640×480 needs
                    // 614400 bytes.
                    Bitmap bitmap = Bitmap.createBitmap(activity.videoWidth, activity.videoHeight, android.graphics.Bitmap.Config.RGB_565);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frameData));
                    // lastPosition and seekPosition hold the surface width and height, as set in
                    // VideoSurfaceCallback.surfaceCreated.
                    int surfaceWidth = activity.lastPosition;
                    int surfaceHeight = activity.seekPosition;
                    SurfaceHolder surfaceholder = activity.surfaceHolder;
                    // fastStep selects the scale mode; VideoScaleModeListener cycles it through
                    // the activity's speedLevels.
                    int scaleMode = activity.fastStep;
                    if (bitmap != null) {
                        Matrix matrix;
                        Bitmap bitmap1;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        float aspect = (float)width / (float)height;
                        matrix = new Matrix();
                        // 0 = original size, 1 = fit height keeping aspect, 2 = stretch to surface
                        switch (scaleMode) {
                        case 0:
                            // Mode 0 crops from the top-left at scale 1: a 1280×720 frame on an
                            // 800×480 surface keeps only its top-left 800×480 region.
                            if (surfaceWidth < width) {
                                width = surfaceWidth;
                            }
                            if (surfaceHeight < height) {
                                height = surfaceHeight;
                            }
                            matrix.postScale(1.0F, 1.0F);
                            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            bitmap.recycle();
                            bitmap = bitmap1;
                            break;
                        case 1:
                            // Mode 1 example: a 640×480 frame (aspect 1.333) on 800×600 gives
                            // width 800 and scale 1.25 both ways; on 700×600 the width is capped
                            // at 700, giving scale 1.094 across and 1.25 down.
                            int scaledWidth = (int)((float)surfaceHeight * aspect);
                            if (scaledWidth > surfaceWidth) {
                                scaledWidth = surfaceWidth;
                            }
                            matrix.postScale((float)scaledWidth / (float)width, (float)surfaceHeight / (float)height);
                            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            bitmap.recycle();
                            bitmap = bitmap1;
                            break;
                        case 2:
                            // Mode 2 stretches to fill the surface regardless of aspect; a frame
                            // that already matches the surface size is drawn without an extra
                            // copy.
                            if (surfaceWidth != width || surfaceHeight != height) {
                                matrix.postScale((float)surfaceWidth / (float)width, (float)surfaceHeight / (float)height);
                                bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                                bitmap.recycle();
                                bitmap = bitmap1;
                            }
                            break;
                        default:
                            // Any other mode value skips drawing this frame.
                            bitmap = null;
                            break;
                        }
                        if (bitmap != null) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            Canvas canvas;
                            // lockCanvas returns null when the surface is not available, such as
                            // before creation or after destruction, and the frame is then dropped.
                            synchronized (surfaceholder) {
                                canvas = surfaceholder.lockCanvas();
                            }
                            if (canvas != null) {
                                switch (scaleMode) {
                                case 2:
                                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                                    break;
                                case 0:
                                case 1:
                                    canvas.drawColor(Color.argb(255, 0, 0, 0));
                                    // Modes 0 and 1 clear to opaque black and centre the image
                                    // with integer division: a 700×600 bitmap on an 800×600
                                    // surface is drawn at x 50, y 0.
                                    canvas.drawBitmap(bitmap, (surfaceWidth - bitmapWidth) / 2, (surfaceHeight - bitmapHeight) / 2, null);
                                }
                                surfaceholder.unlockCanvasAndPost(canvas);
                            }
                            // A new Bitmap is made for every frame, so each one is recycled once
                            // it has been drawn.
                            bitmap.recycle();
                        }
                    }
                } else {
                    if (activity.sessionEnded) {
                        // An empty frame after the session has ended triggers markPlayerReleased,
                        // and polling continues every 100 ms until stopThread.
                        VideoPlayerActivity.markPlayerReleased(activity);
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException interruptedexception1) {
                        interruptedexception1.printStackTrace();
                    }
                }
            } else {
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            }
        }
        VideoPlayerActivity.markPlayerReleased(activity);
    }
}
