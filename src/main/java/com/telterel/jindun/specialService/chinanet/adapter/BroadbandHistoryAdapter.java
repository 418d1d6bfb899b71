/*
 * Fills each broadband history row from the BroadbandHistoryBean at the same position: a service
 * type label, a state label with payment status, a title, and an image loaded through
 * MyApplication.Imageload.
 */
package com.telterel.jindun.specialService.chinanet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandHistoryBean;

import java.util.List;

public class BroadbandHistoryAdapter<T> extends MyBaseAdapter<T> {
    List<BroadbandHistoryBean> list;
    public BroadbandHistoryAdapter(Context context, List<T> datas) {
        super(context, datas);
        list = (List<BroadbandHistoryBean>) datas;
    }
    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_type);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_state);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_content);
        viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
    }
    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_broadband_history, null);
    }
    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {
        try {
            BroadbandHistoryBean bean = list.get(position);
            String paystate = bean.getPayState();
            String paystatename = "";
            String type = bean.getType();
            String typename = "";
            // Type "2" is an installation and is the only type whose PayState is read; "3" is a
            // fault report, and any other value, including unknown codes, is labelled as a
            // renewal.
            if (type.equals("2")) {
                typename = "宽带报装";
                if (paystate.equals("0")) {
                    paystatename = "(未付款)";
                } else {
                    paystatename = "(已付款)";
                }
            } else if (type.equals("3")) {
                typename = "宽带报障";
            } else {
                typename = "宽带续费";
            }
            viewHolder.tv1.setText(typename);
            String state = bean.getState();
            String statename = "";
            // Codes outside this set leave statename empty; for example, type "2", PayState "0"
            // and State "10" give tv1 宽带报装 and tv2 处理中(未付款).
            if (state.equals("1")) {
                statename = "已受理";
            } else if (state.equals("10")) {
                statename = "处理中";
            } else if (state.equals("31")) {
                statename = "已处理";
            } else if (state.equals("100")) {
                statename = "已完成";
            } else if (state.equals("-1")) {
                statename = "已取消";
            } else if (state.equals("-2")) {
                statename = "工单反馈";
            }
            viewHolder.tv2.setText(statename + paystatename);
            viewHolder.tv3.setText(bean.getTitle());
            MyApplication.Imageload(bean.getImageUrl(), viewHolder.iv1);
        } catch (Exception e) {
          e.printStackTrace();
        }

    }
}
