/*
 * Fills help-list rows from UserHelpBean items: each row shows a type name, a description and an
 * icon. The icon is loaded through the app's image loader with one set of display options built in
 * the constructor. A row whose image string is empty has its icon hidden.
 */
package com.telterel.jindun.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.setting.bean.UserHelpBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class UserHelpAdapter<T> extends MyBaseAdapter<T> {

	List<UserHelpBean> list;
	DisplayImageOptions options;
	public UserHelpAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The base list is viewed here as UserHelpBean, so datas must be an ArrayList of that
		// type.
		list=(ArrayList) datas;
		// One options object serves every row, so all icons share the same loading and failure
		// placeholder, memory and disk caching, EXIF rotation and stretch-to-fit scaling.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.cacheloading)		//加载时的默认图
		.showImageForEmptyUri(R.color.white)
		.showImageOnFail(R.drawable.cacheloading)
		.cacheInMemory(true)			//设置内存缓存
		.cacheOnDisc(true)				//设置硬盘缓存
		.considerExifParams(true)		//按EXIF信息旋转
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.delayBeforeLoading(100)			//加载前的延迟
		.build();	
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1=convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2=convertoTextView(converView, R.id.tv_content);
		viewHolder.iv1=convertoImage(converView, R.id.iv_icon);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_user_help, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try{
			UserHelpBean bean=list.get(position);
			viewHolder.tv1.setText(bean.getTypeName());
			viewHolder.tv2.setText(bean.getTypeDesc());
			if(bean.getImage().equals("")){
				viewHolder.iv1.setVisibility(View.GONE);
			}
			// The load is still requested when the image string is empty; the options then assign
			// the white empty-URI drawable to the already hidden view.
			MyApplication.Imageload(bean.getImage(), viewHolder.iv1, options);
		}catch(Exception e){
			
		}
		
	}

}
