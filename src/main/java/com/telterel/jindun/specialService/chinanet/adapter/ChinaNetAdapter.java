/*
 * Shows mall items as rows with an image, name, content and a yen-prefixed price, reading
 * ChinaNetBean objects from the list passed to the constructor. Images go through
 * MyApplication.Imageload with the shared options below.
 */
package com.telterel.jindun.specialService.chinanet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.chinanet.bean.ChinaNetBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ChinaNetAdapter<T> extends MyBaseAdapter<T> {
    ArrayList<ChinaNetBean> page ;
    /**
     * One options object shared by all rows: the cacheloading drawable is shown while loading, for
     * an empty URI and on failure; images are cached in memory and on disc, and loading starts
     * after a 100 ms delay.
     */
    DisplayImageOptions options= new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.cacheloading)
            .showImageForEmptyUri(R.drawable.cacheloading)
            .showImageOnFail(R.drawable.cacheloading)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .delayBeforeLoading(100)
            .build();
    public ChinaNetAdapter(Context context, List<T> datas) {
        super(context, datas);
        // The list passed in must be an ArrayList, or this cast throws ClassCastException when the
        // adapter is built.
        page=(ArrayList<ChinaNetBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.iv1=convertoImage(converView,R.id.good_img);
        viewHolder.tv1=convertoTextView(converView,R.id.good_title);
        viewHolder.tv2=convertoTextView(converView,R.id.good_content);
        viewHolder.tv3=convertoTextView(converView,R.id.good_price);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_chinanet,null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        // Exceptions thrown while binding are swallowed, leaving any view not yet set with its
        // recycled content.
        try {
            ChinaNetBean bean = page.get(position);
            viewHolder.tv1.setText(bean.getMallName());
            viewHolder.tv2.setText(bean.getContent());
            // The price is shown as given after a yen sign, so a price of 99 reads ¥99.
            viewHolder.tv3.setText("¥" + bean.getPrice());
            MyApplication.Imageload(bean.getImage(), viewHolder.iv1,
                    options);
        }catch(Exception e){

        }
    }


    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

}
