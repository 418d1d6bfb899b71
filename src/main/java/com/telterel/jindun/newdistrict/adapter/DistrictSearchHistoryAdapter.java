/*
 * Shows search history strings, one per row, with space characters removed from the displayed
 * text.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearchHistoryAdapter<T> extends MyBaseAdapter<T> {
    List<String> list;

    @SuppressWarnings("unchecked")
    public DistrictSearchHistoryAdapter(Context context, List<T> datas) {
        super(context, datas);
        // Raw cast: datas must be an ArrayList whose elements are Strings.
        this.list = (ArrayList) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_history);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_district_search_history, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        String history = list.get(position);
        // The regex " " removes only ASCII spaces, so "red apple" is shown as "redapple". The
        // string stored in the list is unchanged.
        viewHolder.tv1.setText(history.replaceAll(" ", ""));
    }

}
