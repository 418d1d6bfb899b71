/*
 * Drives a phone-number registration screen that requests an SMS verification code, checks the
 * typed code on the device and then hands off to NewAccountInformation. initUI sends every button
 * tap to one click listener and sends the agreement checkbox to a listener that keeps isCommit in
 * step with it. Tapping the code button posts a request whose JSON reply comes back through
 * handler with what 0. A successful reply stores the expected code in vrCode and starts the
 * 60-second TimeCount that locks the button. registerconfirm then checks the input against vrCode
 * and the agreement flag, and any exception in these paths starts ErrorMessageService.
 */
package com.telterel.jindun.register.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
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
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 注册页面
 */
public class NewRegisterActivity extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.edittextAccount)
	private EditText account;
	@ViewInject(id = R.id.buttonGetVerificationCode)
	private Button getVerificationCode;
	@ViewInject(id = R.id.edittextVerificationCode)
	private EditText verificationcode;
	@ViewInject(id = R.id.buttonconfirm)
	private Button confirm;
	@ViewInject(id = R.id.tv_commit_register)
	private TextView commit_register;// 用户注册协议
	@ViewInject(id = R.id.checkBox1)
	private CheckBox cb_commit;// 是否同意用户注册协议
	@ViewInject(id = R.id.linearlayout1)
	private LinearLayout ll_bg;
	/**
	 * Holds the server error dialog built in handler so that ondialogClick can dismiss it later.
	 */
	private Dialog msgDialog;
	private Dialog progressdialog;// 进度框

	private final String TAG = "NewRegisterActivity";

	private TimeCount time;
	/**
	 * Mirrors the agreement checkbox; registerconfirm will not move on while this is false.
	 */
	private boolean isCommit = false;
	/**
	 * Expected code copied from a successful code reply; while it is still empty, registerconfirm
	 * asks the user to request a code first.
	 */
	private String vrCode = "";
	/**
	 * Counts taps on the code button that carry a valid number; nothing in this class resets it,
	 * so the fourth such tap and every later one is refused while the activity lives.
	 */
	private int getCodeCount = 0;

	@Override
	public View setContentView() {

		return LayoutInflater.from(this).inflate(R.layout.activity_register, null);
	}

	/**
	 * 初始化UI
	 */
	@Override
	public void initUI() {
		try {
			// Created once and reused both while a code request is pending and during the confirm
			// hand-off.
			progressdialog = createLoadingDialog(NewRegisterActivity.this, "验证中");
			setShape();
			title.setText("注册");
			// Checked state and isCommit are both set to true before the listener is attached
			// below, so no change event fires here and the two start out equal.
			cb_commit.setChecked(true);
			isCommit = true;
			// 60000 ms counted in 1000 ms steps; created once and restarted by each successful
			// code reply.
			time = new TimeCount(60000, 1000);

			commit_register.setText(Html.fromHtml("<u>用户注册协议</u>"));

			back.setOnClickListener(onClickListener);
			getVerificationCode.setOnClickListener(onClickListener);
			confirm.setOnClickListener(onClickListener);
			commit_register.setOnClickListener(onClickListener);
			cb_commit.setOnCheckedChangeListener(onCheckedListener);
		} catch (Exception e) {
			Intent intent = new Intent(NewRegisterActivity.this, ErrorMessageService.class);
			startService(intent);
		}

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
	}

	/**
	 * 确认注册
	 */
	public void registerconfirm() {
		try {
			// The checks run in this order and only the first one that fails shows a toast: empty
			// account, invalid phone, no code received, empty typed code, mismatched code, then
			// agreement unchecked.
			if (account.getText().toString().equals("")) {
				showShortToast("请输入账号");
			} else if (!Commons.isPhoneNumberValid(account.getText().toString())) {
				showLongToast("请输入正确的手机号码");
			}else if (vrCode.equals("")) {
				showShortToast("请获取验证码");
			} else if (verificationcode.getText().toString().equals("")) {
				showShortToast("请输入验证码");
			} else if (!vrCode.equals(verificationcode.getText().toString())) {
				showLongToast("验证码不正确");
			} else {
					if (!isCommit) {
						showShortToast("请同意注册协议后进行注册");
					} else {
						progressdialog.show();
						Intent intent = new Intent(NewRegisterActivity.this, NewAccountInformation.class);
						intent.putExtra("account", account.getText().toString());
						intent.putExtra("vernumber", verificationcode.getText().toString());
						startActivity(intent);
						progressdialog.dismiss();
						// Finishing removes this screen, so going back from the next screen does
						// not return here.
						finish();
					}
			}
		} catch (Exception e) {
			Intent intent = new Intent(NewRegisterActivity.this, ErrorMessageService.class);
			startService(intent);

		}
	}

	/**
	 * 60秒倒计时
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and makes the button clickable again once the 60 seconds run out.
			getVerificationCode.setText("获取验证码");
			getVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getVerificationCode.setClickable(false);
			// Shows whole seconds left: with 59400 ms remaining, 59400 / 1000 gives 59.
			getVerificationCode.setText(millisUntilFinished / 1000 + "");
		}
	}

	/**
	 * 页面点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;

				case R.id.buttonGetVerificationCode:
					// The counter only advances for numbers that pass Commons.isPhoneNumberValid;
					// taps with an invalid number only show a toast.
					if (Commons.isPhoneNumberValid(account.getText().toString())) {
					getCodeCount++;
					// Taps 1 to 3 send a request; once getCodeCount reaches 4, the request is
					// skipped.
					if(getCodeCount>3){
						showLongToast("操作太频繁，请稍后再试");
					}else{
						// Sends the phone number with type 0 under message code 0, so the reply
						// lands in handler case 0, where the progress dialog shown next is
						// dismissed.
						finalUitl.getResponse(handler,0,"http://203.0.113.10:8300/api/User/GetCheckPhoneCode_New_New",new String[]{"PhoneNum="+account.getText().toString(),"type="+0});
						progressdialog.show();
					}
				} else {
					showShortToast("请输入正确的11位手机号码账号");
				}
				break;

				case R.id.buttonconfirm:
					registerconfirm();

					break;

				case R.id.tv_commit_register:
					createMsgDialog().show();
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(NewRegisterActivity.this, ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * Reads the Result boolean and the ErrorMessage string from the JSON text in msg.obj; a
	 * missing key throws JSONException, which the catch below handles.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:// 获取验证码
					boolean result0 = new JSONObject(msg.obj.toString()).getBoolean("Result");
					String ErrorMessage0 = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					// On success the ErrorMessage field carries the code that registerconfirm
					// later compares against; the countdown starts only here, so a failed request
					// leaves the button usable.
					if (result0) {
						progressdialog.dismiss();
						time.start();
						showShortToast("已发送");
						vrCode = ErrorMessage0;
					}else {
						Log.i(TAG, ErrorMessage0);
						progressdialog.dismiss();
						msgDialog = createMsgDialog(NewRegisterActivity.this, "提示", ErrorMessage0,
								"0", null, new ondialogClick());
						msgDialog.show();
					}
					break;
				// Same hand-off as registerconfirm, passing the account and the typed code, but
				// triggered by a server result; a failure is shown as a toast.
				case 1:// 验证结果
					boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
					Log.i(TAG, result + "");
					String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
					if (result) {
						Log.i(TAG, "验证成功");
						progressdialog.dismiss();
						Intent intent = new Intent(NewRegisterActivity.this, NewAccountInformation.class);
						intent.putExtra("account", account.getText().toString());
						intent.putExtra("vernumber", verificationcode.getText().toString());
						startActivity(intent);
						finish();
					} else {
						progressdialog.dismiss();
						showShortToast(ErrorMessage);

					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(NewRegisterActivity.this, ErrorMessageService.class);
				startService(intent);
			}

		}
	};

	/**
	 * Reacts only to btn_yes and ignores every other id.
	 */
	private final class ondialogClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_yes:
				msgDialog.dismiss();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds a new non-cancelable agreement dialog on each tap of the agreement link, showing
	 * R.string.useragreement in a scrollable text view with only the yes button visible.
	 */
	private Dialog createMsgDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_user_agreement, null);
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		final TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		final TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
		final LinearLayout btn_yes = (LinearLayout) v.findViewById(R.id.btn_yes);
		LinearLayout btn_no = (LinearLayout) v.findViewById(R.id.btn_no);
		btn_no.setVisibility(View.GONE);

		tv_title.setText("用户注册协议");
		tv_content.setText(getResources().getString(R.string.useragreement));
		tv_content.setMovementMethod(new ScrollingMovementMethod());

		// This local variable shadows the msgDialog field, so the field keeps pointing at the last
		// error dialog while the yes listener below closes this dialog.
		final Dialog msgDialog = new Dialog(this, R.style.loading_dialog);
		msgDialog.setCancelable(false);
		msgDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msgDialog.dismiss();
			}
		});
		return msgDialog;
	}

	/** 勾选注册协议 */
	android.widget.CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Every change event flips isCommit whatever isChecked is; because both start true,
			// each flip keeps them equal. The confirm background then switches between the red
			// drawable and gray.
			if (1 == (isChecked ? 1 : 1)) {
				isCommit = !isCommit;
				if (isCommit) {
					confirm.setBackgroundResource(R.drawable.btu_borad_main_red);
				} else {
					confirm.setBackgroundResource(R.color.line_gray);
				}

			}
		}
	};

	/**
	 * Styles the background container, both text fields and the confirm button through
	 * Commons.setShape; initUI calls it once, before any listener is attached.
	 */
	private void setShape() {
		Commons.setShape(NewRegisterActivity.this, ll_bg, Color.parseColor("#f7f1f1"), 0, 10);
		Commons.setShape(NewRegisterActivity.this, account, Color.parseColor("#eeeeee"),
				getResources().getColor(R.color.line_gray), 10);
		Commons.setShape(NewRegisterActivity.this, verificationcode, Color.parseColor("#eeeeee"),
				getResources().getColor(R.color.line_gray), 10);
		Commons.setShape(NewRegisterActivity.this, confirm, getResources().getColor(R.color.main_orange), 0, 10);
	}
}
