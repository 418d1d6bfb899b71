/*
 * Shows one image per row, loading each string in the list as an image source into imageView1
 * through MyApplication.Imageload.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;

import java.util.List;

public class DistrictShopEnvironmentAdapter<T> extends MyBaseAdapter<T> {
    List<String> list;

    @SuppressWarnings("unchecked")
    public DistrictShopEnvironmentAdapter(Context context, List<T> datas) {
        super(context, datas);
        // Unchecked cast: configViewData treats each element as the image address string.
        this.list = (List<String>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.iv1 = convertoImage(converView, R.id.imageView1);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.activity_district_shop_environment_item, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        // Uses the two-argument Imageload call, passing no display options.
        MyApplication.Imageload(list.get(position).toString(), viewHolder.iv1);

    }

}
