/*
 * Binds a list of bills to rows showing month, year, paid amount and payment status text, with the
 * status coloured by the bill's state. Items are cast to BillBean although the adapter is generic.
 * Any error while binding a row is only logged, and that row's views keep whatever they showed
 * before.
 */
package com.telterel.jindun.communityservices.bill.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.communityservices.bill.bean.BillBean;
import com.telterel.jindun.communityservices.bill.bean.DetailInfoBean;

import java.util.List;

public class BillAdapter<T> extends MyBaseAdapter<T> {

	public DetailInfoBean detailInfoBean;
	private final String TAG = "BillAdapter";

	public BillAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.month);
		viewHolder.tv2 = convertoTextView(converView, R.id.year);
		viewHolder.tv3 = convertoTextView(converView, R.id.pay);
		viewHolder.tv4 = convertoTextView(converView, R.id.unpay);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.bill_list_item,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		try {
			// The date string is cut by position. Characters 5–6 become the month and characters
			// 0–3 become "/" plus the year, so a value shaped "yyyy-MM-…" shows "MM" and "/yyyy".
			// A date shorter than 7 characters throws, and the error is logged.
			viewHolder.tv1.setText(((BillBean) datas.get(position)).getDate()
					.substring(5, 7));
			viewHolder.tv2.setText("/"
					+ ((BillBean) datas.get(position)).getDate().substring(0,
							4));
			viewHolder.tv3.setText(((BillBean) datas.get(position)).getATM());
			// Only a state of exactly "100" gives gray status text; any other value gives orange.
			// A null state throws and is logged.
			if (!((BillBean) datas.get(position)).getState().equals("100")) {
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.main_orange));
			} else {
				viewHolder.tv4.setTextColor(context.getResources().getColor(
						R.color.text_gray80));
			}
			viewHolder.tv4.setText(((BillBean) datas.get(position)).getDispay());
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}
}
