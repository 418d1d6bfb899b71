/*
 * Shows the user's collected posts as rows with a large image whose height follows the screen
 * width, the title, a like figure, the publish date and a fixed like icon. getLayout and
 * initViewChild build the row and keep its views in the ViewHolder, while configViewData reads
 * each post from the page field and fills them.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏适配器
 * 
 * 
 */
public class CollectionAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "CollectionAdapter";

	DisplayImageOptions options;
	/**
	 * The same list object as datas, seen as ArrayList of PageBean; the constructor cast throws
	 * ClassCastException unless an ArrayList is passed.
	 */
	ArrayList<PageBean> page;

	public CollectionAdapter(Context context, List<T> datas) {
		super(context, datas);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.cacheloading)
				.showImageOnFail(R.drawable.cacheloading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100).build();
		// Because this is a cast rather than a copy, changes made to datas also show through page.
		this.page = (ArrayList<PageBean>) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.imageView2);
		viewHolder.iv2 = convertoImage(converView, R.id.iv_image);
		viewHolder.connt = convertoTextView(converView, R.id.textView2);
		viewHolder.num = convertoTextView(converView, R.id.num);
		viewHolder.data = convertoTextView(converView, R.id.data);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.activity_fourumpage_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕尺寸

			int width = MyBaseActivity.getWidth(context);// 宽度
			int height = MyBaseActivity.getHeight(context);// 高度

			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.iv1
					.getLayoutParams(); // 取图片控件当前的布局参数

			// On a 1080-pixel-wide screen the image becomes 1080 / 2 - 20 = 520 pixels tall; the
			// image must sit in a LinearLayout for the cast above.
			linearParams.height = (width) / 2 - 20;// 控件的高设为屏幕宽度的一半减20

			viewHolder.iv1.setLayoutParams(linearParams); // 使设置好的布局参数应用到图片控件
			PageBean bean = page.get(position);
			viewHolder.connt.setText(bean.getTitle());
			viewHolder.num.setText(bean.getClickALike());
			viewHolder.data.setText(bean.getPublicDate());

			MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1, options);

			// The like icon is reset to its unclicked drawable on every bind, so a recycled row
			// never keeps a previous state.
			viewHolder.iv2.setImageResource(R.drawable.good_point_noclick);

		} catch (Exception ex) {
			// Any failure while binding is logged and the row keeps whatever was set before it.
			Log.e(TAG, ex.toString());
		}

	}

}
