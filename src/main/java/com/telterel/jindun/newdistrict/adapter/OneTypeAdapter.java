/*
 * Feeds a drop-down list of goods types, one row per list element, from the item_more_good layout,
 * which holds both a main-type block and a sub-type block. The mainOrAss flag set at construction
 * decides which block each row hides, which text it fills and which bean class the elements are
 * cast to.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.GoodTypeBean;

import java.util.List;

public class OneTypeAdapter<T> extends MyBaseAdapter<T>{

	/** 区分下拉列表属于主类型1 还是次类型 */
	private String mainOrAss;

	public OneTypeAdapter(Context context, List<T> datas, String mainOrAss) {
		super(context, datas);
		this.mainOrAss = mainOrAss;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		
		viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.ll_main_list);
		viewHolder.ll2 = (LinearLayout) converView.findViewById(R.id.ll_ass_list);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_main);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_ass);
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(R.layout.item_more_good, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		
		// Only the exact string "1" selects main-type rows, whose elements must be GoodTypeBean;
		// any other value reads them as GoodTypeBean.NextLevelBean, and elements of the wrong
		// class throw ClassCastException.
		if(mainOrAss.equals("1"))	//主菜单
		{
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.tv1.setText(((GoodTypeBean)datas.get(position)).getTypeName());
		}
		else	//次菜单
		{
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.tv2.setText(((GoodTypeBean.NextLevelBean)datas.get(position)).getTypeName());
		}
	}
	
}
