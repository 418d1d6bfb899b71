/*
 * Shows a master's work pictures, each with its image loaded from a URL and its name. The adapter
 * keeps its own context field, which hides the inherited one of the same name. getLayout inflates
 * the row from this field.
 */
package com.telterel.jindun.otoservices.houserepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.otoservices.houserepair.bean.MasterWorkPictrueBean;

import java.util.List;

public class HouseRepairMasterDetailFragmentAdapter<T> extends  MyBaseAdapter<T> {

	private Context context;
	private List<MasterWorkPictrueBean> datas;
	private ImageView Image;
	private TextView ImageName;

	public HouseRepairMasterDetailFragmentAdapter(Context context, List<T> list) {
		super(context, list);
		// Both context fields receive the same object, so either inflates the same layout.
		this.context = context;
		datas = (List<MasterWorkPictrueBean>) list;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View convertView) {
		viewHolder.iv1 = convertoImage(convertView, R.id.ImageUrl);
		viewHolder.tv1 = convertoTextView(convertView, R.id.ImageName);
		
	}

	@Override
	public View getLayout() {
		return LayoutInflater.from(context).inflate(
				R.layout.fragment_house_repair_master_workpictrue, null);
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		// The position indexes datas, which is the same list given to the base class. The list is
		// read twice for each bind.
		MyApplication.Imageload(datas.get(position).getImageUrl(), viewHolder.iv1);
		viewHolder.tv1.setText(datas.get(position).getImageName());

	}

	

}
