/*
 * Adapts a list of InspectionBean to a ListView through MyBaseAdapter. getLayout inflates the row
 * layout, initViewChild stores its three TextViews in the ViewHolder, and configViewData fills
 * them with user name, time and remark for the row's position.
 */
package com.telterel.jindun.communityservices.inspection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.communityservices.inspection.bean.InspectionBean;

import java.util.ArrayList;
import java.util.List;

public class InspectionAdapter<T> extends MyBaseAdapter<T> {
	List<InspectionBean> list ;
	public InspectionAdapter(Context context, List<T> datas) {
		super(context, datas);
		// A typed reference to the same list given to the base class, so rows read whatever the
		// activity has added; the cast needs the caller to pass an ArrayList.
		list = (ArrayList<InspectionBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_user_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_time);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_building);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_inspection_history, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Any failure while reading the bean ends in the empty catch, and the row's three texts
		// stay as they were.
		try{
			InspectionBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getUserName());
			viewHolder.tv2.setText(bean.getTime());
			viewHolder.tv3.setText(bean.getRem());
		}catch(Exception e){
		}
	}
}
