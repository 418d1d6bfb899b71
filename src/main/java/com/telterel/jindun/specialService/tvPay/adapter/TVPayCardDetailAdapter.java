/*
 * Binds each TVPayBean to an item_tv_pay_detail row showing card kind, card number, end date and
 * days left. Today is compared with the charging end time of the first detail entry. Expired cards
 * get the stop badge and a grey background. Other cards get a white background, plus the done
 * badge when their state is "100". Each bind reports the row's status to the hosting
 * TVPayDetailActivity through setOutOfDate, so context must be that activity.
 */
package com.telterel.jindun.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.tvPay.activity.TVPayDetailActivity;
import com.telterel.jindun.specialService.tvPay.bean.TVPayBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TVPayCardDetailAdapter<T> extends MyBaseAdapter<T> {

	private List<TVPayBean> list;


	public TVPayCardDetailAdapter(Context context, List<T> datas) {

		super(context, datas);
		list = (ArrayList<TVPayBean>) datas;
		
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {

		viewHolder.tv1 = convertoTextView(converView, R.id.tv_card_no);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_card_day);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_card_date);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_card_name);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_stop);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_bg);
		
	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.item_tv_pay_detail, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		// Any exception, such as an unparseable end time or an empty detail list, ends binding
		// silently. The remaining views keep whatever they last showed, possibly from a recycled
		// row.
		try {
			TVPayBean bean = list.get(position);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting and reparsing drops the time of day, so now is midnight today and
			// compares with end on whole days.
			Date now = df.parse(df.format(new Date()));
			Date end = df.parse(bean.getDetailInfo().get(0).getChargingEndTime());
			
			// One is added so that a card ending today still counts its last day: if daysBetween
			// gives 0, the row shows 1 day left.
			final int day = Commons.daysBetween(now, end)+1;
			
			// Expired rows show a fixed 0 days instead of the computed day value.
			if (Commons.compareDate(now, end)) {
				viewHolder.iv1.setBackgroundResource(R.drawable.tv_stop);
				viewHolder.iv1.setVisibility(View.VISIBLE);
				viewHolder.ll1.setBackgroundResource(R.drawable.popup_borad_gray);
				((TVPayDetailActivity)context).setOutOfDate(position,"0");
				viewHolder.tv2.setText("剩余天数：0天");
			} else {
				viewHolder.iv1.setVisibility(View.GONE);
				viewHolder.ll1.setBackgroundResource(R.drawable.popup_borad_while);
				if (bean.getState().equals("100")) {
					viewHolder.iv1.setVisibility(View.VISIBLE);
					viewHolder.iv1.setBackgroundResource(R.drawable.tv_done);
				} else{
					viewHolder.iv1.setVisibility(View.GONE);
				}
				

				((TVPayDetailActivity)context).setOutOfDate(position,"1");
				viewHolder.tv2.setText("剩余天数："+day+"天");
			}
			
			if (bean.getDetailInfo().get(0).getCardType().equals("1")) {
				viewHolder.tv4.setText("主卡");
			} else {
				viewHolder.tv4.setText("副卡");
			}
			viewHolder.tv1.setText("卡号："+bean.getDetailInfo().get(0).getCardNo());
			viewHolder.tv3.setText("截止日期："+bean.getDetailInfo().get(0).getChargingEndTime());
		} catch (Exception e) {
		}
		
	}
	
	
}
