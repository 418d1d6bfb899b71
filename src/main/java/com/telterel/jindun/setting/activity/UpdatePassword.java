/*
 * Lets the signed-in user set a new password after confirming a code sent to their login phone.
 * Tapping the code button sends a request with what 1. Its reply, handled by handler, stores the
 * returned ErrorMessage text in vrCode and starts a 60-second countdown that locks the button.
 * updatePassword checks the two new-password fields and compares the typed code with vrCode before
 * sending the update. The handler's what 0 branch then saves the new password in the shared user
 * object and the application, and closes the screen; failures in any of these paths start
 * ErrorMessageService instead of propagating.
 */
package com.telterel.jindun.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.net.URLEncoder;

import util.ErrorMessageService;

public class UpdatePassword extends MyBaseActivity {

    private final String TAG="ChangePassword";
    private Dialog msgDialog,progressDialog;
    /**
     * Code taken from a successful code-request reply; it stays null until then, so updatePassword
     * rejects every typed code before a reply arrives.
     */
    private String vrCode;
    /**
     * Flipped on each change of the matching checkbox rather than read from isChecked; true shows
     * that field's text in plain form.
     */
    private boolean isVisiable=false;
    private boolean isVisiable1=false;
    @ViewInject(id=R.id.title_title)private TextView title;
    @ViewInject(id=R.id.oldpassword)private EditText oldpassword;
    @ViewInject(id=R.id.newpassword)private EditText newpassword;
    @ViewInject(id=R.id.newpasswordagain)private EditText newpasswordagain;
    @ViewInject(id=R.id.lin_left)private LinearLayout back;
    @ViewInject(id=R.id.buttonGetVerificationCode)private Button getVerificationCode;
    @ViewInject(id=R.id.buttonconfirm)private Button confrm;
    @ViewInject(id=R.id.edittextVerificationCode)private EditText verificationCode;
    @ViewInject(id=R.id.cb_password_see)private CheckBox passwordVisiable;
    @ViewInject(id=R.id.cb_password_see1)private CheckBox passwordVisiable1;
    /**
     * Created in initUI and started by the handler when a code reply succeeds, so initUI must have
     * run before any reply arrives.
     */
    private TimeCount time;

    @Override
    public View setContentView() {

        return LayoutInflater.from(UpdatePassword.this).inflate(R.layout.activity_updatepassword,null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("修改密码");
            // 60 seconds in total with a tick each second; for example, at 59000 ms remaining the
            // button shows 59.
            time = new TimeCount(60000, 1000);
            // Shown when a code is requested and dismissed by the handler's case 1 on either
            // outcome.
            progressDialog = createLoadingDialog(this, "loading");
            back.setOnClickListener(onClickListener);
            getVerificationCode.setOnClickListener(onClickListener);
            confrm.setOnClickListener(onClickListener);
            passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
            passwordVisiable1.setOnCheckedChangeListener(onCheckedListener);
        }catch(Exception e)
        {
            Intent intent=new Intent(UpdatePassword.this,ErrorMessageService.class);
            startService(intent);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * The counter only grows and is never reset here, so the fourth and later taps show the toast
     * without sending a request.
     */
    private int getCodeCount=0;//点击获取验证码的次数，不得超过3次

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.buttonGetVerificationCode:          //获取验证码
                        getCodeCount++;
                        if (getCodeCount > 3) {
                            showLongToast("操作太频繁，请稍后再试");
                        } else {
                            // Passing 1 routes the reply to the handler's case 1, and the phone
                            // number comes from the logged-in user.
                            finalUitl.getResponse(handler, 1, "http://203.0.113.1:8300/api/User/GetCheckPhoneCode_New_New", new String[]{"PhoneNum=" + MyApplication.user.getLoginTel(), "type=" + 1});
                            progressDialog.show();
                        }
                        break;
                    case R.id.buttonconfirm:                        //重设密码
                        updatePassword();
                        break;
                }
            }catch(Exception e)
            {
                Intent intent=new Intent(UpdatePassword.this,ErrorMessageService.class);
                startService(intent);
            }
        }
    };
    /**
     * The checks run in order and stop at the first failure, so one tap shows at most one toast;
     * the new password is URL-encoded as UTF-8 before it goes into the request parameters.
     */
    public void updatePassword()
    {
        try {
            if (newpassword.getText().toString().equals("")) {
                showShortToast("请输入新密码");
            } else if (newpasswordagain.getText().toString().equals("")) {
                showShortToast("请再次输入新密码");
            } else if (!newpasswordagain.getText().toString().equals(newpassword.getText().toString())) {
                showShortToast("两次输入的密码不一致");
            } else if(verificationCode.getText().toString().equals(""))
            {
                showShortToast("请输入验证码");
            }else if(!verificationCode.getText().toString().equals(vrCode)){
                showShortToast("验证码不正确");
            }
            else
                finalUitl.getResponse(handler, "http://203.0.113.1:8300/api/User/UpdatePassword", new String[]{"UserID=" + MyApplication.user.getUserID(), "NewPassword=" + URLEncoder.encode(newpassword.getText().toString(), "UTF-8")});
        }catch(Exception e)
        {
            Intent intent=new Intent(UpdatePassword.this,ErrorMessageService.class);
            startService(intent);
        }
    }


    /**
     * Keeps the code button unclickable and showing the remaining seconds while the countdown
     * runs, then restores its label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getVerificationCode.setClickable(false);
            // Integer division drops the fraction, so 1500 ms remaining shows 1.
            getVerificationCode.setText(millisUntilFinished / 1000 + "");
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            getVerificationCode.setText("获取验证码");
            getVerificationCode.setClickable(true);
        }
    }

    CompoundButton.OnCheckedChangeListener onCheckedListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_password_see:
                    if (1 != 0) {
                        isVisiable = !isVisiable;
                        if (isVisiable) {
                            newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        } else {
                            newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }
                    }
                    break;
                case R.id.cb_password_see1:
                if (1 != 0) {
                    isVisiable1 = !isVisiable1;
                    if (isVisiable1) {
                        newpasswordagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        newpasswordagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
                break;
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Both request types reply with JSON carrying Result and ErrorMessage; a missing
                // key throws and falls through to the service start below.
                JSONObject json = new JSONObject(msg.obj.toString());
                boolean result = json.getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                switch (msg.what) {
                    case 0:
                        if (result) {
                            showLongToast("修改密码成功");
                            // The password is read back from the field at reply time, stored on
                            // MyApplication.user and then persisted through setPAW before the
                            // screen closes; a false Result leaves the screen open with no
                            // message.
                            MyApplication.user.setPaw(newpassword.getText().toString());
                            ((MyApplication) getApplication()).setPAW(UpdatePassword.this, MyApplication.user.getPaw());
                            Log.i(TAG, "修改密码成功");
                            finish();
                        }
                        break;
                    case 1:
                        if (result) {
                            progressDialog.dismiss();
                            time.start();
                            showShortToast("已发送");
                            // On success the ErrorMessage field carries the code that
                            // updatePassword later compares against.
                            vrCode = ErrorMessage;
                        } else {
                            Log.i(TAG, ErrorMessage);
                            progressDialog.dismiss();
                            // On failure the server text is shown in a message dialog, and because
                            // the countdown is not started the button stays usable.
                            msgDialog = createMsgDialog(UpdatePassword.this, "提示", ErrorMessage, "0", null, null);
                            msgDialog.show();
                        }
                        break;
                }
            } catch (Exception e) {
                Intent intent=new Intent(UpdatePassword.this,ErrorMessageService.class);
                startService(intent);
            }
        }
    };

}
