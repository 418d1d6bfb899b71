package com.telterel.jindun.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.base.ViewHolder;

import java.util.List;

/**
 * List adapter over a list of beans: a subclass gives the row layout, finds its views into a
 * ViewHolder once per row view, and fills them for each position.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas;

	public MyBaseAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	/** A new row view. */
	public abstract View getLayout();

	/** Finds the row's child views into the holder. */
	public abstract void initViewChild(ViewHolder viewHolder, View converView);

	/** Shows the item at position in the holder's views. */
	public abstract void configViewData(ViewHolder viewHolder, int position);

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getLayout();
			holder = new ViewHolder();
			initViewChild(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		configViewData(holder, position);
		return convertView;
	}

	/** Redraws the list after datas changed. */
	public void refresh() {
		notifyDataSetChanged();
	}

	public TextView convertoTextView(View view, int id) {
		return (TextView) view.findViewById(id);
	}

	public ImageView convertoImage(View view, int id) {
		return (ImageView) view.findViewById(id);
	}

	public LinearLayout convertoLinearLayout(View view, int id) {
		return (LinearLayout) view.findViewById(id);
	}

	public CheckBox convertoCheckBox(View view, int id) {
		return (CheckBox) view.findViewById(id);
	}

	public Button convertoButton(View view, int id) {
		return (Button) view.findViewById(id);
	}
}
