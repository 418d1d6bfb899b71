/*
 * Main menu after login. Four views share MenuClickListener, and startWithType lets it open a
 * target activity with an int "type" extra. The options menu's item 1 returns to the login screen
 * in account-switch mode, and item 2 closes this screen.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telterel.jindun.R;

public class MenuActivity extends Activity {

	private int[] menuItemIds = new int[] { 2130968626, 2130968627,
			2130968628, 2130968629 };
	private View.OnClickListener menuClickListener = new MenuClickListener(this);

	/**
	 * Callers pick the target class and type, and the launched activity reads the value under
	 * "type".
	 */
	static void startWithType(MenuActivity activity, Class target, int type) {
		Intent intent = new Intent();
		intent.setClass(activity, target);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detilinfo);
		for (int id : this.menuItemIds) {
			this.findViewById(id).setOnClickListener(this.menuClickListener);
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "切换账户");
		menu.add(0, 2, 2, "退出应用");
		return super.onCreateOptionsMenu(menu);
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		if (item.getItemId() == 1) {
			// 切换账户
			Intent intent = new Intent();
			intent.setClass(this, CloudCenterActivity.class);// 跳转
			// A true "flag" stops CloudCenterActivity.onCreate from logging in automatically
			// again.
			intent.putExtra("flag", true);
			startActivity(intent);
			finish();
		} else if (item.getItemId() == 2) {
			 finish();
		}
		// true is returned for every item, including unknown ones, so each selection counts as
		// handled.
		return true;
	}
}
