/*
 * Binds the rows of the mall's main list, each one a single image. The image is stretched to full
 * screen width, with a height of two fifths of that width, and is loaded through shared
 * DisplayImageOptions. The optional click listener from the constructor is attached to every
 * image.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.DistrictMainList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城下面主体
 * 
 * @param <T>
 * 
 */
public class DistrictMainAdapter<T> extends MyBaseAdapter<T> {

	ArrayList<DistrictMainList> page;
	View.OnClickListener listener;
	DisplayImageOptions options;
	/**
	 * Kept here for layout inflation and for the window service lookup in configViewData.
	 */
	private Context context;


	public DistrictMainAdapter(Context context,List<T> datas, View.OnClickListener listener) {
		super(context, datas);
		this.context = context;
		this.page = (ArrayList<DistrictMainList>) datas;
		this.listener = listener;
		// The loading, empty-URI and failure states all show cacheloading. Images are cached in
		// memory and on disc, EXIF orientation is honoured, and each image is stretched exactly to
		// the view. Loading starts after a 100 ms delay.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.cacheloading)
				.showImageOnFail(R.drawable.cacheloading)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100)
				.build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_good);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_district_main1, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {

			DistrictMainList bean = page.get(position);

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			ViewGroup.LayoutParams para1;
			para1 = viewHolder.iv1.getLayoutParams();
			para1.width = width;
			// Integer division runs first: a width of 1080 gives 1080 / 5 = 216, times 2 = 432.
			// Any remainder from the division by 5 is dropped, so a width of 1082 also gives 432.
			para1.height = width / 5 * 2;


			MyApplication.Imageload(bean.getImageUrl(), viewHolder.iv1, options);
			if (listener != null) {
				viewHolder.iv1.setOnClickListener(listener);

			}

		} catch (Exception e) {

		}
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

}
