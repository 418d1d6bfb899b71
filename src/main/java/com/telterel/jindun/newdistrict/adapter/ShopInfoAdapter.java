/*
 * Inflates item_district_shop_info rows and caches their company text, name text and image views
 * in the shared holder; configViewData writes nothing into those views for any position.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.List;

public class ShopInfoAdapter<T> extends MyBaseAdapter<T> {

	public ShopInfoAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_company);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_name);
		viewHolder.iv3 = convertoImage(converView, R.id.iv_image);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_district_shop_info, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

	}

}
