/*
 * Pulls video frames from the device while the session is active, sorts each by its first bytes,
 * and routes it to a decoder or to direct drawing. Frames that begin 00 00 00 01 or 00 00 01 are
 * type 0 and go to a decoder created lazily on the session's surface; any other frame is type 1
 * and is drawn by the surface itself. A pending snapshot takes the place of one frame's display: a
 * type 1 frame is written to the file byte for byte, while a type 0 frame saves the decoder's last
 * picture as JPEG. Each non-empty frame's length is added to the session byte total.
 */
package com.selvenex.ipcam.stream3;

import android.graphics.Bitmap;

import com.selvenex.ipcam.video.VideoDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class VideoReceiveThread extends Thread {
    final CameraSession session;

    public VideoReceiveThread(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
    	System.out.println("[INFO]Media thread has started.");
    	
    	while (session.active) {
    		byte[] videoBuf = session.device.GetVideoData(session.deviceHandle);    		
    		// A null or empty read goes straight back to the device with no sleep.
    		if (videoBuf == null || videoBuf.length == 0) {
    			continue;
    		}
    		
    		// frames starting with an H.264 start code go to the decoder, others are shown as they are
    		if (videoBuf[0] == 0 && videoBuf[1] == 0 && videoBuf[2] == 0 && videoBuf[3] == 1) {
    			session.frameType = 0;
    		} else if(videoBuf[0] == 0 && videoBuf[1] == 0 && videoBuf[2] == 1) {
    			session.frameType = 0;
    		} else {
    			session.frameType = 1;
    		}
    		
    		session.sumSize = session.sumSize + videoBuf.length;
    		
    		//截图
    		if (session.snapPending && (session.frameType == 1) ){
            	// The file receives the frame's bytes exactly as the device sent them.
            	try {
            		FileOutputStream fos = new FileOutputStream(session.snapPath);
            		fos.write(videoBuf);
            		fos.close();
            		
            		String bitmapDir = session.snapPath.substring(0, session.snapPath.lastIndexOf("/"));
            		session.postMessage(false, "图片已保存到" + bitmapDir);
            	} catch (IOException e1) {
        			// If writing fails, the parent folder is created when absent, but this
        			// snapshot is not retried; the request is cleared below either way.
        			try{
        				String bitmapDir = session.snapPath.substring(0, session.snapPath.lastIndexOf("/"));
        				File destDir = new File(bitmapDir);
        				if (!destDir.exists() && !destDir.isDirectory()) {
    						destDir.mkdir();// 新建文件夹
    					}
        			}catch(Exception e){
        				e.printStackTrace();
        			}
        			e1.printStackTrace();
            	}
            	
            	session.snapPending = false;
            	// The snapshot frame is not drawn, because continue skips the display step.
            	continue;
    		} else if (session.snapPending && (session.frameType == 0) && (session.encoder != null)) {
                Bitmap bitmap = VideoDecoder.getLastFrame();
                if (null != bitmap) {
                	String bitmapDir = session.snapPath.substring(0, session.snapPath.lastIndexOf("/"));
                	File destDir = new File(bitmapDir);
                	if (!destDir.exists()) {
                		destDir.mkdir();// 新建文件夹
                	}
                	
                     File file = new File(session.snapPath);  
                     if (!file.exists()) {  
                    	 try {
                    		 file.createNewFile();
                    	 } catch(IOException e) {
                    		 e.printStackTrace();
                    	 }
                     }  
                     
                     BufferedOutputStream bos = null;
                     try {
						bos =  new BufferedOutputStream(new FileOutputStream(file));        
						// JPEG quality 80 on the 0 to 100 scale.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);    
						bos.flush();    
						bos.close();    
						session.postMessage(false, "图片已保存到" + bitmapDir);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
                }
                
        		// Cleared even when no frame had been decoded yet, so that request is dropped
        		// rather than retried.
        		session.snapPending = false;
            	continue;
            }
    		
    		if (0 == session.frameType) {
    			if (null == session.encoder) {
    				// Created on the first type 0 frame; close stops it after joining this thread.
    				session.encoder = new VideoDecoder(session.surface);
    			}
    			
    			session.encoder.feed(videoBuf);
    		} else if (1 == session.frameType){
    			session.surface.decodeAndDraw(videoBuf, videoBuf.length);
    		}
    	}
        
        System.out.println("Video receive thread has exited.");
    }
}
