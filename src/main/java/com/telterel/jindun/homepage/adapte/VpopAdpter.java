/*
 * Fills MyBaseAdapter's hooks for one forum section per row: getLayout inflates the row,
 * initViewChild stores its icon and name views in the ViewHolder, and configViewData binds the
 * ForumBean at the given position to them.
 */
package com.telterel.jindun.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.homepage.bean.ForumBean;

import java.util.ArrayList;

/**
 * The forum sections offered in the "post to" popup: icon and section name.
 */
public class VpopAdpter extends MyBaseAdapter<ForumBean> {

	public VpopAdpter(Context context, ArrayList<ForumBean> datas) {
		super(context, datas);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.activity_homepage_right_ft_popup_item, null);
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		// iv1 and tv1 are the holder slots that configViewData fills later, so both IDs must exist
		// in the row layout.
		viewHolder.iv1 = convertoImage(converView, R.id.ltimage);
		viewHolder.tv1 = convertoTextView(converView, R.id.name);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		ForumBean bean = datas.get(position);
		MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1);
		viewHolder.tv1.setText(bean.getForumsTypeName());
	}
}
