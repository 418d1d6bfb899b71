/*
 * Binds mall category cells. Each cell shows only an image, sized to half the screen width by a
 * quarter of it; the name and price views are hidden on every bind.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.homepage.bean.DistrictTypeinfoBean;

import java.util.List;

/**
 * 商城分类
 * 
 * @param <T>
 */
public class DistrictMainGVAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * Public, and the same list passed to the constructor; configViewData reads it by position.
	 */
	public List<DistrictTypeinfoBean> sortList;





	public DistrictMainGVAdapter(Context context, List<T> datas) {
		super(context, datas);
		this.sortList = (List<DistrictTypeinfoBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_price);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_good_sort,
				null);

	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			DistrictTypeinfoBean bean = sortList.get(position);
			// With a screen width of 1080, this gives an image 1080 / 2 - 1 = 539 wide and 1080 /
			// 4 = 270 high.
			int width = MyBaseActivity.getWidth(context) / 2 - 1;
			int height = MyBaseActivity.getWidth(context) / 4;
			ViewGroup.LayoutParams parms = Commons
					.getParams(width, height, viewHolder.iv1);
			viewHolder.iv1.setLayoutParams(parms);
			// Uses the Imageload overload that takes no explicit DisplayImageOptions.
			MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1);

			viewHolder.tv1.setVisibility(View.GONE);
			viewHolder.tv2.setVisibility(View.GONE);

		} catch (Exception e) {

		}

	}
}
