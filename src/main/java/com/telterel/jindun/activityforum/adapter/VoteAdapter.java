/*
 * Binds PageBean items to rows showing an image, a title, a comment count and a date.
 * initViewChild keeps the four views in the ViewHolder, and configViewData sizes the image from
 * the screen width and fills the views from the bean at the position. The image options built in
 * the constructor are shared by every row.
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

public class VoteAdapter<T> extends MyBaseAdapter<T> {

	private final String TAG = "VoteAdapter";

	/**
	 * The base class's datas cast to a PageBean list; configViewData reads items from here, so
	 * datas must hold PageBean objects.
	 */
	ArrayList<PageBean> page;
	DisplayImageOptions options;

	public VoteAdapter(Context context, List<T> datas) {

		super(context, datas);
		// While loading, the row shows one placeholder; an empty address or a failed load shows
		// another.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.voteloading).showImageOnFail(R.drawable.voteloading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).delayBeforeLoading(100)
				.build();
		page = (ArrayList) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.imageView2);
		viewHolder.connt = convertoTextView(converView, R.id.textView2);
		viewHolder.num = convertoTextView(converView, R.id.num);
		viewHolder.data = convertoTextView(converView, R.id.data);
	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.activity_fourumpage_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		try {
			
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			int width = MyBaseActivity.getWidth(context);
			int height = MyBaseActivity.getHeight(context);

			// The cast requires the image's parent in activity_fourumpage_item to be a
			// LinearLayout; otherwise a ClassCastException is logged and the rest of the row is
			// not filled.
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) viewHolder.iv1.getLayoutParams();
			
			// Image height is half the screen width less 20 pixels, using integer division: a
			// 1080-pixel-wide screen gives 540 - 20 = 520, and 1081 gives the same.
			para.height = width / 2 -20;

			viewHolder.iv1.setLayoutParams(para);

			PageBean bean = page.get(position);

			viewHolder.connt.setText(bean.getTitle());
			viewHolder.num.setText(bean.getCommentCount());
			viewHolder.data.setText(bean.getPublicDate());

			MyApplication.Imageload(bean.getImgSamll(),  viewHolder.iv1, options);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}
}
