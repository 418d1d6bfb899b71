/*
 * Runs a two-step password recovery by phone number. Tapping the get-code button checks the
 * number, allows at most three requests and posts a request whose reply reaches the handler as
 * message 0. On success the returned code is kept in vrCode, and a 60-second countdown locks the
 * button. The confirm button first compares the entered code with vrCode locally; on a match it
 * slides in the password panel and sets isVr, so the next tap sends the number, code and encoded
 * password as message 1. A successful reset shows a dialog whose yes button closes the screen.
 */
package com.telterel.jindun.login.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import java.net.URLEncoder;

public class FindPassword extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_account)
	private EditText et_account;
	@ViewInject(id = R.id.et_VerificationCode)
	private EditText et_VerificationCode;
	@ViewInject(id = R.id.cb_password_see)
	private CheckBox passwordVisiable;
	@ViewInject(id = R.id.btn_GetVerificationCode)
	private Button btn_GetVerificationCode;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.buttonconfirm)
	private Button buttonconfirm;
	@ViewInject(id = R.id.et_password)
	private EditText et_password;
	@ViewInject(id = R.id.tv_tele)
	private TextView tv_tele;
	
	@ViewInject(id = R.id.ll_enterpassword)
	private LinearLayout ll_enterpassword;
	@ViewInject(id = R.id.ll_getvrCode)
	private LinearLayout ll_getvrCode;
	
	private TimeCount time;
	private String vrCode;
	private String TAG = "FindPassword";
	/**
	 * Holds "0" until getVrCode accepts the entered code, then "1"; nothing here sets it back, so
	 * later confirm taps always go to FindPassWord.
	 */
	private String isVr="0";//验证码是否验证的状态
	private boolean isVisiable = false;
	private android.app.Dialog progressdialog;
	private Dialog msgDialog;
	private TranslateAnimation mShowAction_right;
	private TranslateAnimation mShowAction_left;
	/**
	 * Counts get-code taps that passed the phone check. It is never reset on this screen instance.
	 */
	private  int getCodeCount=0;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_find_password, null);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:// 获取验证码
					progressdialog.dismiss();
					Log.i(TAG, msg.obj.toString());
					// Both replies carry Result and ErrorMessage. For the code request, a true
					// Result means ErrorMessage holds the sent code, which is stored for the local
					// comparison in getVrCode.
					boolean result = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String ErrorMessage = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					if (result) {
						// The countdown starts only after a successful send, so a failed request
						// leaves the button usable.
						time.start();
						showShortToast("已发送");
						  vrCode = ErrorMessage;
					} else {
						Log.i(TAG, ErrorMessage);
						msgDialog = createMsgDialog(FindPassword.this, "提示",
								ErrorMessage, "0", null, null);
						msgDialog.show();
					}

					break;
				case 1:// 修改密码

					Log.i(TAG, msg.obj.toString());
					progressdialog.dismiss();
					boolean result1 = new JSONObject(msg.obj.toString())
							.getBoolean("Result");
					String ErrorMessage1 = new JSONObject(msg.obj.toString())
							.getString("ErrorMessage");
					
					if (result1) {
						msgDialog = createMsgDialog(FindPassword.this, "提示",
								"修改成功", "0", null, onDialogListener);
						msgDialog.show();
						
					} else {
						
						msgDialog = createMsgDialog(FindPassword.this, "提示",
								ErrorMessage1, "0", null, null);
						msgDialog.show();
					}

					break;
				default:
					break;

				}
			} catch (Exception e) {
			}

		}

	};
	/**
	 * Attached only to the success dialog, so confirming it leaves the recovery screen.
	 */
	View.OnClickListener onDialogListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_yes) {
				
				msgDialog.dismiss();
				finish();
			}
		}
	};
	@Override
	public void initUI() {
		title.setText("找回密码");
		progressdialog=createLoadingDialog(this, "loading");
		// Counts down 60 seconds in 1-second ticks. Each tick shows the remaining whole seconds,
		// for example 59000 ms left shows 59.
		time = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象
		btn_GetVerificationCode.setOnClickListener(listener);
		buttonconfirm.setOnClickListener(listener);
		back.setOnClickListener(listener);
		passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
		mShowAction_right = Commons.mtraAnimationToLeft(-1.0f, 0.0f, 0.0f, 0.0f);
		mShowAction_left = Commons.mtraAnimationToLeft(1.0f, 0.0f, 0.0f, 0.0f);
	}

	@Override
	public void initData() {

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.buttonconfirm:
					if (isVr.equals("0")) {
						getVrCode();
					}else {
						FindPassWord();
					}
									
					break;
				case R.id.btn_GetVerificationCode:
                    if (!Commons.isPhoneNumberValid(et_account.getText().toString())) {
                        FindPassword.this.showShortToast("请输入正确的11位手机号码账号");
                    } else {
                        // The counter grows before the limit check, so taps one to three send a
                        // request and every later tap only shows the toast.
                        getCodeCount++;
                        if (getCodeCount>3){
                            FindPassword.this.showLongToast("操作太频繁，请稍后再试");
                            return;
                        }
                        String[] params =new String[]{"PhoneNum="+et_account.getText().toString(), "type=1"};
                        finalUitl.getResponse(handler, 0, "http://203.0.113.10:8300/api/User/GetCheckPhoneCode_New_New", params);
                        progressdialog.show();
                    }
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}

		}
	};



	/**
	 * 验证输入的验证码是否正确
	 */
	private void getVrCode(){
		
		if (et_account.getText().toString().equals("")) {
			FindPassword.this.showShortToast("请输入账号");
		}
		else if (!Commons.isPhoneNumberValid(et_account.getText().toString())) {
			FindPassword.this.showLongToast("请输入正确的手机号码");
	
		}
		else if (!et_VerificationCode.getText().toString().equals(vrCode)) {
			showLongToast("验证码不正确");
			
		}
	
		else if (et_VerificationCode.getText().toString().equals("")) {
			FindPassword.this.showShortToast("请输入验证码");
		}
		else {
			FindPassword.this.showLongToast("验证码正确");
			ll_getvrCode.setVisibility(View.GONE);
			// The code panel is hidden and the password panel animated in, so only the password
			// step remains on screen.
			ll_enterpassword.startAnimation(mShowAction_right);
			ll_enterpassword.setVisibility(View.VISIBLE);
			isVr="1";
			
			tv_tele.setText(et_account.getText().toString());
		}
		
	}
	/**
	 * 修改密码
	 */
	private void FindPassWord(){
		if (et_password.getText().toString().equals("")) {
			FindPassword.this.showShortToast("请输入密码");
		}else {
			
			// The password is URL-encoded with the single-argument encoder, which uses the
			// platform default charset. The number and code are sent as typed, and the code is the
			// one already matched against vrCode.
			String[] params =new String[]{"PhoneNum=" + et_account.getText().toString(), "CheckNum=" + et_VerificationCode.getText().toString(), "Pwd=" + URLEncoder.encode(et_password.getText().toString())};
			finalUitl.getResponse(handler, 1, "http://203.0.113.10:8300/api/User/FindPassword",
					params);
			progressdialog.show();
		}
		
	}
	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (true) {

				// Visibility toggles from its own flag rather than from isChecked. The flag and
				// the checkbox stay in step only while every change passes through this listener.
				isVisiable = !isVisiable;
				if (isVisiable) {
					et_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());

				} else {

					et_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}

		}
	};
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发

			btn_GetVerificationCode.setText("获取验证码");
			btn_GetVerificationCode.setClickable(true);

		}

		@Override
		public void onTick(long l) {// 计时过程显示

			// Clickability is turned off on every tick and restored in onFinish, which also
			// restores the label.
			btn_GetVerificationCode.setClickable(false);
			btn_GetVerificationCode.setText(l / 1000 + "");

		}
	}
}
