/*
 * Click listener for Set1Activity: the view with id returnActivity triggers saveCredentials, and
 * clicks on any other view are ignored.
 */
package com.selvenex.ipcam.act;

import android.view.View;

import com.telterel.jindun.R;

final class Set1ClickListener implements View.OnClickListener {
    final Set1Activity activity;

    Set1ClickListener(Set1Activity set1activity) {
        activity = set1activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.returnActivity:
            Set1Activity.saveCredentials(activity);
            break;
        }
    }
}
