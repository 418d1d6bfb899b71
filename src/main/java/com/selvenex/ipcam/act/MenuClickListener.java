/*
 * Maps clicks on four menu views, by view id, to MenuActivity.startWithType with a target screen
 * and a type number. Three open VideoListActivity with types 0, 2 and 1, and one opens SetActivity
 * with type 1. Clicks with other ids are ignored.
 */
package com.selvenex.ipcam.act;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final MenuActivity activity;

    MenuClickListener(MenuActivity menuactivity) {
        activity = menuactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case 2130968626:
                MenuActivity.startWithType(activity, VideoListActivity.class, 0);
                break;
            case 2130968627:
                MenuActivity.startWithType(activity, VideoListActivity.class, 2);
                break;
            case 2130968628:
                MenuActivity.startWithType(activity, SetActivity.class, 1);
                break;
            case 2130968629:
                MenuActivity.startWithType(activity, VideoListActivity.class, 1);
                break;
        }
    }
}
