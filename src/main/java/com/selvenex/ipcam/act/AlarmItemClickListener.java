/*
 * Toggles one slot of the owning AlarmActivity's currentSchedule array when a view is clicked,
 * then colours that view to match the new value.
 */
package com.selvenex.ipcam.act;

import android.view.View;

final class AlarmItemClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmItemClickListener(AlarmActivity alarmactivity) {
        activity = alarmactivity;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must be an Integer index into currentSchedule; a missing tag or an
        // out-of-range index throws here.
        Integer integer = (Integer)view.getTag();
        activity.currentSchedule[integer.intValue()] = !activity.currentSchedule[integer.intValue()];
        if (activity.currentSchedule[integer.intValue()]) {
            view.setBackgroundColor(2131034122);
        } else {
            view.setBackgroundColor(0);
        }
    }
}
