/*
 * Fills a grid of text cells from a list of strings, giving every cell the same gray bordered
 * background. NewChooseCityLAdapter builds one of these for the grid inside each of its top rows.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewChooseCityGAdapter<T> extends MyBaseAdapter<T> {

    private List<String> list;

    public NewChooseCityGAdapter(Context context, List<T> datas) {
        super(context, datas);
        // This field shares the caller's list, so datas must be an ArrayList whose items are
        // strings.
        list = (ArrayList) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView,R.id.tv_type);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_single_text, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try {
            viewHolder.tv1.setText(list.get(position));
            viewHolder.tv1.setBackgroundResource(R.drawable.btu_borad_main_gray_border);
        } catch (Exception e) {

        }
    }
}
