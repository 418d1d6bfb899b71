/*
 * Adapter for the category list. Each row inflates public_item and shows the bean's type name in
 * tv1.
 */
package com.telterel.jindun.communityservices.telephone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.communityservices.telephone.bean.TelephoneBean;

import java.util.List;

public class TelephoneBookAdapter<T> extends MyBaseAdapter<T>
{
	List<TelephoneBean> list;

	public TelephoneBookAdapter(Context context, List<T> datas)
	{
		super(context, datas);
		// This is an unchecked cast made once so that configViewData can read typed beans, so T
		// must in practice be TelephoneBean.
		list = (List<TelephoneBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView)
	{
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_tel_name);
	}

	@Override
	public View getLayout()
	{
		return LayoutInflater.from(context).inflate(R.layout.public_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position)
	{
		try
		{
			// position comes from the base adapter; any exception here is swallowed, and the row
			// keeps whatever it showed before.
			TelephoneBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getTypeName());
		} catch (Exception e)
		{
		}
	}
}
