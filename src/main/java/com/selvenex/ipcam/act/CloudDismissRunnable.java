/*
 * Closes the activity's progress dialog and clears its download state; progressDialog must already
 * be set, as ApkDownloadDialogListener does.
 */
package com.selvenex.ipcam.act;

final class CloudDismissRunnable implements Runnable {
    final CloudCenterActivity activity;

    CloudDismissRunnable(CloudCenterActivity cloudcenteractivity) {
        activity = cloudcenteractivity;
    }

    @Override
    public final void run() {
        activity.progressDialog.cancel();
        activity.clearDownloadState();
    }
}
