/*
 * Binds each TVPayBean chosen for renewal to an item_tv_pay_inventory row. The row shows the card
 * kind, the card number, the days until the new end date stored by the renewal list, and a
 * unit-price label. The checkbox mirrors the static choosepay array of TVPayInventoryActivity by
 * position. Clicks write back through setCheck and then refresh the order number and name, so
 * context must be that activity. Main cards cannot be unchecked.
 */
package com.telterel.jindun.specialService.tvPay.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.tvPay.activity.TVPayDetailActivity;
import com.telterel.jindun.specialService.tvPay.activity.TVPayInventoryActivity;
import com.telterel.jindun.specialService.tvPay.bean.TVPayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TVPayInventoryAdapter<T> extends MyBaseAdapter<T> {

  

	/**
	 * Holds the notice dialog created when someone tries to uncheck a main card.
	 */
	private Dialog msgDialog;
	
	private List<TVPayBean> list;
	
	private TVPayInventoryActivity tvPayInventoryActivity;
	

	public TVPayInventoryAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList<TVPayBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_day);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_card_no);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_single_price);
		viewHolder.cb1 = convertoCheckBox(converView, R.id.checkBox2);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_top);
		viewHolder.ll2 = convertoLinearLayout(converView, R.id.ll_buttom);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay_inventory, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		
		try {
			final TVPayBean bean = list.get(position);
			
			
			// Only the first two rows, positions 0 and 1, show the top section. Later rows hide
			// it.
			if (position>1) {
				viewHolder.ll1.setVisibility(View.GONE);
			} else{
				viewHolder.ll1.setVisibility(View.VISIBLE);
			}
			
			if (bean.getDetailInfo().get(0).getCardType().equals("1")) {
				viewHolder.tv1.setText("主卡");
			} else {
				viewHolder.tv1.setText("副卡");
			}
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Reparsing today's formatted date zeroes the time, so days are counted from midnight.
			// Unlike the card detail view, no extra day is added.
			Date now = df.parse(df.format(new Date()));
			// getNewdate must be in yyyy-MM-dd form. A null or a different format throws, which
			// leaves the row partly bound.
			Date end = df.parse(bean.getNewdate());
			int day = Commons.daysBetween(now, end);
			
			viewHolder.tv2.setText("距离到期剩"+day+"天");
			viewHolder.tv3.setText(bean.getDetailInfo().get(0).getCardNo());
			// Follows the same rule as the renewal list: with isOnly set, non-main cards are
			// priced per month.
			if (TVPayDetailActivity.isOnly) {
				if (bean.getDetailInfo().get(0).getCardType().equals("1")) {
					viewHolder.tv4.setText(
							"￥"+bean.getDetailInfo().get(0).getPrice()+"×"+bean.getChooseYear()+"年");
				} else {
					// The yearly price divided by 12 is shown unformatted, e.g. "120" gives 10.0
					// while "100" gives 8.333333333333334.
					double sigleprice = Double.parseDouble(bean.getDetailInfo().get(0).getPrice()) / 12;
					viewHolder.tv4.setText(
							"￥"+sigleprice+"×"+bean.getChooseYear()+"月");
				}
			} else {
				viewHolder.tv4.setText(
						"￥"+bean.getDetailInfo().get(0).getPrice()+"×"+bean.getChooseYear()+"年");
			}
			// choosepay must hold at least as many entries as the list. A shorter array or a null
			// entry throws, and the checkbox setup is skipped.
			if (TVPayInventoryActivity.choosepay[position].equals("1")) {
				viewHolder.cb1.setChecked(true);
			} else {
				viewHolder.cb1.setChecked(false);
			}
			// This is a click listener rather than a change listener, so the state read below is
			// the one the click has already toggled to.
			viewHolder.cb1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isCheck = ((CheckBox) v).isChecked();
					if (isCheck) {
						((TVPayInventoryActivity) context).setCheck(position,"1");
						((TVPayInventoryActivity) context).setOrderNo();
						((TVPayInventoryActivity) context).setOrderName();
						// A white row background marks a selected card. A deselected secondary
						// card gets transparent_back instead.
						viewHolder.ll2.setBackgroundResource(R.color.white);
						
					} else {
						
						// the main card must stay selected for payment
						if (bean.getDetailInfo().get(0).getCardType().equals("1")) {
							// Re-checks the box the click just cleared, leaves choosepay
							// untouched, and shows a dialog explaining that the main card must be
							// paid.
							viewHolder.cb1.setChecked(true);
							msgDialog = MyBaseActivity.createMsgDialog(context, "温馨提示", "主卡不能取消支付","0", null, null);
							msgDialog.show();
						} else {
							
							((TVPayInventoryActivity) context).setCheck(position,"0");
							((TVPayInventoryActivity) context).setOrderNo();
							((TVPayInventoryActivity) context).setOrderName();
							viewHolder.ll2.setBackgroundResource(R.color.transparent_back);
						}
					}
				}
			});
		} catch (Exception e) {
		}
		
	}

	private String getTotalYear(String price,String count) {
		return Commons.getPriceSum(Double.parseDouble(price)*Integer.parseInt(count));
	}
	
	private String getTotalMonth(String price,String count) {
		return Commons.getPriceSum(Double.parseDouble(price)/12*Integer.parseInt(count));
	}

	
	
}
