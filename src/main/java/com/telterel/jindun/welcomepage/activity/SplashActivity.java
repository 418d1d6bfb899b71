/*
 * Shows the splash layout and, one second after initUI runs, opens the login screen and finishes
 * itself.
 */
package com.telterel.jindun.welcomepage.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.login.activity.LoginActivity;

/**
 * splash页面
 */
public class SplashActivity extends MyBaseActivity {

	@Override
	public View setContentView() {
		View v = LayoutInflater.from(this).inflate(R.layout.activity_spalsh,
				null);
		return v;
	}

	@Override
	public void initUI() {
		Handler mHandler;
		mHandler = new Handler();
		mHandler.postDelayed(new splashhandler(), 1000);

	}
	@Override
	public void initData() {

	}
	class splashhandler implements Runnable {
		public void run() {
			// The intent is built from the application context; finishing afterwards removes the
			// splash screen from the back stack, so Back does not return to it.
			startActivity(new Intent(getApplication(), LoginActivity.class)); // 跳转到登录页
			SplashActivity.this.finish(); //结束动画页面
		}

	}
}
