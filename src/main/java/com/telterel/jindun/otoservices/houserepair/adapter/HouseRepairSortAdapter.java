/*
 * Shows category names in one of two modes, chosen once at construction. mainOrAss "1" uses the
 * main column (ll1, tv1), and any other value uses the secondary column (ll2, tv2).
 * selectedPosition marks one row by giving tv1 a white background. The caller sets it with
 * setSelectedPosition and then calls refresh to redraw.
 */
package com.telterel.jindun.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.HouseRepairSortMainBean;

import java.util.List;

public class HouseRepairSortAdapter<T> extends MyBaseAdapter<T> {

	/**
	 * Starts at 0, so the first row is marked until another position is set.
	 */
	private int selectedPosition = 0;// 选中的位置  
	private String mainOrAss;
	public HouseRepairSortAdapter(Context context, List<T> datas,String main) {
		super(context, datas);
		this.mainOrAss=main;
		
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.ll1=(LinearLayout) converView.findViewById(R.id.ll_main_list);
		viewHolder.ll2=(LinearLayout) converView.findViewById(R.id.ll_ass_list);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_main);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_ass);
		
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.item_more_good, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// The background is set on tv1 in both modes, even when ll1 is hidden.
		if(selectedPosition==position){
			viewHolder.tv1.setBackgroundResource(R.color.white);
		}else{
			viewHolder.tv1.setBackgroundResource(R.color.mine_diliver);
		}
		//1代表是主类
		if(mainOrAss.equals("1")){
			viewHolder.ll2.setVisibility(View.GONE);
			viewHolder.tv1.setText(((HouseRepairSortMainBean)datas.get(position)).getTypeName());
		}else{
			viewHolder.ll1.setVisibility(View.GONE);
			viewHolder.tv2.setText(((HouseRepairSortMainBean)datas.get(position)).getTypeName());
		}
		
		
	}
	
	
	/**
	 * Stores the value only. Nothing redraws until refresh or another notify call.
	 */
	public void setSelectedPosition(int position){
        selectedPosition=position;  
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();

	}

	
	
}
