/*
 * Binds a small-goods grid item: a title, an image and a price whose integer part and decimal part
 * get different text styles. The price string is parsed to a double, formatted through
 * Commons.getPriceSum and prefixed with ¥ before styling.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.base.view.RoundRectImageView;
import com.telterel.jindun.homepage.bean.DistrictBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 小商品列表
 * 
 * @param <T>
 * 
 */
public class DistrictAdapter<T> extends MyBaseAdapter<T> {

	private final String TAG = "DistrictAdapter2";

	ArrayList<DistrictBean> page;
	DisplayImageOptions options;

	public DistrictAdapter(Context context, List<T> datas) {
		super(context, datas);
		this.page = (ArrayList<DistrictBean>) datas;

		// Built once here and reused for every row's image load.
		options = Commons.getOptions(Color.WHITE, Color.WHITE, Color.WHITE);

	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = (RoundRectImageView) converView.findViewById(R.id.good_img);
		viewHolder.tv1 = convertoTextView(converView, R.id.good_title);
		viewHolder.tv2 = convertoTextView(converView, R.id.good_price);

	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_district_good, null);

	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {

			DistrictBean bean = page.get(position);
			// A non-numeric price makes parseDouble throw. The catch below only prints the stack
			// trace, and this row's title and image are not set, because those steps come later.
			double price = Double.parseDouble(bean.getPrice());
			String priceF = "¥" + Commons.getPriceSum(price);
			// The formatted price is expected to contain a dot. For a string such as ¥12.50, index
			// is 3, so textStyle1 covers ¥12 and textStyle0 covers .50.
			int index = priceF.indexOf(".");

			SpannableString styledText = new SpannableString(priceF);

			styledText.setSpan(new TextAppearanceSpan(context, R.style.textStyle1), 0, index,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			styledText.setSpan(new TextAppearanceSpan(context, R.style.textStyle0), index,
					priceF.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			viewHolder.tv1.setText(bean.getTitle());
			// BufferType.SPANNABLE keeps the two style spans attached when the text is set.
			viewHolder.tv2.setText(styledText, TextView.BufferType.SPANNABLE);

			MyApplication.Imageload(bean.getImgSamll(), viewHolder.iv1, options);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
