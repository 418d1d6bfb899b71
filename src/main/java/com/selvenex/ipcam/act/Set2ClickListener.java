/*
 * Click listener for Set2Activity: the view with id returnActivity triggers saveTimeout, and
 * clicks on any other view are ignored.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.telterel.jindun.R;

final class Set2ClickListener implements View.OnClickListener {
    final Set2Activity activity;

    Set2ClickListener(Set2Activity set2activity) {
        activity = set2activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.returnActivity:
            Set2Activity.saveTimeout(activity);
            break;
        }
    }
}
