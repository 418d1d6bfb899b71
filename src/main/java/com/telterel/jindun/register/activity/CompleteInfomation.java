/*
 * Lets the user held in MyApplication.user set a nickname and password. Pressing confirm checks
 * that both fields are non-empty, then posts them together with that user's ID. The reply is read
 * by handler's case 0, which on success closes the running TabHostMainActivity and this screen and
 * starts a new TabHostMainActivity. Exceptions in any of these steps start ErrorMessageService
 * rather than crashing the screen.
 */
package com.telterel.jindun.register.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.net.URLEncoder;

import util.ErrorMessageService;

public class CompleteInfomation extends MyBaseActivity {
    private final String TAG = "CompleteInfomation";

    // 左边的退出按钮
    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id = R.id.title_title)
    private TextView title;
    @ViewInject(id = R.id.edittextName)
    private EditText nickname;
    @ViewInject(id = R.id.edittextPassword)
    private EditText password;
    @ViewInject(id = R.id.buttonconfirm)
    private Button confirm;

    private TabHostMainActivity taHostMainActivity;

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_complete_information, null);
        return view;
    }

    @Override
    public void initUI() {
        try {

            // 设置页面标题
            title.setText("完善资料");

            // ===================设置监听器===========================
            back.setOnClickListener(onClickListener);
            confirm.setOnClickListener(onClickListener);
        } catch (Exception e) {
            // 开启手机错误日志服务
            Intent intent = new Intent(CompleteInfomation.this,
                    ErrorMessageService.class);
            startService(intent);
        }

    }

    /**
     * No intent extras are needed; the user ID is read from MyApplication.user when the request is
     * built.
     */
    @Override
    public void initData() {

    }

    /**
     * @explain 定义Handler接受消息
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {
                    case 0:

                        boolean b;
                        // 接受消息成功
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        // 判断请求数据是否成功
                        b = jsonObj.getBoolean("Result");
                        // 请求成功
                        if (b) {
                            showShortToast("更改成功");
                            // The existing main activity is finished before a new one is started,
                            // so the tab screen is created afresh rather than resumed from its old
                            // state.
                            TabHostMainActivity.mainActivity.finish();
                            finish();
                            startActivity(new Intent(CompleteInfomation.this,
                                    TabHostMainActivity.class));
                        }

                        break;
                }
            } catch (Exception e) {
                // 开启手机错误日志服务
                Intent intent = new Intent(CompleteInfomation.this,
                        ErrorMessageService.class);
                startService(intent);
            }
        }
    };

    /**
     * @explain 设置点击事件的监听器
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    // The back control only closes this screen; nothing entered is sent.
                    case R.id.lin_left:
                        // 关闭页面
                        finish();
                        break;
                    case R.id.buttonconfirm:
                        completeInformation();
                        break;
                }
            } catch (Exception e) {
                // 开启手机错误日志服务
                Intent intent = new Intent(CompleteInfomation.this,
                        ErrorMessageService.class);
                startService(intent);
            }
        }
    };

    /**
     * @explain 完善信息
     */
    public void completeInformation() {
        try {
            // The nickname is checked before the password and only the first empty field is
            // reported. A value made only of spaces counts as filled.
            if (nickname.getText().toString().equals("")) {
                showShortToast("请输入昵称");
            } else if (password.getText().toString().equals("")) {
                showLongToast("请输入密码");
            } else {
                // Unlike the registration call, this request passes no what code. Only the
                // password is URL-encoded as UTF-8; the name and user ID are sent as they are.
                finalUitl.getResponse(handler, "http://203.0.113.10:8300/api/User/PerfectUserInfo",
                        new String[]{"UserID=" + MyApplication.user.getUserID(),
                                "Name=" + nickname.getText().toString(),
                                "Pwd=" + URLEncoder.encode(password.getText().toString(), "UTF-8")});
            }
        } catch (Exception e) {
            // 开启手机错误日志服务
            Intent intent = new Intent(CompleteInfomation.this,
                    ErrorMessageService.class);
            startService(intent);
        }

    }
}
