/*
 * Lists nearby shops, showing each shop's name, address, distance in km, logo image and a star
 * rating bar. The review count text and the rating progress are fixed in this code rather than
 * read from the bean. Any exception while binding a row is caught and printed, which leaves that
 * row partly filled.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.NearByShopBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NearByShopAdapter<T> extends MyBaseAdapter<T> {

	private List<NearByShopBean> list;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	public NearByShopAdapter(Context context, List<T> datas) {
		super(context, datas);
		this.list = (List<NearByShopBean>) datas;
		// Shows the cacheloading drawable first and uses default_nearby for the other two image
		// states passed to Commons.getOptions.
		options = Commons.getOptions(R.drawable.cacheloading,
				R.drawable.default_nearby, R.drawable.default_nearby);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_content_number);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_address);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_distance);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.rtb = (RatingBar) converView.findViewById(R.id.rb_star);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_near_by_shop,
				null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			NearByShopBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getCompanyname());
			viewHolder.tv2.setText("12个评价");
			viewHolder.tv3.setText(bean.getLinkaddress());
			// The distance is shown exactly as the bean returns it with "km" appended; no rounding
			// or unit conversion happens here.
			viewHolder.tv4.setText(bean.getDistance() + "km");
			// Every shop gets the same progress value of 10.
			viewHolder.rtb.setProgress(10);
			MyApplication.Imageload(bean.getLogo(), viewHolder.iv1, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
