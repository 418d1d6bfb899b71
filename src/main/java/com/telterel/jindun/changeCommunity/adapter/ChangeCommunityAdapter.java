/*
 * Fills each row of the community-switch list from a ChangeCommunityBean. getLayout inflates the
 * row, initViewChild binds its four text views into the ViewHolder, and configViewData writes the
 * names and marks the row whose house is the logged-in user's. Rows with community ID "2" can
 * instead show the first entry of the hosting ChangeCommunityActivity's dummyList, so the context
 * must be that activity.
 */
package com.telterel.jindun.changeCommunity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.changeCommunity.activity.ChangeCommunityActivity;
import com.telterel.jindun.changeCommunity.bean.ChangeCommunityBean;

import java.util.List;

/**
 * 切换小区Adapter
 */
public class ChangeCommunityAdapter<T> extends MyBaseAdapter<T> {
    private final String TAG = "ChangeCommunityAdapter";

    public ChangeCommunityAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        // All four IDs must exist in changecommunity_adapter_item, because configViewData writes
        // to these fields without null checks.
        viewHolder.tv1 = convertoTextView(converView, R.id.textviewneighborhoodsname);
        viewHolder.tv2 = convertoTextView(converView, R.id.buildingname);
        viewHolder.tv3 = convertoTextView(converView, R.id.housename);
        viewHolder.tv4 = convertoTextView(converView, R.id.check);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.changecommunity_adapter_item, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try {
            // With community "2" and a non-empty dummyList, only tv1 and tv3 are set, from the
            // first entry's name and address after Commons.replaceBlank. In every other case the
            // bean's community, building and house names fill tv1 to tv3.
            if (((ChangeCommunityBean) datas.get(position)).getCommunityID().equals("2")) {
                if (((ChangeCommunityActivity) context).dummyList.size() > 0) {
                    viewHolder.tv1.setText(Commons.replaceBlank(((ChangeCommunityActivity) context).dummyList.get(0).get("name")));
                    viewHolder.tv3.setText(Commons.replaceBlank(((ChangeCommunityActivity) context).dummyList.get(0).get("address")));
                } else {
                    viewHolder.tv1.setText(((ChangeCommunityBean) datas.get(position)).getCommunityName());
                    viewHolder.tv2.setText(((ChangeCommunityBean) datas.get(position)).getBuilddingName());
                    viewHolder.tv3.setText(((ChangeCommunityBean) datas.get(position)).getHouseName());
                }
            } else {
                viewHolder.tv1.setText(((ChangeCommunityBean) datas.get(position)).getCommunityName());
                viewHolder.tv2.setText(((ChangeCommunityBean) datas.get(position)).getBuilddingName());
                viewHolder.tv3.setText(((ChangeCommunityBean) datas.get(position)).getHouseName());
            }
            //判断当前的房屋是哪个
            if (MyApplication.user.getHouseID().toString().equals(((ChangeCommunityBean)datas.get(position)).getHouseID())){
                viewHolder.tv4.setBackgroundResource(R.drawable.radiocheck);
            }else {
                viewHolder.tv4.setBackgroundResource(R.drawable.radiochecknull);
            }

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


}
