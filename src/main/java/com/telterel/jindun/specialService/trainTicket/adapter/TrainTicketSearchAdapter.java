/*
 * Shows train search results, one row per train with a single text view holding the train number.
 * getLayout inflates a row, initViewChild caches its text view in the ViewHolder, and
 * configViewData fills that view for a given position.
 */
package com.telterel.jindun.specialService.trainTicket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.trainTicket.TrainBean;

import java.util.List;

/**
 * 火车票查询结果: 车次、出发站和到达站
 */
public class TrainTicketSearchAdapter<T> extends MyBaseAdapter<T> {

	public TrainTicketSearchAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.train_searchlist_item, null);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// T is not enforced: every element must be a TrainBean, or this cast throws
		// ClassCastException.
		TrainBean bean = (TrainBean) datas.get(position);
		viewHolder.tv1.setText(bean.getNumber());
	}
}
