/*
 * Lists a bill's charge items on the payment screen. Each row shows the charge name, the amount
 * prefixed with "¥", and the quantity prefixed with "×".
 */
package com.telterel.jindun.communityservices.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.communityservices.bill.bean.DetailInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BillPayAssAdapter<T> extends MyBaseAdapter<T> {
	List<DetailInfoBean> detailList;

	public BillPayAssAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The constructor casts the list to ArrayList, so passing any other List implementation
		// throws ClassCastException at construction. detailList and the base adapter's datas are
		// the same list object.
		detailList = (ArrayList<DetailInfoBean>) datas;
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
		// 购买明细
		try {
			// The second text view is never set. Any exception while binding is swallowed
			// silently, leaving the row's previous content.
			DetailInfoBean bean = detailList.get(position);
			viewHolder.tv1.setText(bean.getChargeName());
			viewHolder.tv3.setText("¥" + bean.getATM());
			viewHolder.tv4.setText("×" + bean.getQuantity());
		} catch (Exception e) {
		}

	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

}
