/*
 * Shows comments on a forum page, each with a round avatar, commenter name, date and the comment
 * text. It extends BaseAdapter directly: getView inflates a row once, caches its four views in the
 * nested holder stored as the view tag, and on reuse reads the holder back before filling it from
 * the comment list.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.ForumCommentBean;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.homepage.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 评论
 * 
 */
public class ForumPagecontentAdapter extends BaseAdapter {

	/**
	 * Backing comments; getCount returns its size, so the list must not be null.
	 */
	private List<ForumCommentBean> list;
	private LayoutInflater inflater;
	private Context context;
	DisplayImageOptions options;

	public ForumPagecontentAdapter(Context context,
			List<ForumCommentBean> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.my_image)
				.showImageForEmptyUri(R.drawable.my_image)
				.showImageOnFail(R.drawable.my_image).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Lookups through the adapter give null and id 0 for every position; row data comes only from
	 * list.
	 */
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
		// A null convertView means no row to recycle, so a new one is inflated and its holder
		// attached as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.activity_forumpage_content_item, null);
			holder.toux = (CircularImage) convertView.findViewById(R.id.toux);
			holder.plname = (TextView) convertView.findViewById(R.id.plname);
			holder.rq = (TextView) convertView.findViewById(R.id.rq);
			holder.plcomm = (TextView) convertView.findViewById(R.id.plcomm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String img = list.get(position).getPublicUserImg();// 评论头像
		String uname = list.get(position).getPublicUserName();// 评论人用户名
		String data = list.get(position).getPublicDate();// 日期
		String conn = list.get(position).getContent();// 评论内容
		String title = list.get(position).getTitle();// 评论标题
		// A title becomes a prefix: title "Re" and content "ok" show as "Re: ok"; with no title
		// only the content shows.
		if (title == null) {
			title = "";
		} else {
			title = title + ": ";
		}
		holder.plname.setText(uname);
		holder.plcomm.setText(title + conn);
		holder.rq.setText(data);
		// The avatar loads asynchronously, showing the my_image drawable while loading, for an
		// empty URI and on failure.
		MyApplication.Imageload(img, holder.toux, options);
		return convertView;
	}

	/**
	 * Holds one row's views so recycled rows skip repeated findViewById calls; toux is cast to
	 * CircularImage when looked up.
	 */
	class ViewHolder {
		ImageView toux;
		TextView plname;
		TextView rq;
		TextView plcomm;
	}

}
