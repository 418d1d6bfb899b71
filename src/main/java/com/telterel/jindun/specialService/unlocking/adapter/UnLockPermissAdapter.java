/*
 * Binds each DoorPermissBean to one item_unlock_permiss row showing nickname and mobile number,
 * and makes tv2 a cancel control that passes the row's position to
 * UnLockPermissActivity.cancelPermiss. The cancellation itself is handled by that activity; this
 * adapter only reports which row was tapped.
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
import com.telterel.jindun.specialService.unlocking.activity.UnLockPermissActivity;
import com.telterel.jindun.specialService.unlocking.bean.DoorPermissBean;

import java.util.ArrayList;
import java.util.List;

public class UnLockPermissAdapter<T> extends MyBaseAdapter<T> {

	List<DoorPermissBean> list;

	public UnLockPermissAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList<DoorPermissBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_nickname);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_cancel);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_tel);
	}

	@Override
	public View getLayout() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_unlock_permiss, null);
		return view;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		try {
			Commons.setShape(context, viewHolder.tv2, Color.parseColor("#879aa0"),0, 15);
			DoorPermissBean bean = list.get(position);
			viewHolder.tv1.setText("昵称：" + bean.getUsername());

			viewHolder.tv3.setText("手机号码：" + bean.getLinktel());
			// Each bind sets a new listener, replacing the previous one, so the captured position
			// matches the bean now shown. The click casts context to UnLockPermissActivity, so the
			// adapter must be built with that activity; that cast runs at click time, outside this
			// try.
			viewHolder.tv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((UnLockPermissActivity) context).cancelPermiss(position);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
