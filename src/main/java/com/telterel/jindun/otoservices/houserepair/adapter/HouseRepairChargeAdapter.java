/*
 * Lists the charge items of a house repair, one row for each item. A row shows a sequence label,
 * the title, the material, the working hours and a two-style remark. configViewData builds the
 * label and the styled remark from the item's position and fields.
 */
package com.telterel.jindun.otoservices.houserepair.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.base.view.MyTextView;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairChargeBean;

import java.util.ArrayList;
import java.util.List;

public class HouseRepairChargeAdapter<T> extends MyBaseAdapter<T> {

	private List<HouseRepairChargeBean.NextLevelBean2> list;

	public HouseRepairChargeAdapter(Context context, List<T> datas) {
		super(context, datas);
		// The cast needs datas to be an ArrayList. Any other List type throws ClassCastException
		// when the adapter is built.
		this.list = (ArrayList) datas;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.tv_no = (MyTextView) converView.findViewById(R.id.tv_no);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_title);
		viewHolder.tv3 = convertoTextView(converView, R.id.tv_material);
		viewHolder.tv4 = convertoTextView(converView, R.id.tv_time);
		viewHolder.tv5 = convertoTextView(converView, R.id.tv_remark);
		
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_house_repair_charge, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// An exception here stops filling the row silently and leaves the later fields with their
		// earlier text.
		try {
			HouseRepairChargeBean.NextLevelBean2 bean = list.get(position);
			viewHolder.tv_no.setDegrees(-90);
			int lastpositon=position+1;
			// The label counts from 1 and is padded to two digits. Position 0 gives "List 01",
			// position 9 gives "List 10" and position 99 gives "List 100".
			if (lastpositon<10)
				viewHolder.tv_no.setText("List 0" + lastpositon);
			else
				viewHolder.tv_no.setText("List " +lastpositon);
			viewHolder.tv2.setText(bean.getTitle());
			viewHolder.tv3.setText(bean.getMaterial());
			viewHolder.tv4.setText(bean.getWorkinghours());
		
			String remark = "备注   " + bean.getServicestandards();
			
			SpannableString styledText = new SpannableString(remark);
			// The first span covers the two characters 备注, and the second covers everything from
			// index 2 on. For example, the standards "abc" give a remark of length 8, so the
			// second span runs from 2 to 8. A null value is joined as the text "null".
			styledText.setSpan(new TextAppearanceSpan(context,
					R.style.textStyle2), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			styledText.setSpan(new TextAppearanceSpan(context,
					R.style.textStyle3), 2, remark.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv5.setText(styledText,
					TextView.BufferType.SPANNABLE);
		
		} catch (Exception e) {
		}

	}
}
