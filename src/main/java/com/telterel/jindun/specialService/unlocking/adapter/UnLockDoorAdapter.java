/*
 * Binds each DoorBean to one item_unlock_door row that shows only the door name, over a row
 * background styled with the background_gray2 colour.
 */
package com.telterel.jindun.specialService.unlocking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.unlocking.bean.DoorBean;

import java.util.ArrayList;
import java.util.List;

public class UnLockDoorAdapter<T> extends MyBaseAdapter<T> {

	List<DoorBean> list;

	public UnLockDoorAdapter(Context context, List<T> datas) {
		super(context, datas);
		// This is a bean-typed view of the same data list; datas must be an ArrayList at run time
		// or this cast throws.
		list = (ArrayList<DoorBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_door);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_bg);
	}

	@Override
	public View getLayout() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_unlock_door, null);
		return view;
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		try {
			// This is styled before the bean is read, so the background is applied even when
			// list.get fails and the catch skips setting the name.
			Commons.setShape(context, viewHolder.ll1, context.getResources()
					.getColor(R.color.background_gray2), 0, 0);
			DoorBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getDoor_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
