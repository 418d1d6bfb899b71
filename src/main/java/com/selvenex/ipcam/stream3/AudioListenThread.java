/*
 * Plays camera audio: while the session's listening flag stays set, it pulls chunks from the
 * device handle, writes them to the session's AudioTrack and adds each chunk's length to the
 * session byte total.
 */
package com.selvenex.ipcam.stream3;

final class AudioListenThread extends Thread {
    final CameraSession session;
    
    public AudioListenThread(CameraSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        System.out.println("[INFO]Listen thread has started.");
        
        while (session.listening) {
            byte[] audioBuf = session.device.GetAudioData(session.deviceHandle, 640);                       
            
            // A null or empty read leads to a 1 ms sleep, so the loop does not spin while no audio
            // is ready.
            if (audioBuf != null && audioBuf.length != 0) {
            	session.sumSize += audioBuf.length;
            	session.audioTrack.write(audioBuf, 0, audioBuf.length);
            } else {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException ignored) {
                }
            }
        }
        
        System.out.println("Video receive thread has exited.");
    }
}
