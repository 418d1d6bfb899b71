/*
 * Binds one product row of a payment list. Each row shows a MyOrderChildBean's item name, a price
 * prefixed with ¥ and a quantity prefixed with ×, all read from the OrderBean returned by
 * getItemInfo.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.MyOrderChildBean;
import com.telterel.jindun.newdistrict.bean.OrderBean;

import java.util.List;

public class ChoosePayGoodAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * Holds the same list reference the constructor receives. configViewData indexes it by row
	 * position, so its entries must be MyOrderChildBean.
	 */
	private List<MyOrderChildBean> goodlist;

	public ChoosePayGoodAdapter(Context context, List datas) {
		super(context, datas);
		this.goodlist = datas;

	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_good_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_good_contenet);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_price);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_number);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_good_name,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			MyOrderChildBean goodBean = goodlist.get(position);

			OrderBean orderBean = goodBean.getItemInfo();
			viewHolder.tv1.setText(orderBean.getItemName());
			// Price and quantity are concatenated exactly as given; for example, a price of 12.5
			// and a quantity of 2 show as ¥12.5 and ×2.
			viewHolder.tv3.setText("¥" + orderBean.getPrice());
			viewHolder.tv4.setText("×" + orderBean.getQuity());

		} catch (Exception e) {
		}
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();

	}


}
