/*
 * Settings hub with a toggle for the child/elder mode, entries for changing the password, editing
 * the profile, the about page and feedback, and a logout button. The toggle is seeded from
 * MyApplication.user. Each change is written both to that shared user object and to the
 * ehomeUserInfo preferences, and LocationService is started or stopped to match. Visitors,
 * identified by comparing the user type with Commons.VisitorID, get a toast instead of the
 * password and profile screens. Logout goes through a confirmation dialog whose yes button clears
 * the stored login data and caches, stops location tracking, opens LoginActivity and closes both
 * this screen and the tab host.
 */
package com.telterel.jindun.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ACache;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.jindun.login.activity.LoginActivity;
import com.telterel.jindun.youngandoldservice.service.LocationService;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;
import util.SQLdb;

/**
 * SetupMainActivity
 * 设置---------设置主界面
 */
public class SetupMainActivity extends MyBaseActivity {

    private final String TAG = "SetupMainActivity";//日志
    @ViewInject(id = R.id.title_title)
    private TextView title;//标题

    @ViewInject(id = R.id.lin_left)
    private LinearLayout back;//返回

    @ViewInject(id = R.id.divide5)
    private TextView divide5;//横向分割线

    @ViewInject(id = R.id.childandelder)
    private LinearLayout ll_childandelder;

    @ViewInject(id = R.id.mTogBtn)
    private ToggleButton mTogBtn;//开关按钮

    @ViewInject(id = R.id.changepassword)
    private LinearLayout changePassword;//修改账户密码

    @ViewInject(id = R.id.changemyinfo)
    private LinearLayout updatemyinfo;//修改个人信息

    @ViewInject(id = R.id.aboutus)
    private LinearLayout aboutUs;//关于我们

    @ViewInject(id = R.id.suggestion)
    private LinearLayout suggestion;//意见反馈

    @ViewInject(id = R.id.logout)
    private Button logout;//退出登录

    private Dialog msgDialog;//注销对话

