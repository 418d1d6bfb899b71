/*
 * Shows a list of image address strings as rows, each an image stretched to the screen width. The
 * constructor builds one shared set of image options; getLayout inflates the row, initViewChild
 * stores its image view in the ViewHolder, and configViewData reads that view back, so it relies
 * on initViewChild having run on the same holder.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * Same list object as the base class's datas, read as strings, so a position indexes both.
	 */
	private List<String> list;
	DisplayImageOptions options;

	public ImageAdapter(Context context, List<T> datas) {

		super(context, datas);
		list = (ArrayList) datas;
		// Loading, an empty address and a failed load all show the same placeholder; images are
		// cached in memory and on disk, and loading starts after 100 ms.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.cacheloading).showImageOnFail(R.drawable.cacheloading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).delayBeforeLoading(100)
				.build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = (convertoImage(converView, R.id.image));

	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.public_image_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		try {
			ViewGroup.LayoutParams para = viewHolder.iv1.getLayoutParams();
			para.width = MyBaseActivity.getWidth(context);
			viewHolder.iv1.setLayoutParams(para);
			MyApplication.Imageload(list.get(position),  viewHolder.iv1, options);
		} catch (Exception e) {
		}
    
	}
}
