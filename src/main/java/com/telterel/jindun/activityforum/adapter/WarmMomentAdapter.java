/*
 * Binds PageBean items to rows with a title, content text, an image and a comment count, and lets
 * a caller handle taps on two clickable areas of each row. The listener given to the constructor
 * is attached in configViewData, which reads the views stored by initViewChild and casts each item
 * in datas to PageBean. refresh redraws the list from datas.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class WarmMomentAdapter<T> extends MyBaseAdapter<T> {

	private final String TAG = "WarmMomentAdapter";
	/**
	 * May be null; then no click listener is attached to the rows.
	 */
	private final View.OnClickListener listener;

	DisplayImageOptions options;

	public WarmMomentAdapter(Context context, List<T> datas, View.OnClickListener listener) {

		super(context, datas);
		this.listener = listener;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.cacheloading).showImageOnFail(R.drawable.cacheloading)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).delayBeforeLoading(100)
				.build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.warmmoment_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.warmmoment_content);
		viewHolder.iv1 = convertoImage(converView, R.id.warmmoment_img);
		viewHolder.tv3 = convertoTextView(converView, R.id.goodpoint_num);
		viewHolder.tv4 = convertoTextView(converView, R.id.comment_num);
		viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.good_point);
		viewHolder.ll2 = (LinearLayout) converView.findViewById(R.id.comment);
	}

	@Override
	public View getLayout() {

		return LayoutInflater.from(context).inflate(R.layout.warmmoment_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		try {

			viewHolder.tv1.setText(((PageBean) datas.get(position)).getTitle());
			viewHolder.tv2.setText(((PageBean) datas.get(position)).getContent());
			// The count is wrapped in parentheses by string concatenation: "5" becomes "(5)", and
			// a null count becomes "(null)".
			viewHolder.tv4.setText("(" + ((PageBean) datas.get(position)).getCommentCount() + ")");
			MyApplication.Imageload(((PageBean) datas.get(position)).getImgSamll(),  viewHolder.iv1, options);

			if (listener != null) {
				// One listener serves both areas; the tapped layout arrives as its argument, so
				// the listener can tell them apart by the view's id.
				viewHolder.ll1.setOnClickListener(listener);
				viewHolder.ll2.setOnClickListener(listener);
			}
		

		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	@Override
	public void refresh() {
		// Asks the attached list to redraw from the current datas.
		notifyDataSetChanged();

	}
}
