/*
 * Entry screen with a back control and one button that opens HouseServiceSortActivity; it loads no
 * data, so initData is empty.
 */
package com.telterel.jindun.otoservices.houseservice.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseServiceMainActivity extends MyBaseActivity {

	private String TAG = "HosueServiceMainActivity";
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.btn_house_service)
	private Button btn_house_service;


	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_service_main, null);
	}

	@Override
	public void initUI() {
		title.setText("家政服务");
		back.setOnClickListener(listener);
		btn_house_service.setOnClickListener(listener);
	}

	@Override
	public void initData() {

	}

	/**
	 * One listener serves both controls by view id: back closes this screen, and the button starts
	 * the sort screen on top of it.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.btn_house_service:
					startActivity(new Intent(HouseServiceMainActivity.this, HouseServiceSortActivity.class));
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}

		};

	};
}
