/*
 * Shows a list of coupons as wide images, each with an optional stamp overlay for used or expired
 * state, by filling in MyBaseAdapter's hooks. getLayout inflates the row, initViewChild binds the
 * two image views into the ViewHolder, and configViewData fills them for each position.
 */
package com.telterel.jindun.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.homepage.bean.CouponBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter<T> extends MyBaseAdapter<T> {

	List<CouponBean> list;
	DisplayImageOptions options;

	public CouponAdapter(Context context, List<T> datas ) {
		super(context, datas);
		// The data list must be an ArrayList of CouponBean, or this cast throws when the adapter
		// is built.
		list = (ArrayList<CouponBean>) datas;
		// One placeholder drawable serves for loading, empty URL and failure; images are cached in
		// memory and on disk and start loading after 100 ms.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading1)
				.showImageForEmptyUri(R.drawable.cacheloading1)
				.showImageOnFail(R.drawable.cacheloading1)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100).build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
	     viewHolder.iv1=convertoImage(converView, R.id.image);
	     viewHolder.iv2=convertoImage(converView, R.id.iv_state);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.public_image_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try{
		CouponBean b=list.get(position);
		ViewGroup.LayoutParams para=viewHolder.iv1.getLayoutParams();
		// Image width is MyBaseActivity.getWidth minus 40, e.g. 1080 gives 1040.
		para.width=MyBaseActivity.getWidth(context)-40;
		viewHolder.iv1.setLayoutParams(para);
 		MyApplication.Imageload(b.getImage(), viewHolder.iv1, options);
		String state=b.getState();
		// "100" shows the used stamp, "-1" the expired stamp and "1" hides it; any other value
		// keeps what the recycled view last showed.
		if(state.equals("100")){
			viewHolder.iv2.setImageResource(R.drawable.coupons_used);
			viewHolder.iv2.setVisibility(View.VISIBLE);
		}else if(state.equals("-1")){
			viewHolder.iv2.setImageResource(R.drawable.coupons_outofdate);
			viewHolder.iv2.setVisibility(View.VISIBLE);
		}else if(state.equals("1")){
			viewHolder.iv2.setVisibility(View.INVISIBLE);
		}
		}catch(Exception e){
			
		}
	}
}
