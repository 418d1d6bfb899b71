/*
 * Binds each ChinaNetStateBean of the shared order list to a row showing order ID, visiting time
 * window, contact, phone, address and a state label. ChinaNetState redraws it through refresh().
 */
package com.telterel.jindun.specialService.chinanet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.specialService.chinanet.bean.ChinaNetStateBean;

import java.util.ArrayList;
import java.util.List;

public class ChinaNetStateAdapter<T> extends MyBaseAdapter<T> {
    ArrayList<ChinaNetStateBean> list ;
    public ChinaNetStateAdapter(Context context, List<T> datas) {
        super(context, datas);
        // Cast to ArrayList, so the caller must pass an ArrayList of ChinaNetStateBean;
        // ChinaNetState does.
        list=(ArrayList<ChinaNetStateBean>) datas;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.tv1=convertoTextView(converView,R.id.tv_orderId);
        viewHolder.tv2=convertoTextView(converView,R.id.tv_state);
        viewHolder.tv3=convertoTextView(converView,R.id.tv_startTime);
        viewHolder.tv4=convertoTextView(converView,R.id.tv_endTime);
        viewHolder.tv5=convertoTextView(converView,R.id.tv_linkman);
        viewHolder.tv6=convertoTextView(converView,R.id.tv_tel);
        viewHolder.tv7=convertoTextView(converView,R.id.tv_address);
        viewHolder.tv8=convertoTextView(converView,R.id.tv_ordername);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_chinanet_state,null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        ChinaNetStateBean bean=list.get(position);

        viewHolder.tv1.setText("订单号:"+bean.getOrderID());
        // Dates are cut by position with no try block: the start keeps its first 16 characters and
        // the end keeps characters 11 to 15. So 'yyyy-MM-dd HH:mm:ss' values show as 'yyyy-MM-dd
        // HH:mm-HH:mm', and any value shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        viewHolder.tv3.setText("期望上门时段 :"+bean.getHoltBeginDate().substring(0,16));
        viewHolder.tv4.setText("-"+bean.getHoltEndDate().substring(11,16));
        viewHolder.tv5.setText("联系人:"+bean.getLinkMan());
        viewHolder.tv6.setText("联系电话:"+bean.getTel());
        viewHolder.tv7.setText("报装地址:"+bean.getAddress());
        // State "0" is pending and "100" is accepted; every other code, including unknown ones,
        // reads as being processed, and a null state throws.
        if(bean.getState().equals("0")){
            viewHolder.tv2.setText("待受理");
        }else if(bean.getState().equals("100")){
            viewHolder.tv2.setText("已受理");
        }else{
            viewHolder.tv2.setText("正在受理");
        }

    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }
}
