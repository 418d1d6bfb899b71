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
        switch (view.getId()) {
        case R.anim.push_top_out:
            AlarmListActivity.access$4100(activity);
            break;
        case R.anim.push_right_out:
            AlarmListActivity.access$5000(activity);
            break;
        case R.anim.push_top_in:
            AlarmListActivity.access$5700(activity);
            break;
        case R.anim.push_right_in:
            AlarmListActivity.access$5800(activity);
            break;
        }
    }
}
