/*
 * Two-mode category list with the same pattern as the image-based variant, but it shows text only.
 * Mode "1" shows GoodTypeBean names in tv1, and any other mode shows NextLevelBean names in tv2.
 * The selected row gets a white background, the others a divider-coloured one. There is no
 * exception handling here, so a wrong element type throws during binding.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.GoodTypeBean;

import java.util.List;

public class MoreGoodsMainAdapter<T> extends MyBaseAdapter<T> {
    private int selectedPosition = 0;
    private String mainOrAss ;
    public MoreGoodsMainAdapter(Context context, List<T> datas,String mainOrAss ) {
        super(context, datas);
        this.mainOrAss = mainOrAss;
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.ll_main_list);
        viewHolder.ll2 = (LinearLayout) converView.findViewById(R.id.ll_ass_list);
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_main);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_ass);

    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_more_good, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, final int position) {
        // Only the background reflects selection; text colour and divider views are not touched.
        if (selectedPosition == position) {
            viewHolder.tv1.setBackgroundResource(R.color.white);
        } else {
            viewHolder.tv1.setBackgroundResource(R.color.mine_diliver);
        }
        // mainOrAss is fixed per adapter instance, so every row hides the same container and the
        // other one keeps its layout visibility.
        if (mainOrAss.equals("1")) {
            viewHolder.ll2.setVisibility(View.GONE);
            viewHolder.tv1.setText(((GoodTypeBean)datas.get(position)).getTypeName());
        }else{
            viewHolder.ll1.setVisibility(View.GONE);
            viewHolder.tv2.setText(((GoodTypeBean.NextLevelBean)datas.get(position)).getTypeName());
        }
    }

    /**
     * Call refresh after this, because only refresh notifies the list view of the change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    @Override
    public void refresh() {
        notifyDataSetChanged();
    }


}
