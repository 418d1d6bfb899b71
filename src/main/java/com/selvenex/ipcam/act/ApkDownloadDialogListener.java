/*
 * On confirm, prepares a progress dialog on the CloudCenterActivity and starts the update download
 * from the base URL held in AppVersion.pendingName plus a fixed APK file name.
 */
package com.selvenex.ipcam.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.selvenex.ipcam.act.config.AppVersion;

final class ApkDownloadDialogListener implements DialogInterface.OnClickListener {
    final CloudCenterActivity activity;

    ApkDownloadDialogListener(CloudCenterActivity cloudcenteractivity) {
        activity = cloudcenteractivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setTitle("\u6B63\u5728\u4E0B\u8F7D");
        activity.progressDialog.setMessage("\u8BF7\u7A0D\u5019...");
        // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner rather than a
        // percentage bar.
        activity.progressDialog.setProgressStyle(0);
        // pendingName must already hold the base URL that CloudUrlThread builds; if it is still
        // null, String.valueOf makes the URL begin with "null".
        activity.downloadUpdate((new StringBuilder(String.valueOf(AppVersion.pendingName))).append("tianyikandian.apk").toString());
    }
}
