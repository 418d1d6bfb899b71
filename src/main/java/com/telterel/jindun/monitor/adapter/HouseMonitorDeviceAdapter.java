/*
 * Binds camera device records into rows inflated from item_house_monitor_device. getLayout
 * inflates a row, initViewChild stores its text views and two sections in the ViewHolder, and
 * configViewData fills one row by position. configViewData needs the holder fields that
 * initViewChild set. The data list is cast to UserCameraDeviceBean, so callers must pass beans of
 * that type.
 */
package com.telterel.jindun.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.monitor.bean.UserCameraDeviceBean;

import java.util.List;

/**
 * 首页监视——设备
 * 
 */
public class HouseMonitorDeviceAdapter<T> extends MyBaseAdapter<T> {

	List<UserCameraDeviceBean> list;
	int id;
	View.OnClickListener listener;

	public HouseMonitorDeviceAdapter(Context context, List<T> datas, int id,
			View.OnClickListener listener) {
		super(context, datas);
		// The cast is unchecked, so a list of another type fails only when configViewData reads an
		// element.
		this.list = (List<UserCameraDeviceBean>) datas;
		this.id = id;
		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_share_mobile);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_cancel);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_uid);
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
		UserCameraDeviceBean bean = list.get(position);
		// Only mode 1 shows the device section with its name and UID; any other id leaves the
		// row's views as they were.
		if (id == 1) {
			viewHolder.ll1.setVisibility(View.VISIBLE);
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.tv1.setText(bean.getDeviceName());
			viewHolder.tv4.setText(bean.getUID());
		}
	}

}
