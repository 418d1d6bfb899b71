/*
 * Entry menu for TV-fee payment. The title comes from the "menuName" intent extra. The pay entry
 * opens TVPayStepOneActivity, the check entry opens TVPayCheckActivity, and the "more" entry only
 * shows a notice that the feature is not yet available.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 电视费缴费
 */
public class TvPayMainActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_tv_pay)
	private LinearLayout ll_tv_pay;
	@ViewInject(id = R.id.ll_pay_check)
	private LinearLayout ll_pay_check;
	@ViewInject(id = R.id.ll_more)
	private LinearLayout ll_more;
	/**
	 * Read in initData and shown in initUI, so the title only shows it if initData has already run
	 * when initUI is called. Otherwise setText receives null.
	 */
	private String menuName;
	private Dialog msgDialog;
	public Dialog progressDialog;
	private final String TAG = "TvPayMainActivity";

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_main, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText(menuName);
			back.setOnClickListener(listener);
			ll_tv_pay.setOnClickListener(listener);
			ll_pay_check.setOnClickListener(listener);
			ll_more.setOnClickListener(listener);
		}catch (Exception e){}
	}

	@Override
	public void initData() {
		try {
			menuName = getIntent().getStringExtra("menuName");
		}catch (Exception e){}
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.ll_tv_pay:
					Intent tvpay = new Intent(TvPayMainActivity.this, TVPayStepOneActivity.class);
					startActivity(tvpay);
					break;
				case R.id.ll_pay_check:
					Intent tvpaycheck = new Intent(TvPayMainActivity.this, TVPayCheckActivity.class);
					startActivity(tvpaycheck);
					break;
				case R.id.ll_more:
					// A new dialog is created and shown on every tap; the field keeps only the
					// most recent one.
					msgDialog = createMsgDialog(TvPayMainActivity.this, "温馨提示", "暂未开通,敬请期待", "0", null, null);
					msgDialog.show();
					break;
			}
		}
	};
}
