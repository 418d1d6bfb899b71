/*
 * List item click listener that passes the clicked row position to AlarmActivity.showHourDialog,
 * so the dialog opens for that row.
 */
package com.selvenex.ipcam.act;

import android.view.View;
import android.widget.AdapterView;

final class AlarmItemListener implements AdapterView.OnItemClickListener {
    final AlarmActivity activity;

    AlarmItemListener(AlarmActivity alarmactivity) {
        activity = alarmactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        AlarmActivity.showHourDialog(activity, i);
    }
}
