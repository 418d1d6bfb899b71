/*
 * Turns device event codes into session actions: while the session is active, it polls the device
 * handle for one event at a time and acts on it. Open, listen and talk success events start the
 * matching worker threads or notify the handler, and failure or disconnect codes post a user
 * message through the session. For -1 the loop sleeps 1 ms; any other code not listed is ignored
 * and polled again at once.
 */
package com.selvenex.ipcam.stream3;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class EventNotifyThread extends Thread {
    final CameraSession session;
    
    public EventNotifyThread(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        System.out.println("[INFO]Event ntf thread has started.");
        
        while (session.active) {
        	int eventType = session.device.GetEventNotify(session.deviceHandle);
        	switch (eventType) {
        		case 1:
        		case 4: {
        			System.out.println("[INFO]Receive connect failed event ntf.");                  
                    // Codes 1 and 4 share this branch and pass false to postMessage, while codes 3
                    // and 26 below pass true.
                    session.postMessage(false, "摄像头错误，可能已断开......");
        			break;
        		}
        		
        		case 3: {
        			System.out.println("[INFO]Receive session break event ntf.");
                    session.postMessage(true, "服务器错误，可能已断开......");
        			break;
        		}
        		
        		case 5: {
        			System.out.println("[INFO]Receive open camera success event ntf.");
                    // viewing tells which open method ran: after opencamera the handler gets
                    // message 20 and no video starts.
                    if (!session.viewing) {
                        session.handler.sendMessage(session.handler.obtainMessage(20, null));
                    } else {
                        // Each open-success event starts a new video thread and overwrites this
                        // reference, and close joins only the thread stored here.
                        session.videoThread = new VideoReceiveThread(session);
                        session.videoThread.start();
                        session.notifyStartPlay();
                    }
                    break;
        		}
        		
        		case 9: {
        			System.out.println("[INFO]Receive open camera listen success event ntf.");    
                    if (null == session.audioTrack) {
                        
                    	// The track matches the recorder's format, 8000 Hz mono 16-bit, with the
                    	// platform's minimum buffer in stream mode.
                    	int bs = AudioTrack.getMinBufferSize(8000, 
                                AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                                AudioFormat.ENCODING_PCM_16BIT);
                        session.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, 
                                AudioFormat.CHANNEL_CONFIGURATION_MONO, 
                                AudioFormat.ENCODING_PCM_16BIT, bs, 
                                AudioTrack.MODE_STREAM);
                    }
                    // listening is set before the thread starts so its loop does not exit at once;
                    // an existing track is reused.
                    session.listening = true;
                    session.listenThread = new AudioListenThread(session);
                    session.listenThread.start();
                    session.audioTrack.play();
                    break;
        		}
        		
        		case 12: {
        			System.out.println("[INFO]Receive open camera talk success event ntf.");
                    // A talk thread is created only when none exists; endTalk sets the field back
                    // to null, so the next success event makes a new one.
                    if (null == session.talkThread) {
                        session.talkThread = new AudioRecordThread(session);
                        session.talkThread.start();
                    }
                    session.talking = true;
                    break;
        		}
        		
        		case 26: {
        			System.out.println("[INFO]Receive open camera failed event ntf.");                    
                    session.postMessage(true, "摄像头错误，可能已断开......");
        			break;
        		}
        		
        		case 27: {
        			System.out.println("[INFO]Receive open camera listen failed event ntf.");                  
                    session.postMessage(false, "打开摄像头监听失败......");
        			break;
        		}
        		
        		case 28: {
        			System.out.println("[INFO]Receive open camera talk failed event ntf.");                 
                    session.postMessage(false, "打开摄像头对讲失败......");
        			break;
        		}
        		
        		case -1: {
        			try {
                        Thread.sleep(1);
                    } catch (InterruptedException ignored) {
                    }
        			break;
        		}
        	}
        }
        
        System.out.println("Break ntf thread has exited.");
    }
}
