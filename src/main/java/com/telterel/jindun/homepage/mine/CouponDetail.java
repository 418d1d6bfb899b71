/*
 * Displays one coupon's description, validity date, status and image, all taken from string extras
 * of the launching intent. MyCoupon's detail listener supplies the keys content, date, state and
 * image. initData copies the extras into fields and initUI renders them, so the screen shows the
 * values only when initData has run first. Exceptions in both steps are swallowed silently.
 */
package com.telterel.jindun.homepage.mine;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class CouponDetail extends MyBaseActivity {
    private String TAG = "CouponDetail";
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    /**
     * 标题
     */
    @ViewInject(id = R.id.title_title)
    private TextView title;
    /**
     * 内容
     */
    @ViewInject(id = R.id.tv_content)
    private TextView tv_content;
    /**
     * 日期
     */
    @ViewInject(id = R.id.tv_date)
    private TextView tv_date;
    /**
     * 状态
     */
    @ViewInject(id = R.id.tv_state)
    private TextView tv_state;
    @ViewInject(id = R.id.iv_img)
    private ImageView iv_Image;
    /**
     * Raw extra values kept between initData and initUI; image is handed to
     * MyApplication.Imageload as given.
     */
    private String content, date, state, image;

    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_left: {
                    finish();
                    break;
                }
            }
        }
    };

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_coupon_detail, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("优惠券详情");
            tv_content.setText(content);
            tv_date.setText(date);
            // Status codes map to labels: "100" shows used, "1" available and "-1" expired. Any
            // other value leaves tv_state with its layout text.
            if (state.equals("100")) {
                tv_state.setText("已使用");
            } else if (state.equals("1")) {
                tv_state.setText("可用");
            } else if (state.equals("-1")) {
                tv_state.setText("已过期");
            }

            MyApplication.Imageload(image, iv_Image);

            back.setOnClickListener(listener);
        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {
        try {

            // getStringExtra yields null for a key the intent lacks, so a missing extra leaves the
            // matching field null.
            Intent intent = getIntent();
            content = intent.getStringExtra("content");
            date = intent.getStringExtra("date");
            state = intent.getStringExtra("state");
            image = intent.getStringExtra("image");
        } catch (Exception e) {

        }
    }
}
