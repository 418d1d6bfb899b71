/*
 * Binds each TVPayHistoryBean to an item_tv_pay_history row. The row shows the card kind (card
 * type "1" as main, anything else as secondary), the card number, the amount, the bill date and
 * the renewed period.
 */
package com.telterel.jindun.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.tvPay.bean.TVPayHistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TVPayHistoryAdapter<T> extends MyBaseAdapter<T> {


	private List<TVPayHistoryBean> list;

	public TVPayHistoryAdapter(Context context, List<T> datas) {

		super(context, datas);
		// The list must be an ArrayList of TVPayHistoryBean, or the cast fails when the adapter is
		// built.
		list = (ArrayList<TVPayHistoryBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {

		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_card_no);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_total_price);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_renew_date);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_renew_time);
		
	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay_history, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		// An exception anywhere stops binding silently. If only the period parsing fails, tv1 to
		// tv4 are already set and tv5 keeps its previous text.
		try {
			TVPayHistoryBean bean = list.get(position);
			// The same yyyy/MM/dd pattern parses and reprints both charging times, so they must
			// already use slashes. Lenient parsing also pads single-digit months and days to two
			// digits.
			SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
				
			if (bean.getCardType().equals("1")) {
				viewHolder.tv1.setText("主卡");
			} else {
				viewHolder.tv1.setText("副卡");
			}
			viewHolder.tv2.setText("卡号："+bean.getCardNo());
			viewHolder.tv3.setText("合计："+bean.getAtm()+"元");
			viewHolder.tv4.setText("交易日期："+bean.getBilldate());
			viewHolder.tv5.setText("续费期限："+df.format(df.parse(bean.getChargingtime()))+" ~ "+df.format(df.parse(bean.getChargingendtime())));
		} catch (Exception e) {
		}
		
		
	}

	

}
