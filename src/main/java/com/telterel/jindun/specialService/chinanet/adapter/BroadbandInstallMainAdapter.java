/*
 * Renders the broadband package list as rows of alternating colour showing each
 * BroadbandListBean's title. Tapping a row opens BroadbandDetail with that bean's autoId.
 */
package com.telterel.jindun.specialService.chinanet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.chinanet.activity.BroadbandDetail;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandListBean;

import java.util.List;

public class BroadbandInstallMainAdapter<T> extends MyBaseAdapter<T> {
    private List<BroadbandListBean> list;

    public BroadbandInstallMainAdapter(Context context, List<T> datas) {
        super(context, datas);
        // Unchecked cast that keeps the caller's list instance, so datas must contain
        // BroadbandListBean elements.
        list = (List<BroadbandListBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.btn_install);
        viewHolder.ll1 = convertoLinearLayout(converView,R.id.ll_bg);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_broadband_install, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        // Even positions get the light blue colour and odd ones white, so rows 0, 2 and 4 are blue
        // and rows 1 and 3 are white, whichever view is recycled.
        if (position % 2 == 0) {
            viewHolder.ll1.setBackgroundColor(context.getResources().getColor(R.color.telecom_wathet_blue));
        } else {
            viewHolder.ll1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        final BroadbandListBean bean=list.get(position);
        Commons.setShape(context,viewHolder.tv2,R.color.telecom_blue,0,0);
        String name=bean.getTitle();
        viewHolder.tv1.setText(name);
        // A new listener is set on every bind, so a recycled row opens the bean for its current
        // position; bean is final so the listener can capture it.
        viewHolder.ll1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, BroadbandDetail.class);
                intent.putExtra("autoId",bean.getAutoid());
                context.startActivity(intent);
            }
        });
    }
}
