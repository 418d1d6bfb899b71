/*
 * Shows the about screen, with its title, the installed version name read from the package
 * manager, a back control and a control that starts an update check through UpdateMessage.
 * initData asks the server for the about data through finalUitl and passes the shared handler. The
 * handler's case 0 parses the JSON reply and checks its Result flag before reading ResultData. Any
 * exception during setup, while handling the reply or on a click is reported by starting
 * ErrorMessageService instead of being thrown further.
 */
package com.telterel.jindun.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.setting.bean.AboutUsBean;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;
import util.UpdateMessage;

/**
 * AboutUsActivity
 * 设置--------关于我们
 */
@SuppressLint("关于我们")
public class AboutUsActivity extends MyBaseActivity {
    private final String TAG = "AboutUsActivity";//activcity名字
    @ViewInject(id = R.id.title_title)
    private TextView title;//标题

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;//返回

    @ViewInject(id = R.id.content)
    private TextView content;//权限申明

    @ViewInject(id = R.id.title)
    private TextView titles;

    @ViewInject(id = R.id.ver)
    private TextView ver;//版本号

    @ViewInject(id = R.id.power)
    private TextView power;//版权所有

    /**
     * Injected from the same view id as content, so this field and content refer to one TextView,
     * and the click listener set on it is routed through the R.id.content case below.
     */
    @ViewInject(id = R.id.content)
    private TextView update;//检查更新

    AboutUsBean aboutUsBean;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_aboutus, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("关于我们");
            // The version comes from getVersionName, which yields an empty string when the package
            // lookup fails, so the label then reads just "ver:".
            ver.setText("ver:" + getVersionName(this));
            back.setOnClickListener(onClickListener);
            update.setOnClickListener(onClickListener);
        } catch (Exception e) {
            //发送错误消息报告
            Intent intent = new Intent(this, ErrorMessageService.class);
            startService(intent);
        }
    }

    @Override
    public void initData() {
        //version
        finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/About/GetAbout", new String[0]);
    }

    /**
     * initData passes this handler to finalUitl, and only what code 0 is handled here. That case
     * expects the string form of msg.obj to be a JSON object, and every other code falls through
     * without effect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {

                    //关于我们
                    case 0:
                        try {
                            Log.i(TAG, msg.obj.toString());
                            // A reply that is not valid JSON or has no boolean Result throws a
                            // JSONException. The inner catch below reports it, so the outer catch
                            // only sees failures that happen outside case 0.
                            boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                            if (result) {
                                // 读取版本号，结果未使用
                                new JSONObject(msg.obj.toString()).getJSONObject("ResultData").getString("Ver");
                            } else {
                                Log.i(TAG, "错误");
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent(AboutUsActivity.this, ErrorMessageService.class);
                            startService(intent);
                        }
                        break;

                }
            } catch (Exception e) {
                //发送错误消息报告
                Intent intent = new Intent(AboutUsActivity.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Dispatches on the clicked view's id, so one listener instance can serve both the
                // back row and the update control.
                switch (v.getId()) {

                    case R.id.lin_left:
                        AboutUsActivity.this.finish();
                        break;
                    case R.id.content:
                        UpdateMessage updateMessage = new UpdateMessage(AboutUsActivity.this);
                        // Builds a fresh UpdateMessage bound to this activity on every tap, so no
                        // update state is kept between clicks.
                        updateMessage.checkUpdate(0);
                        break;
                }
            } catch (Exception e) {
                //发送错误消息报告
                Intent intent = new Intent(AboutUsActivity.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };


    /**
     * 获取当前版本号
     *
     * @param context 上下文
     * @return 当前版本号
     */
    private String getVersionName(Context context) {
        // Starts empty so that a failed package lookup still returns a non-null string, which the
        // caller appends to the version label.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // 0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo("com.telterel.jindun",
                    0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
