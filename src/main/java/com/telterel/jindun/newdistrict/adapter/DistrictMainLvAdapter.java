/*
 * RecyclerView adapter for the mall's recommended items. Each item is one image, full screen width
 * and two fifths of that width high. A click on the image is reported to the inherited
 * onRecyclerViewListener with the bound position. Items come from mItemLists and the context from
 * mContext, both inherited from BaseRecyclerAdapter.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.BaseRecyclerAdapter;
import com.telterel.jindun.newdistrict.bean.DistrictMainList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;

public class DistrictMainLvAdapter extends BaseRecyclerAdapter<DistrictMainList, DistrictMainLvAdapter.MyViewHolder> {

	/**
	 * Built only by the two-argument constructor, which passes cacheloading1 for all three
	 * placeholder arguments.
	 */
	DisplayImageOptions options;

	public DistrictMainLvAdapter(Context context) {
		super(context);
	}

	public DistrictMainLvAdapter(Context mContext, LinkedList<DistrictMainList> mItemLists) {
		super(mContext, mItemLists);
		options = Commons.getOptions(R.drawable.cacheloading1, R.drawable.cacheloading1, R.drawable.cacheloading1);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_district_recommend, null);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		try {

			DistrictMainList bean = mItemLists.get(position);
			int width = MyBaseActivity.getWidth(mContext);
			// For a width of 1080, the height is 1080 / 5 * 2 = 432.
			int height = width / 5 * 2;
			Commons.getParams(width, height, holder.iv_good);
			MyApplication.Imageload(bean.getImageUrl(), holder.iv_good, options);
			// A new listener is created on each bind, so the click carries the position of this
			// bind.
			holder.iv_good.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRecyclerViewListener.onItemClick(v, position);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		/** 主展示图片 */
		ImageView iv_good;
		int position;

		public MyViewHolder(View view) {
			super(view);
			iv_good = (ImageView) view.findViewById(R.id.iv_good);
		}

		/**
		 * The holder's own handler checks the listener for null and reports the holder's position
		 * field.
		 */
		@Override
		public void onClick(View v) {
			if (onRecyclerViewListener != null) {
				onRecyclerViewListener.onItemClick(v, position);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			return false;
		}

	}
}
