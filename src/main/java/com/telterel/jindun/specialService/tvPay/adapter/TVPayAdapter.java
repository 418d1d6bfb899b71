/*
 * Binds each TVPayBean in the renewal list to an item_tv_pay row. It labels the card as main or
 * secondary, computes the charge and the renewal period from the first detail entry, and writes
 * the period end back into the bean. The count view gets the click listener passed in by the
 * caller. After every bind the hosting TVPayActivity is asked to recompute its price, so context
 * must be that activity.
 */
package com.telterel.jindun.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.tvPay.activity.TVPayActivity;
import com.telterel.jindun.specialService.tvPay.activity.TVPayDetailActivity;
import com.telterel.jindun.specialService.tvPay.bean.TVPayBean;

import java.util.ArrayList;
import java.util.List;

public class TVPayAdapter<T> extends MyBaseAdapter<T> {

  

	private String newdate;
	
	private List<TVPayBean> list;
	private TVPayDetailActivity tvPayDetailActivity;
	
	private View.OnClickListener listener;

	

	public TVPayAdapter(Context context, List<T> datas, View.OnClickListener listener) {

		super(context, datas);
		this.listener = listener;
		// The list must be an ArrayList of TVPayBean. The cast to ArrayList fails at once
		// otherwise, while a wrong element type only fails when a row is bound.
		list = (ArrayList<TVPayBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {

		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_year);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_time);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_total);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_yearormonth);
	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
	
		
		TVPayBean bean = list.get(position);
		// Only the first detail entry is read. Card type "1" is labelled as the main card and any
		// other value as a secondary card.
		if (bean.getDetailInfo().get(0).getCardType().equals("1")) {
			viewHolder.tv1.setText("主卡卡号："+bean.getDetailInfo().get(0).getCardNo());
		} else {
			viewHolder.tv1.setText("副卡卡号："+bean.getDetailInfo().get(0).getCardNo());
		}
		// With the shared isOnly flag set, main cards renew by years and other cards by months.
		// Without it every card renews by years. In each case chooseYear is the count.
		if (TVPayDetailActivity.isOnly) {
			if (bean.getDetailInfo().get(0).getCardType().equals("1")) {
				viewHolder.tv5.setText("年");
				viewHolder.tv4.setText("合计: "+"￥"+getTotalYear(bean.getDetailInfo().get(0).getPrice(), bean.getChooseYear()));
				newdate = Commons.getDate(bean.getDetailInfo().get(0).getChargingEndTime(), Integer.parseInt(bean.getChooseYear()), 0);
				viewHolder.tv3.setText(bean.getDetailInfo().get(0).getChargingEndTime()+ " ~ " +newdate);
				// The end date stored here is what the inventory adapter later reads back through
				// getNewdate.
				bean.setNewdate(newdate);
			} else {
				viewHolder.tv5.setText("月");
				viewHolder.tv4.setText("合计: "+"￥"+getTotalMonth(bean.getDetailInfo().get(0).getPrice(), bean.getChooseYear()));
				// Months go in the third argument of getDate, while years go in the second.
				newdate = Commons.getDate(bean.getDetailInfo().get(0).getChargingEndTime(), 0, Integer.parseInt(bean.getChooseYear()));
				viewHolder.tv3.setText(bean.getDetailInfo().get(0).getChargingEndTime()+ " ~ " +newdate);
				bean.setNewdate(newdate);
			}
			
		} else {
			viewHolder.tv5.setText("年");
			viewHolder.tv4.setText("合计: "+"￥"+getTotalYear(bean.getDetailInfo().get(0).getPrice(), bean.getChooseYear()));
			newdate = Commons.getDate(bean.getDetailInfo().get(0).getChargingEndTime(), Integer.parseInt(bean.getChooseYear()), 0);
			viewHolder.tv3.setText(bean.getDetailInfo().get(0).getChargingEndTime()+ " ~ " +newdate);
			bean.setNewdate(newdate);
		}
		
		
		viewHolder.tv2.setText(bean.getChooseYear());
		// Rows bound with a null listener get no click handler from this adapter.
		if (listener != null) {
			viewHolder.tv2.setOnClickListener(listener);
		}
		((TVPayActivity) context).setPrice();
	}

	private String getTotalYear(String price,String count) {
		
		// Example: price "120" and count "2" give 240.0 before getPriceSum formats it. Non-numeric
		// input throws NumberFormatException.
		return Commons.getPriceSum(Double.parseDouble(price)*Integer.parseInt(count));
	}
	
	private String getTotalMonth(String price,String count) {
		// Treats price as a yearly amount, so price "120" and count "3" give 120/12*3 = 30.0.
		return Commons.getPriceSum(Double.parseDouble(price)/12*Integer.parseInt(count));
	}

	
	
}
