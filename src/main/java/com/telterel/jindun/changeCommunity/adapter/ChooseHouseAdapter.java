/*
 * Lists house names in the same chooseroom_item row layout as the building picker, taking each
 * name from gethHouseName of the ChooseHouseBean at that position.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.changeCommunity.bean.ChooseHouseBean;

import java.util.List;

/**
 * 选择房屋adapter
 */
public class ChooseHouseAdapter<T> extends MyBaseAdapter<T> {
    private final String TAG = "ChooseHouseAdapter";

    public ChooseHouseAdapter(Context context, List<T> datas) {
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
        try {
            // If an entry is not a ChooseHouseBean, the cast throws. The exception is logged under
            // TAG rather than rethrown, so the row's text stays unchanged.
            viewHolder.tv1.setText(((ChooseHouseBean)datas.get(position)).gethHouseName());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
