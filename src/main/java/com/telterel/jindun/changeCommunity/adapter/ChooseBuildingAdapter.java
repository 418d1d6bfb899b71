/*
 * Shows one building name per row of the chooseroom_item layout. initViewChild binds its single
 * text view, and configViewData fills it from the ChooseBuildBean at that position.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.changeCommunity.bean.ChooseBuildBean;

import java.util.List;

/**
 * 选择楼栋adapter
 */
public class ChooseBuildingAdapter<T> extends MyBaseAdapter<T> {
    private final String TAG = "ChooseCommunityAdapter";

    public ChooseBuildingAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView,R.id.textview);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.chooseroom_item, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        // Entries must be ChooseBuildBean. A wrong type or a bad index is caught and logged, and
        // the row's text is left unchanged.
        try {
            viewHolder.tv1.setText(((ChooseBuildBean)datas.get(position)).getBuilddingName());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
