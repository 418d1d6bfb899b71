/*
 * Binds a bill's charge items to rows showing the charge name and the total amount in 元, plus the
 * unit price and "× quantity" when a price is present. Items are cast to DetailInfoBean, and any
 * error while binding a row is only logged.
 */
package com.telterel.jindun.communityservices.bill.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.communityservices.bill.bean.DetailInfoBean;

import java.util.List;

public class DetailAdapter<T> extends MyBaseAdapter<T> {

	private final String TAG = "DetilAdapter";
	
	public DetailAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.chargename);
		viewHolder.tv2 = convertoTextView(converView, R.id.price);
		viewHolder.tv3 = convertoTextView(converView, R.id.number);
		viewHolder.tv4 = convertoTextView(converView, R.id.allpaid);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.detail_list_item,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, final int position) {
		try {
			viewHolder.tv1.setText(((DetailInfoBean) datas.get(position))
					.getChargeName());
			// A null ATM becomes the text "null元", because string concatenation turns null into
			// "null".
			viewHolder.tv4.setText(((DetailInfoBean) datas.get(position))
					.getATM() + "元");
			// A price equal to the text "null" clears the unit-price and quantity columns.
			// A price that is an actual
			// null throws, and the error is only logged.
			if (!((DetailInfoBean) datas.get(position)).getPrice().equals(
					"null")) {
				// For a price "12" and quantity "3", the row shows "12元" and " × 3".
				viewHolder.tv2.setText(((DetailInfoBean) datas.get(position))
						.getPrice() + "元");
				viewHolder.tv3.setText(" × "
						+ ((DetailInfoBean) datas.get(position)).getQuantity());
			} else {
				// Both columns are cleared explicitly, so a recycled row never keeps a price or
				// quantity from a previous item.
				viewHolder.tv2.setText("");
				viewHolder.tv3.setText("");
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
