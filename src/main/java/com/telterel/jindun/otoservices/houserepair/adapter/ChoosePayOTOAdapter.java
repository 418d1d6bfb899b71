/*
 * Shows each string of the given list as a shop-name row. initViewChild keeps the row's views in
 * the ViewHolder, and configViewData fills them for one position. It sets the name text and hides
 * the coupon area.
 */
package com.telterel.jindun.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.base.view.ChildListView;

import java.util.List;

public class ChoosePayOTOAdapter<T> extends MyBaseAdapter<T> {

	private List<String> list;

	public ChoosePayOTOAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The cast makes no copy: list refers to the same object passed in as datas.
		this.list = (List<String>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
		viewHolder.lv1 = (ChildListView) converView.findViewById(R.id.lv_good);
		viewHolder.ll1 = convertoLinearLayout(converView,
				R.id.ll_choose_coupon);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_order_shopname, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		String name = list.get(position);
		viewHolder.tv1.setText(name);
		// This runs on every bind, so the coupon area stays hidden whatever position the view last
		// showed.
		viewHolder.ll1.setVisibility(View.GONE);
	}

	
}
