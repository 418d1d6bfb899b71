/*
 * Collects a TV card number and hands it to TVPayDetailActivity as the "cardNo" extra. Tapping the
 * input field opens TVPayCardEditActivity for a result with request code 1. onActivityResult then
 * writes the returned "cardNo" into the field, so the Next button reads either typed or picked
 * text.
 */
package com.telterel.jindun.specialService.tvPay.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 电视费缴费第一步
 */
public class TVPayStepOneActivity extends MyBaseActivity {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.et_card)
	private EditText et_card;
	@ViewInject(id = R.id.btn_next)
	private Button btn_next;

	private String cardNo;
	private final String TAG = "TVPayStepOneActivity";
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.btn_next:
					// Only an empty string is rejected; whitespace or any other text is passed on
					// unchanged.
					if(et_card.getText().toString().equals("")){
						showLongToast("请输入卡号");
					}else{
						Intent next = new Intent(TVPayStepOneActivity.this, TVPayDetailActivity.class);
						next.putExtra("cardNo", et_card.getText().toString());
						startActivity(next);
					}
					break;
				// Request code 1 here must match the case in onActivityResult, or the picked card
				// number is never shown.
				case R.id.et_card:
					Intent intent = new Intent(TVPayStepOneActivity.this, TVPayCardEditActivity.class);
					startActivityForResult(intent, 1);
					break;
			}
		}
	};
	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_tv_pay_step_one, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("电视费缴费");
			back.setOnClickListener(listener);
			et_card.setOnClickListener(listener);
			btn_next.setOnClickListener(listener);
		}catch (Exception e){}
	}

	@Override
	public void initData() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// A null data intent leaves the field as it is. resultCode is not checked, so any
				// returned "cardNo" extra is used. A missing extras bundle throws and is swallowed
				// by the catch.
				if(data != null){
					try {
						cardNo = data.getExtras().getString("cardNo");
						et_card.setText(cardNo);
					}catch (Exception e){}
				}
				break;
		}
	}
}
