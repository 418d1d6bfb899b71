/*
 * Dialog button listener tied to a CloudCenterActivity whose click handler does nothing, so the
 * press changes no activity state.
 */
package com.selvenex.ipcam.act;

import android.content.DialogInterface;

final class CloudCancelListener implements DialogInterface.OnClickListener {
    final CloudCenterActivity activity;

    CloudCancelListener(CloudCenterActivity cloudcenteractivity) {
        activity = cloudcenteractivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
