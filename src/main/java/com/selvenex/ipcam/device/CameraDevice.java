/*
 * Wraps one camera connection made through the dev JNI wrapper. openCamera creates the wrapper and
 * stores the stream handle it returns, and the later PTZ, flip, read, event-poll and close calls
 * all pass that handle back. A zero handle means the camera is not open; the guarded methods then
 * log and return 0 without calling native code. The static command codes are passed to ptzControl
 * and setImageFlip, and onResponse is a hook that subclasses override to react to numeric status
 * codes.
 */
package com.selvenex.ipcam.device;

import com.caldatra.dev;

public class CameraDevice {

    /**
     * Static, so every CameraDevice shares one wrapper, and each openCamera call replaces it for
     * all instances.
     */
    public static dev sdkDevice = null;

    /**
     * Running total of received frame bytes; MediaReceiveThread adds to it and
     * CameraMediaFetch.run resets it to zero.
     */
    public static int sumSize = 0;

    public static int ptzStop = 1;
    
    public static int ptzUp = 2;
    
    public static int ptzDown = 0;
    
    public static int ptzLeft = 6;

    public static int ptzRight = 4;

    public static int ptzZoomIn = 16;

    public static int ptzZoomOut = 17;

    public static int ptzFocusNear = 18;

    public static int ptzFocusFar = 19;

    public static int ptzIrisOpen = 10;

    public static int ptzIrisClose = 11;

    public static int presetSave = 1;

    public static int presetCall = 2;

    public static int presetClear = 3;

    public static int presetTour = 4;

    public static int alarmOpenCode = 40;
    public static int alarmCloseCode = 41;
    public static int flipOn = 44;
    public static int flipOff = 45;
    public static int mirrorOn = 46;
    public static int mirrorOff = 47;
    public static int rebootCode = 50;

    /**
     * Stays zero until openCamera gets a handle; each native call below passes this value.
     */
    public long streamHandle = 0L;
    private String ip = null;
    private int port = 80;
    private String username = null;
    private String password = null;

    public CameraDevice(String ip , int port , String username , String password) {
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    public final long openCamera() {
        long returnValue = 0;
        sdkDevice = new dev();
        // Only the address, port and credentials come from this object; the other arguments are
        // fixed values.
        streamHandle = sdkDevice.OpenCamera("", 0, "", 0, null, 0, ip, port, username, password, 0, 2, 0);

        if (0L == streamHandle) {
            System.out.println("[ERROR]JNI wrapper call OpenCamera failed.");
        } else {
            System.out.println("[INFO]JNI wrapper call OpenCamera success.");
            // Returns 1 on success and 0 on failure, and CameraMediaFetch.run compares the result
            // against 1L.
            returnValue = 1;
        }
        return returnValue;
    }

    protected void onResponse(int op) {
        System.out.println("resp:   op=" + op);
    }

    public final int closeCamera() {
        int returnValue = 0;
        if (0L == streamHandle) {
            System.out.println("[ERROR]The devcie what will be closed has not opened.");
        } else {
            returnValue = sdkDevice.CloseCamera(streamHandle);
            if (returnValue == 0) {
                System.out.println("[ERROR]JNI wrapper call CloseCamera failed.");
            } else {
                System.out.println("[INFO]JNI wrapper call CloseCamera success.");
            }
        }
        return returnValue;
    }

    public final int ptzControl(int op) {
        int returnValue = 0;
        if (0L == streamHandle) {
            System.out.println("[ERROR]Device handle or stream handle do not init.");
        } else {
            returnValue = sdkDevice.PTZCtrlStandard(streamHandle, op, 0);
            if (returnValue == 0) {
                System.out.println("[ERROR]Device JNI wrapper call PTZCtrlStandard failed.");
            }
        }
        return returnValue;
    }

    public final int setImageFlip(int ptzdirection) {
        int returnValue = 0;
        if (0L == streamHandle || sdkDevice == null) {
            System.out.println("[ERROR]Device handle or stream handle do not init.");
        } else {
            returnValue = sdkDevice.setImgFlip(streamHandle, ptzdirection);
            if (returnValue == 0) {
                System.out.println("[ERROR]Device JNI wrapper call setImgFlip failed.");
            }
        }
        return returnValue;
    }

    /**
     * Unlike the guarded methods, these two call native code without checking the handle, so
     * openCamera must have succeeded before they are called.
     */
    public final byte[] readVideoData() {
        return sdkDevice.GetVideoData(streamHandle);
    }

    public final int pollEvent() {
        return sdkDevice.GetEventNotify(streamHandle);
    }
}
