/*
 * Binds encyclopedia posts into rows of a large image, title, comment count and publish date. The
 * constructor keeps datas as an ArrayList of PageBean in page, and configViewData sizes the image
 * from the screen width before filling the texts and loading the small image URL.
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
 * 知晓百科适配器
 * 
 *
 */
public class ForumPageAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "ForumPageAdapter";
	DisplayImageOptions options;
	 /**
	  * Same list object as datas; the constructor cast throws unless an ArrayList is passed.
	  */
	 ArrayList<PageBean> page;
	public ForumPageAdapter(Context context, List<T> datas) {
		super(context, datas);	
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.cacheloading)
		.showImageForEmptyUri(R.drawable.cacheloading)
		.showImageOnFail(R.drawable.cacheloading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.delayBeforeLoading(100).build();	
		this.page=(ArrayList<PageBean>) datas;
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
	    WindowManager wm = (WindowManager) context   
	            .getSystemService(Context.WINDOW_SERVICE);   //获取屏幕尺寸
	           
	        int width = MyBaseActivity.getWidth(context);// 宽度
	        int height = MyBaseActivity.getHeight(context);// 高度	                    
	        
	        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolder.iv1.getLayoutParams(); //取图片控件当前的布局参数
	        // Height is half the screen width minus 20, e.g. 720 / 2 - 20 = 340 on a
	        // 720-pixel-wide screen; the image must sit in a LinearLayout.
	        linearParams.height = (width)/2-20;// 控件的高设为屏幕宽度的一半减20	           
	        viewHolder.iv1.setLayoutParams(linearParams); //使设置好的布局参数应用到图片控件
		PageBean bean = page.get(position);
		viewHolder.connt.setText(bean.getTitle());
		// Shows the comment count where the collection adapter shows its like figure, using the
		// same row layout.
		viewHolder.num.setText(bean.getCommentCount());
		viewHolder.data.setText(bean.getPublicDate());
		MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1, options);
	} catch (Exception ex) {
		// Any failure while binding is logged and the rest of the row is left unset.
		Log.e(TAG, ex.toString());
	}
		
	}

}
