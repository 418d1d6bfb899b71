/*
 * Binds one order per list row. The header fields come from the order bean, a status block is
 * chosen by the bill state string, and a nested child list shows the order's items. The fields
 * childList, list and mAdapter are shared by all rows, and each configViewData call overwrites
 * them, so after binding they hold the most recently bound row's data. The click handlers
 * therefore re-read mainList at the captured position instead of using those fields. When an order
 * has more than two items, the rest stay hidden behind btn1 until it is clicked. The action views
 * tv7 to tv11 all receive the one listener passed to the constructor, so that listener must tell
 * them apart by view id.
 */
package com.telterel.jindun.newdistrict.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.ViewHolder;
import com.telterel.jindun.base.adapter.MyBaseAdapter;
import com.telterel.jindun.base.view.ChildListView;
import com.telterel.jindun.newdistrict.activity.DistrictGoodsDetilActivity;
import com.telterel.jindun.newdistrict.bean.MyOrderChildBean;
import com.telterel.jindun.newdistrict.bean.MyOrderMainBean;
import com.telterel.jindun.otoservices.houseservice.activity.HouseServiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DistrictOrderMainAdapter<T> extends MyBaseAdapter<T> {
    private List<MyOrderChildBean> childList = new ArrayList<>();
    private List<MyOrderChildBean> list = new ArrayList<>();
    private List<MyOrderMainBean> mainList;

    private DistrictOrderChildAdapter<MyOrderChildBean> mAdapter;
    private View.OnClickListener listener;

    @SuppressWarnings("unchecked")
    public DistrictOrderMainAdapter(Context context, List<T> datas, View.OnClickListener listener) {
        super(context, datas);
        // Unchecked cast: datas must hold MyOrderMainBean elements, otherwise the
        // ClassCastException only surfaces when configViewData reads a row.
        this.mainList = (List<MyOrderMainBean>) datas;
        this.listener = listener;
    }

    @Override
    public void initViewChild(final ViewHolder viewHolder, View converView) {
        viewHolder.tv1 = convertoTextView(converView, R.id.tv_shop_name);
        viewHolder.tv2 = convertoTextView(converView, R.id.tv_order_time);
        viewHolder.tv3 = convertoTextView(converView, R.id.tv_state);
        viewHolder.tv4 = convertoTextView(converView, R.id.tv_order_number);
        viewHolder.tv5 = convertoTextView(converView, R.id.tv_all_count);
        viewHolder.tv6 = convertoTextView(converView, R.id.tv_price);
        viewHolder.tv7 = convertoTextView(converView, R.id.tv_refund);
        viewHolder.tv8 = convertoTextView(converView, R.id.tv_toshop);
        viewHolder.tv9 = convertoTextView(converView, R.id.tv_topay);
        viewHolder.tv10 = convertoTextView(converView, R.id.tv_content);
        viewHolder.tv11 = convertoTextView(converView, R.id.tv_cancel_order);
        viewHolder.tv12 = convertoTextView(converView, R.id.tv_freight);
        viewHolder.btn1 = convertoButton(converView, R.id.btn_other);
        viewHolder.lv1 = (ChildListView) converView.findViewById(R.id.lv_order_ass);
    }

    @Override
    public View getLayout() {
        return LayoutInflater.from(context).inflate(R.layout.item_order_main, null);
    }

    @Override
    public void configViewData(final ViewHolder viewHolder, final int position) {
        MyOrderMainBean mainBean = mainList.get(position);
        childList = mainBean.getItems();
        // count is the order's full item count. It feeds both the total label and the
        // more-than-two check below.
        final int count = childList.size();
        viewHolder.tv1.setText(mainBean.getComapnyName());
        viewHolder.tv2.setText("下单时间:" + mainBean.getBillDate());
        viewHolder.tv4.setText("订单号:" + mainBean.getBillNO());
        viewHolder.tv5.setText("共" + count + "件商品");
        viewHolder.tv6.setText("¥ " + mainBean.getBillAtm());
        // Freight is read from the first item's info only. When it is null, tv12 is not written
        // here.
        if (mainBean.getItems().get(0).getItemInfo().getFreight() != null) {
            viewHolder.tv12.setText("运费:￥" + mainBean.getItems().get(0).getItemInfo().getFreight());
        }
        // Bill states are compared as exact strings, and any value other than "0", "1", "90", "99"
        // or "100" falls to the final else branch. Every branch sets the visibility of tv7, tv9,
        // tv10 and tv11 explicitly, because a reused row view would otherwise keep the previous
        // order's layout; tv10 is GONE in all of them.
        if (mainList.get(position).getBillState().equals("0")) {
            viewHolder.tv9.setVisibility(View.VISIBLE);
            viewHolder.tv7.setVisibility(View.GONE);
            viewHolder.tv10.setVisibility(View.GONE);
            viewHolder.tv11.setVisibility(View.VISIBLE);
            viewHolder.tv3.setText("未确认订单");
            viewHolder.tv9.setText("前往付款");
        } else if (mainList.get(position).getBillState().equals("1")) {
            viewHolder.tv9.setVisibility(View.VISIBLE);
            viewHolder.tv7.setVisibility(View.GONE);
            viewHolder.tv10.setVisibility(View.GONE);
            viewHolder.tv11.setVisibility(View.VISIBLE);
            viewHolder.tv3.setText("未付款");
            viewHolder.tv9.setText("前往付款");
        } else if (mainList.get(position).getBillState().equals("90")) {
            viewHolder.tv9.setVisibility(View.VISIBLE);
            viewHolder.tv7.setVisibility(View.VISIBLE);
            viewHolder.tv10.setVisibility(View.GONE);
            viewHolder.tv11.setVisibility(View.GONE);
            viewHolder.tv7.setText("退款中");
            viewHolder.tv3.setText("已申请退款");
            viewHolder.tv9.setText("前往付款");
        } else if (mainList.get(position).getBillState().equals("99")) {
            viewHolder.tv9.setVisibility(View.VISIBLE);
            viewHolder.tv7.setVisibility(View.GONE);
            viewHolder.tv10.setVisibility(View.GONE);
            viewHolder.tv11.setVisibility(View.GONE);
            viewHolder.tv3.setText("退款成功");
            viewHolder.tv9.setText("前往付款");
        } else if (mainList.get(position).getBillState().equals("100")) {
            viewHolder.tv9.setVisibility(View.GONE);
            viewHolder.tv7.setVisibility(View.GONE);
            viewHolder.tv10.setVisibility(View.GONE);
            viewHolder.tv11.setVisibility(View.GONE);
            viewHolder.tv3.setText("交易成功");
            viewHolder.tv9.setText("前往付款");
        } else {
            viewHolder.tv9.setVisibility(View.VISIBLE);
            viewHolder.tv7.setVisibility(View.VISIBLE);
            viewHolder.tv10.setVisibility(View.GONE);
            viewHolder.tv11.setVisibility(View.GONE);
            viewHolder.tv3.setText("已付款");
            viewHolder.tv9.setText("确认收货");
        }
        Log.i("TAG", count + "");
        // Only the first two items are shown until the expand button is pressed
        if (count > 2) {
            // A fresh list is built so the adapter made for an earlier row keeps its own list.
            // Example: with 5 items, the button offers the remaining 3 (5 - 2), and the list holds
            // items 0 and 1.
            list = new ArrayList<>();
            viewHolder.btn1.setVisibility(View.VISIBLE);
            viewHolder.btn1.setText("显示其余" + (count - 2) + "件 ▼");
            for (int i = 0; i < 2; i++) {
                list.add(childList.get(i));
            }
            mAdapter = new DistrictOrderChildAdapter<MyOrderChildBean>(context, list);
            viewHolder.lv1.setAdapter(mAdapter);
            mAdapter.refresh();
        } else {
            viewHolder.btn1.setVisibility(View.GONE);
            // With two or fewer items, the child adapter wraps the bean's own items list directly
            // rather than a copy.
            mAdapter = new DistrictOrderChildAdapter<MyOrderChildBean>(context, childList);
            viewHolder.lv1.setAdapter(mAdapter);
            mAdapter.refresh();
        }
        // The handler is attached on every bind, even when btn1 is hidden. A click hides the
        // button, copies all items of the order at the captured position into a new list and swaps
        // in a new child adapter. The expanded state is not stored anywhere, so rebinding the row
        // shows only two items again.
        viewHolder.btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.btn1.setVisibility(View.GONE);
                list = new ArrayList<>();
                list.addAll(mainList.get(position).getItems());
                mAdapter = new DistrictOrderChildAdapter<MyOrderChildBean>(context, list);
                viewHolder.lv1.setAdapter(mAdapter);
                mAdapter.refresh();
            }
        });
        // arg2 is the clicked child row, and it indexes the order's full item list. That works
        // because the visible rows are always a prefix, either the first two items or all of them.
        // Items whose type equals Commons.GOODSTYPE open the goods detail screen, and every other
        // type opens the house service detail. Both intents carry the item id under "FORUMID" and
        // the type under "itemType".
        viewHolder.lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long id) {
                Intent intent = null;
                if (mainList.get(position).getItems().get(arg2).getItemInfo().getItemType().equals(Commons.GOODSTYPE)) {
                    intent = new Intent(context, DistrictGoodsDetilActivity.class);

                } else {
                    intent = new Intent(context, HouseServiceDetailActivity.class);

                }
                intent.putExtra("FORUMID", mainList.get(position).getItems().get(arg2).getItemInfo().getItemID());
                intent.putExtra("itemType",
                        mainList.get(position).getItems().get(arg2).getItemInfo().getItemType());
                context.startActivity(intent);
            }

        });
        // With a null listener, the action views keep whatever click listener they already had.
        if (listener != null) {
            viewHolder.tv7.setOnClickListener(listener);
            viewHolder.tv8.setOnClickListener(listener);
            viewHolder.tv9.setOnClickListener(listener);
            viewHolder.tv10.setOnClickListener(listener);
            viewHolder.tv11.setOnClickListener(listener);
        }
    }

    @Override
    public void refresh() {
        notifyDataSetChanged();
    }

}
