/*
 * Binds each activity to one row of item_activity_main: initViewChild stores the row's text and
 * image views in a ViewHolder, and configViewData fills them from the bean at the given position.
 * The constructor computes the banner size once from the screen width, so every row's banner gets
 * the same dimensions.
 */
package com.telterel.jindun.activityforum.activityforum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.activityforum.bean.ActivityBean;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityMainAdapter<T> extends MyBaseAdapter<T>{

	private List<ActivityBean> list;
	
	private int width=0;
	private int height=0;
	
	public ActivityMainAdapter(Context context, List<T> data) {
		super(context, data);
		// A cast of the passed list, so list and the base class's data are one object and the
		// caller's in-place changes show here; data must be an ArrayList of ActivityBean.
		list=(ArrayList)data;
		width=MyBaseActivity.getWidth(context)-Commons.dp2px(20, context);
		// Screen width less 20dp, at a 7:4 ratio: with a 1080 px screen and dp2px(20) of 60, width
		// is 1020 and height 1020*4/7 = 582 after integer division.
		height=width*4/7;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1=convertoTextView(converView, R.id.tv_title);
		viewHolder.tv2=convertoTextView(converView, R.id.tv_public_man);
		viewHolder.tv3=convertoTextView(converView, R.id.tv_time);
		viewHolder.tv4=convertoTextView(converView,R.id.tv_number);
		viewHolder.iv1=convertoImage(converView, R.id.iv_bg);
		viewHolder.iv2=convertoImage(converView, R.id.iv_progress);
		viewHolder.iv3=convertoImage(converView, R.id.iv_head_image);
	}
	
	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_activity_main, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		
		try {
			ActivityBean bean=list.get(position);
			
			String type="";
			// usertype must be a numeric string; otherwise parseInt throws, the catch prints it
			// and this row's views are not filled.
			switch (Integer.parseInt(bean.getUsertype())) {
			case 6:											//6表示物业管理处
				type="物业管理处";
				break;
			case 0:											//0表示自己
				type=context.getResources().getString(R.string.app_name);
				break;
			case 1044:										//1044表示商户、
				type="商户";
				break;
			default:
				// Any code other than 6, 0 or 1044 shows as an individual.
				type="个人";								//默认值为个人
				break;
			}
			
			viewHolder.tv1.setText(bean.getTitle());		
			viewHolder.tv2.setText("发起人："+type+" -- "+bean.getBillusername());
			viewHolder.tv3.setText("活动时间："+bean.getStarttime()+"-"+bean.getEndtime());
			viewHolder.tv4.setText(bean.getCount());
			
			viewHolder.iv1.setLayoutParams(Commons.getParams(width, height, viewHolder.iv1));
			
			MyApplication.Imageload(bean.getImage(), viewHolder.iv1, Commons.getOptions(R.drawable.bg_activity, R.drawable.bg_activity, R.drawable.bg_activity));
			MyApplication.Imageload(bean.getHeadimg(), viewHolder.iv3, Commons.getOptions(R.drawable.my_image, R.drawable.my_image, R.drawable.my_image));
			
			// Only "0" and "1" get their own badges; every other value, including "-2", gets the
			// ended badge. A null state throws here after the text and images are already set.
			String state=bean.getState();
			if(state.equals("0")){
				viewHolder.iv2.setImageResource(R.drawable.activity_sign_verify);
			}else if (state.equals("1")) {
				viewHolder.iv2.setImageResource(R.drawable.activity_sign_doing);
			}else {
				viewHolder.iv2.setImageResource(R.drawable.activity_sign_end);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
