/*
 * Binds a list of HeadImageBean items to square picture cells. Each cell is inflated from
 * item_headimage, and its circular image, name text and container are looked up once per holder.
 * Each position then sizes the container and loads the bean's URL into the image; the name is set
 * but hidden, so only the picture shows.
 */
package com.telterel.jindun.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.telterel.jindun.setting.bean.HeadImageBean;

import java.util.ArrayList;
import java.util.List;

public class HeadImageAdapter<T> extends MyBaseAdapter<T> {

	List<HeadImageBean> list;
	public HeadImageAdapter(Context context,List<T> datas) {
		super(context, datas);
		// The base adapter's list is viewed here as HeadImageBean, so datas must be an ArrayList
		// of that type for the cast and later reads to work.
		this.list=(ArrayList)datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1=(CircularImage)converView.findViewById(R.id.iv_head_image);
		viewHolder.tv1=convertoTextView(converView, R.id.tv_head_name);
		viewHolder.rl1=(RelativeLayout) converView.findViewById(R.id.rl_image);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_headimage, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try{
			HeadImageBean bean=list.get(position);
			ViewGroup.LayoutParams para=viewHolder.rl1.getLayoutParams();
			// The side is a quarter of the screen width, so a 1080-pixel-wide screen gives a 270
			// by 270 cell.
			para.width=MyBaseActivity.getWidth(context)/4;
			para.height=MyBaseActivity.getWidth(context)/4;
			
			viewHolder.rl1.setLayoutParams(para);
			MyApplication.Imageload(bean.getURL(), viewHolder.iv1);
			viewHolder.tv1.setText(bean.getName());
			viewHolder.tv1.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
		
	}
	

}
