/*
 * Adapts one camera connection to the MediaFetch contract. run opens the device and starts an
 * EventNotifyThread; when that thread sees the open-success event, it starts a MediaReceiveThread.
 * Both threads loop while the inherited active flag stays true. The package-private fields are
 * state those threads read and write: the media thread creates the decoder lazily, frameType
 * records the kind of the last frame, and snapPending with snapPath pass a snapshot request to the
 * media thread. close clears active, waits for both threads, stops the decoder and closes the
 * device.
 */
package com.selvenex.ipcam.device;

import android.os.Handler;
import android.view.SurfaceView;

import com.selvenex.ipcam.MediaFetch;
import com.selvenex.ipcam.VideoInfo;
import com.selvenex.ipcam.video.VideoDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class CameraMediaFetch extends MediaFetch {

    /**
     * Created as a DeviceEventHandler so that status codes raised by the threads become UI
     * messages for this fetch.
     */
    CameraDevice device = null;

    /**
     * Set by run before the device opens; the event thread checks it to choose between sending a
     * handler message and starting playback.
     */
    boolean started = false;
    MediaReceiveThread mediaThread = null;
    VideoDecoder decoder = null;
    int frameType = 0;
    private EventNotifyThread eventThread = null;

    boolean snapPending = false;
    String snapPath = null;

    public CameraMediaFetch(Handler parentHandler, SurfaceView sv,
            VideoInfo videoInfo) {
        super(parentHandler, sv, videoInfo);
        device = new DeviceEventHandler(this, videoInfo.getIp(), videoInfo.getPort(), videoInfo.getUsername(),
                videoInfo.getPassword());
    }

    private void sendPtzCommand(int op) {
        if (device != null) {
            device.ptzControl(op);
        }
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#close()
     */
    @Override
    public final void close() {
        try {
            active = false;
            // A thread that was never started leaves its field null, and the resulting exception
            // is swallowed so that close still reaches the device.
            eventThread.join();
        } catch (Exception ex) {
            // ignore it.
        }
        try {
            mediaThread.join();
        } catch (Exception ex) {
            // ignore it.
        }
        if (decoder != null) {
            decoder.stop();
        }
        device.closeCamera();
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#endAudio()
     */
    @Override
    public final void endAudio() {
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#endTalk()
     */
    @Override
    public final void endTalk() {
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#getCameraDirection()
     */
    @Override
    public final int getCameraDirection() {
        return 0;
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#getSumSize()
     */
    @Override
    public final int getSumSize() {
        return CameraDevice.sumSize;
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#light(boolean)
     */
    @Override
    public final void light(boolean llights) {
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#preGo(int)
     */
    @Override
    public final void preGo(int no) {
        // ignore it.
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#ptzGo(int)
     */
    @Override
    public final void ptzGo(int ptzdirect) {
        // Only directions 0 to 3 and 6 map to commands; any other value sends nothing.
        switch (ptzdirect) {
            case 0:
                sendPtzCommand(CameraDevice.ptzUp);
                break;

            case 1:
                sendPtzCommand(CameraDevice.ptzDown);
                break;

            case 2:
                sendPtzCommand(CameraDevice.ptzLeft);
                break;

            case 3:
                sendPtzCommand(CameraDevice.ptzRight);
                break;

            case 6:
                sendPtzCommand(CameraDevice.ptzStop);
                break;

            default:
                break;
        }
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#run()
     */
    @Override
    public final void run() {
        CameraDevice.sumSize = 0;
        started = true;
        if (this.device != null && 1L == device.openCamera()) {
            eventThread = new EventNotifyThread(this, device);
            eventThread.start();
        } else {
            System.out.println("[ERROR]Device init failed.");
            this.notifyLoginFailed();
        }
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#setCameraDirection(int)
     */
    @Override
    public final void setCameraDirection(int ptzdirect) {
        device.setImageFlip(ptzdirect);
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#snap()
     */
    @Override
    public final void snap() {
        String dateStr = new SimpleDateFormat(
                "yyyy-MM-dd_hh-mm-ss").format(new Date(System
                .currentTimeMillis()));
        // The name comes from the current time to the second, with hh as a 12-hour hour, so a name
        // that repeats is rejected as already existing by snap(String).
        String snapPath = "/mnt/sdcard/DCIM/" + dateStr + ".jpg";
        this.snap(snapPath);
    }

    @Override
    public final void snap(String path) {
        if (path == null || path.length() == 0) {
            return;
        }

        File file = new File(path);
        if (file.exists()) {
            postMessage(false, "截图失败，该图片已存在");
            return;
        }

        // Takes everything before the last slash as the directory, which must already exist.
        file = new File(path.substring(0, path.lastIndexOf("/")));
        if (!file.exists()) {
            postMessage(false, "截图失败，保存路径不存在");
            return;
        }

        // Only records the request; the media thread writes the file when it handles a later frame
        // and then clears snapPending.
        this.snapPending = true;
        this.snapPath = path;
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#startAudio()
     */
    @Override
    public final void startAudio() {
    }

    /**
     * @see com.selvenex.ipcam.MediaFetch#startTalk()
     */
    @Override
    public final void startTalk() {
    }

}
