/*
 * Renders a list of communities, each row showing a name, an address and an icon chosen by the
 * community's state. The list field is the adapter's own data typed as GPSCommunityBean, so
 * configViewData reads beans directly by position.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.changeCommunity.bean.GPSCommunityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区界面adapter
 */
public class GPSChooseCommunityAdapter<T> extends MyBaseAdapter<T> {

    private List<GPSCommunityBean> list;
    public GPSChooseCommunityAdapter(Context context, List<T> datas) {
        super(context, datas);
        // The raw ArrayList cast means a caller passing any other List implementation gets a
        // ClassCastException here. The field shares the caller's list, so later changes to datas
        // are seen here.
        list=(ArrayList)datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1=convertoTextView(converView,R.id.tv_name);
        viewHolder.tv2=convertoTextView(converView,R.id.tv_address);
        viewHolder.iv1=convertoImage(converView,R.id.iv_image);
    }

    @Override
    public View getLayout() {

        return LayoutInflater.from(context).inflate(R.layout.item_gps_community,null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try {
            GPSCommunityBean bean=list.get(position);
            viewHolder.tv1.setText(bean.getCommunityname());
            viewHolder.tv2.setText(bean.getAddress());
            // Only a state of exactly "1" selects cooperation_community, and any other value
            // selects discooperation_community. A null state throws and is swallowed below,
            // leaving the row partly filled.
            if (bean.getState().equals("1")){
                viewHolder.iv1.setImageResource(R.drawable.cooperation_community);
            }else{
                viewHolder.iv1.setImageResource(R.drawable.discooperation_community);
            }
        }catch (Exception e){

        }
    }
}
