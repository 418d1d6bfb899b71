/*
 * Routes clicks on the alarm screen to AlarmActivity by matching the clicked view's id against
 * four R.anim values: two ids toggle the schedule and alarm switches, one saves the alarm
 * configuration, and one closes the screen.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.telterel.jindun.R;

final class AlarmClickListener implements View.OnClickListener {

	final AlarmActivity alarmActivity;
	
	AlarmClickListener(AlarmActivity alarmActivity1){
		 alarmActivity=alarmActivity1;
	}
	
	@Override
	public final void onClick(View view)
    {
        switch (view.getId())
        {
        case R.anim.fade_out:
            AlarmActivity.toggleScheduleSwitch(alarmActivity);
            break;

        case R.anim.loading:
            AlarmActivity.toggleAlarmSwitch(alarmActivity);
            break;

        case R.anim.push_bottom_in:
            AlarmActivity.saveAlarmConfig(alarmActivity);
            break;

        case R.anim.push_bottom_in_1:
            alarmActivity.finish();
            break;

        // Clicks from views with any other id are ignored.
        default:
            break;
        }
    }
	
}
