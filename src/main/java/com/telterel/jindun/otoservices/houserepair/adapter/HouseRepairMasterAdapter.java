/*
 * Lists repair masters, showing each one's name, staff code, company and head image. The host
 * context must be a HouseRepairMasterActivity. When that activity's isOrder is not "0", tv6
 * becomes a selectable button wired to the listener handed in. When isOrder is "0", tv4 and tv6
 * are left as the layout defines them.
 */
package com.telterel.jindun.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.otoservices.houserepair.activity.HouseRepairMasterActivity;
import com.telterel.jindun.otoservices.houserepair.bean.MasterBean;

import java.util.List;

public class HouseRepairMasterAdapter<T> extends MyBaseAdapter<T> {

	List<MasterBean> list;
	View.OnClickListener listener;

	public HouseRepairMasterAdapter(Context context, List<T> datas,
			View.OnClickListener listener) {
		super(context, datas);
		this.listener = listener;
		this.list = (List<MasterBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_master_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_id);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_company);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_choose_text);
		viewHolder.tv6 = convertoTextView(converView, R.id.tv_choose);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_house_repair_master, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		MasterBean bean = list.get(position);
		viewHolder.tv1.setText("维修师傅 - " + bean.getName());
		viewHolder.tv2.setText("员工工号:" + bean.getCode());
		viewHolder.tv3.setText("所属公司:" + bean.getCompanyName());
		MyApplication.Imageload(bean.getHeadImage(), viewHolder.iv1);
		// This cast throws ClassCastException when the adapter was built with any other context. A
		// null isOrder throws NullPointerException. Neither is caught here.
		if (!(((HouseRepairMasterActivity)context).isOrder.equals("0"))) {
			viewHolder.tv6.setBackgroundResource(R.drawable.o2ochoosethismaster);
			viewHolder.tv4.setText("指定维修");
			// When the listener is null, the button gets its new background and text but no click
			// handler.
			if (listener != null)
				viewHolder.tv6.setOnClickListener(listener);
		}

	}

	@Override
	public void refresh() {
		// Rebinds the visible rows after the master list changes.
		notifyDataSetChanged();
	}
}
