/*
 * Shows forum sections in a list. Each row has an image loaded through MyApplication.Imageload,
 * the section name, the first line of its newest content, its publish date and an optional notice
 * badge. Rows are recycled through the inner ViewHolder, so views are looked up only once per
 * inflated row. Notices come from a static list set by setlist; it is shared by all instances and
 * read at the same position as the forum list.
 */
package com.telterel.jindun.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.homepage.bean.ForumBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class HomePageadapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ForumBean> list;
	/**
	 * Static, so setlist replaces the notices for every adapter. When it is non-empty, it needs at
	 * least as many entries as the forum list, since getView indexes both by position.
	 */
	private static List<String> noticeList = new ArrayList<String>();
	private Context context;
	DisplayImageOptions options;

	public HomePageadapter(Context context, List<ForumBean> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.cacheloading)
		.showImageForEmptyUri(R.drawable.cacheloading)
		.showImageOnFail(R.drawable.cacheloading)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.delayBeforeLoading(100).build();
	}

	public static void setlist(List<String> list1) {
		noticeList = list1;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Returns no item; getView reads the list field directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_homepage_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ltimage);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.datatime = (TextView) convertView
					.findViewById(R.id.datatime);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.notice = (TextView) convertView
					.findViewById(R.id.tv_notice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ViewGroup.LayoutParams layoutparams = holder.imageView.getLayoutParams();

		ForumBean fb = list.get(position);
		String name = fb.getForumsTypeName();
		String imgurl = fb.getImgSamll();
		String newContent = fb.getNewContent();
		// Only the text before the first carriage return is shown, e.g. "A\rB" shows "A"; text
		// with no \r is shown whole.
		String[] split = newContent.split("\r");
		String content = split[0];
		String data = fb.getNewPublicDate();
		MyApplication.Imageload(imgurl, holder.imageView, options);
		holder.content.setText(content);
		holder.datatime.setText(data);
		holder.name.setText(name);
		// When the notice list is empty, the badge keeps whatever visibility the layout or the
		// recycled row last gave it.
		if (noticeList.size() > 0) {
			// The notice appears only for entries other than "0" and the string "null". Otherwise
			// it is hidden.
			if (!noticeList.get(position).equals("0")
					&& !noticeList.get(position).equals("null")) {
				holder.notice.setVisibility(View.VISIBLE);
				holder.notice.setText(noticeList.get(position));
			} else {
				holder.notice.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		TextView content;
		TextView datatime;
		TextView name;
		TextView notice;
	}

	public void refresh1() {
		if (list != null) {
			// Clearing also empties the caller's list, since the adapter keeps the same reference.
			list.clear();
		}
		notifyDataSetChanged();
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
