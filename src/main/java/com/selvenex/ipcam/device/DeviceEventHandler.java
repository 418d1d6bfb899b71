/*
 * Routes numeric status codes to the owning CameraMediaFetch: codes in the 9000 range become user
 * messages, and code 1 becomes an empty decoder feed.
 */
package com.selvenex.ipcam.device;

final class DeviceEventHandler extends CameraDevice {

    final CameraMediaFetch owner;

    DeviceEventHandler(final CameraMediaFetch owner, String ip, int port, String username, String password) {
        super(ip, port, username, password);
        this.owner = owner;
    }

    /**
     * 
     * @see com.selvenex.ipcam.device.CameraDevice#onResponse(int)
     */
    @Override
    public final void onResponse(int op) {
        // Codes 9000 and 9001 post with true, and 9002 to 9004 with false; EventNotifyThread sends
        // 9000 and 9001.
        switch(op) {
        case 1:
            if (owner.decoder != null) {
                this.owner.decoder.feed(null);
            }
            break;

        case 2:
            break;

        case 9000:
            this.owner.postMessage(true, "摄像头错误，可能已断开......");
            break;

        case 9001:
            this.owner.postMessage(true, "服务器错误，可能已断开......");
            break;

        case 9002:
            this.owner.postMessage(false, "摄像头错误，可能已断开......");
            break;

        case 9003:
            this.owner.postMessage(false, "打开摄像头监听失败......");
            break;

        case 9004:
            this.owner.postMessage(false, "打开摄像头对讲失败......");
            break;

        default:
            break;
        }
    }

}
