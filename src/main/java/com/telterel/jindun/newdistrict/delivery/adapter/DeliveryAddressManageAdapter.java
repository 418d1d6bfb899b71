/*
 * Fills each delivery address row with the name, phone, a joined province-city-area-street address
 * and default markers. A flag fixed at construction picks one of two modes. In choosing mode the
 * default row shows a check icon and the arrow is hidden. In managing mode the arrow shows and the
 * check is hidden.
 */
package com.telterel.jindun.newdistrict.delivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.delivery.bean.DeliveryAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理adapter
 */

public class DeliveryAddressManageAdapter<T> extends MyBaseAdapter<T> {
	private List<DeliveryAddressBean> list;
	/**
	 * False selects choosing mode and true selects managing mode, as the branch in configViewData
	 * reads it.
	 */
	private boolean isChooseOrManage;
	public DeliveryAddressManageAdapter(Context context, List<T> datas, boolean isChooseOrManage) {
		super(context, datas);
		// The same data list is cast so positions match the superclass data, and each element is
		// assumed to be a DeliveryAddressBean.
		list=(ArrayList)datas;
		this.isChooseOrManage=isChooseOrManage;
	}

	
	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_tel);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_default);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_address);
		viewHolder.iv1=convertoImage(converView, R.id.iv_choose);
		viewHolder.iv2=convertoImage(converView, R.id.iv_skip);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_delivery_address, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Any exception, such as a null default flag, is swallowed and leaves the row's views
		// unchanged.
		try{
			DeliveryAddressBean bean=list.get(position);
			viewHolder.tv1.setText(bean.getName());
			viewHolder.tv2.setText(bean.getMobile());
			viewHolder.tv4.setText(bean.getProvincename()+bean.getCityname()+bean.getAreaname()+bean.getAddress());
			if (!isChooseOrManage) {//如果是选择地址(非管理地址)
				if (bean.getIsdefault().equals("1")) {//默认地址
					viewHolder.tv3.setVisibility(View.VISIBLE);
					viewHolder.iv1.setVisibility(View.VISIBLE);
				} else {

					viewHolder.tv3.setVisibility(View.GONE);
					// INVISIBLE keeps the icon's space so rows stay aligned, unlike the GONE
					// default label.
					viewHolder.iv1.setVisibility(View.INVISIBLE);
				}
				viewHolder.iv2.setVisibility(View.GONE);
				
			}else{//如果是管理地址
				if (bean.getIsdefault().equals("1")) {//默认地址
					viewHolder.tv3.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv3.setVisibility(View.GONE);
				}
				viewHolder.iv1.setVisibility(View.GONE);
				viewHolder.iv2.setVisibility(View.VISIBLE);
			}

		}catch (Exception e){

		}

	}

}
