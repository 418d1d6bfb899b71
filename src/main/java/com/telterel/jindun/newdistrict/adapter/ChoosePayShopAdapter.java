/*
 * Binds one shop block of the order being paid. The shop name and freight come from the shop's
 * first item, and a nested ChoosePayGoodAdapter lists that shop's items. The subtotal, coupon
 * details and coupon checkbox state are then filled from the MyOrderMainBean. The click listener
 * given to the constructor is attached to every row's coupon-choosing area.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.base.view.ChildListView;
import com.telterel.jindun.newdistrict.bean.MyOrderChildBean;
import com.telterel.jindun.newdistrict.bean.MyOrderMainBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的adapter
 * 
 * @param <T>
 */
public class ChoosePayShopAdapter<T> extends MyBaseAdapter<T> {
	View.OnClickListener listener;
	private List<MyOrderMainBean> shoplist;
	/**
	 * Both goodlist and mAdapter are replaced on every configViewData call, so they only ever hold
	 * the items and nested adapter of the shop bound last.
	 */
	private List<MyOrderChildBean> goodlist = new ArrayList<MyOrderChildBean>();
	private ChoosePayGoodAdapter<MyOrderChildBean> mAdapter;

	public ChoosePayShopAdapter(Context context, List<T> datas,
			View.OnClickListener listener) {
		super(context, datas);
		this.shoplist = (List<MyOrderMainBean>) datas;
		this.listener = listener;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {

		viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
		viewHolder.lv1 = (ChildListView) converView.findViewById(R.id.lv_good);
		viewHolder.tv5= convertoTextView(converView,R.id.tv_freight);
		viewHolder.ll1 = convertoLinearLayout(converView,
				R.id.ll_choose_coupon);
		viewHolder.ll2 = convertoLinearLayout(converView,
				R.id.ll_coupon);
		viewHolder.cb1 = convertoCheckBox(converView, R.id.cb_is_coupon);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_little_sum);
		

		viewHolder.tv3 = convertoTextView(converView, R.id.tv_coupon_name);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_coupon_price);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_order_shopname, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		MyOrderMainBean shopBean = shoplist.get(position);
		// getItems must hold at least one item, because the shop name and freight are both taken
		// from index 0.
		viewHolder.tv1.setText(shopBean.getItems().get(0).getItemInfo().getCompanyName());
		// Freight must parse as a double; otherwise parseDouble throws NumberFormatException, and
		// nothing here catches it.
		viewHolder.tv5.setText("运费： ￥" + Commons
				.getPriceSum(Double.parseDouble(shopBean.getItems().get(0).getItemInfo().getFreight())));
		goodlist = shopBean.getItems();
		mAdapter = new ChoosePayGoodAdapter<MyOrderChildBean>(context, goodlist);
		viewHolder.lv1.setAdapter(mAdapter);
		mAdapter.refresh();
		// The height is measured only after the adapter is set and refreshed, so the nested
		// ChildListView is sized to this shop's items.
		MyApplication.setListViewHeightBasedOnChildren(viewHolder.lv1);
		viewHolder.tv2.setText(shopBean.getBillAtm() + "元");

		if (shopBean.getCouponName() != null)
			viewHolder.tv3.setText(shopBean.getCouponName());

		// A null coupon amount leaves tv4 untouched, an empty one clears it, and any other value
		// is shown with the 优惠 ¥ prefix.
		if (shopBean.getCouponAtm() != null)
			if (shopBean.getCouponAtm().equals("")) {

				viewHolder.tv4.setText("");
			} else {

				viewHolder.tv4.setText("优惠 ¥" + shopBean.getCouponAtm());
			}

		if (listener != null)

			viewHolder.ll1.setOnClickListener(listener);
		// Only an isCheck of exactly "1" shows the coupon row and ticks the box. A null or any
		// other value hides the row and unticks the box.
		if (shopBean.getIsCheck() != null
				&& shopBean.getIsCheck().equals("1")) {
			viewHolder.ll2.setVisibility(View.VISIBLE);
			viewHolder.cb1.setChecked(true);

		} else {

			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.cb1.setChecked(false);

		}
		
	}

}
