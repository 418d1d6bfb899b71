/*
 * Shows one worker's details under two tabs, personal data and user reviews, switching fragments
 * in a single content container. initData stores the MasterBean passed in the intent in a public
 * static field, which other classes can read without a reference to this activity. Each tab click
 * marks its indicator layout visible, colours its label orange and the other black, then replaces
 * the container's fragment. The detail tab is shown first.
 */
package com.telterel.jindun.otoservices.houserepair.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.otoservices.houserepair.bean.MasterBean;
import com.telterel.jindun.otoservices.houserepair.fragment.HouseRepairMasterContentsFragment;
import com.telterel.jindun.otoservices.houserepair.fragment.HouseRepairMasterDetailFragment;

import net.tsz.afinal.annotation.view.ViewInject;

public class HouseRepairOneMasterActivity extends MyBaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.title_title)
	private TextView title;
	private RelativeLayout personaldata, userestimate;
	private LinearLayout ll1,ll2,back;
	private TextView tv1, tv2;
	
	
	
	/**
	 * Starts as an empty bean and is overwritten each time initData runs; a missing extra leaves
	 * it null.
	 */
	public static MasterBean masterBean = new MasterBean();
	private HouseRepairMasterDetailFragment personfragment;
	private HouseRepairMasterContentsFragment userdetailfragment;
	@Override
	public View setContentView() {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_house_repair_master_detail, null);
		return view;
	}

	@Override
	public void initUI() {
		title.setText("师傅详细信息");
		back = (LinearLayout) findViewById(R.id.lin_left);
		personaldata = (RelativeLayout) findViewById(R.id.personaldata);
		userestimate = (RelativeLayout) findViewById(R.id.userestimate);
		ll1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		ll2 = (LinearLayout) findViewById(R.id.LinearLayout2);
		tv1 = (TextView) findViewById(R.id.tv_personalmaterial);
		tv2 = (TextView) findViewById(R.id.tv_userestimate);
		personaldata.setOnClickListener(this);
		userestimate.setOnClickListener(this);
		back.setOnClickListener(this);
		setDefaultFragment();
		// Sends focus to the title so it holds focus when the screen opens.
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.requestFocus();
	}

	@Override
	public void initData() {
		masterBean = (MasterBean) getIntent().getSerializableExtra("masterBean");
	}
	private void setDefaultFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Always a new instance here, so the null check in onClick reuses this one when the user
		// returns to the tab.
		personfragment = new HouseRepairMasterDetailFragment();
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		tv1.setTextColor(Color.rgb(255, 140, 0));
		tv2.setTextColor(Color.rgb(0, 0, 0));
		transaction.replace(R.id.id_content, personfragment);
		transaction.commit();
	}
	@Override
	public void onClick(View v) {
		// A transaction is begun for every click and committed even for back or an unknown id,
		// when nothing was added to it.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.lin_left:
			finish();
			break;
		case R.id.personaldata:
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.GONE);
			tv1.setTextColor(Color.rgb(255, 140, 0));
			tv2.setTextColor(Color.rgb(0, 0, 0));
			if (personfragment == null) {
				personfragment = new HouseRepairMasterDetailFragment();
			}
			transaction.replace(R.id.id_content, personfragment);
			break;
		case R.id.userestimate:
			ll1.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
			tv1.setTextColor(Color.rgb(0, 0, 0));
			tv2.setTextColor(Color.rgb(255, 140, 0));
			// Built on first use and kept, so switching tabs back and forth reuses the same
			// fragment.
			if (userdetailfragment == null) {
				userdetailfragment = new HouseRepairMasterContentsFragment();
			}
			transaction.replace(R.id.id_content, userdetailfragment);
			break;
		default:
			break;
		}
		transaction.commit();
	}

}
