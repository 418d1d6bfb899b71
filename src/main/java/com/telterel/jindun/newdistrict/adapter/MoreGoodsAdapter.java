/*
 * One adapter serves both levels of a goods category picker. When mainOrAss is "1", rows show main
 * category names from MoreGoodSortBean. Any other value shows child beans as a square image with a
 * name. selectedPosition marks one highlighted row; setSelectedPosition only stores the new value,
 * so the caller must refresh the list afterwards. Any exception during binding, such as a bean of
 * the wrong type for the mode, is caught and printed.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.newdistrict.bean.MoreGoodSortBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MoreGoodsAdapter<T> extends MyBaseAdapter<T> {
    /**
     * It starts at 0, so the first row is highlighted until the caller selects another.
     */
    private int selectedPosition = 0;
    private String mainOrAss;
    DisplayImageOptions option;

    public MoreGoodsAdapter(Context context, List<T> datas, String mainOrAss) {
        super(context, datas);
        this.mainOrAss = mainOrAss;
        // Supplies a loading animation and the good_default drawable for the other two image
        // states passed to Commons.getOptions.
        option = Commons.getOptions(R.anim.loading, R.drawable.good_default, R.drawable.good_default);
    }

    @Override
    public void initViewChild(ViewHolder viewHolder, View converView) {
        viewHolder.ll1 = (LinearLayout) converView.findViewById(R.id.ll_main_list);
        viewHolder.ll2 = (LinearLayout) converView.findViewById(R.id.ll_ass_list);
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_main);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_ass);
        viewHolder.iv1 = convertoImage(converView, R.id.iv_image);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_line);
        viewHolder.tv4 = convertoTextView(converView, R.id.tv_line2);

    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_more_good2, null);
    }

    @Override
    public void configViewData(ViewHolder viewHolder, int position) {
        try {
            // Both branches set the same four properties, so a reused row view never keeps the
            // other state. tv3 and tv4 swap between VISIBLE and INVISIBLE, which keeps their space
            // in the layout, so a row does not change height when selected.
            if (selectedPosition == position) {
                viewHolder.tv1.setBackgroundResource(R.color.white);
                viewHolder.tv1.setTextColor(context.getResources().getColor(R.color.main_orange));
                viewHolder.tv3.setVisibility(View.VISIBLE);
                viewHolder.tv4.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv1.setBackgroundResource(R.color.mine_diliver);
                viewHolder.tv1.setTextColor(context.getResources().getColor(R.color.text_black));
                viewHolder.tv3.setVisibility(View.INVISIBLE);
                viewHolder.tv4.setVisibility(View.VISIBLE);
            }

            // mainOrAss is fixed for the adapter, so every row hides the same container. The
            // element type in datas must match the mode, or the cast throws and is caught below.
            if (mainOrAss.equals("1")) {
                viewHolder.ll2.setVisibility(View.GONE);
                viewHolder.tv1.setText(((MoreGoodSortBean) datas.get(position)).getName());
            } else {
                viewHolder.ll1.setVisibility(View.GONE);
                // The image is a third of the screen width minus 10dp, and square. Example: on a
                // 1080px-wide screen where 10dp is 30px, the image is 1080 / 3 - 30 = 330px on
                // each side.
                int width = (MyBaseActivity.getWidth(context) / 3) - Commons.dp2px(10, context);
                int height = width;
                viewHolder.iv1.setLayoutParams(Commons.getParams(width, height, viewHolder.iv1));
                MyApplication.Imageload(((MoreGoodSortBean.MoreGoodSortChildBean) datas.get(position)).getImgSamll(),
                        viewHolder.iv1, option);
                viewHolder.tv2.setText(((MoreGoodSortBean.MoreGoodSortChildBean) datas.get(position)).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value only; no notify call follows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;

    }

}
