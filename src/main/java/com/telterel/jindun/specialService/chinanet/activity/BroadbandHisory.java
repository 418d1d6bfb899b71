/*
 * Shows the user's broadband service orders as two tabs, installation orders (type 2) and
 * fault-report orders (type 3), in one pull-to-refresh list. initData asks for both types at once,
 * and the shared handler parses each JSON reply and adds it to that type's cached list. Replies
 * also go to the visible list, but only when their type is the selected tab. The tab clicks swap
 * the visible list to the other cache. Refresh, load-more and a return from the detail page all
 * re-request only the selected type. whichList is the shared state that ties tabs, requests and
 * handler branches together.
 */
package com.telterel.jindun.specialService.chinanet.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telterel.jindun.R;
import com.telterel.jindun.base.Commons;
import com.telterel.jindun.base.MyApplication;
import com.telterel.jindun.base.activity.MyBaseActivity;
import com.telterel.jindun.exampleRepair.widget.MSListView;
import com.telterel.jindun.exampleRepair.widget.MSRefreshListener;
import com.telterel.jindun.specialService.chinanet.adapter.BroadbandHistoryAdapter;
import com.telterel.jindun.specialService.chinanet.bean.BroadbandHistoryBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * 宽带服务
 * 历史列表
 */
public class BroadbandHisory extends MyBaseActivity {
    private String TAG = "BroadbandHisory";
    @ViewInject(id=R.id.lv_history)
    private MSListView lv_history;//历史数据
    @ViewInject(id=R.id.iv_line)
    private ImageView iv_line;//白色直线
    @ViewInject(id=R.id.ll_no_data)
    private LinearLayout no_data;//没有数据
    private Dialog progressDialog;//进度条框
    private Dialog msgDialog;//重新请求框
    @ViewInject(id=R.id.iv_no_img)
    private ImageView iv_no_img;
    @ViewInject(id=R.id.tv_no_text)
    private TextView tv_no_text;
    private BroadbandHistoryAdapter<BroadbandHistoryBean> mAdapter;
    /**
     * This is the adapter's backing list, so it is always cleared and refilled in place and never
     * reassigned; a new list object would not reach the adapter.
     */
    private List<BroadbandHistoryBean> list = new ArrayList<>();//历史列表
    /**
     * Keeps every installation order received so far, so switching back to this tab needs no new
     * request.
     */
    private List<BroadbandHistoryBean> installList = new ArrayList<>();//装机列表
    private List<BroadbandHistoryBean> repairList = new ArrayList<>();//报障列表
    /**
     * The value 2 or 3 serves three roles: it is the OrderType sent to the server, the message
     * what code the handler switches on, and the selected tab.
     */
    private int whichList = 2;//判断是哪个列表被选中的 默认是装机
    /**
     * Left edge of the tab that was selected before the current click; it starts at 0 and is
     * updated after each moveLine call.
     */
    private float mCurrentCheckedRadioLeft;
    /**
     * Static reference set in initData and used as the Context for dialogs, the detail Intent and
     * the line sizing.
     */
    public static BroadbandHisory instants;

    @ViewInject(id=R.id.lin_left)
    private LinearLayout back;
    @ViewInject(id=R.id.tv_install)
    private TextView tv_install;
    @ViewInject(id=R.id.tv_repair)
    private TextView tv_repair;
    @ViewInject(id=R.id.title_title)
    private TextView title;

