/*
 * Shows the broadband address screen and sends clicks on both of its buttons to SetClickListener.
 * startWithType opens another screen with an int "type" extra, which is the key VideoListActivity
 * reads to choose its list kind.
 */
package com.selvenex.ipcam.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telterel.jindun.R;

public class SetActivity extends Activity {
	private View.OnClickListener onClickListener = new SetClickListener(this);

	private int[] buttonIds = new int[] { 
			R.id.set_broadband_address_information_bt,
			R.id.set_broadband_address_phone_bt};

	/** 打开指定页面,并传入列表类型 */
	static void startWithType(SetActivity activity, Class target, int type) {
		Intent intent = new Intent();
		intent.setClass(activity, target);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_broadband_address);
		for (int id : buttonIds) {
			findViewById(id).setOnClickListener(onClickListener);
		}
	}
}
