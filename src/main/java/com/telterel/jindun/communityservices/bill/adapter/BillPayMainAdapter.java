/*
 * Shows one row per name string, each row holding a nested list of charge items built with
 * BillPayAssAdapter, with the coupon section hidden. Every row's nested list comes from the static
 * BillActivity.detail rather than from this adapter's own data.
 */
package com.telterel.jindun.communityservices.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.base.view.ChildListView;
import com.telterel.jindun.communityservices.bill.activity.BillActivity;
import com.telterel.jindun.communityservices.bill.bean.DetailInfoBean;

import java.util.ArrayList;
import java.util.List;

public class BillPayMainAdapter<T> extends MyBaseAdapter<T> {
	/*
	 * 数据集合
	 */
	private List<String> list;
	private List<DetailInfoBean> detailList = new ArrayList<DetailInfoBean>();
	private BillPayAssAdapter<DetailInfoBean> mAdapter;
	private BillActivity billActivity;

	public BillPayMainAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The cast is unchecked. A non-String element fails only when configViewData reads it, and
		// the exception is then swallowed.
		list = (List<String>) datas;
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
		return LayoutInflater.from(context).inflate(R.layout.item_order_shopname,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			// The name is the only value that changes from row to row.
			final String name = list.get(position);
			viewHolder.tv1.setText(name);
			viewHolder.ll1.setVisibility(View.GONE);

			// Every row binds the same shared list, so with two names both rows show identical
			// items. Each call also replaces mAdapter, which therefore refers only to the adapter
			// of the row bound most recently.
			detailList = BillActivity.detail;

			// 设置明细
			mAdapter = new BillPayAssAdapter<DetailInfoBean>(context, detailList);
			// A new BillPayAssAdapter is created for each bind, and its constructor requires
			// detailList to be an ArrayList.
			viewHolder.lv1.setAdapter(mAdapter);
			mAdapter.refresh();
			// The nested list's height is set after its adapter is attached and refreshed. Any
			// exception during binding is swallowed silently.
			MyApplication.setListViewHeightBasedOnChildren(viewHolder.lv1);
			
		} catch (Exception e) {
		}
	}

}