    @Override
    public View setContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_broadband_hisory, null);
    }

    @Override
    public void initUI() {
        try {
            title.setText("服务订单列表");
            tv_no_text.setText("暂无历史订单");
            iv_no_img.setBackgroundResource(R.drawable.bg_no_forum);
            initLine();
            lv_history.setPullLoadEnable(true);
            lv_history.setOnItemClickListener(onItemClickListener);
            back.setOnClickListener(listener);
            tv_install.setOnClickListener(listener);
            tv_repair.setOnClickListener(listener);
            // Registers the refresh and load-more callbacks; no request is sent here.
            onrefesh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //设置进度条dialog
    @Override
    public void initData() {
        try {
            progressDialog = createLoadingDialog(this, "loading");
            progressDialog.show();
            // The adapter gets the list instance itself, so every later change to list shows up
            // after mAdapter.refresh().
            mAdapter = new BroadbandHistoryAdapter<>(this, list);//最外层的适配器列表
            lv_history.setAdapter(mAdapter);
            mAdapter.refresh();
            instants = this;
            //请求装机历史数据
            finalUitl.getResponse(handler, 2, "http://203.0.113.10:8300/api/BroadbandServices/GetUserOrderList",
                    new String[]{"UserID=" + MyApplication.user.getUserID(), "StartID=0",
                    "HouseId=" + MyApplication.user.getHouseID(), "OrderType=2"});
            //请求报障历史数据
            finalUitl.getResponse(handler, 3, "http://203.0.113.10:8300/api/BroadbandServices/GetUserOrderList",
                    new String[]{"UserID=" + MyApplication.user.getUserID(), "StartID=0",
                    "HouseId=" + MyApplication.user.getHouseID(), "OrderType=3"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从详情页面跳转回来以后 发送网络请求 重新获取当前选中列表的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled; that is the code used when opening BroadbandOrderDetail.
        // resultCode is ignored, so any return reloads the list.
        switch (requestCode) {
            case 0:
                try {
                    progressDialog.show();
                    // The visible list and the selected cache are both cleared first, because the
                    // handler appends with addAll; otherwise the reloaded orders would appear
                    // twice.
                    list.clear();
                    if (whichList == 2) {
                        installList.clear();
                    } else {
                        repairList.clear();
                    }
                    finalUitl.getResponse(handler, whichList, "http://203.0.113.10:8300/api/BroadbandServices/GetUserOrderList",
                            new String[]{"UserID=" + MyApplication.user.getUserID(), "StartID=0",
                            "HouseId=" + MyApplication.user.getHouseID(), "OrderType=" + whichList});
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 历史数据每一项的点击事件 传递一个订单id，id的获取需要根据position-1来获取
     * 获取到相应的数据
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
            try {
                // Tapping the first order row gives itemPosition 1, which maps to list index 0.
                int position = itemPosition-1;
                String orderID = list.get(position).getOrderID();
                Intent intent = new Intent(instants, BroadbandOrderDetail.class);
                intent.putExtra("orderID", orderID);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                // arg1 equal to 1 marks a failed request. The retry dialog is shown, and the code
                // below still runs on msg.obj.
                if (msg.arg1 == 1) {
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    msgDialog = MyBaseActivity.createMsgDialog(instants,
                            getResources().getString(R.string.hints), "网络请求失败，请检查网络","0", null, null);
                    msgDialog.show();
                }
                // The reply object holds Result, ErrorMessage and, on success, ResultData, a JSON
                // array that gson turns into bean objects.
                boolean result = new JSONObject(msg.obj.toString()).getBoolean("Result");
                String ErrorMessage = new JSONObject(msg.obj.toString()).getString("ErrorMessage");
                List<BroadbandHistoryBean> temp = null;
                switch (msg.what) {
                    case 2:
                        //装机
                        Log.i(TAG, "获取报装订单列表" + msg.obj.toString());
                        if (result) {
                            no_data.setVisibility(View.GONE);
                            temp = gson.fromJson(new JSONObject
                                    (msg.obj.toString()).getString(
                                    "ResultData"), new TypeToken<List<BroadbandHistoryBean>>() {
                            }.getType());
                            // An empty page changes nothing, so load-more at the end of the data
                            // leaves the list as it is.
                            if (temp.size() > 0) {
                                if (whichList == 2) {
                                    // Orders go into the visible list only if the install tab is
                                    // still selected. They always go into installList, so a later
                                    // tab switch still shows them.
                                    list.addAll(temp);
                                }
                                installList.addAll(temp);//总共的列表改变 点击事件改变数据
                                mAdapter.refresh();
                            }
                        } else {
                            // A failure for the tab that is not selected is silent. The empty view
                            // appears only if nothing is already shown.
                            if (whichList == 2) {
                                if (list.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                }
                                showLongToast(ErrorMessage);
                            }

                        }
                        // At first load with the install tab selected, the first reply of either
                        // type closes the dialog. While the repair tab is selected, only a repair
                        // reply closes it.
                        if (progressDialog.isShowing()&&whichList==2) {
                            progressDialog.dismiss();
                        }
                        break;
                    case 3:
                        //报障
                        Log.i(TAG, "获取报障订单列表" + msg.obj.toString());
                        if (result) {
                            no_data.setVisibility(View.GONE);
                            temp = gson.fromJson(new JSONObject
                                    (msg.obj.toString()).getString(
                                    "ResultData"), new TypeToken<List<BroadbandHistoryBean>>() {
                            }.getType());
                            if (temp.size() > 0) {
                                if (whichList == 3) {
                                    list.addAll(temp);
                                }
                                repairList.addAll(temp);
                                //报障列表依然赋值
                                mAdapter.refresh();
                            }
                        } else {
                            if (whichList == 3) {
                                if (list.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                }
                                showLongToast(ErrorMessage);
                            }

                        }
                        // This branch closes the dialog whatever tab is selected.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        break;
                }
            } catch (Exception e) {
            }

        }
    };
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.lin_left:
                        finish();
                        break;
                    case R.id.tv_install:
                        // The visible list is rebuilt from the cache rather than fetched again, so
                        // tab switching is instant and uses no network.
                        list.clear();
                        list.addAll(installList);
                        mAdapter.refresh();
                        whichList = 2;
                        // The old left edge is passed before it is overwritten, so moveLine gets
                        // the previous tab position along with the clicked view.
                        Commons.moveLine(view, iv_line, mCurrentCheckedRadioLeft);
                        mCurrentCheckedRadioLeft = view.getLeft();
                        tv_install.setTextColor(getResources().getColor(R.color.main_orange));
                        tv_repair.setTextColor(getResources().getColor(R.color
                                .text_black));

                        // The empty view follows the cache size, since list now matches the cache
                        // exactly.
                        if (installList.size() == 0) {

                            no_data.setVisibility(View.VISIBLE);
                        } else {

                            no_data.setVisibility(View.GONE);
                        }

                        break;
                    case R.id.tv_repair:
                        list.clear();
                        list.addAll(repairList);
                        mAdapter.refresh();
                        whichList = 3;
                        Commons.moveLine(view, iv_line, mCurrentCheckedRadioLeft);
                        mCurrentCheckedRadioLeft = view.getLeft();
                        tv_install.setTextColor(getResources().getColor(R.color
                                .text_black));
                        tv_repair.setTextColor(getResources()
                                .getColor(R.color.main_orange));
                        if (repairList.size() == 0) {
                            no_data.setVisibility(View.VISIBLE);
                        } else {
                            no_data.setVisibility(View.GONE);
                        }


                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 上拉加载 下拉刷新
     */
    private void onrefesh() {
        lv_history.setOnRefreshListener(new MSRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops only the selected type's cache, and the other tab keeps its
                // data. The request restarts from StartID=0.
                list.clear();
                if (whichList == 2) {
                    installList.clear();
                } else {
                    repairList.clear();
                }
                finalUitl.getResponse(handler, whichList, "http://203.0.113.10:8300/api/BroadbandServices/GetUserOrderList",
                        new String[]{"UserID=" + MyApplication.user.getUserID(), "StartID=0",
                        "HouseId=" + MyApplication.user.getHouseID(), "OrderType=" + whichList});
                // The refresh indicator stops right after the request is sent. The reply arrives
                // later through the handler, which appends to list.
                lv_history.stopRefreshData();
                mAdapter.refresh();
            }

            @Override
            public void onLoadMore() {
                initData1();

                lv_history.stopRefreshData();
                // count is read while the load-more request is still pending, so it is the size
                // before any new page is added.
                int count = list.size();
                mAdapter.refresh();
                lv_history.setSelection(count);

            }

            /**
             * 以最后一条历史数据的orderID为起点加载更多
             */
            private void initData1() {
                // With an empty list there is no last orderID to continue from, so no request is
                // sent.
                if (list.size() > 0) {
                    // The request is paged by the last shown orderID. For example, if the last row
                    // has orderID 57, the server is asked for orders starting from 57, and the
                    // reply is appended by the handler.
                    finalUitl.getResponse(handler, whichList, "http://203.0.113.10:8300/api/BroadbandServices/GetUserOrderList",
                            new String[]{"UserID=" + MyApplication.user.getUserID(), "StartID=" +
                            list.get(list.size() - 1).getOrderID(),
                            "HouseId=" + MyApplication.user
                            .getHouseID(), "OrderType=" + whichList});
                }
            }

        });
    }

    /**
     * 初始化白色直线 左右各空25dp
     */
    private void initLine() {
        // For example, if getWidth gives 1080 and dp2px(50) gives 150, the width is 540 - 150 =
        // 390, and the two 25dp margins fill the other 150 of that half.
        int width = getWidth(instants) / 2 - Commons.dp2px(50, instants);
        // The line is 4 pixels high, since LayoutParams takes pixel sizes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, 4);
        params.setMargins(Commons.dp2px(25, instants), 0, Commons.dp2px(25, instants), 0);
        iv_line.setLayoutParams(params);
    }


}
