/*
 * RecyclerView adapter for district goods cards. Each card shows a title, a small image and a
 * price. The price is formatted to two decimals, and its integer and fractional parts get
 * different text appearances. A tap on ll_select reports the bound position to
 * onRecyclerViewListener from the base class. If a price string cannot be parsed, the
 * NumberFormatException is caught and printed, and none of the holder's views are updated for that
 * bind.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.adapter.BaseRecyclerAdapter;
import com.telterel.jindun.base.view.RoundRectImageView;
import com.telterel.jindun.homepage.bean.DistrictBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class DistrictShopAdapter extends BaseRecyclerAdapter<DistrictBean, DistrictShopAdapter.MyViewHolder> {
    private String TAG = "DistrictShopAdapter";
    private DisplayImageOptions options;

    /**
     * options stays null with this constructor; only the list constructor builds it.
     */
    public DistrictShopAdapter(Context context) {
        super(context);
    }

    public DistrictShopAdapter(Context mContext, LinkedList<DistrictBean> mItemLists) {
        super(mContext, mItemLists);
        options = Commons.getOptions(-1, -1, -1);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_district_good, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // The pattern always yields at least one integer digit and exactly two decimals, so
            // 12.5 becomes "12.50" and 0.456 becomes "0.46".
            DecimalFormat df = new DecimalFormat("#####0.00");
            DistrictBean bean = mItemLists.get(position);
            // If getPrice is not numeric, parseDouble throws here, and the rest of the try block
            // is skipped.
            double price = Double.parseDouble(bean.getPrice());
            String priceF = "¥" + df.format(price);
            // The separator comes from the formatter's own symbols, so the index matches the
            // character format actually produced, even in locales that use a comma. For "¥12.50"
            // the index is 3.
            int index = priceF.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator());
            Log.i(TAG, index + "");
            // Integer part and decimal part of the price get different text styles
            SpannableString styledText = new SpannableString(priceF);
            // With index 3 in "¥12.50", textStyle1 covers "¥12" (0 to 3), and textStyle0 covers
            // ".50" (3 to the end).
            styledText.setSpan(new TextAppearanceSpan(mContext, R.style.textStyle1), 0, index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(mContext, R.style.textStyle0), index, priceF.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tv_title.setText(bean.getTitle());
            holder.tv_price.setText(styledText, TextView.BufferType.SPANNABLE);
            MyApplication.Imageload(bean.getImgSamll(), holder.iv_image, options);
            // The position is captured at bind time, and the click forwards that value to the base
            // class listener.
            holder.ll_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewListener.onItemClick(v, position);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the four views looked up once for each inflated item_district_good view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        TextView tv_title;
        LinearLayout ll_select;
        TextView tv_price;
        RoundRectImageView iv_image;
        int position;

        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.good_title);
            tv_price = (TextView) view.findViewById(R.id.good_price);
            iv_image = (RoundRectImageView) view.findViewById(R.id.good_img);
            ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
        }

        @Override
        public void onClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves a long click unconsumed.
            return false;
        }
    }
}
