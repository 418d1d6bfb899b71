/*
 * Fills menu entries through MyBaseAdapter's hooks: each row shows an icon chosen from the entry's
 * code, the entry's name and a notice text. whichmenu picks the variant: 0 selects the home layout
 * and icon set, and any other value selects the ordinary ones.
 */
package com.telterel.jindun.homepage.adapte;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.homepage.bean.AppMenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter<T> extends MyBaseAdapter<T> {

	int whichmenu;
	List<AppMenuBean.NextLevelBean> list;

	public MenuAdapter(Context context, List<T> datas, int whichmenu) {
		super(context, datas);
		// Requires an ArrayList of NextLevelBean; otherwise construction fails with a
		// ClassCastException.
		list = (ArrayList<AppMenuBean.NextLevelBean>) datas;
		this.whichmenu = whichmenu;
	}

	@Override
	public void initViewChild(ViewHolder viewHolder, View converView) {
		viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
		viewHolder.tv1 = convertoTextView(converView, R.id.tv_content);
		viewHolder.tv2 = convertoTextView(converView, R.id.tv_notice);
	}

	@Override
	public View getLayout() {
		if (whichmenu == 0) {
			return LayoutInflater.from(context).inflate(
					R.layout.item_menus_home, null);
		} else {
			return LayoutInflater.from(context).inflate(R.layout.item_menus,
					null);
		}
	}

	@Override
	public void configViewData(ViewHolder viewHolder, int position) {
		try {
			AppMenuBean.NextLevelBean bean = list.get(position);
			viewHolder.tv1.setText(bean.getMenuname());
			if (whichmenu == 0) {
				viewHolder.iv1.setImageResource(Commons.getHomeImage(bean
						.getCode()));
			} else {
				viewHolder.iv1.setImageResource(Commons.getImage(bean.getCode()));
			}
			// An empty notice hides the text but keeps its space with INVISIBLE; a null notice
			// throws, and the catch below leaves the rest of the row as it was.
			if (!bean.getNotic().equals("")) {
				viewHolder.tv2.setVisibility(View.VISIBLE);
				viewHolder.tv2.setText(bean.getNotic());
			} else {
				viewHolder.tv2.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}
	}

}
