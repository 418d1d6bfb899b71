/*
 * Binds a list of RepairBean repair orders to list rows. getView inflates or recycles a row, keeps
 * its child views in a ViewHolder stored in the row's tag, then fills in the status, time window,
 * title, text and image from the bean at that position. The adapter keeps the caller's list
 * reference, so callers change that list and then call refresh to redraw.
 */
package com.telterel.jindun.exampleRepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.exampleRepair.bean.RepairBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import util.MResource;

/**
 * 报修list适配
 * 
 */
public class RepairAdater extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<RepairBean> list;
	
	DisplayImageOptions options;

	public RepairAdater(Context context, List<RepairBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count is read straight from the caller's list, so a null list passed to the
		// constructor throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A null convertView means there is no row to reuse, so the layout and its child views are
		// looked up here by type and name through MResource. Recycled rows take the holder from
		// the tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(MResource.getIdByName(context,
					"layout", "repair_adapter_item"), null);

			holder.processing = (TextView) convertView.findViewById(
					MResource.getIdByName(context, "id", "processing"));// 报修状态
			holder.thetime = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "thetime"));
			holder.title = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "title"));
			holder.message = (TextView) convertView.findViewById(MResource
					.getIdByName(context, "id", "message"));
			holder.imageView1 = (ImageView) convertView.findViewById(MResource
					.getIdByName(context, "id", "imageView1"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final RepairBean repair = list.get(position);

		String Repair_processing = repair.getState();		
		// Joins the date, two spaces, the begin time, a dash and the end time. For date D with
		// begin 08:00 and end 10:00 this gives "D  08:00-10:00", and any null part prints as null.
		String Repair_thetime = repair.getOrderDate() + "  "
				+ repair.getOrderBeginTime() + "-" + repair.getOrderEndTime();		
		String Repair_title = repair.getTitle();
		String Repair_message = repair.getContect();

		// The options are rebuilt on every getView call and overwrite the shared field before
		// being passed to MyApplication.Imageload.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.chat_image_normal)// 设置正在加载时显示的图片或颜色
		.showImageForEmptyUri(R.drawable.zw)// 设置URL为空时显示的图片或颜色
		.showImageOnFail(R.drawable.zw)// 设置加载失败时显示的图片或颜色
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)//设置图片以如何的编码方式显示
		.delayBeforeLoading(100)//下载前的延迟时间
		.build();// 构建完成
		
		String status_1="已受理";
		String status_2="已受理>处理中";
		String status_3="已受理>处理中>已处理";
		String status_4="已受理>工单反馈>已完成";
		String status_5="已受理>处理中>已处理>已完成";
		
		// Throws NumberFormatException when State is null or not an integer.
		int state=Integer.parseInt(repair.getState());
		
		//1已受理   10~99处理中   99已处理  90工单反馈  100已完成
		
		if (state==1) {
			holder.processing.setText(status_1);
		}
		
		// The range check runs before the exact checks, so a later match overrides it. State 90
		// first gets status_2 here and then status_4 below, and 99 ends as status_3. A value that
		// matches no branch, such as 5 or 150, leaves the row's existing text unchanged.
		if (state>=10 && state<100) {
			holder.processing.setText(status_2);
		}
		
		if (state==100) {
			holder.processing.setText(status_5);
		}
		
		if (state==99) {
			holder.processing.setText(status_3);
		}
		
		if (state==90) {
			holder.processing.setText(status_4);
		}
		
		holder.thetime.setText(Repair_thetime);
		holder.title.setText(Repair_title);
		holder.message.setText(Repair_message);
		// 加载图片
		MyApplication.Imageload(repair.getImageUrl(), holder.imageView1, options);
		return convertView;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView processing;//报修状态
		TextView thetime;//工单时间
		ImageView imageView1;

		TextView title;
		TextView message;

		TextView acceptance;
		TextView processings;
		TextView complete;
		TextView completes;
	}
}
