/*
 * Shows a fixed points-guide screen inflated from activity_mine_jifen. It only sets the title and
 * closes when the back bar is tapped. Any exception in these steps is not passed on; instead it is
 * reported by starting ErrorMessageService.
 */
package com.telterel.jindun.homepage.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

/**
 * 我的积分
 */
public class ActivityMineJiFen extends MyBaseActivity implements
        View.OnClickListener {
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView titles;
    @ViewInject(id = R.id.image)
    private ImageView image;
    @ViewInject(id = R.id.lin_right)
    private TextView right;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_mine_jifen, null);
    }

    /**
     * Only the back bar (lin_left) is registered with this listener in initUI, so any other id
     * falls to the empty default branch.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.lin_left: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Intent intent = new Intent(this, ErrorMessageService.class);
            startService(intent);
        }
    }

    @Override
    public void initUI() {
        try {
            titles.setText("积分攻略");
            back.setOnClickListener(this);
        } catch (Exception e) {
            Intent intent = new Intent(this, ErrorMessageService.class);
            startService(intent);
        }
    }

    @Override
    public void initData() {

    }
}
