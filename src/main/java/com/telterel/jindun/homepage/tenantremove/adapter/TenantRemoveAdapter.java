/*
 * Binds a list of share-person beans to rows of the house monitor device layout and shows them as
 * a tenant-removal list. The base adapter inflates each row through getLayout and caches its views
 * through initViewChild. It then fills those views for each position in configViewData.
 */
package com.telterel.jindun.homepage.tenantremove.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.monitor.bean.HouseMonitorSharePersonBean;

import java.util.ArrayList;
import java.util.List;

public class TenantRemoveAdapter<T> extends MyBaseAdapter<T> {
	List<HouseMonitorSharePersonBean> list;
	int id;
	View.OnClickListener listener;
	public TenantRemoveAdapter(Context context, List<T> datas,
			View.OnClickListener listener) {
		super(context, datas);
		this.listener=listener;
		// The datas list is cast to an ArrayList of HouseMonitorSharePersonBean, so callers must
		// pass that concrete list type. If an element has another type, the failure only shows up
		// when configViewData reads the bean.
		list=(ArrayList<HouseMonitorSharePersonBean>)datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_share_mobile);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_cancel);
        viewHolder.tv4 = convertoTextView(converView, R.id.tv_account);
		viewHolder.ll1=(LinearLayout) converView.findViewById(R.id.ll_device);
		viewHolder.ll2=(LinearLayout) converView.findViewById(R.id.ll_share);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_house_monitor_device, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Any exception while binding, such as an out-of-range position or a bad element type, is
		// swallowed and leaves the row's views as they were.
		try {
			HouseMonitorSharePersonBean bean=list.get(position);
			// The device section is hidden and the share section shown, so every row renders as a
			// tenant entry with a removal action.
			viewHolder.ll1.setVisibility(View.GONE);	
			viewHolder.ll2.setVisibility(View.VISIBLE);

			viewHolder.tv2.setText(bean.getUserMobile());
            viewHolder.tv4.setText("租客："+bean.getUserName());
			viewHolder.tv3.setText("移除该名租客");
			if (listener!=null) {
				viewHolder.tv3.setOnClickListener(listener);
			}
			
		} catch (Exception e) {
		}

	}

}
