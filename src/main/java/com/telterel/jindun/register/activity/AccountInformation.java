/*
 * Collects a phone number, password, nickname and SMS code to register an account for a house
 * chosen on an earlier screen. initData fills the account box from the intent's ownerTel. The
 * click listener either requests a verification code, which also starts a 60-second TimeCount that
 * locks the button, or runs registerconfirm. Both requests pass a what value, 0 or 1, that matches
 * a case in handler. On a successful registration the handler closes this screen together with
 * RegisterActivity and IdentityInformation. Any exception in these steps starts
 * ErrorMessageService instead of propagating.
 */
package com.telterel.jindun.register.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

public class AccountInformation extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.linearlayout)
	private LinearLayout linearLayout;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.edittextAccount)
	private EditText account;

	@ViewInject(id = R.id.buttonGetVerificationCode)
	private Button getVerificationCode;
	@ViewInject(id = R.id.edittextPassword)
	private EditText password;
	@ViewInject(id = R.id.edittextPasswordAgain)
	private EditText passwordagain;
	@ViewInject(id = R.id.edittextNickName)
	private EditText nickname;
	@ViewInject(id = R.id.edittextVerificationCode)
	private EditText verificationcode;
	@ViewInject(id = R.id.buttonconfirm)
	private Button confirm;
	// 传过来的参数
	private String houseID;
	private String familyTypeID;
	private String familyTypeCode;
	private String ownerTel;
	private TimeCount time;
	private final String TAG = "AccountInformation";

	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_account_information, null);
		return view;
	}

	@Override
	public void initUI() {
		try {

			// 设置页面标题
			title.setText("注册");
			// 验证码
			time = new TimeCount(60000, 1000);

			// ===================设置监听器===========================
			back.setOnClickListener(onClickListener);
			getVerificationCode.setOnClickListener(onClickListener);
			confirm.setOnClickListener(onClickListener);
		} catch (Exception e) {
			// 开启手机错误日志服务
			Intent intent = new Intent(AccountInformation.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {
		try {

			Intent intent = getIntent();
			houseID = intent.getStringExtra("houseID");
			familyTypeID = intent.getStringExtra("familyTypeID");
			familyTypeCode = intent.getStringExtra("familyTypeCode");
			ownerTel = intent.getStringExtra("ownerTel");

			// Pre-fills the phone number, which the user may still edit before requesting a code
			// or registering.
			account.setText(ownerTel);
		} catch (Exception e) {
			// 开启手机错误日志服务
			Intent intent1 = new Intent(AccountInformation.this,
					ErrorMessageService.class);
			startService(intent1);
		}
	}

	/**
	 * @explain 定义Handler接受消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 接受消息成功
			try {
				switch (msg.what) {
				// Reply to the code request: a true Result is only logged, and neither outcome
				// shows anything to the user.
				case 0:
					boolean b;
					JSONObject jsonObj = new JSONObject(msg.obj.toString());
					// 判断请求数据是否成功
					b = jsonObj.getBoolean("Result");
					// 请求成功
					if (b) {
						Log.i(TAG, "请查看信息");
					}
					break;
				case 1:
					JSONObject jsonObj2 = new JSONObject(msg.obj.toString());
					// 判断请求数据是否成功

					if (jsonObj2.getBoolean("Result")) {

						Log.i(TAG, "注册成功");
						showShortToast("注册成功");
						// Closes the earlier registration screens through their static instance
						// fields, then this one, so none of the flow stays open after success.
						RegisterActivity.instance.finish();
						IdentityInformation.instance.finish();
						finish();
					} else {
						showShortToast("注册失败");
					}
					break;
				}
			} catch (Exception e) {
				// 开启手机错误日志服务
				Intent intent = new Intent(AccountInformation.this,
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

				case R.id.lin_left:
					// 关闭页面
					finish();
					break;
				case R.id.buttonGetVerificationCode:
					// 发送验证码
					if (isPhoneNumberValid(account.getText().toString())) {
						time.start();
						finalUitl.getResponse(
								handler,
								0,
								"http://203.0.113.10:8300/api/User/GetCheckPhoneCode",
								new String[] { "PhoneNum="
										+ account.getText().toString() });
					} else {
						showShortToast("请输入正确的11位手机号码账号");
					}
					break;

				case R.id.buttonconfirm:
					// 注册
					registerconfirm();
					break;
				}
			} catch (Exception e) {
				// 开启手机错误日志服务
				Intent intent = new Intent(AccountInformation.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}

	};

	/**
	 * @explain 注册确认
	 */
	public void registerconfirm() {
		// Checks run in order and only the first failure is toasted; the two passwords are
		// compared last, so a mismatch is reported only once every field is filled. Only the
		// password is URL-encoded as UTF-8, the other values go in as typed, and the 1 argument
		// matches case 1 of handler.
		try {
			if (account.getText().toString().equals("")) {
				showShortToast("请输入账号");
			} else if (!isPhoneNumberValid(account.getText().toString())) {
				showLongToast("请输入正确的手机号码");
			} else if (password.getText().toString().equals("")) {
				showShortToast("请输入密码");
			} else if (passwordagain.getText().toString().equals("")) {
				showShortToast("请再次输入密码");
			} else if (nickname.getText().toString().equals("")) {
				showShortToast("请输入昵称");
			} else if (verificationcode.getText().toString().equals("")) {
				showShortToast("请输入验证码");
			} else if (password.getText().toString()
					.equals(passwordagain.getText().toString())) {
				finalUitl.getResponse(
						handler,
						1,
						"http://203.0.113.10:8300/api/User/Register",
						new String[] {
								"PhoneNum=" + account.getText().toString(),
								"CheckPhoneCode="
										+ verificationcode.getText().toString(),
								"Password=" + URLEncoder.encode(password.getText().toString(), "UTF-8"),
								"Name=" + nickname.getText().toString(),
								"UserTypeId=" + familyTypeCode,
								"HouseID=" + houseID,
								"RuleID=" + familyTypeID });
			} else {
				showShortToast("两个密码不一致");
			}
		} catch (Exception e) {
			// 开启手机错误日志服务
			Intent intent = new Intent(AccountInformation.this,
					ErrorMessageService.class);
			startService(intent);
		}
	}

	/**
	 * @explain 判断字符串是不是电话账号
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;

		// Accepts exactly eleven digits: 13, 14, 16, 17, 18 or 19 followed by any digit, or 15
		// followed by any digit except 4, then eight more digits. For example "13812345678"
		// matches, while "15412345678" and any ten-digit number do not.
		String expression = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	// 定义CountDownTimer
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getVerificationCode.setText("获取验证码");
			getVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

			// Clickability is switched off on every tick, so the button stays disabled until
			// onFinish turns it back on.
			getVerificationCode.setClickable(false);

			// Integer division shows whole seconds, e.g. 59400 ms left displays "59".
			getVerificationCode.setText(millisUntilFinished / 1000 + "");
		}

	}

}
