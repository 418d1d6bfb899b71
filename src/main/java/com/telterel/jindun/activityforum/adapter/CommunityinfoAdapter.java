/*
 * Lists community information items as rows with title, content, publisher, date, a full-width
 * image and an unread badge. At construction it looks up local database ids for the current user
 * and house; on each bind it re-reads the locally stored read-message ids for that house and uses
 * them, with the item's read state and type, to decide whether the badge shows. Elements of datas
 * are cast to PageBean.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.bean.PageBean;
import com.telterel.jindun.activityforum.information.ActivityInformation;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import util.SQLdb;

/**
 * 资讯适配器
 * 
 * 
 */
public class CommunityinfoAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "CommunityinfoAdapter";
	/**
	 * Local database id found for the current user's ID; used only to look up houseautoid.
	 */
	private int autoid;
	/**
	 * Local database id for the user's house, passed with "2" and autoid; it keys the read-message
	 * lookup in configViewData.
	 */
	private int houseautoid;
	ActivityInformation activityInformation;

	DisplayImageOptions options ;
	/**
	 * Ids of messages stored locally as read; reloaded for every row bound, so it reflects the
	 * database at bind time.
	 */
	private List<String> readlist = new ArrayList<>();

	public CommunityinfoAdapter(Context context, List<T> datas) {
		super(context, datas);
		 // MyApplication.user must already be set, or construction fails here.
		 autoid = SQLdb.getautoId(context, MyApplication.user.getUserID());

		houseautoid = SQLdb.gethouseautoId(context,
				MyApplication.user.getHouseID(), "2", autoid);
		options= new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading3)
				.showImageForEmptyUri(R.drawable.cacheloading3)
				.showImageOnFail(R.drawable.cacheloading3)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100).build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv1 = convertoTextView(converView, R.id.info_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.info_content);
		viewHolder.tv4 = convertoTextView(converView, R.id.info_name);
		viewHolder.tv5 = convertoTextView(converView, R.id.info_time);
		viewHolder.iv1 = convertoImage(converView, R.id.img);
		viewHolder.iv2 = convertoImage(converView, R.id.iv_noread);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.communityinfo_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			// Querying on each bind keeps badges current after items are marked read, at the cost
			// of one database read per row.
			readlist = SQLdb.getReadMessage(context, "3", houseautoid);
			viewHolder.tv1.setText(((PageBean) datas.get(position)).getTitle());
			viewHolder.tv2
					.setText(((PageBean) datas.get(position)).getContent());

			viewHolder.tv4.setText(((PageBean) datas.get(position))
					.getPublicUser());
			viewHolder.tv5.setText(((PageBean) datas.get(position))
					.getPublicDate());

			ViewGroup.LayoutParams params = viewHolder.iv1.getLayoutParams();
			// The image is screen width minus 40 dp wide; on a 1080-pixel screen at 3 pixels per
			// dp that is 1080 - 120 = 960 pixels.
			params.width = (MyBaseActivity.getWidth(context))
					- Commons.dp2px(40, context);
			viewHolder.iv1.setLayoutParams(params);
			MyApplication.Imageload(((PageBean) datas.get(position)).getImgSamll(), viewHolder.iv1, options);
			// 是否公共标识
			String readstate = ((PageBean) datas.get(position)).getReadState();
			String type = ((PageBean) datas.get(position)).getType();

			// A read state of "0" always shows the badge; a null read state or type throws and is
			// caught below.
			if (readstate.equals("0")) {
				viewHolder.iv2.setVisibility(View.VISIBLE);
			} else {
				// 读状态的条件下，当为个人时，判断该数据是否在本地数据库的阅读表中有 ，有则显示为已读，没有为未读
				if (type.equals("0")) {
					if (readlist.size() > 0) {
						String id = ((PageBean) datas.get(position)).getId();
						// The item counts as read only if its id appears in readlist, e.g. id "17"
						// with readlist ["12", "17"] hides the badge.
						int isread = readlist.indexOf(id);
						if (isread >= 0) {
							viewHolder.iv2.setVisibility(View.INVISIBLE);
						} else {
							viewHolder.iv2.setVisibility(View.VISIBLE);
						}

					} else {
						viewHolder.iv2.setVisibility(View.VISIBLE);
					}

					// 读状态，且为公共时，隐藏未读标识
				} else {
					viewHolder.iv2.setVisibility(View.INVISIBLE);
				}
			}

		} catch (Exception ex) {
			// Failures are logged, leaving the badge and fields as last set on this recycled row.
			Log.e(TAG, ex.toString());
		}
	}

	@Override
	public void refresh() {
		this.notifyDataSetChanged();
	}

}
