/*
 * Dialog button listener tied to an AlarmActivity whose click handler does nothing, so pressing
 * this button changes no activity state.
 */
package com.selvenex.ipcam.act;

import android.content.DialogInterface;

final class AlarmDialogCancelListener implements DialogInterface.OnClickListener {
    final AlarmActivity activity;

    AlarmDialogCancelListener(AlarmActivity alarmactivity) {
        activity = alarmactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
