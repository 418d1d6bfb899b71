/*
 * Binds Baidu map `PoiInfo` search results into list rows, showing each place's name, address and
 * a running number that continues across pages. The base adapter inflates a row with `getLayout`,
 * caches its three text views with `initViewChild`, then fills them per position in
 * `configViewData`. The element type must really be `PoiInfo`, whatever `T` is.
 */
package com.telterel.jindun.convenienceservices.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.List;

public class ConvenienceServicesAdapter<T> extends MyBaseAdapter<T>{
	private String TAG = "ConvenienceServicesAdapter";
	private int page;//当前页	
	public ConvenienceServicesAdapter(Context context, List<T> datas,int page) {
		super(context, datas);
		this.page=page;		
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.location_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.location);
		viewHolder.tv3 = convertoTextView(converView, R.id.location_num);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.convenience_services_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		PoiInfo infotemp=(PoiInfo) datas.get(position);
		Log.i(TAG, infotemp.name+infotemp.address+infotemp.city+infotemp.phoneNum+infotemp.postCode);
		viewHolder.tv1.setText(infotemp.name);
		viewHolder.tv2.setText(infotemp.address);
		// The number counts from 1 and adds ten per page, so position 0 on page 2 shows "21.".
		int temp=position+1+10*page;
		viewHolder.tv3.setText(temp+".");
	}

}
