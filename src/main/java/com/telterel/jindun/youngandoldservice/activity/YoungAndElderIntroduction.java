/*
 * Shows the young-and-elder service screen, with a toggle that turns location reporting on or off
 * for the current user. The toggle's starting state comes from the user's IsChildorElder flag,
 * where "1" means on, and one of two sign texts is shown to match. Changing the toggle writes the
 * new flag to the ehomeUserInfo preferences and to MyApplication.user, then starts or stops
 * LocationService. Two rows open AddPeople and the guardian list in MyMonitorActivity.
 */
package com.telterel.jindun.youngandoldservice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.youngandoldservice.service.LocationService;

import net.tsz.afinal.annotation.view.ViewInject;

import util.ErrorMessageService;

/**
 * 长幼服务简介
 * 
 */
public class YoungAndElderIntroduction extends MyBaseActivity {
	private final String TAG = "SetupMainActivity";

	@ViewInject(id = R.id.title_title)
	private TextView title;

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;

	@ViewInject(id = R.id.mTogBtn)
	private ToggleButton mTogBtn;

	@ViewInject(id = R.id.ll_add_person)
	private LinearLayout ll_add_person;

	@ViewInject(id = R.id.ll_linkperson)
	private LinearLayout ll_linkperson;

	@ViewInject(id = R.id.tv_sign1)
	private TextView tv_sign1;

	@ViewInject(id = R.id.tv_sign2)
	private TextView tv_sign2;

	@Override
	public View setContentView() {

		return LayoutInflater.from(this).inflate(
				R.layout.activity_youngandelder_intro, null);
	}

	@Override
	public void initUI() {
		try {
			title.setText("长幼服务");
			// Only the exact string "1" counts as on; any other value leaves the toggle off. If
			// the flag is null, equals throws and none of the listeners below get attached.
			if (MyApplication.user.getIsChildorElder().equals("1")) {
				// The checked state is set before the change listener is attached, so this initial
				// value writes no preference and starts no service.
				mTogBtn.setChecked(true);
				tv_sign2.setVisibility(View.VISIBLE);
			} else {
				mTogBtn.setChecked(false);
				tv_sign1.setVisibility(View.VISIBLE);
			}
			back.setOnClickListener(listener);
			ll_add_person.setOnClickListener(listener);
			ll_linkperson.setOnClickListener(listener);
			mTogBtn.setOnCheckedChangeListener(onCheckedlistener);
		} catch (Exception e) {
		}

	}

	@Override
	public void initData() {

	}

	/**
	 * Shared by the back area and both menu rows; it dispatches on the clicked view's ID.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.lin_left:
					finish();
					break;
				case R.id.ll_add_person:
					startActivity(new Intent(YoungAndElderIntroduction.this,
							AddPeople.class));
					break;
				case R.id.ll_linkperson:
					startActivity(new Intent(YoungAndElderIntroduction.this,
							MyMonitorActivity.class));
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};

	// 切换
	CompoundButton.OnCheckedChangeListener onCheckedlistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				// The flag is written both to preferences and to the in-memory user so the two
				// stay in step; commit writes synchronously before the service is touched.
				SharedPreferences sharedPreferences = getSharedPreferences(
						"ehomeUserInfo", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (isChecked) {
					tv_sign1.setVisibility(View.GONE);
					tv_sign2.setVisibility(View.VISIBLE);
					editor.putString("isChildOrElder", "1");
					MyApplication.user.setIsChildorElder("1");
					editor.commit();
					Intent intent = new Intent(YoungAndElderIntroduction.this,
							LocationService.class);
					// Checking starts LocationService and unchecking stops it; both use the same
					// Intent target, so repeated toggles start and stop the same service.
					startService(intent);
				} else {
					tv_sign1.setVisibility(View.VISIBLE);
					tv_sign2.setVisibility(View.GONE);
					editor.putString("isChildOrElder", "0");
					MyApplication.user.setIsChildorElder("0");
					editor.commit();
					Intent intent = new Intent(YoungAndElderIntroduction.this,
							LocationService.class);
					stopService(intent);
				}
			} catch (Exception e) {
				// Any failure while saving or switching the service starts ErrorMessageService.
				Intent intent = new Intent(YoungAndElderIntroduction.this,
						ErrorMessageService.class);
				startService(intent);
			}
		}
	};

}
