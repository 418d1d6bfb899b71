/*
 * Two-state toggle kept in a string field and shown by swapping an ImageView's image: state "1"
 * shows one drawable, and any other value, null included, shows the other. The listener passed in
 * is only attached to the view; this class never calls toggle itself. Callers read the current
 * state back with getState.
 */
package com.selvenex.ipcam.act;

import android.view.View;
import android.widget.ImageView;

import com.telterel.jindun.R;

final class PasswordVisibilityToggle {
    /**
     * Starts as null, so the first toggle sets it to "1".
     */
    private String state;
    private ImageView imageView;

    public PasswordVisibilityToggle(ImageView imageview, View.OnClickListener onclicklistener) {
        imageView = imageview;
        imageview.setOnClickListener(onclicklistener);
    }

    public final void toggle() {
        if ("1".equals(state)) {
            state = null;
            imageView.setImageResource(R.drawable.btn_password_see);
        } else {
            imageView.setImageResource(R.drawable.btn_orange_left_corner);
            state = "1";
        }
    }

    public final void setState(String s) {
        state = s;
        if ("1".equals(state)) {
            imageView.setImageResource(R.drawable.btn_orange_left_corner);
        } else {
            imageView.setImageResource(R.drawable.btn_password_see);
        }
    }

    public final String getState() {
        return state;
    }
}
