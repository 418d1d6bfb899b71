/*
 * Click listener for SetActivity: returnActivity opens Set1Activity with type 0 and next opens
 * Set2Activity with type 2, both through SetActivity.startWithType. Other views are ignored.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.telterel.jindun.R;

final class SetClickListener implements View.OnClickListener {
    final SetActivity activity;

    SetClickListener(SetActivity setbtactivity) {
        activity = setbtactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.returnActivity:
            SetActivity.startWithType(activity, Set1Activity.class, 0);
            break;
        case R.id.next:
            SetActivity.startWithType(activity, Set2Activity.class, 2);
            break;
        }
    }
}
