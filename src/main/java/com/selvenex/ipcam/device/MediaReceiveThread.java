/*
 * Reads frames from the device while the owner is active and sorts each one as H.264 or other by
 * its start code. H.264 frames are fed to a lazily created decoder, and other frames are drawn
 * directly on the surface. A pending snapshot takes over the handling of one frame: a non-H.264
 * frame is written as raw bytes, and an H.264 frame, once a decoder exists, leads to the decoder's
 * last bitmap being saved as JPEG. Either snapshot branch clears the flag after one attempt.
 */
package com.selvenex.ipcam.device;

import android.graphics.Bitmap;

import com.selvenex.ipcam.video.VideoDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class MediaReceiveThread extends Thread {

    final CameraMediaFetch owner;
    
    private CameraDevice device = null;

    public MediaReceiveThread(final CameraMediaFetch mediaFetch,
            CameraDevice device) {
        super();
        this.owner = mediaFetch;
        this.device = device;
    }

    /**
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        System.out.println("[INFO]Media thread has started.");
        byte[] frame = null;
        while (owner.active) {
            // Reads through the owner's device rather than the device field; both refer to the
            // same object when the thread is started by EventNotifyThread.
            frame = owner.device.readVideoData();
            // Empty reads are skipped without sleeping, so the loop polls again at once.
            if (frame.length == 0) {
                continue;
            }
            // Frames starting with an H.264 start code go to the decoder, others are raw images
            if (frame[0] == 0 && frame[1] == 0 && frame[2] == 0
                    && frame[3] == 0x01) {
                owner.frameType = 0;
            } else if (frame[0] == 0 && frame[1] == 0 && frame[2] == 0x01) {
                owner.frameType = 0;
            } else {
                // A frame without a three- or four-byte start code is treated as a complete image,
                // both for drawing and for raw snapshots.
                owner.frameType = 1;
            }

            // Counts every non-empty frame, including frames used for snapshots; the total is read
            // through getSumSize.
            CameraDevice.sumSize += frame.length;
            if (owner.snapPending && owner.frameType == 1) {
                FileOutputStream fos;
                try {
                    // The frame bytes are written unchanged, so the file holds whatever image
                    // format the camera sent.
                    fos = new FileOutputStream(owner.snapPath);
                    fos.write(frame);
                    fos.close();

                    String dir = owner.snapPath.substring(0,
                            owner.snapPath.lastIndexOf("/"));
                    owner.postMessage(false, "图片已保存到" + dir);
                } catch (IOException ex) {
                    // On a write failure the missing directory is created, but the snapshot is not
                    // retried because snapPending is cleared below.
                    try {
                        File file = new File(owner.snapPath.substring(0,
                                owner.snapPath.lastIndexOf("/")));
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdir();
                        }
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    ex.printStackTrace();
                }
                owner.snapPending = false;
            } else if (owner.snapPending && owner.frameType == 0 && owner.decoder != null) {
                // The JPEG comes from the decoder's most recent bitmap, not from the current
                // frame; a null bitmap clears the request without saving anything.
                Bitmap bitmap = VideoDecoder.getLastFrame();
                if (bitmap != null) {
                    String dir = owner.snapPath.substring(0,
                            owner.snapPath.lastIndexOf("/"));
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    file = new File(owner.snapPath);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        }
                        catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        
                        BufferedOutputStream bos = new BufferedOutputStream(
                                new FileOutputStream(file));
                        // Quality 80 on the 0 to 100 JPEG scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                        bos.close();
                    }
                    catch (FileNotFoundException  e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    owner.postMessage(false, "图片已保存到" + dir);
                }
                owner.snapPending = false;
            } else if (owner.frameType == 0) {
                if (owner.decoder == null) {
                    owner.decoder = new VideoDecoder(owner.surface);
                }
                owner.decoder.feed(frame);
            } else if (1 == owner.frameType) {
                owner.surface.decodeAndDraw(frame, frame.length);
            }
        }
        System.out.println("Video receive thread has exited.");
    }

}
