/*
 * Worker thread that writes the update base URL into AppVersion.pendingName from
 * ServerHolder.server's ip, port and app path, then runs checkForUpdate.
 */
package com.selvenex.ipcam.act;

import com.selvenex.ipcam.act.config.AppVersion;
import com.selvenex.ipcam.act.config.ServerHolder;

final class CloudUrlThread extends Thread {
    final CloudCenterActivity activity;

    CloudUrlThread(CloudCenterActivity cloudcenteractivity) {
        activity = cloudcenteractivity;
    }

    @Override
    public final void run() {
        AppVersion.pendingName = (new StringBuilder("http://")).append(ServerHolder.server.getIp()).append(":").append(ServerHolder.server.getPort()).append(ServerHolder.server.getApp()).append("/android/").toString();
        CloudCenterActivity.checkForUpdate(activity);
    }
}
