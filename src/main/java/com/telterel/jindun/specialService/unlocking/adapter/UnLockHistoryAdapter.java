/*
 * Binds each OpenHistoryBean to one item_unlock_history row showing name, bill time and the gate
 * opened. The user type decides whether the sex and cross views appear and which background is
 * used. Views are looked up once in initViewChild and refilled for each position in
 * configViewData.
 */
package com.telterel.jindun.specialService.unlocking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.unlocking.bean.OpenHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class UnLockHistoryAdapter<T> extends MyBaseAdapter<T> {

	List<OpenHistoryBean> list;

	public UnLockHistoryAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList<OpenHistoryBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_bg);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_sex);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_time);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_door);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_cross);
	}

	@Override
	public View getLayout() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_unlock_history, null);
		return view;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		try {
			OpenHistoryBean bean = list.get(position);
			viewHolder.tv1.setText("姓名：" + bean.getUsername());
			viewHolder.tv3.setText(bean.getBilltime());
			viewHolder.tv4.setText("所开大门：" + bean.getDoorname());
			// User type "0" gets the high2 background with the sex and cross views visible, and
			// any other value gets high1 with both hidden. Both branches set visibility
			// explicitly, so the result never depends on the state the row's views were in before.
			if (bean.getUsertype().equals("0")) {
				viewHolder.tv5.setVisibility(View.VISIBLE);
				viewHolder.tv2.setVisibility(View.VISIBLE);
				viewHolder.iv1.setImageResource(R.drawable.unlock_bg_high2);
				// Sex is read only for type "0": "1" gives male and anything else gives female.
				if (bean.getSex().equals("1")) {
					viewHolder.tv2.setText("性别：男");
				} else {
					viewHolder.tv2.setText("性别：女");
				}
			} else {
				// INVISIBLE, not GONE, so the hidden views still take up their space in the row.
				viewHolder.tv5.setVisibility(View.INVISIBLE);
				viewHolder.iv1.setImageResource(R.drawable.unlock_bg_high1);
				viewHolder.tv2.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
