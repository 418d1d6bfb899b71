/*
 * Lets the user enter a phone number and register it as a guardian. The commit button checks that
 * the number is non-empty, matches the mobile pattern and differs from the login number. It then
 * shows a confirmation dialog whose yes button sends Mobile, SourceManID and TypeID through
 * finalUitl.getResponse. The reply arrives on handler as what 0: a true Result toasts success and
 * replaces this screen with MyMonitorActivity, otherwise ErrorMessage is shown. Exceptions in the
 * UI callbacks start ErrorMessageService instead of propagating.
 */
package com.telterel.jindun.youngandoldservice.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import util.ErrorMessageService;

/**
 * 添加人员
 * 
 */
public class AddPeople extends MyBaseActivity {
	private final String TAG = "AddPeople";
	@ViewInject(id = R.id.addorremove)
	private RadioGroup addorremove;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.commit)
	private Button commit;
	@ViewInject(id = R.id.monitor)
	private EditText monitor;
	private String typeID = "0";
	/**
	 * Because this field is static, the add/remove label chosen in the radio group outlives this
	 * instance and feeds the text of the Commit dialog.
	 */
	private static String addOrRemove = "";
	private RadioButton radiobutton;
	private Dialog msgDialog;

	@Override
	public View setContentView() {
		// 设置主界面显示
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_add_people, null);
		return view;
	}

	@Override
	public void initUI() {
		try {
			title.setText("添加监护人");
			back.setOnClickListener(listener);
			commit.setOnClickListener(listener);
			addorremove.setOnCheckedChangeListener(onCheckedChangeListener);
		} catch (Exception e) {
			Intent intent = new Intent(AddPeople.this, ErrorMessageService.class);
			startService(intent);
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * 弹出提交确定框
	 */
	private Dialog Commit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提交");
		dialog.setMessage("确认" + addOrRemove + "?");
		dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				finalUitl.getResponse(
						handler,
						"http://203.0.113.10:8300/api/GPS/SetMonitor",
						new String[] {
								"Mobile="
										+ monitor.getText().toString(), 
								"SourceManID="
										+ MyApplication.user.getUserID(),
								"TypeID=" + 1 });

				finish();
				showShortToast(addOrRemove + "成功");
			}

		});
		dialog.setNegativeButton("取消", null);
		dialog.setCancelable(false);
		return dialog.create();
	}

	/**
	 * 判断手机号是否合法
	 * 
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isPhoneNumberValid(String phoneNumber) {
		boolean isValid = false;

		// Accepts exactly 11 digits: a 13–19 prefix followed by eight digits. In the 15 range the
		// third digit may be anything but 4, because [^4,\\D] also rules out the comma and
		// non-digits. For example, 13812345678 matches and 15412345678 does not.
		String expression = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
		CharSequence inputStr = phoneNumber;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/** 监听事件 **/
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.commit:
					// These checks run in order and each returns early with its own toast, so the
					// dialog opens only for a non-empty, pattern-valid number that is not the
					// logged-in user's.
					if (monitor.getText().toString().equals("")) {
						showShortToast("监控人号码不能为空");
						return;
					} else if (!isPhoneNumberValid(monitor.getText()
							.toString())) {
						showLongToast("请输入正确的手机号码");
						return;
					} else if (monitor.getText().toString()
							.equals(MyApplication.user.getLoginTel())) {
						showLongToast("请输入除本登录号码外的手机号码");
						return;
					}

					// The listener passed here dispatches on the btn_yes and btn_no ids: yes sends
					// the SetMonitor request with TypeID 1 and dismisses the dialog, no only
					// dismisses it.
					msgDialog = createMsgDialog(
							AddPeople.this,

							"提示",
							"您添加" + monitor.getText().toString()
									+ "为您的监护人对方可以在您开启长幼服务的情境下,"
									+ "查看您当前的定位。", "1", null,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										switch (v.getId()) {
										case R.id.btn_yes:
											finalUitl
													.getResponse(
															handler,
															"http://203.0.113.10:8300/api/GPS/SetMonitor",
															new String[] {
																	"Mobile="
																			+ monitor
																					.getText()
																					.toString(),
																	"SourceManID="
																			+ MyApplication.user
																					.getUserID(),
																	"TypeID="
																			+ 1 });
											// The dialog closes right after the request starts;
											// the outcome is reported later through handler.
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
							});
					msgDialog.show();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(AddPeople.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// Maps the checked button by its label text: "添加" sets typeID to 1 and "移除" sets
				// it to 0; any other label leaves both fields unchanged.
				radiobutton = (RadioButton) findViewById(checkedId);
				if (radiobutton.getText().equals("添加")) {
					typeID = "1";
					addOrRemove = "添加";
				} else if (radiobutton.getText().equals("移除")) {
					typeID = "0";
					addOrRemove = "移除";
				}
				Log.i("typeID", typeID);
			} catch (Exception e) {
				Intent intent = new Intent(AddPeople.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

	/**
	 * 接受消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Only what 0 is handled, and the reply text is parsed as JSON once per field.
					// A missing ErrorMessage key throws before Result is acted on, and such parse
					// errors are only logged.
					Log.i("添加权限", msg.obj.toString());
					gson = new Gson();
					try {
						boolean result = new JSONObject(msg.obj.toString())
								.getBoolean("Result");
						String ErrorMessage = new JSONObject(msg.obj
								.toString()).getString("ErrorMessage");
						if (result) {
							Boolean ResultData = new JSONObject(msg.obj
									.toString()).getBoolean("ResultData");

							showShortToast("添加成功");
							// This screen closes and MyMonitorActivity opens in its place, so
							// pressing Back there skips the add form.
							finish();
							Intent intent= new Intent(AddPeople.this,MyMonitorActivity.class);
							startActivity(intent);
						} else {
							showShortToast(ErrorMessage);
						}
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Intent intent = new Intent(AddPeople.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

}
