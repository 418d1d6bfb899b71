/*
 * Sends clicks on the alarm list screen's buttons to AlarmListActivity's previous page, next page,
 * refresh and clear actions, choosing by the clicked view's id.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.telterel.jindun.R;

final class AlarmListButtonListener implements View.OnClickListener {
    final AlarmListActivity activity;

    AlarmListButtonListener(AlarmListActivity alarmlistactivity) {
        activity = alarmlistactivity;
    }

    @Override
    public final void onClick(View view) {
        // Each button's view id must equal one of these R.anim values as they stand; any other id
        // falls through and nothing happens.
        switch (view.getId()) {
        case R.anim.push_top_out:
            AlarmListActivity.previousPage(activity);
            break;
        case R.anim.push_right_out:
            AlarmListActivity.nextPage(activity);
            break;
        case R.anim.push_top_in:
            AlarmListActivity.refresh(activity);
            break;
        case R.anim.push_right_in:
            AlarmListActivity.clearAlarms(activity);
            break;
        }
    }
}
