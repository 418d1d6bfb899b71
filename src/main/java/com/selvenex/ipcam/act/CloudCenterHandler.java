/*
 * Handler, bound to the looper of the thread that creates it, that opens the CloudCenterActivity
 * update dialog for message code 1 and ignores every other code.
 */
package com.selvenex.ipcam.act;

import android.os.Handler;
import android.os.Message;

final class CloudCenterHandler extends Handler {
    final CloudCenterActivity activity;

    CloudCenterHandler(CloudCenterActivity cloudcenteractivity) {
        activity = cloudcenteractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            CloudCenterActivity.showUpdateDialog(activity);
            break;
        }
    }
}
