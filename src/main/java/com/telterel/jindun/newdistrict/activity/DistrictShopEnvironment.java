/*
 * Shows in a grid the environment images of the first company in the intent's "list" extra, with a
 * back button that closes the screen.
 */
package com.telterel.jindun.newdistrict.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.newdistrict.adapter.DistrictShopEnvironmentAdapter;
import com.telterel.jindun.newdistrict.bean.CompanyBean;
import com.telterel.jindun.newdistrict.bean.DistrictShopEnvironmentBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class DistrictShopEnvironment extends MyBaseActivity {

	@ViewInject(id = R.id.lin_left)
	private LinearLayout back;
	@ViewInject(id = R.id.title_title)
	private TextView title;
	DistrictShopEnvironmentAdapter<String> adapter;
	GridView gridView;
	@ViewInject(id = R.id.ll_no_data)
	private LinearLayout no_data;
	List<DistrictShopEnvironmentBean> beans;
	List<CompanyBean> companyList = new ArrayList<CompanyBean>();
	@Override
	public View setContentView() {
		return LayoutInflater.from(DistrictShopEnvironment.this).inflate(
				R.layout.activity_district_shop_environment, null);
	}

	@Override
	public void initUI() {
		title.setText("店铺环境");
		gridView = (GridView) findViewById(R.id.gridView);
		// The adapter keeps whatever list image refers to at this moment; assigning image later
		// does not change what the adapter holds.
		adapter = new DistrictShopEnvironmentAdapter<String>(this, image);
		gridView.setAdapter(adapter);
		back.setOnClickListener(listener);
	}

	@Override
	public void initData() {

		// Only the first company's content images are used; an empty list shows the no-data view
		// instead.
		companyList = (ArrayList<CompanyBean>) getIntent()
				.getSerializableExtra("list");
		if (companyList.size() > 0) {
			image = companyList.get(0).getContentImage();
			Log.i("afds", companyList.size() + "");
			no_data.setVisibility(View.GONE);
		} else {
			no_data.setVisibility(View.VISIBLE);

		}

	}
	/**
	 * Starts empty, and initData replaces it when at least one company is passed.
	 */
	List<String> image = new ArrayList<String>();

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button is handled; other views do nothing.
			switch (v.getId()) {
			case R.id.lin_left:
				finish();
			}
		}
	};
}
