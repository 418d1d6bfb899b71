/*
 * Binds each PageBean of a forum list to one row of item_forum_normal. initViewChild stores the
 * row's image, four text views and a layout in the ViewHolder, and configViewData fills them from
 * the bean at the given position. It reads the same list handed to the base adapter, so callers
 * change that list and notify.
 */
package com.telterel.jindun.activityforum.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class TravelForumAdapter<T> extends MyBaseAdapter<T> {

	private List<PageBean> list;
	private int type;
	DisplayImageOptions options;

	/**
	 * datas is cast to ArrayList<PageBean>, so the caller must pass an ArrayList of PageBean
	 * whatever T is; the image options pass one drawable for all three arguments.
	 */
	public TravelForumAdapter(Context context, List<T> datas) {
		super(context, datas);
		list = (ArrayList<PageBean>) datas;
		this.type = type;
		options = Commons.getOptions(R.drawable.cacheloading,
				R.drawable.cacheloading, R.drawable.cacheloading);

	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_like_num);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_collection_num);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_date);
		viewHolder.ll1 = convertoLinearLayout(converView, R.id.ll_number);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_forum_normal, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			PageBean bean = list.get(position);
			MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1,
					options);

			viewHolder.tv1.setText(bean.getTitle());
			viewHolder.tv2.setText(bean.getClickALike());
			viewHolder.tv3.setText(bean.getForumNum());
			// The ll_number layout is hidden on every row of this list.
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.tv4.setText(bean.getPublicDate());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
