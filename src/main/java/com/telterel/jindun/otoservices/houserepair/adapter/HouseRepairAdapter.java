/*
 * Binds repair orders to rows with these parts: a time range, a title, a message, an image, a pay
 * button (tv4) and a comment button (tv5). It also drives a progress track of seven views, tv6 to
 * tv12, from the order's numeric state. The constructor builds one set of image options that every
 * row reuses. The listener handed in receives clicks from both buttons. refresh rebinds the rows
 * from the shared list.
 */
package com.telterel.jindun.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.exampleRepair.bean.RepairBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class HouseRepairAdapter<T> extends MyBaseAdapter<T> {

	private List<RepairBean> list;
	DisplayImageOptions options;
	View.OnClickListener listener;

	public HouseRepairAdapter(Context context, List<T> datas,
			View.OnClickListener listener) {
		super(context, datas);
		this.list = (List<RepairBean>) datas;
		this.listener = listener;
		// The options are built once per adapter and passed to every row's image load in
		// configViewData.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading) // 加载图片等待时显示一个图片
				.showImageForEmptyUri(R.drawable.zw) // 对于空图片Uri显示一个图片
				.showImageOnFail(R.drawable.cacheloading) // 加载失败显示图片
				.cacheInMemory(true) // 设置缓存Memory
				.cacheOnDisc(true) // 设置缓存SD card
				.considerExifParams(true) // 判断文件头
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置等比例拉伸
				.delayBeforeLoading(100)// 下载前的延迟时间..
				.build(); // 应用设置

	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.thetime);
		viewHolder.tv2 = convertoTextView(converView, R.id.title);
		viewHolder.tv3 = convertoTextView(converView, R.id.message);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_topay);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_comment);
		viewHolder.iv1 = convertoImage(converView, R.id.imageView1);

		// 4种状态
		viewHolder.tv6 = convertoTextView(converView, R.id.unacceptance);
		viewHolder.tv7 = convertoTextView(converView, R.id.line1);
		viewHolder.tv8 = convertoTextView(converView, R.id.acceptance);
		viewHolder.tv9 = convertoTextView(converView, R.id.line2);
		viewHolder.tv10 = convertoTextView(converView, R.id.processing);
		viewHolder.tv11 = convertoTextView(converView, R.id.line3);
		viewHolder.tv12 = convertoTextView(converView, R.id.complete);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_house_repair, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// Any exception ends the binding at that point with no report, and the rest of the row
		// keeps its earlier content. Causes include a state that is not an integer, or a null
		// companyid, paystate or EvaluationType.
		try {
			RepairBean bean = list.get(position);
			String state = bean.getState();
			// Two spaces separate the date from the time range. For example, begin 09:00 and end
			// 11:00 give "<date>  09:00-11:00".
			String thetime = bean.getOrderDate() + "  "
					+ bean.getOrderBeginTime() + "-" + bean.getOrderEndTime();
			String title = bean.getTitle();
			String message = bean.getContect();
			String companyid = bean.getCompanyID();
			String paystate = bean.getPayState();
			String EvaluationType = bean.getEvaluationType();
			// A companyid of exactly "0" hides the pay button, and any other value shows it.
			if (companyid.equals("0")) {
				// 隐藏支付按钮
				viewHolder.tv4.setVisibility(View.GONE);
			} else {
				// 显示支付按钮
				viewHolder.tv4.setVisibility(View.VISIBLE);
			}
			// When the listener is null, neither button gets a click handler here.
			if (listener != null) {
				viewHolder.tv4.setOnClickListener(listener);
				viewHolder.tv5.setOnClickListener(listener);
			}

			// 0 - 10 表示未受理状态
			// 11 - 20 表示受理状态
			// 21 -30 表示完工状态
			// 31-99 暂时不管
			// 100 表示服务完成
			int states = Integer.parseInt(state);

			// 0-10 只显示未受理
			if (states >= 0 && states <= 10) {
				// Each range shows a longer prefix of tv6 to tv12. 0-10 shows tv6 only, 11-20 adds
				// tv7 and tv8, 21-30 adds tv9 and tv10, and 100 shows all seven. For example,
				// state 15 shows tv6, tv7 and tv8 and hides the rest.
				viewHolder.tv6.setVisibility(View.VISIBLE);
				viewHolder.tv7.setVisibility(View.GONE);
				viewHolder.tv8.setVisibility(View.GONE);
				viewHolder.tv9.setVisibility(View.GONE);
				viewHolder.tv10.setVisibility(View.GONE);
				viewHolder.tv11.setVisibility(View.GONE);
				viewHolder.tv12.setVisibility(View.GONE);
			}

			// 11-20 显示受理
			if (states > 10 && states < 21) {
				viewHolder.tv6.setVisibility(View.VISIBLE);
				viewHolder.tv7.setVisibility(View.VISIBLE);
				viewHolder.tv8.setVisibility(View.VISIBLE);
				viewHolder.tv9.setVisibility(View.GONE);
				viewHolder.tv10.setVisibility(View.GONE);
				viewHolder.tv11.setVisibility(View.GONE);
				viewHolder.tv12.setVisibility(View.GONE);

			}

			// 21-30 显示完工
			if (states > 20 && states < 31) {
				viewHolder.tv6.setVisibility(View.VISIBLE);
				viewHolder.tv7.setVisibility(View.VISIBLE);
				viewHolder.tv8.setVisibility(View.VISIBLE);
				viewHolder.tv9.setVisibility(View.VISIBLE);
				viewHolder.tv10.setVisibility(View.VISIBLE);
				viewHolder.tv11.setVisibility(View.GONE);
				viewHolder.tv12.setVisibility(View.GONE);
			}

			// 100服务完成 显示完成
			if (states == 100) {
				// States from 31 to 99, negative states and states above 100 match no branch, so
				// the track keeps the visibility it already had.
				viewHolder.tv6.setVisibility(View.VISIBLE);
				viewHolder.tv7.setVisibility(View.VISIBLE);
				viewHolder.tv8.setVisibility(View.VISIBLE);
				viewHolder.tv9.setVisibility(View.VISIBLE);
				viewHolder.tv10.setVisibility(View.VISIBLE);
				viewHolder.tv11.setVisibility(View.VISIBLE);
				viewHolder.tv12.setVisibility(View.VISIBLE);

			}

			// 显示评价按钮
			viewHolder.tv5.setVisibility(View.VISIBLE);

			viewHolder.tv2.setText(title);
			viewHolder.tv1.setText(thetime);
			viewHolder.tv3.setText(message);
			// The image loads with the options built in the constructor.
			MyApplication.Imageload(bean.getImageUrl(), viewHolder.iv1, options);
			// Only "0" and "100" set the pay text. Any other paystate leaves tv4's text as it was.
			if (paystate.equals("0")) {
				viewHolder.tv4.setText("去支付");
			}
			if (paystate.equals("100")) {
				viewHolder.tv4.setText("已支付");
			}
			// 10 表示未评论，其余表示已评论
			if (EvaluationType.equals("10")) {
				// Any value other than exactly "10" shows 已评价.
				viewHolder.tv5.setText("评价");
			} else {
				viewHolder.tv5.setText("已评价");
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void refresh() {
		// Rebinds the visible rows from the list as it now stands, so edits to the backing list
		// appear after this call.
		notifyDataSetChanged();
	}
}
