/*
 * Feeds a ListView straight from one shared database cursor: getView moves the cursor to each row,
 * writes city_name, and asks the AlphabetIndexer whether the row starts its letter section,
 * showing the upper-cased firstcode only then. The cursor and the indexer must describe the same
 * sorted rows, because section starts are looked up by row position.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;

/**
 * Province, city or county rows from a choosecity.db cursor (columns firstcode, city_name) sorted by
 * firstcode; the first row of each letter shows the letter above the name.
 */
public class ChooseCityAdapter extends BaseAdapter {
	private Cursor cursor;
	private Context context;
	private AlphabetIndexer indexer;

	public ChooseCityAdapter(Cursor cursor, Context context, AlphabetIndexer indexer) {
		this.cursor = cursor;
		this.context = context;
		this.indexer = indexer;
	}

	@Override
	public int getCount() {
		return cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Moves the one shared cursor and returns it, so a caller must read the row before
		// anything else moves the cursor, getView included.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choosecity_item, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView) convertView.findViewById(R.id.tvLetter);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tvCompanyName_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		cursor.moveToPosition(position);
		holder.tv2.setText(cursor.getString(cursor.getColumnIndex("city_name")));
		int section = indexer.getSectionForPosition(position);
		// A row heads its section only when it is the section's first position; for firstcodes a,
		// a, b, rows 0 and 2 show a letter and row 1 hides it.
		if (indexer.getPositionForSection(section) == position) {
			holder.tv1.setVisibility(View.VISIBLE);
			holder.tv1.setText(cursor.getString(cursor.getColumnIndex("firstcode")).toUpperCase());
		} else {
			holder.tv1.setVisibility(View.GONE);
		}
		return convertView;
	}
}
