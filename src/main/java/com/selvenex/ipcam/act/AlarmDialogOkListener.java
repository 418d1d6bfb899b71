/*
 * Dialog confirm-button listener that passes the press to AlarmActivity.applyHourSelection for the
 * activity it was built with and ignores which button index was pressed.
 */
package com.selvenex.ipcam.act;

import android.content.DialogInterface;

final class AlarmDialogOkListener implements DialogInterface.OnClickListener {
    final AlarmActivity activity;

    AlarmDialogOkListener(AlarmActivity alarmactivity) {
        activity = alarmactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AlarmActivity.applyHourSelection(activity);
    }
}
