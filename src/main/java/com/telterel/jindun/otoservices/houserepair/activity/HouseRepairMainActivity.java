/*
 * Acts as the repair service's menu screen, showing the launcher's menuName extra as the title.
 * Three rows lead to the shop, the history list and the service-promise page. initData stores
 * menuName and sets instance, and listener builds every Intent from instance, so the row taps
 * depend on initData having run first.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 零星修理
 *
 */
public class HouseRepairMainActivity extends MyBaseActivity {

	private HouseRepairMainActivity instance;
	private String TAG = "HouseRepairMain2";
	@ViewInject(id = R.id.title_title)
	private TextView title;
	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.ll_promiss)
	private LinearLayout ll_promiss;
	@ViewInject(id = R.id.ll_history)
	private LinearLayout ll_history;
	@ViewInject(id = R.id.ll_repair)
	private LinearLayout ll_repair;
	private String menuName;// 菜单项
	/**
	 * The repair row opens HouseRepairShop, the history row opens HouseRepairActivity, and the
	 * promise row opens HouseRepairOtherActivity with its name extra and which set to "2".
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
				break;
			case R.id.ll_repair:
				Intent intent5=new Intent(instance, HouseRepairShop.class);
				startActivity(intent5);
				break;
			case R.id.ll_history:
				Intent intent2 = new Intent(instance, HouseRepairActivity.class);
				startActivity(intent2);
				break;
			case R.id.ll_promiss:
				Intent intent3 = new Intent(instance,
						HouseRepairOtherActivity.class).putExtra("name", "服务承诺").putExtra("which", "2");
				startActivity(intent3);
				break;
			}
		}
	};

	@Override
	public View setContentView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_house_repair_main, null);
	}

	@Override
	public void initData() {
		try {

			menuName = getIntent().getStringExtra("menuName");
			instance = this;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initUI() {
		try {
			title.setText(menuName);
			back.setOnClickListener(listener);
			ll_history.setOnClickListener(listener);
			ll_promiss.setOnClickListener(listener);
			ll_repair.setOnClickListener(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