    private ACache mCache;//缓存处理

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_setup_main, null);
    }

    @Override
    public void initUI() {
        try {

            title.setText("设置");//标题
            // 显示开关按钮
            mTogBtn.setVisibility(View.VISIBLE);

            //获取此时模式
            if (MyApplication.user.getIsChildorElder().equals("1")) {
                // Only the exact string "1" checks the toggle, and any other value, such as "0",
                // leaves it off. A null mode makes equals throw, and the catch below reports that.
                mTogBtn.setChecked(true);
            } else {
                mTogBtn.setChecked(false);
            }
            //状态改变
            mTogBtn.setOnCheckedChangeListener(listener);


            logout.setOnClickListener(onClickListener);//退出登录
            back.setOnClickListener(onClickListener);//返回
            changePassword.setOnClickListener(onClickListener);//修改密码
            updatemyinfo.setOnClickListener(onClickListener);//修改个人信息
            aboutUs.setOnClickListener(onClickListener);//关于我们
            suggestion.setOnClickListener(onClickListener);//意见反馈

        } catch (Exception e) {
            //发送错误消息报告
            Intent intent = new Intent(this, ErrorMessageService.class);
            startService(intent);
        }
    }

    @Override
    public void initData() {
        // LogoutDialog clears entries through mCache, so it has to be set before a logout is
        // confirmed.
        mCache = ACache.get(this);//缓存操作
    }

    /**
     * 点击控件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // 游客分支
                String userType = MyApplication.user.getUserType();
                switch (v.getId()) {

                    case R.id.lin_left:
                        SetupMainActivity.this.finish();
                        break;

                    case R.id.changepassword://修改密码
                        try {
                            // Calling equals on userType means a null user type throws here, and
                            // the inner catch reports it rather than opening the screen.
                            if (userType.equals(Commons.VisitorID)) {
                                Toast.makeText(SetupMainActivity.this, "暂不对游客开放", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(SetupMainActivity.this, UpdatePassword.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            //发送错误消息报告
                            Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                            startService(intent);
                        }
                        break;

                    case R.id.changemyinfo://修改个人信息
                        try {
                            if (userType.equals(Commons.VisitorID)) {
                                Toast.makeText(SetupMainActivity.this, "暂不对游客开放", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(SetupMainActivity.this, UpdateMyInfo.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            //发送错误消息报告
                            Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                            startService(intent);
                        }

                        break;

                    case R.id.aboutus://关于我们
                        try {
                            Intent intent = new Intent(SetupMainActivity.this, AboutUsActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            //发送错误消息报告
                            Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                            startService(intent);
                        }

                        break;

                    case R.id.suggestion://意见反馈
                        try {
                            Intent intent = new Intent(SetupMainActivity.this, SuggestionActivity.class);
                            startActivity(intent);
                        } catch (Exception e) {
                            //发送错误消息报告
                            Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                            startService(intent);
                        }

                        break;

                    case R.id.logout://退出登陆
                        try {
                            // The dialog is kept in msgDialog so that ondialogClick can dismiss it
                            // from either button. The ondialogClick instance receives the yes and
                            // no clicks.
                            msgDialog = createMsgDialog(SetupMainActivity.this, "注销", "是否注销账号", "1",
                                    null, new ondialogClick());//注销
                            msgDialog.show();
                        } catch (Exception e) {
                            //发送错误消息报告
                            Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                            startService(intent);
                        }
                        break;

                }
            } catch (Exception e) {
                //发送错误消息报告
                Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };

    /**
     * 切换（家长、老人）模式
     * ToggleButton 选择改变监听
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        // 当切换时，会记录当前状态
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            try {
                // Uses the same preferences file and isChildOrElder key that LogoutDialog removes,
                // so logging out resets the stored mode.
                SharedPreferences sharedPreferences = getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPreferences.edit();

                if (isChecked) {
                    editor.putString("isChildOrElder", "1");
                    MyApplication.user.setIsChildorElder("1");
                    // commit writes synchronously, so the stored mode is saved before
                    // LocationService is started to follow it.
                    editor.commit();
                    Intent intent = new Intent(SetupMainActivity.this, LocationService.class);
                    startService(intent);
                } else {
                    editor.putString("isChildOrElder", "0");
                    MyApplication.user.setIsChildorElder("0");
                    editor.commit();
                    Intent intent = new Intent(SetupMainActivity.this, LocationService.class);
                    // Turning the mode off stops LocationService, while the checked branch above
                    // starts it, so the service runs only while the toggle is on.
                    stopService(intent);
                }
            } catch (Exception e) {
                //发送错误消息报告
                Intent intent = new Intent(SetupMainActivity.this, ErrorMessageService.class);
                startService(intent);
            }
        }
    };

    /**
     * 按下注销按钮
     */
    private final class ondialogClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {

                    case R.id.btn_yes:
                        // LogoutDialog finishes the activity before the dialog is dismissed. The
                        // dismiss still runs, because finish only schedules the activity to close.
                        LogoutDialog();
                        msgDialog.dismiss();
                        break;

                    case R.id.btn_no:
                        msgDialog.dismiss();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * 点击注销按钮
     */
    private void LogoutDialog() {
        SharedPreferences sharedPreferences = getSharedPreferences("ehomeUserInfo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Removes each stored login field, the saved password under "paw" and the mode key, so the
        // next launch finds no saved session in this preferences file.
        editor.remove("userId");
        editor.remove("houseId");
        editor.remove("userType");
        editor.remove("ownerId");
        editor.remove("houseName");
        editor.remove("buildingName");
        editor.remove("communityName");
        editor.remove("communityID");
        editor.remove("loginTel");
        editor.remove("paw");
        editor.remove("isChildOrElder");

        // commit is synchronous, so the login data is gone from storage before LoginActivity is
        // started below.
        editor.commit();

        //清理缓存文件
        mCache.remove("ForumsList");
        mCache.remove("DistrictAllList");
        mCache.remove("DistrictSort");

        MyApplication.app.setGuangao(this, "");

        Intent intent = new Intent(this, LocationService.class);
        // Stops location tracking regardless of the toggle's state, because the mode key was
        // removed above.
        stopService(intent);

        Intent intent1 = new Intent(this, LoginActivity.class);
        startActivity(intent1);
        finish();

        SQLdb.CancelGoodPointAll(this);

        // Closes the main tab screen through its static reference as well as this one, so the user
        // is left on LoginActivity. A null reference here would throw out of LogoutDialog into the
        // dialog's catch.
        TabHostMainActivity.tabhostmain_activity.finish();

        showShortToast("注销成功");

    }

}
