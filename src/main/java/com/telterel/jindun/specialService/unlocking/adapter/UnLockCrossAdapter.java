/*
 * Binds each DoorPermissBean in the list to one item_unlock_cross row showing name, sex, a
 * colour-coded state label with a matching background image, and the end time. initViewChild
 * stores the row's views in the ViewHolder, and configViewData fills them for one position from
 * the bean-typed list the constructor keeps.
 */
package com.telterel.jindun.specialService.unlocking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.unlocking.bean.DoorPermissBean;

import java.util.ArrayList;
import java.util.List;

public class UnLockCrossAdapter<T> extends MyBaseAdapter<T> {

	List<DoorPermissBean> list;

	public UnLockCrossAdapter(Context context, List<T> datas) {
		super(context, datas);
		// This is the same list object the base adapter receives, read as beans; the cast requires
		// datas to be an ArrayList at run time.
		list = (ArrayList<DoorPermissBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_bg);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_share);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_sex);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_state);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_time);
	}

	@Override
	public View getLayout() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_unlock_cross, null);
		return view;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		try {

			// This is styled before the bean is read, so tv2 gets its shape even when reading the
			// bean fails and the catch skips the rest.
			Commons.setShape(context, viewHolder.tv2, Color.parseColor("#879aa0"), 0, 15);
			
			DoorPermissBean bean = list.get(position);
			viewHolder.tv1.setText("姓名：" + bean.getUsername());
			// Only "1" shows male, and any other value, "0" included, shows female. A null sex
			// throws into the catch, so the later views are left as they were.
			if (bean.getSex().equals("1")) {
				viewHolder.tv3.setText("性别：男");
			} else {
				viewHolder.tv3.setText("性别：女");
			}
			// There are three cases: "1" is available, in green with the first background; "0" is
			// expired, in red; any other value is used, also in red and with the same background
			// as expired.
			if (bean.getState().equals("1")) {
				viewHolder.tv4.setText("可用");
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.telecom_green));
				viewHolder.iv1.setImageResource(R.drawable.unlock_bg_short1);
			} else if (bean.getState().equals("0")) {
				viewHolder.tv4.setText("已过期");
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.red));
				viewHolder.iv1.setImageResource(R.drawable.unlock_bg_short2);
			} else {
				viewHolder.tv4.setText("已使用");
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.red));
				viewHolder.iv1.setImageResource(R.drawable.unlock_bg_short2);
			}
			viewHolder.tv5.setText("截止时间：" + bean.getEndtime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
