package com.telterel.jindun.youngandoldservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.youngandoldservice.bean.ChildListBean;

import java.util.List;

/**
 * 把我设为监护人的亲属: 姓名和手机号
 */
public class ChildListAdapter<T extends ChildListBean> extends MyBaseAdapter<T> {

	public ChildListAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_youngandelder, null);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_tel);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		ChildListBean bean = datas.get(position);
		viewHolder.tv1.setText(bean.getName());
		viewHolder.tv2.setText(bean.getMobile());
	}
}
