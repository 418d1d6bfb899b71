/*
 * Renders each headline card as one list row with a large lead image and title plus up to three
 * sub-story rows, each with a thumbnail and title. getLayout inflates the row, initViewChild
 * stores its image, text and container views in the shared ViewHolder fields, and configViewData
 * sizes the images from the screen and fills them for one position. The row count shown follows
 * the card's sub-card list size. Every element of datas is cast to Card, so the list must hold
 * Card objects.
 */
package com.telterel.jindun.activityforum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.activityforum.newsheadlines.BaseCard;
import com.telterel.jindun.activityforum.newsheadlines.Card;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 新闻头条适配器
 * 
 * 
 */
public class CardAdapter<T> extends MyBaseAdapter<T> {
	private final String TAG = "CardAdapter";
	/**
	 * Optional listener for the three sub-story rows; it is attached only when it is not null, so
	 * passing null leaves those rows without clicks.
	 */
	private final View.OnClickListener itemButtonClickListener;
	DisplayImageOptions options;

	public CardAdapter(Context context, List<T> datas,
			View.OnClickListener itemButtonClickListener) {
		super(context, datas);
		this.itemButtonClickListener = itemButtonClickListener;

		// Shared image options: the same placeholder is shown while loading, for an empty URI and
		// on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cacheloading)
				.showImageForEmptyUri(R.drawable.cacheloading)
				.showImageOnFail(R.drawable.cacheloading).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.delayBeforeLoading(100).build();
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		// iv1 and tv1 hold the lead story; iv2 to iv4 and tv2 to tv4 pair up with the sub-story
		// rows news1 to news3; tv5 holds the card time.
		viewHolder.iv1 = convertoImage(converView, R.id.News_Pic);
		viewHolder.iv2 = convertoImage(converView, R.id.News_Pic1);
		viewHolder.iv3 = convertoImage(converView, R.id.News_Pic2);
		viewHolder.iv4 = convertoImage(converView, R.id.News_Pic3);

		viewHolder.tv1 = convertoTextView(converView, R.id.News_Title);
		viewHolder.tv2 = convertoTextView(converView, R.id.News_Title1);
		viewHolder.tv3 = convertoTextView(converView, R.id.News_Title2);
		viewHolder.tv4 = convertoTextView(converView, R.id.News_Title3);
		viewHolder.tv5 = convertoTextView(converView, R.id.time);

		viewHolder.news = (RelativeLayout) converView.findViewById(R.id.news);
		viewHolder.news1 = (LinearLayout) converView.findViewById(R.id.news1);
		viewHolder.news2 = (LinearLayout) converView.findViewById(R.id.news2);
		viewHolder.news3 = (LinearLayout) converView.findViewById(R.id.news3);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.news_headlines_item, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			RelativeLayout.LayoutParams para;
			// The lead image must sit in a RelativeLayout, or this cast throws and the catch below
			// skips the rest of the row.
			para = (RelativeLayout.LayoutParams) viewHolder.iv1.getLayoutParams();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕尺寸
			int width = wm.getDefaultDisplay().getWidth();// 宽度
			int height = wm.getDefaultDisplay().getHeight();// 高度

			para.width = RelativeLayout.LayoutParams.MATCH_PARENT;// 父控件宽度
			// The lead image spans the row and is a quarter of the screen height; on a
			// 1920-pixel-high screen it is 480 pixels tall.
			para.height = height / 4;// 高度
			viewHolder.iv1.setLayoutParams(para);
			LinearLayout.LayoutParams laypara1 = (LinearLayout.LayoutParams) viewHolder.iv2
					.getLayoutParams();
			LinearLayout.LayoutParams laypara2 = (LinearLayout.LayoutParams) viewHolder.iv3
					.getLayoutParams();
			LinearLayout.LayoutParams laypara3 = (LinearLayout.LayoutParams) viewHolder.iv4
					.getLayoutParams();
			// The params object taken from iv4 is given a square side of one sixth of the screen
			// width, e.g. 180×180 on a 1080-pixel-wide screen.
			laypara3.width = width / 6;// 宽度
			laypara3.height = width / 6;// 高度

			// All three thumbnails receive this one square size.
			viewHolder.iv2.setLayoutParams(laypara3);
			viewHolder.iv3.setLayoutParams(laypara3);
			viewHolder.iv4.setLayoutParams(laypara3);

			MyApplication.Imageload(((Card) datas.get(position)).getDrawable(),
					viewHolder.iv1, options);
			viewHolder.tv1.setText(((Card) datas.get(position))
					.getDescription());
			// Rows are recycled, so all three sub-rows are made visible first and the switch below
			// hides the ones this card does not use.
			viewHolder.news1.setVisibility(View.VISIBLE);
			viewHolder.news2.setVisibility(View.VISIBLE);
			viewHolder.news3.setVisibility(View.VISIBLE);
			// Sub-rows are filled in order from the sub-card list: 1 sub-card shows news1 only, 2
			// show news1 and news2, 3 show all three.
			switch (((Card) datas.get(position)).getSubCards().size()) {
			case 1: {
				MyApplication.Imageload(
						((BaseCard) ((Card) datas.get(position)).getSubCards()
								.get(0)).getDrawable(), viewHolder.iv2, options);
				viewHolder.tv2.setText(((BaseCard) ((Card) datas.get(position))
						.getSubCards().get(0)).getDescription());
				viewHolder.news2.setVisibility(View.GONE);
				viewHolder.news3.setVisibility(View.GONE);

				break;
			}

			case 2: {
				MyApplication.Imageload(
						((BaseCard) ((Card) datas.get(position)).getSubCards()
								.get(0)).getDrawable(), viewHolder.iv2, options);
				MyApplication.Imageload(
						((BaseCard) ((Card) datas.get(position)).getSubCards()
								.get(1)).getDrawable(), viewHolder.iv3, options);
				viewHolder.tv2.setText(((BaseCard) ((Card) datas.get(position))
						.getSubCards().get(0)).getDescription());
				viewHolder.tv3.setText(((BaseCard) ((Card) datas.get(position))
						.getSubCards().get(1)).getDescription());

				viewHolder.news3.setVisibility(View.GONE);
				break;
			}

			case 3: {
				MyApplication.Imageload(
						((BaseCard) ((Card) datas.get(position)).getSubCards()
								.get(0)).getDrawable(), viewHolder.iv2, options);
				MyApplication.Imageload(
						((BaseCard) ((Card) datas.get(position)).getSubCards()
								.get(1)).getDrawable(), viewHolder.iv3, options);
				MyApplication.Imageload(
						((BaseCard) ((Card) datas.get(position)).getSubCards()
								.get(2)).getDrawable(), viewHolder.iv4, options);
				viewHolder.tv2.setText(((BaseCard) ((Card) datas.get(position))
						.getSubCards().get(0)).getDescription());
				viewHolder.tv3.setText(((BaseCard) ((Card) datas.get(position))
						.getSubCards().get(1)).getDescription());
				viewHolder.tv4.setText(((BaseCard) ((Card) datas.get(position))
						.getSubCards().get(2)).getDescription());

				break;
			}

			// Any other count, including 0 or more than 3, hides all three sub-rows, so only the
			// lead story and time remain.
			default: {
				viewHolder.news1.setVisibility(View.GONE);
				viewHolder.news2.setVisibility(View.GONE);
				viewHolder.news3.setVisibility(View.GONE);
				break;
			}
			}

			viewHolder.tv5.setText(((Card) datas.get(position)).getTime());
			if (itemButtonClickListener != null) {
				viewHolder.news1.setOnClickListener(itemButtonClickListener);
				viewHolder.news2.setOnClickListener(itemButtonClickListener);
				viewHolder.news3.setOnClickListener(itemButtonClickListener);
			}
		} catch (Exception ex) {
			// Any failure, such as a wrong cast or a null sub-card list, is logged and leaves the
			// row as far as it had been filled.
			Log.e(TAG, ex.toString());
		}
	}

	@Override
	public void refresh() {
		// Callers must invoke this after changing datas so the list rebinds its visible rows.
		this.notifyDataSetChanged();
	}

}
