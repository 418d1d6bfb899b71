/*
 * Binds featured forum posts, cast from datas as PageBean, into rows showing title, content, a
 * comment count, publish date and a small image. getLayout inflates the row, initViewChild looks
 * up its four text views and image view into the ViewHolder, and configViewData writes one
 * position's values. Unlike the other adapters here, no try/catch surrounds the binding, so a bad
 * cast or null view fails the call.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 精选
 * 
 * 
 */
public class ChoicenessAdapter<T> extends MyBaseAdapter<T> {

	public ChoicenessAdapter(Context context, List<T> datas) {
		super(context, datas);
	}

	/**
	 * Same placeholder for loading, empty URI and failure; images are cached in memory and on
	 * disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.cacheloading)
			.showImageForEmptyUri(R.drawable.cacheloading)
			.showImageOnFail(R.drawable.cacheloading).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.delayBeforeLoading(100).build();

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_content);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_common_num);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_time);
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_forum_choiceness, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {

		viewHolder.tv1.setText(((PageBean) datas.get(position)).getTitle());
		viewHolder.tv2.setText(((PageBean) datas.get(position)).getContent());
		// The count is wrapped as 评论(n); a count of 5 shows 评论(5).
		viewHolder.tv3.setText("评论("
				+ ((PageBean) datas.get(position)).getCommentCount() + ")");
		viewHolder.tv4.setText(((PageBean) datas.get(position)).getPublicDate());
		// The small-image URL of the post is loaded asynchronously into iv1 with the options
		// above.
		MyApplication.Imageload(((PageBean) datas.get(position)).getImgSamll(),viewHolder.iv1, options);

	}

	@Override
	public void refresh() {
		this.notifyDataSetChanged();
	}

}
