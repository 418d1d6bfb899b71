/*
 * Binds shared-person records into rows of the same layout the device adapter uses, showing the
 * share section instead of the device section. initViewChild stores the row's views in the
 * ViewHolder and configViewData fills them by position. The data list is cast to
 * HouseMonitorSharePersonBean, so callers must pass that type.
 */
package com.telterel.jindun.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.monitor.bean.HouseMonitorSharePersonBean;

import java.util.List;

/**
 * 首页监视——共享人员
 *
 */
public class HouseMonitorSharePersonAdapter<T> extends MyBaseAdapter<T> {

	List<HouseMonitorSharePersonBean> list;
	int id;
	View.OnClickListener listener;

	public HouseMonitorSharePersonAdapter(Context context, List<T> datas,
			int id, View.OnClickListener listener) {
		super(context, datas);
		// The cast is unchecked; a wrong element type only fails at list.get in configViewData.
		this.list = (List<HouseMonitorSharePersonBean>) datas;
		this.id = id;
		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_share_mobile);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_cancel);
		viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.ll_device);
		viewHolder.ll2 = (LinearLayout) converView.findViewById(R.id.ll_share);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_house_monitor_device, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		HouseMonitorSharePersonBean bean = list.get(position);
		// For any other id nothing is set, so the row keeps its previous visibility and text.
		if (id == 2) {//表示共享人员
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.ll2.setVisibility(View.VISIBLE);
			viewHolder.tv2.setText(bean.getUserMobile());
			// The same listener goes on every row's cancel view, and no position is attached here,
			// so the listener gets only the clicked view.
			if (listener != null) {
				viewHolder.tv3.setOnClickListener(listener);
			}
		}
	}
}
