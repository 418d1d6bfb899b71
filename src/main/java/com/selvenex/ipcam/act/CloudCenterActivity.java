/*
 * Runs a cloud-account login screen and an app update check. onCreate binds the fields and three
 * toggle images, restores the remembered username, password and toggle states from Prefs, may call
 * login() at once, and starts a CloudUrlThread. login() saves the form to Prefs, asks the server
 * on a background thread, then on the UI thread either opens MenuActivity and finishes or shows a
 * toast. checkForUpdate fills latestVersionCode and latestVersionName through checkVersion and,
 * when the server code is newer, sends message 1 to the handler.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.telterel.jindun.R;
import com.selvenex.ipcam.Util;
import com.selvenex.ipcam.act.config.AppVersion;
import com.selvenex.ipcam.act.config.Prefs;
import com.selvenex.ipcam.act.config.ServerHolder;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudCenterActivity extends Activity implements View.OnClickListener {
	private Button loginButton = null;
	private Button exitButton = null;
	private EditText usernameEdit = null;
	private EditText passwordEdit = null;
	/** 保存的用户名 密码 自动登陆 */
	private PasswordVisibilityToggle checkBoxes[] = new PasswordVisibilityToggle[5 - 2];
	/**
	 * Read from the "flag" extra; true stops onCreate from logging in automatically.
	 */
	private boolean fromMenu = false;
	public ProgressDialog progressDialog;

	/**
	 * Reads latestVersionName and latestVersionCode, so checkVersion must have filled them first,
	 * or the message shows "" and 0.
	 */
	static void showUpdateDialog(CloudCenterActivity activity) {
		int currentCode = AppVersion.getVersionCode(activity);
		String currentName = AppVersion.getVersionName(activity);
		StringBuffer message = new StringBuffer().append("当前版本:")
				.append(currentName).append(" Code:").append(currentCode)
				.append(", 发现新版本:").append(activity.latestVersionName)
				.append(" Code:").append(activity.latestVersionCode)
				.append(", 是否更新?");
		new AlertDialog.Builder(activity).setTitle("软件更新")
				.setMessage(message.toString())
				.setPositiveButton("更新", new ApkDownloadDialogListener(activity))
				.setNegativeButton("暂不更新", new CloudCancelListener(activity))
				.create().show();
	}

	static void checkForUpdate(CloudCenterActivity activity) {
		if (activity.checkVersion()) {
			System.out.println("-----");
			int currentCode = AppVersion.getVersionCode(activity);
			System.out.println("-88---" + currentCode);
			// Only a strictly larger code sends the message: server 12 against installed 11 sends
			// it, 11 against 11 does not.
			if (activity.latestVersionCode > currentCode) {
				activity.handler.sendMessage(activity.handler.obtainMessage(1));
			}
		}
	}

	private void login() {

		if (!Util.isConnect(this)) {
			new AlertDialog.Builder(this).setTitle("网络错误")
					.setMessage("网络连接不可用...\n请确认wifi或3G是否打开")
					.setPositiveButton("确定", new CloudCancelListener(this))
					.show();
		}

		String username = usernameEdit.getText().toString();
		String pass = passwordEdit.getText().toString();
		// 把用户名密码添加到preferfence
		preferences.putString("username", username);
		// The password is kept only while toggle 1 is "1"; otherwise an empty string overwrites
		// any stored one.
		preferences.putString("password", "1".equals(checkBoxes[1].getState()) ? pass : "");
		preferences.putString("check_account", checkBoxes[0].getState());
		preferences.putString("check_pass", checkBoxes[1].getState());
		preferences.putString("check_login_auto", checkBoxes[2].getState());

		// Joins ip and port with a colon and appends the app path directly, with no separator
		// added.
		final String serverUrl = ServerHolder.server.getIp() + ":"
				+ ServerHolder.server.getPort()
				+ ServerHolder.server.getApp();
		// the server is asked off the main thread, and the answer is shown on it
		new Thread() {
			@Override
			public void run() {
				// The first call trades the credentials for a phone serial and the second checks
				// that serial against the same URL; both ask the server, so they run on this
				// thread.
				final String phoneSerial = Util.login(serverUrl, username, pass);
				final boolean valid = Util.login(serverUrl, phoneSerial);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Success needs both a valid answer and a non-empty serial; the serial is
						// stored before MenuActivity opens, and finish() closes this screen.
						if (valid && phoneSerial != null
								&& phoneSerial.length() > 0) {
							preferences.putString("PhoneSerial", phoneSerial);
							Intent intent = new Intent();
							intent.setClass(CloudCenterActivity.this, MenuActivity.class);// 跳转
							startActivity(intent);
							finish();
						} else {
							// 登录失败
							Toast.makeText(CloudCenterActivity.this, "登陆失败，请重新填写用户名密码...", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
			}
		}.start();
	}

	int latestVersionCode = 0;
	String latestVersionName = "";

	/**
	 * Reads only the first element of ver.json, e.g. [{"verCode":"12","verName":"1.2"}] gives 12,
	 * "1.2" and true. An empty array also returns true and leaves the fields unchanged. A bad
	 * verCode sets -1 and "" and returns false, and any other exception returns false without
	 * touching them.
	 */
	final boolean checkVersion() {
		boolean success = false;
		try {
			JSONArray vers = new JSONArray(Util
					.httpGet(AppVersion.pendingName + "ver.json", "check version"));
			if (vers.length() > 0) {
				JSONObject ver = vers.getJSONObject(0);
				try {
					latestVersionCode = Integer.parseInt(ver
							.getString("verCode"));
					latestVersionName = ver.getString("verName");
				} catch (Exception e) {
					latestVersionCode = -1;
					latestVersionName = "";
					return success;
				}
			}
			success = true;
		} catch (Exception e) {
		}
		return success;
	}

	final void showUpdateNotice() {
		handler.post(new CloudDismissRunnable(this));

	}

	/** 下载结束后清掉已读到的新版本 */
	final void clearDownloadState() {
		latestVersionCode = 0;
		latestVersionName = "";
	}

	/**
	 * 下载Apk更新包
	 * 
	 * @param apkurl
	 */
	final void downloadUpdate(String apkurl) {

		// progressDialog must already be assigned, since this method only shows it.
		progressDialog.show();
		new ApkDownloadThread(this, apkurl).start();
	}

	/**
	 * 安装下载的Apk包
	 */
	final void installApk() {
		// Hands the fixed-name APK at the external storage root to the package installer, so the
		// file must already exist there.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 执行动作
		intent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "tianyikandian.apk")),
				"application/vnd.android.package-archive");

		startActivity(intent);
	}

	Handler handler = new CloudCenterHandler(this);

	@Override
	public void onClick(View v) {
		// The raw ids match those bound in onCreate: login button, the three toggle images, and
		// the exit button.
		switch (v.getId()) {
		case 2130968621:
			login();
			break;
		case 2130968622:
			checkBoxes[1].toggle();
			break;
		case 2130968623:
			checkBoxes[0].toggle();
			break;
		case 2130968624:
			checkBoxes[2].toggle();
			break;
		case 2130968625:
			finish();
			break;
		}
	}

	/**
	 * Stays null until onCreate, so login() must not run before it.
	 */
	Prefs preferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = new Prefs(this);
		setContentView(R.layout.activity_bill);
		fromMenu = getIntent().getBooleanExtra("flag", false);
		// 找控件
		usernameEdit = (EditText) findViewById(2130968619);
		passwordEdit = (EditText) findViewById(2130968620);
		// The images fill slots 2, 1 and 0 in that order.
		checkBoxes[5 - 3] = new PasswordVisibilityToggle(
				(ImageView) findViewById(2130968624), this);
		checkBoxes[5 - 4] = new PasswordVisibilityToggle(
				(ImageView) findViewById(2130968622), this);
		checkBoxes[5 - 5] = new PasswordVisibilityToggle(
				(ImageView) findViewById(2130968623), this);
		loginButton = (Button) findViewById(2130968621);
		loginButton.setOnClickListener(this);
		exitButton = (Button) findViewById(2130968625);
		exitButton.setOnClickListener(this);

		// 用preferences.getString() 获取用户名密码
		String username = preferences.getString("username");
		String password = preferences.getString("password");
		// Toggle states are restored before the "1" checks below read them.
		checkBoxes[2].setState(preferences.getString("check_login_auto"));
		checkBoxes[2 - 1].setState(preferences.getString("check_pass"));
		checkBoxes[0].setState(preferences.getString("check_account"));
		Log.d("user", username);
		if ("1".equals(checkBoxes[0].getState()))
			usernameEdit.setText(username); // 记住账户
		if ("1".equals(checkBoxes[1].getState()))
			passwordEdit.setText(password); // 记住密码
		if ("1".equals(checkBoxes[2].getState()) && !fromMenu)
			login(); // 自动登陆

		// Started on every create, after any automatic login has begun.
		new CloudUrlThread(this).start();

		// The screen size is only printed and used nowhere else.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		System.out.println("屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
