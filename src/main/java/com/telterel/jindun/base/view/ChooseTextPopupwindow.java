/*
 * Builds a full-width popup from a title and a list of strings, showing each string as a centred
 * clickable row with one-pixel-high separator views between rows. Tapping a row hands its index to
 * the caller's Handler through a message built with code 100, then dismisses the popup. Dismissal
 * also happens through the cancel button or a touch above the pop_layout panel. The outside-touch
 * path also resets the window alpha through Commons. Any exception during construction is only
 * printed, which can leave the popup partly built.
 */
package com.telterel.jindun.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.List;

/**
 * 选择Text 弹窗
 */

public class ChooseTextPopupwindow extends PopupWindow {

    private LinearLayout ll_group;
    private View vPopWindow;
    private Button btn_cancel;
    private TextView tv_title;

    /**
     * Assigned only near the end of the constructor, and the listeners call dismiss through it. If
     * construction fails before that point, it stays null.
     */
    private ChooseTextPopupwindow instance;
    private Context context;
    private Handler handler;

    public ChooseTextPopupwindow(Activity context, Handler handler, List<String> datas, String titile) {
        super(context);
        this.context = context;
        this.handler = handler;
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vPopWindow = inflater.inflate(R.layout.popup_choose_text,
                    null, false);
            ll_group = (LinearLayout) vPopWindow.findViewById(R.id.ll_group);
            btn_cancel = (Button) vPopWindow.findViewById(R.id.btn_cancel);
            tv_title = (TextView) vPopWindow.findViewById(R.id.tv_title);

            tv_title.setText(titile);
            for (int i = 0; i < datas.size(); i++) {
                TextView textview = new TextView(this.context);
                View view = new View(this.context);

                // Each row is the screen width from MyBaseActivity less Commons.dp2px(20) wide,
                // and Commons.dp2px(40) high.
                int width = MyBaseActivity.getWidth(this.context) - Commons.dp2px(20, this.context);
                int height = Commons.dp2px(40, this.context);

                // The row's id is its list index, which is how onTextClickListener recovers which
                // string was tapped.
                textview.setId(i);
                textview.setLayoutParams(Commons.getLinParams(width, height));
                textview.setText(datas.get(i));
                textview.setGravity(Gravity.CENTER);
                textview.setTextSize(17);
                textview.setTextColor(context.getResources().getColor(R.color.text_black));
                textview.setOnClickListener(onTextClickListener);

                view.setLayoutParams(Commons.getLinParams(width, Commons.dp2px(1, context)));
                view.setBackgroundColor(context.getResources().getColor(R.color.line_gray));

                // A separator goes before every row except the first, so n rows get n - 1
                // separators.
                if (i != 0)
                    ll_group.addView(view);
                ll_group.addView(textview);
            }

            instance = this;
            this.setContentView(vPopWindow);
            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight(LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            // Fully transparent background, so only the inflated layout is visible.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //设置popview消失调用指定的onDisminssListener
            this.setOnDismissListener(Commons.getDisminssListener(context));

            // A press whose y falls above the top of pop_layout counts as a tap outside the panel.
            // Returning true consumes every touch on the root view.
            vPopWindow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int height = vPopWindow.findViewById(R.id.pop_layout)
                            .getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (y < height) {
                            instance.dismiss();
                            // This path sets alpha back to 1f directly. The cancel and row paths
                            // rely only on the dismiss listener from Commons.
                            Commons.backgroundAlpha(1f, context);
                        }
                    }
                    return true;
                }
            });

            btn_cancel.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the cancel button's id is handled; clicks from any other view do nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel://取消
                    instance.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener onTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Passes code 100, 0 and the row index from the view id to Commons.getMessage. The
                // handler therefore receives the chosen position, not the text.
                Message msg = Commons.getMessage(handler, 100, 0, v.getId(), null, null);
                handler.sendMessage(msg);
                instance.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
