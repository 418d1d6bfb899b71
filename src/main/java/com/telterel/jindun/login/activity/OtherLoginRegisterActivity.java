/*
 * Runs the second half of a QQ/WeChat sign-in, where the third-party account is tied to a phone
 * number. Step one checks the typed number and shows step two. Step two takes a verification code,
 * plus a password if the number is new. The single handler then chains server calls by message
 * code: optional register (2), bind (1), login (5), fetch the profile model (3), upload the
 * third-party profile (4), query user type (6) and optionally fetch house details (7). Each reply
 * triggers the next request, and the phone, password and user ID fields carry data between steps.
 */
package com.telterel.jindun.login.activity;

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
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;
import com.telterel.jindun.homepage.homepageActivity.TabHostMainActivity;
import com.telterel.jindun.login.bean.OtherLoginBean;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import util.SQLdb;

/**
 * 其他登录方式，第一次用该方式登录并且绑定手机，提示是否注册
 * @ClassName: OtherLoginRegisterActivity
 */
public class OtherLoginRegisterActivity extends MyBaseActivity {
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id=R.id.ll_step_one)
	private LinearLayout ll_step_one;
	@ViewInject(id=R.id.ll_step_two)
	private LinearLayout ll_step_two;
	@ViewInject(id=R.id.et_account)
	private EditText et_account;
	@ViewInject(id=R.id.btn_next)
	private Button btn_next;
	@ViewInject(id=R.id.tv_tel)
	private TextView tv_tel;
	@ViewInject(id = R.id.btn_GetVerificationCode)
	private Button btn_GetVerificationCode;
	@ViewInject(id=R.id.fl_password)
	private FrameLayout fl_password;
	@ViewInject(id=R.id.et_VerificationCode)
	private EditText et_VerificationCode;
	@ViewInject(id=R.id.buttonconfirm)
	private Button buttonconfirm;
	@ViewInject(id=R.id.et_password)
	private EditText et_password;
	/**
	 * Played on step two when it appears; built by Commons.mtraAnimationToLeft with a start offset
	 * of -1 here and 1 for mShowAction_left.
	 */
	private TranslateAnimation mShowAction_right;
	private TranslateAnimation mShowAction_left;
	private String TAG = "OtherLoginRegisterActivity";
	private Dialog msgDialog;
	/**
	 * True while step two is visible, so the back button returns to step one instead of closing
	 * the activity.
	 */
	private boolean isback = false;
	private String id;//第三方用户信息的ID
	private String phone;//登录的手机号码
	private String password;//登录的密码
	private String userId;
	private String name;
	private String profile_image_url;
	private String gender;
	/**
	 * Set from the phone-check reply: true means bindAccount must register the number with a
	 * password before binding.
	 */
	private boolean isNewAccount;//是否注册
	/**
	 * Stays null until a code request replies, and bindAccount refuses to bind while it is null.
	 */
	private String vrCode;//验证码
	private String QQorWechat;//登录方式
	private Dialog progressdialog;
	@ViewInject(id = R.id.cb_password_see)
	private CheckBox passwordVisiable;
	private boolean isVisiable = false;
	/**
	 * Countdown shared by every code request; created once in initUI, so a new request restarts
	 * the same timer.
	 */
	private TimeCount time;
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_other_register, null);
	}

	/**
	 * Labels and listeners are set here; every click goes through the shared listener, which turns
	 * clicks into requests answered by the handler.
	 */
	@Override
	public void initUI() {
		try {
			title.setText("绑定手机号");
			buttonconfirm.setText("绑定");
			// 60000 ms total with 1000 ms ticks, so the code button stays disabled for about 60
			// seconds.
			time = new TimeCount(60000, 1000);
			mShowAction_right = Commons.mtraAnimationToLeft(-1f, 0f, 0f, 0f);
			mShowAction_left = Commons.mtraAnimationToLeft(1f, 0f, 0f, 0f);
			back.setOnClickListener(listener);
			btn_next.setOnClickListener(listener);
			btn_GetVerificationCode.setOnClickListener(listener);
			buttonconfirm.setOnClickListener(listener);
			passwordVisiable.setOnCheckedChangeListener(onCheckedListener);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the third-party identity from the launching intent: loginUid becomes id, which the
	 * bind request later sends as Uid.
	 */
	@Override
	public void initData() {
		try {
			Intent intent = getIntent();
			id = intent.getStringExtra("loginUid");
			name = intent.getStringExtra("name");
			profile_image_url = intent.getStringExtra("image");
			gender = intent.getStringExtra("gender");
			QQorWechat = intent.getStringExtra("QQorWechat");
		} catch (Exception e) {
		}
	}


	/**
	 * Every reply arrives here with msg.what set to the request code. Result and ErrorMessage are
	 * read before the switch, so a reply lacking either key throws and the catch ends handling
	 * with no visible change.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
				String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
				switch (msg.what) {
				// Reply to the phone check from btn_next: step two is shown in every case, and
				// Result chooses between the new-account path (password field shown) and the
				// existing-account path.
				case 0:
					Log.i("判断手机是否注册", msg.obj.toString());
					isback = true;
					tv_tel.setText(et_account.getText().toString());
					ll_step_one.setVisibility(View.GONE);
					ll_step_two.setVisibility(View.VISIBLE);
					ll_step_two.startAnimation(mShowAction_right);
					if (result) {
						fl_password.setVisibility(View.VISIBLE);
						isNewAccount = true;
					}else {
						fl_password.setVisibility(View.GONE);
						isNewAccount = false;
						showShortToast(ErrorMessage);
					}
					break;
				case 1://绑定
					Log.i("绑定账号", String.valueOf(result));
					// A successful bind returns the account's phone and password in ResultData.
					// These log in with code 5 and are kept on MyApplication.user for saving in
					// case 7.
					if (result) {
						 JSONObject resultdata = new JSONObject(msg.obj.toString()).getJSONObject("ResultData");
						 phone = resultdata.getString("phone");
						 password = resultdata.getString("password");
						 // The password is URL-encoded because it goes into a query string, while
						 // the phone is sent as is.
						 finalUitl.getResponse1(handler, 5, "http://203.0.113.1:8300/api/"
									 + "User/UserLogin", new String[] { "mobileNumber=" + phone, "userPass=" + encodeParam(password) });
						 MyApplication.user.setLoginTel(phone);
						 MyApplication.user.setPaw(password);
					}else {
						showShortToast(ErrorMessage);
					}
					break;
				case 2://注册
					Log.i("注册", msg.obj.toString());
					// Registration succeeded, so the same bind request as the existing-account
					// path follows, using the number shown in step two.
					if (result) {
						finalUitl.getResponse(handler, 1, "http://203.0.113.1:8300/api/"
										 +"User/UserBingQQ_WX", new String[]{"Phone="
												 +tv_tel.getText().toString(),"Uid="
												 +id,"Type="+QQorWechat});
					}else {
						showLongToast(ErrorMessage);
					}
					break;
				case 3://获取第三方用户的模型
					Log.i("模型", msg.obj.toString());
					if (result) {
						// The server model is filled with the nickname and avatar passed in the
						// intent before upload. A null gender throws in the comparison below, so
						// nothing is uploaded.
						OtherLoginBean bean = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"), new TypeToken<OtherLoginBean>() {
						}.getType());
						bean.setTX(profile_image_url);
						bean.setNC(name);
						// Only the exact string "m" maps XB to "1"; every other value, including
						// "f" or an empty string, gives "0".
						if (gender.equals("m")) {
							bean.setXB("1");
						}else {
							bean.setXB("0");
						}
						String reString = gson.toJson(bean);
						Log.i("restring", reString);
						// The bean is sent as JSON under an empty key, with the user ID from the
						// login reply in the query string.
						AjaxParams params = new AjaxParams();
						params.put("Content-Type", "application/json");
						params.put("User-Agent", "Fiddler");
						params.put("", reString);
						finalUitl.postResponse(handler, 4, "http://203.0.113.1:8300/api/"
								 + "User/UploadQQ_WXInfomation?UserID=" + userId, params);
					}else {
						showShortToast(ErrorMessage);
					}
					break;
				// After the profile upload, the user type is queried to pick the final screen in
				// case 6.
				case 4://上传第三方用户信息
					Log.i("上传QQ/微信信息", msg.obj.toString());
					if (result) {
						finalUitl.getResponse(handler, 6, "http://203.0.113.1:8300/api/"
								 + "User/GetUserType", new String[] { "UserID=" + userId });
					}else {
						showShortToast(ErrorMessage);
					}		
				   
					break;
				case 5://登录
					Log.i("登录", msg.obj.toString());
					if (result) {
						JSONObject resultdata = new JSONObject(msg.obj.toString());
						// On login, ResultData holds the user ID itself as a plain string, not an
						// object. Later requests in the chain rely on it.
						userId = resultdata.getString("ResultData");
						MyApplication.user.setUserID(userId);
							// Inserts a read-message row with default values only when this user
							// has none, so signing in again never duplicates it.
							if (!SQLdb.readMessageuserIDExist(OtherLoginRegisterActivity.this, userId)) {
								SQLdb.InsertReadMessage(OtherLoginRegisterActivity.this, userId, "1", "1", 0);
							}

						finalUitl.getResponse(handler, 3, "http://203.0.113.1:8300/api/"
								 + "User/GetQQ_WXModule", new String[0]);
					}else {
						showShortToast(ErrorMessage);
					}
					break;
				// When ResultData is "1045", house details are fetched with code 7. Any other
				// value opens ChangeCommunityActivity to pick a community. A failed reply here
				// does nothing and leaves the loading dialog up.
				case 6:
					if (result) {
						String essOrPublicString = new JSONObject(msg.obj.toString()).getString("ResultData");
						if (essOrPublicString.toString().equals("1045")) {
							finalUitl.getResponse(handler, 7, "http://203.0.113.1:8300/api/"
									 + "User/GetPublicUserExpInfo", new String[] { "UserID=" + MyApplication.user.getUserID() });
						}else
						{
							// The extras tell ChangeCommunityActivity the call came from the login
							// flow and that it should go on to the home page.
							startActivity(new Intent(OtherLoginRegisterActivity.this, ChangeCommunityActivity.class)
					 			.putExtra("TAG", "LoginActivity")
					 			.putExtra("autoHomepage", "1"));
							if (progressdialog.isShowing()) {
								progressdialog.dismiss();
							}
					   finish();
						}
						
					}
					break;
				// Copies the house, community and region details into the in-memory
				// MyApplication.user and then into the application's persisted settings, so both
				// match after sign-in.
				case 7:
					Log.i(TAG, msg.obj.toString());
					if (result) {
						ChangeCommunityBean temp = gson.fromJson(new JSONObject(msg.obj.toString()).getString("ResultData"),
								new TypeToken<ChangeCommunityBean>() {
						}.getType());
						MyApplication.user.setCommunityName(temp.getCommunityName());
						MyApplication.user.setBuildingName(temp.getBuilddingName());
						MyApplication.user.setHouseName(temp.getHouseName());
						MyApplication.user.setHouseID(temp.getHouseID());
						MyApplication.user.setUserType(temp.getUserTypeID());
						MyApplication.user.setCommunityID(temp.getCommunityID());
						MyApplication.user.setOwnerId(temp.getOwnerID());
						
						// The user's display name and the saved nickname below both come from
						// UserTypeName.
						MyApplication.user.setName(temp.getUserTypeName());
						
						//设置省市区
						MyApplication.user.setCity(temp.getCity());
						MyApplication.user.setCityName(temp.getCityName());
						MyApplication.user.setProvince(temp.getProvince());
						MyApplication.user.setProvinceName(temp.getProvinceName());
						MyApplication.user.setAreaID(temp.getAreaID());
						MyApplication.user.setAreaName(temp.getAreaName());

						// 全局变量中
						((MyApplication) getApplication()).setUserID(OtherLoginRegisterActivity.this,
								MyApplication.user.getUserID());
						((MyApplication) getApplication()).setUserType(OtherLoginRegisterActivity.this, temp.getUserTypeID());
						((MyApplication) getApplication()).setOwnerID(OtherLoginRegisterActivity.this, temp.getOwnerID());
						((MyApplication) getApplication()).setHouseId(OtherLoginRegisterActivity.this, temp.getHouseID());
						((MyApplication) getApplication()).setHouseName(OtherLoginRegisterActivity.this, temp.getHouseName());
						((MyApplication) getApplication()).setBuildingName(OtherLoginRegisterActivity.this, temp.getBuilddingName());
						((MyApplication) getApplication()).setCommunityName(OtherLoginRegisterActivity.this, temp.getCommunityName());
						((MyApplication) getApplication()).setCommunityID(OtherLoginRegisterActivity.this, temp.getCommunityID());
						//设置省市区
						((MyApplication) getApplication()).setCityID(OtherLoginRegisterActivity.this, temp.getCity());
						((MyApplication) getApplication()).setCityName(OtherLoginRegisterActivity.this, temp.getCityName());
						((MyApplication) getApplication()).setProvinceID(OtherLoginRegisterActivity.this, temp.getProvince());
						((MyApplication) getApplication()).setProvinceName(OtherLoginRegisterActivity.this, temp.getProvinceName());

						((MyApplication) getApplication()).setLoginTel(OtherLoginRegisterActivity.this, MyApplication.user.getLoginTel());
						((MyApplication) getApplication()).setPAW(OtherLoginRegisterActivity.this, MyApplication.user.getPaw());
						((MyApplication) getApplication()).setNickname(OtherLoginRegisterActivity.this, temp.getUserTypeName());
						//设置区域号和名字
						((MyApplication) getApplication()).setAreaID(OtherLoginRegisterActivity.this, temp.getAreaID());
						((MyApplication) getApplication()).setAreaName(OtherLoginRegisterActivity.this, temp.getAreaName());

						//判断是否存在，不存在插入一条数据
						if (!SQLdb.InsertOrUpdate(OtherLoginRegisterActivity.this, temp.getHouseID())) {
							// Runs only when InsertOrUpdate returns false for this house ID,
							// adding the notice record for the house.
							SQLdb.InsetrNoticHouse(OtherLoginRegisterActivity.this, temp.getHouseID());
						}
								
						// The home screen is started before this activity finishes, so the back
						// stack skips the login screens.
						startActivity(new Intent(OtherLoginRegisterActivity.this, TabHostMainActivity.class).putExtra("TAG", TAG));
						if (progressdialog.isShowing()) {
							progressdialog.dismiss();
						}
						finish();
					} else {
						Log.i(TAG, ErrorMessage);
						// A failed house-details reply replaces the loading dialog with a message
						// dialog carrying the server's error text.
						progressdialog.dismiss();
						msgDialog = createMsgDialog(OtherLoginRegisterActivity.this,
								getResources().getString(R.string.hints), ErrorMessage, "0", null, null);
						msgDialog.show();
					}
					break;
				case 8://获取验证码
					Log.i("验证码", msg.obj.toString());
					// Either reply starts the countdown, so the code button locks for 60 seconds
					// after any answer.
					if (result) {
						time.start();
					}else {
						Log.i(TAG, ErrorMessage);
						time.start();
						showShortToast("已发送");
						vrCode = ErrorMessage.substring(6);
						
					}
					break;
					

				default:
					break;
				}
		
			} catch (Exception e) {
			}
		};
	 };
	 /**
	  * Routes the four clickable views. Only btn_next and the code button send requests directly;
	  * buttonconfirm goes through bindAccount's checks first.
	  */
	 View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				// Back from step one leaves the activity; back from step two shows step one again
				// so another number can be entered.
				if (!isback) {
					finish();
				}else {
					ll_step_one.setVisibility(View.VISIBLE);
					ll_step_two.setVisibility(View.GONE);
					ll_step_one.startAnimation(mShowAction_left);
					isback = false;
				}
			
				break;
			// Sends the number shown in step two, which was copied from et_account when the phone
			// check replied.
			case R.id.btn_GetVerificationCode:
				finalUitl.getResponse(handler, 8, "http://203.0.113.1:8300/api/"
						 +"User/GetCheckPhoneCode_New", new String[]{"PhoneNum="+tv_tel.getText().toString()});
				break;
		    case R.id.btn_next:
		    	// The number is checked locally before any request, so an invalid entry never
		    	// reaches the server and step two stays hidden.
		    	if (Commons.isPhoneNumberValid(et_account.getText().toString())) {
		    		finalUitl.getResponse(handler, 0, "http://203.0.113.1:8300/api/"
							 +"User/CheckPhoneHaveBind", new String[]{"Phone="
					+et_account.getText().toString()});
				}else {
					showShortToast("请输入正确的11位手机号码账号");
				}
		    	
				break;
		    case R.id.buttonconfirm:
		    	bindAccount();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 绑定
	 */
	private void bindAccount(){
		// Both code checks happen before the loading dialog exists, so a missing or mismatched
		// code only shows a toast.
		if (vrCode == null) {
			showLongToast("请获取验证码");
		}else if (!vrCode.equals(et_VerificationCode.getText().toString())) {
			showLongToast("验证码不正确");
		} else {
			// A new loading dialog is made on every confirmation that passes the code check, and
			// the handler dismisses it on the last step.
			progressdialog = createLoadingDialog(OtherLoginRegisterActivity.this, "loading");
			if (isNewAccount) {
	    		// An empty password stops here with a toast after the dialog is created but before
	    		// it is shown.
	    		if (et_password.getText().toString().equals("")) {
	    			showLongToast("请输入密码");
				}else {
					progressdialog.show();
					// Spaces are stripped from the phone and password, so "138 0013 8000" is sent
					// as 13800138000. The code and password are URL-encoded since they go in the
					// query string.
					finalUitl.postResponse(handler, 2, "http://203.0.113.1:8300/api/"
							 	+ "User/NewPublicUserRegister_new_ByLinkNum?"
							 	+ "phonenum="
								+ tv_tel.getText().toString().replaceAll(" ", "")
								+ "&CheckNum="
								+ encodeParam(et_VerificationCode.getText().toString())
								+ "&UserName=新用户&"
								+ "Passs="+encodeParam(et_password.getText().toString().replaceAll(" ", ""))
								+ "&TJM=", null);
				}
			} else {
				// Existing numbers skip registration and bind directly. The reply joins the same
				// code-1 path that follows a registration.
				progressdialog.show();
				finalUitl.getResponse(handler, 1, "http://203.0.113.1:8300/api/"
						 +"User/UserBingQQ_WX", new String[]{"Phone="+tv_tel.getText().toString(),"Uid="+id,"Type="+QQorWechat});
			}
		}
	}
	/**
	 * URL-encodes with UTF-8, so "a b&c" becomes "a+b%26c". If the encoding is rejected, the raw
	 * value is returned unchanged.
	 */
	private String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Each change of the box flips isVisiable, so the first change reveals the password and the
	 * next masks it again.
	 */
	CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
			if (true) {
				isVisiable = !isVisiable;
				if (isVisiable) {
					// 设置EditText文本为可见的
					et_password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					// 设置隐藏
					et_password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());

				}
			}

		}

	};
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Both durations are in milliseconds and are passed straight to CountDownTimer.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Called when the countdown ends: the label is restored and the button takes clicks
			// again.
			btn_GetVerificationCode.setText("获取验证码");
			btn_GetVerificationCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_GetVerificationCode.setClickable(false);
			// Shows whole seconds left by integer division, so 59500 ms remaining displays as 59.
			btn_GetVerificationCode.setText(millisUntilFinished / 1000 + "");
		}
	}

}
