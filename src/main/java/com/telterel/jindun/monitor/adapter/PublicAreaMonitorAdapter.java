/*
 * Lists public-area camera devices by name, one row per UserCameraDeviceBean, using the
 * public_item layout. The data list is cast to that bean type. configViewData writes the name only
 * when id is 1.
 */
package com.telterel.jindun.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.monitor.bean.UserCameraDeviceBean;

import java.util.List;

/**
 * 公共区域设备
 *
 */
public class PublicAreaMonitorAdapter<T> extends MyBaseAdapter<T> {

	List<UserCameraDeviceBean> list;
	int id;
	View.OnClickListener listener;

	public PublicAreaMonitorAdapter(Context context, List<T> datas, int id,
									View.OnClickListener listener) {
		super(context, datas);
		this.list = (List<UserCameraDeviceBean>) datas;
		this.id = id;
		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		// tv1 is the only holder field set, so configViewData may touch nothing else.
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_tel_name);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.public_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		UserCameraDeviceBean bean = list.get(position);
		// With any other id the row's text is not set, and it keeps whatever it showed before.
		if (id == 1) {
			viewHolder.tv1.setText(bean.getDeviceName());
		}
	}

}
