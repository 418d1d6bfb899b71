/*
 * Lists previously entered TV card numbers, one string per row, in the public_item layout.
 * initViewChild caches the row's text view in the ViewHolder, and configViewData writes the string
 * at that position from the base adapter's datas.
 */
package com.telterel.jindun.specialService.tvPay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 输入过的电视卡号
 */
public class TVPayCardEditHistoryAdapter extends MyBaseAdapter<String> {

	public TVPayCardEditHistoryAdapter(Context context, List<String> datas) {
		super(context, datas);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.public_item, null);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_tel_name);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Strings are shown as given; a null entry shows as empty text.
		viewHolder.tv1.setText(datas.get(position));
	}
}
