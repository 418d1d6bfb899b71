/*
 * Shows each MoreGoodSortBean's name as a single text row, inflating item_single_text and binding
 * each row by its position.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.MoreGoodSortBean;

import java.util.ArrayList;
import java.util.List;

public class SeparateGridViewAdapter<T> extends MyBaseAdapter<T> {
	ArrayList<MoreGoodSortBean> List;
	/**
	 * datas must be an ArrayList, or the cast throws at construction; it is also kept under the
	 * field List, and configViewData reads its elements through that field as MoreGoodSortBean.
	 */
	public SeparateGridViewAdapter(Context context, List<T> datas) {
		super(context, datas);
		List = (ArrayList<MoreGoodSortBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_type);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_single_text, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		MoreGoodSortBean bean = List.get(position);
		viewHolder.tv1.setText(bean.getName());
	}

}
