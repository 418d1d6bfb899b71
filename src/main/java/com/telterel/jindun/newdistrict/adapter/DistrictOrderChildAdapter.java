/*
 * Binds one product line inside an order, all from the item's OrderBean: name, unit price with ¥,
 * quantity with ×, a shipping state text and a small image. addAll swaps the list that
 * configViewData reads from and then redraws.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.MyOrderChildBean;
import com.telterel.jindun.newdistrict.bean.OrderBean;

import java.util.List;

/**
 * 订单的子adapter
 */
public class DistrictOrderChildAdapter<T> extends MyBaseAdapter<T> {

	private List<MyOrderChildBean> list;


	public DistrictOrderChildAdapter(Context context, List<T> datas) {
		super(context, datas);
		this.list = (List<MyOrderChildBean>) datas;
	}

	/**
	 * Only this adapter's own list field is replaced; the list handed to the superclass is not
	 * changed here.
	 */
	public void addAll(List<MyOrderChildBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {

		viewHolder.tv1 = convertoTextView(converView, R.id.tv_child_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_only_price);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_count);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_state);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_good_image);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_order_child,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		MyOrderChildBean childBean = list.get(position);
		OrderBean itemBean = childBean.getItemInfo();
		viewHolder.tv1.setText(itemBean.getItemName());
		viewHolder.tv2.setText("¥ " + itemBean.getPrice());
		viewHolder.tv3.setText("×" + itemBean.getQuity());
		// getItemState must be non-null. A state of "0" shows 待发货, "1" shows 已发货 and "100" shows
		// 已收货; any other value leaves tv4's text as it was.
		if(childBean.getItemState().equals("0")){
			viewHolder.tv4.setText("待发货");
		}else if(childBean.getItemState().equals("1")){
			viewHolder.tv4.setText("已发货");
		}else if(childBean.getItemState().equals("100")){
			viewHolder.tv4.setText("已收货");
		}
		// Loaded through the Imageload overload that takes no DisplayImageOptions.
		MyApplication.Imageload(itemBean.getsMallImage(), viewHolder.iv1);
	}
	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

}
